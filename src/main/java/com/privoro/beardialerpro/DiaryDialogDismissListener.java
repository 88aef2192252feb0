/*
 * Click handler that dismisses its diary dialog; no exception handling wraps the call, so a
 * failure in dismiss propagates to whoever dispatched the click.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class DiaryDialogDismissListener implements OnClickListener
{
    final BearDialerProDiaryActivity activity;
    private final AlertDialog dialog;
    
    
    DiaryDialogDismissListener(BearDialerProDiaryActivity activity,
            AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    
    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
    }
}
