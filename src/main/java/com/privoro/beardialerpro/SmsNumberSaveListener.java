/*
 * Click handler for the dialog where the user types an SMS address. It closes the dialog, stores
 * the text in the static currAddress shared by the activity's listeners and threads, and redraws
 * the screen.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class SmsNumberSaveListener
    implements android.view.View.OnClickListener
{
	final BearDialerProSendSmsActivity activity;
    private final AlertDialog myDialog;
    private final EditText myInput;

    SmsNumberSaveListener(BearDialerProSendSmsActivity activity, AlertDialog dialog, EditText input)
    {
        this.activity = activity;
        myDialog = dialog;
        myInput = input;
    }

    /**
     * Takes the typed text as the current address, even when it is empty, then redraws with
     * refreshUI(false).
     */
    public void onClick(View view)
    {
        try
        {
            myDialog.dismiss();
            // Because currAddress is static, this value is what SmsSendThread, SendNumberListener
            // and the MMS button read next.
            BearDialerProSendSmsActivity.currAddress = myInput.getText().toString();
            activity.refreshUI(false);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
