package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click handler that cancels the dialog it was built with.
 */
class DialogCancelListener implements android.view.View.OnClickListener
{
	final BearDialerProLoginActivity activity;
    private final AlertDialog myDialog;
    
	DialogCancelListener(BearDialerProLoginActivity beardialerprologinactivity, AlertDialog dialog)
    {
        activity = beardialerprologinactivity;
        myDialog = dialog;
    }

    public void onClick(View view)
    {
        myDialog.cancel();
    }

}
