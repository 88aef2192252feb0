/*
 * Closes its dialog with cancel(), which on Android also fires any cancel listener set on the
 * dialog before dismissing it. Any exception is printed and dropped.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class CallLogCancelListener implements View.OnClickListener {
    final BearDialerProSettingCallLog activity;

    private final AlertDialog dialog;

    CallLogCancelListener(BearDialerProSettingCallLog activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            this.dialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
