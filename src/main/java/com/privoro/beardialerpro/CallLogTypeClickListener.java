/*
 * Handles one choice in a type dialog. Unless mode is already 1, it opens the call log detail for
 * smsDisplayName with argument 0, stores 1 as the default call log action and finishes the SMS
 * detail activity without animation.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

class CallLogTypeClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final int mode;
    final BearDialerProSmsDetailActivity activity;
    
    CallLogTypeClickListener(final BearDialerProSmsDetailActivity activity, final AlertDialog dialog, final int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }
    
    @Override
    public void onClick(final View v) {
        try {
            this.dialog.dismiss();
            // When mode equals 1, the value this branch stores, the click only closes the dialog.
            if (this.mode != 1) {
                BearActivityHelper.showCallLogDetail(this.activity, BearDialerProSmsDetailActivity.smsDisplayName, 0);
                SettingsStore.defaultCallLogAction = 1;
                // The static field is set first, so the save writes the new value 1.
                SettingsStore.saveDefaultCallLogAction(this.activity);
                this.activity.finish();
                // Zero for both animation resources means the activity closes with no transition.
                this.activity.overridePendingTransition(0, 0);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
