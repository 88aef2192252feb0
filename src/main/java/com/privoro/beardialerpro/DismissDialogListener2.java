/*
 * Click handler that closes its dialog with dismiss, which, unlike cancel, does not run the
 * dialog's cancel listener; an exception from dismiss is printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener2 implements android.view.View.OnClickListener
{
	final BearDialerProSendSmsActivity activity;
    private final AlertDialog myDialog;

    DismissDialogListener2(BearDialerProSendSmsActivity activity, AlertDialog dialog)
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
