/*
 * Dismisses its dialog and then calls BearActivityHelper.openSettings, the same two steps
 * DismissAndActionListener takes. If dismiss throws, the error is printed and openSettings is not
 * reached.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class DismissAndCallListener2 implements View.OnClickListener {
    final BearDialerProActivity activity;

    private final AlertDialog dialog;

    DismissAndCallListener2(
            final BearDialerProActivity activity,
            final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
            BearActivityHelper.openSettings(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
