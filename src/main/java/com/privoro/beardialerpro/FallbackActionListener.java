package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

/**
 * Dials number through showIpCallDialog, using the prefix read from SettingsStore.lastIpPrefix at
 * click time, not when the listener was made.
 */
class FallbackActionListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    private final String displayName;
    private final String number;

    FallbackActionListener(BearDialerProCommDetailActivity aActivity, AlertDialog aDialog, String aDisplayName, String aNumber) {
        activity = aActivity;
        dialog = aDialog;
        displayName = aDisplayName;
        number = aNumber;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
            // an empty prefix is passed when none is stored
            String ipPrefix = SettingsStore.lastIpPrefix;
            // A null prefix takes the same path as an empty one, so showIpCallDialog never
            // receives null here.
            if (ipPrefix != null && !"".equals(ipPrefix)) {
                BearActivityHelper.showIpCallDialog(activity, activity.commService, this.displayName, this.number, ipPrefix);
            } else {
                BearActivityHelper.showIpCallDialog(activity, activity.commService, displayName, number, "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
