/*
 * Closes its dialog, stores 3 as the default call log action if mode is not already 3, and reloads
 * the full detail when only part of the messages is shown. The two steps are independent, so the
 * reload test runs even when mode is 3.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.model.SettingsStore;

class ResetCommListListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    private final int mode;

    ResetCommListListener(BearDialerProCommDetailActivity aActivity, AlertDialog aDialog, int aMode) {
        activity = aActivity;
        dialog = aDialog;
        mode = aMode;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
            if(mode != 3) {
                SettingsStore.defaultCallLogAction = 3;
                SettingsStore.saveDefaultCallLogAction(activity);
            }
            // The reload happens only when messageLimit lies strictly between 0 and
            // totalMessageCount. It passes -1 as the limit instead of integrateMsgLimit.
            if(BearDialerProCommDetailActivity.messageLimit > 0 && BearDialerProCommDetailActivity.messageLimit < BearDialerProCommDetailActivity.totalMessageCount) {
                // With messageLimit 20 and totalMessageCount 50 the list is emptied and reloaded;
                // with 0 or 50 nothing changes.
                activity.commItems.clear();
                activity.commDetailAdapter.notifyDataSetChanged();
                activity.startCommDetailThread(BearDialerProCommDetailActivity.displayName, -1, 0, -1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
