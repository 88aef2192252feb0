/*
 * Cancels its dialog on click, going through cancel() rather than dismiss() so any cancel listener
 * set on that dialog also runs.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener{
    final BearDialerProActivity activity;
    private final AlertDialog dialog;

    CancelDialogListener(BearDialerProActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try{
            dialog.cancel();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
