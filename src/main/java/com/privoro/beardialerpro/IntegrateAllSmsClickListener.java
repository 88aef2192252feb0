/*
 * Closes the dialog, then runs two independent steps. It saves 2 as the default call log action
 * unless mode is already 2, and it reloads the conversation with limit -1 unless refreshLimit is
 * already -1. Either step can run without the other.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.model.SettingsStore;

class IntegrateAllSmsClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final int mode;
    final BearDialerProSmsDetailActivity activity;
    
    IntegrateAllSmsClickListener(final BearDialerProSmsDetailActivity activity, final AlertDialog dialog, final int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }
    
    @Override
    public void onClick(final View v) {
        try {
            this.dialog.dismiss();
            if (this.mode != 2) {
                SettingsStore.defaultCallLogAction = 2;
                SettingsStore.saveDefaultCallLogAction(this.activity);
            }
            // When refreshLimit is already -1, no reload happens and only the setting may change.
            if (BearDialerProSmsDetailActivity.refreshLimit != -1) {
                // Counts the top visible row from the end of smsItems. For example, with 40 items
                // and row 10 at the top, selectedPosition is 30.
                final int selectedPosition = this.activity.smsItems.size() - this.activity.smsListView.getFirstVisiblePosition();
                this.activity.refreshSmsConversation2(BearDialerProSmsDetailActivity.smsDisplayName, -1, selectedPosition, -1);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
