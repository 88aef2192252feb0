/*
 * Click handler that closes its dialog and then opens the activity's speed-dial dialog for the
 * number in the static currAddress. Because the dismiss comes first, only the speed-dial dialog is
 * left on screen.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class SendNumberListener implements android.view.View.OnClickListener
{
	final BearDialerProSendSmsActivity activity;
    private final AlertDialog myDialog;

    SendNumberListener(BearDialerProSendSmsActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        myDialog = dialog;
    }

    public void onClick(View view)
    {
        try
        {
            myDialog.dismiss();
            activity.showSpeedDialDialog(BearDialerProSendSmsActivity.currAddress);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
