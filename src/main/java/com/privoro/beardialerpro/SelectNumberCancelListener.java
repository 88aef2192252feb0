/*
 * Closes its dialog when clicked. dismiss is called outside any try block, so an exception it
 * throws reaches the click dispatcher.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class SelectNumberCancelListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final BearDialerProSmsDetailActivity activity;
    
    SelectNumberCancelListener(final BearDialerProSmsDetailActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View v) {
        this.dialog.dismiss();
    }
}
