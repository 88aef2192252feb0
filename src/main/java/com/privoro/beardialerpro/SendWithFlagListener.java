package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Closes the dialog and dials first through showCallConfirmDialog. It passes second and third unchanged, with
 * 0 and true as the last two arguments.
 */
class SendWithFlagListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    private final String first;
    private final String second;
    private final String third;

    SendWithFlagListener(BearDialerProCommDetailActivity aActivity, AlertDialog aDialog, String aNumber, String aFlag, String aName) {
        activity = aActivity;
        dialog = aDialog;
        first = aNumber;
        second = aFlag;
        third = aName;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
            BearActivityHelper.showCallConfirmDialog(activity, activity.commService, first, second, third, 0, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
