/*
 * Closes the contact popup dialog when clicked. Any exception from dismiss is printed and
 * swallowed, and the activity reference is held but never read.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class ContactPopupCancelListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final BearDialerProSmsDetailActivity activity;
    
    ContactPopupCancelListener(final BearDialerProSmsDetailActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View v) {
        try {
            this.dialog.dismiss();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
