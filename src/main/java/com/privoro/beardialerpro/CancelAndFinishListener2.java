/*
 * Click handler for a dialog button on the SMS-sending screen that cancels the dialog and then
 * closes the activity with no exit animation; any exception in these steps is printed and
 * swallowed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class CancelAndFinishListener2
    implements android.view.View.OnClickListener
{
	final BearDialerProSendSmsActivity activity;
    private final AlertDialog myDialog;

    CancelAndFinishListener2(BearDialerProSendSmsActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        myDialog = dialog;
    }

    public void onClick(View view)
    {
        try
        {
            myDialog.cancel();
            activity.finish();
            // Passing 0, 0 turns off the animations for the finish just requested, so this call
            // has to come after finish().
            activity.overridePendingTransition(0, 0);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
