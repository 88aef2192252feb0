/*
 * Dismisses the dialog passed to its constructor when clicked. Any exception from dismiss is
 * printed instead of reaching the view's click dispatch.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;

    DialogDismissClickListener(final BearDialerProCommDetailActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final AlertDialog dialog;
}
