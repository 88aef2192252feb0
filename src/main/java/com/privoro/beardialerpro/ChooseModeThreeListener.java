/*
 * Closes its choice dialog and, only when mode is not 3, reloads the detail in place through
 * startCommDetailThread with integrateMsgLimit, 0 and -1, then stores 3 as the default call log
 * action. Unlike the other mode choices, it keeps the screen open and needs no finish.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.model.SettingsStore;

class ChooseModeThreeListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    private final int mode;

    ChooseModeThreeListener(BearDialerProCommDetailActivity aActivity, AlertDialog aDialog, int aMode) {
        activity = aActivity;
        dialog = aDialog;
        mode = aMode;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
            if(mode != 3) {
                activity.startCommDetailThread(BearDialerProCommDetailActivity.displayName, SettingsStore.integrateMsgLimit, 0, -1);
                SettingsStore.defaultCallLogAction = 3;
                SettingsStore.saveDefaultCallLogAction(activity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
