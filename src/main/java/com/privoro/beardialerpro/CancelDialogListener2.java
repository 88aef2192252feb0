/*
 * Click handler that only cancels the dialog it was built with, so any cancel listener set on that
 * dialog runs; an exception from cancel is printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener2 implements android.view.View.OnClickListener
{
	final BearDialerProSendSmsActivity activity;
    private final AlertDialog myDialog;

    CancelDialogListener2(BearDialerProSendSmsActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        myDialog = dialog;
    }

    public void onClick(View view)
    {
        try
        {
            myDialog.cancel();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
