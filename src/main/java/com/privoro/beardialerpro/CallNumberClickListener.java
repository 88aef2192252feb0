/*
 * Closes the dialog, then uses the shared helper to ask for confirmation before calling the stored
 * number. It passes the activity's smsSession along with the display name and location captured
 * when the listener was built.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class CallNumberClickListener implements View.OnClickListener {
    private final String displayName;
    private final AlertDialog dialog;
    private final String number;
    private final String location;
    final BearDialerProSmsDetailActivity activity;
    
    CallNumberClickListener(final BearDialerProSmsDetailActivity activity, final AlertDialog dialog, final String displayName, final String number, final String location) {
        this.activity = activity;
        this.dialog = dialog;
        this.displayName = displayName;
        this.number = number;
        this.location = location;
    }
    
    @Override
    public void onClick(final View v) {
        try {
            this.dialog.dismiss();
            // smsSession is read at click time rather than at construction, so it is whatever
            // session the activity holds when the user taps. The trailing 0 and true are passed as
            // they stand.
            BearActivityHelper.showCallConfirmDialog(this.activity, this.activity.smsSession, this.displayName, this.number, this.location, 0, true);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
