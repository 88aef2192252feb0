/*
 * Item handler for the message-limit picker. It closes the dialog, takes the chosen entry's Value,
 * saves it as the integrate-message limit and shows it on the row.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.privoro.beardialerpro.model.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;

class MessageLimitPickListener implements OnItemClickListener {
	final BearDialerProSettingMessage activity;
	private final AlertDialog dialog;
	private final ArrayList entries;

	MessageLimitPickListener(BearDialerProSettingMessage activity, AlertDialog dialog, ArrayList entries) {
		this.activity = activity;
		this.dialog = dialog;
		this.entries = entries;
	}

	public void onItemClick(AdapterView<?> adapterView, View v, int index, long id) {
		try {
			dialog.dismiss();
			// Indexes past the end of the entries are ignored. Each entry must be a HashMap
			// holding an Integer under Value; otherwise the exception is only printed.
			if (index < entries.size()) {
				int limit = ((Integer) ((HashMap<?, ?>) entries.get(index)).get("Value")).intValue();
				SettingsStore.integrateMsgLimit = limit;
				SettingsStore.saveIntegrateMsgLimit(activity);
				// Positive limits show as digits. Zero or a negative value such as -1 shows the
				// Unlimited string.
				if (limit > 0) {
					activity.integrateMsgLimitText.setText(String.valueOf(limit));
				} else {
					activity.integrateMsgLimitText.setText(activity.getString(R.string.Unlimited));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
