/*
 * Closes its choice dialog and, only when mode is not 5, opens the call log detail for the static
 * displayName with argument 2. It then stores 1 as the default call log action and finishes the
 * comm detail screen without an exit animation.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

class ChooseModeFiveListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    private final int mode;

    ChooseModeFiveListener(BearDialerProCommDetailActivity aActivity, AlertDialog aDialog, int aMode) {
        activity = aActivity;
        dialog = aDialog;
        mode = aMode;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
            if(mode != 5) {
                BearActivityHelper.showCallLogDetail(activity, BearDialerProCommDetailActivity.displayName, 2);
                SettingsStore.defaultCallLogAction = 1;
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
