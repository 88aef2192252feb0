/*
 * Switches the detail view to messages. Unless mode is already 2, it reloads the conversation for
 * smsDisplayName with 100, 0 and -1 and stores 2 as the default call log action. The activity
 * stays open.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.model.SettingsStore;

class MessageTypeClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final int mode;
    final BearDialerProSmsDetailActivity activity;
    
    MessageTypeClickListener(final BearDialerProSmsDetailActivity activity, final AlertDialog dialog, final int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }
    
    @Override
    public void onClick(final View v) {
        try {
            this.dialog.dismiss();
            if (this.mode != 2) {
                // The reload runs before the save, so if it throws, the stored default action is
                // left unchanged.
                this.activity.refreshSmsConversation2(BearDialerProSmsDetailActivity.smsDisplayName, 100, 0, -1);
                SettingsStore.defaultCallLogAction = 2;
                SettingsStore.saveDefaultCallLogAction(this.activity);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
