/*
 * Applies a backup limit picked from a list dialog. The chosen row's "Value" becomes the stored
 * call-log backup limit, and the label on the call-log settings screen is refreshed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.privoro.beardialerpro.model.SettingsStore;

import java.util.HashMap;

class CallLogLimitItemClickListener implements AdapterView.OnItemClickListener {

    private final AlertDialog dialog;

    final BearDialerProSettingCallLog activity;

    CallLogLimitItemClickListener(BearDialerProSettingCallLog activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int index, long id) {
        try {
            this.dialog.dismiss();
            // Indexes past the end of selectNumberItems are ignored, so the dialog closes with no
            // change.
            if (index < activity.selectNumberItems.size()) {
                HashMap<String, Object> item = (HashMap<String, Object>) activity.selectNumberItems.get(index);
                int value = (Integer)item.get("Value");
                // The static is set first because saveCallLogBackupLimit receives only the
                // activity and so must read the stored value.
                SettingsStore.callLogBackupLimit = value;
                SettingsStore.saveCallLogBackupLimit(this.activity);
                // -1 is shown as the Unlimited string and any other value as its number; for
                // example, 1500 shows "1500".
                if (value == -1) {
                    this.activity.backupCallLogLimitText.setText(this.activity.getString(R.string.Unlimited));
                } else {
                    this.activity.backupCallLogLimitText.setText(String.valueOf(value));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
