/*
 * Click handler for a dialog on the SMS screen that only dismisses it and leaves the activity
 * open; dismiss skips any cancel listener, and exceptions are printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DismissListener2 implements android.view.View.OnClickListener
{
	final BearDialerProSendSmsActivity activity;
    private final AlertDialog myDialog;

    DismissListener2(BearDialerProSendSmsActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        myDialog = dialog;
    }

    public void onClick(View view)
    {
        try
        {
            myDialog.dismiss();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
