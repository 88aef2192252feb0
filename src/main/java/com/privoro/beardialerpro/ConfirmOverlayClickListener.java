/*
 * Handles the confirm button of a dialog on the comm detail screen. For any mode that leaves the
 * screen, 1 is stored as the default call log action before the activity finishes.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

/**
 * Confirmation button handler. The dialog is always dismissed. Any mode other than 6 also
 * opens the call log detail and leaves this screen.
 */
class ConfirmOverlayClickListener implements View.OnClickListener {


    ConfirmOverlayClickListener(final BearDialerProCommDetailActivity activity, final AlertDialog dialog, final int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            if (mode != 6) {
                BearActivityHelper.showCallLogDetail(activity, BearDialerProCommDetailActivity.displayName, 3);
                // The value is set in SettingsStore first, then saveDefaultCallLogAction is called
                // with the activity.
                SettingsStore.defaultCallLogAction = 1;
                SettingsStore.saveDefaultCallLogAction(activity);
                activity.finish();
                // A 0, 0 transition right after finish closes the screen with no exit animation.
                activity.overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    private final int mode;
}
