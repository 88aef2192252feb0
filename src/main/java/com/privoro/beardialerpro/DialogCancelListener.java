/*
 * Click handler for a dialog on the login screen that only cancels that dialog; it has no
 * try/catch, so an exception from cancel reaches the caller.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements android.view.View.OnClickListener
{
	final BearDialerProLoginActivity activity;
    private final AlertDialog myDialog;
    
	DialogCancelListener(BearDialerProLoginActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        myDialog = dialog;
    }

    public void onClick(View view)
    {
        myDialog.cancel();
    }

}
