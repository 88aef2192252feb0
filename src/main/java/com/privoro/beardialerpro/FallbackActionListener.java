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
    private final String number;
    private final String name;

    FallbackActionListener(BearDialerProCommDetailActivity aActivity, AlertDialog aDialog, String aNumber, String aName) {
        activity = aActivity;
        dialog = aDialog;
        number = aNumber;
        name = aName;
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
                BearActivityHelper.showIpCallDialog(activity, activity.commService, this.number, this.name, ipPrefix);
            } else {
                BearActivityHelper.showIpCallDialog(activity, activity.commService, number, name, "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
