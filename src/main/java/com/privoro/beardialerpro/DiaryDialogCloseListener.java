/*
 * Click handler that closes the diary dialog it was built with by dismissing it; any exception
 * from the dismiss call is printed and swallowed, so a failed close never reaches the caller.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class DiaryDialogCloseListener implements OnClickListener
{
    final BearDialerProDiaryActivity activity;
    private final AlertDialog dialog;
    
    
    DiaryDialogCloseListener(BearDialerProDiaryActivity activity,
            AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    
    @Override
    public void onClick(View v)
    {
        try
        {
            this.dialog.dismiss();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
