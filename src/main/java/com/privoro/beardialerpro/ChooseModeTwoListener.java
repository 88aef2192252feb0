/*
 * Closes its choice dialog and, only when mode is not 2, opens the SMS detail for the static
 * displayName. It then stores 2 as the default call log action and finishes the comm detail screen
 * without an exit animation.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

class ChooseModeTwoListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    private final int mode;

    ChooseModeTwoListener(BearDialerProCommDetailActivity aActivity, AlertDialog aDialog, int aMode) {
        activity = aActivity;
        dialog = aDialog;
        mode = aMode;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
            if(mode != 2) {
                BearActivityHelper.showSmsDetail(activity, BearDialerProCommDetailActivity.displayName);
                SettingsStore.defaultCallLogAction = 2;
                // saveDefaultCallLogAction is given only the activity, so the static field is
                // assigned first.
                SettingsStore.saveDefaultCallLogAction(activity);
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
