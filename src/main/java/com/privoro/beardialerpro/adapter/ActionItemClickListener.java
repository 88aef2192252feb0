/*
 * Handles a tap on a list shown inside an AlertDialog. It closes the dialog, reads the tapped
 * row's map from the list it was built with, and hands that row's number and location to one
 * BearActivityHelper action chosen by the fixed action type. Failures are caught and only printed.
 */
package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.privoro.beardialerpro.ServiceBinder2;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;

class ActionItemClickListener implements AdapterView.OnItemClickListener {
	private final AlertDialog dialog;
	private final Context context;
	private final ServiceBinder2 host;
	private final String displayName;
	private final int actionType;
	/**
	 * Rows are HashMaps; the number is read from "DisplayName" and the location from "Location".
	 */
	private final ArrayList items;

	ActionItemClickListener(final AlertDialog dialog, final ArrayList items,
			int actionType,
			Context context, ServiceBinder2 host, String displayName) {
		this.dialog = dialog;
		this.items = items;
		this.actionType = actionType;
		this.context = context;
		this.host = host;
		this.displayName = displayName;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		try {
			this.dialog.dismiss();

			// Out-of-range positions do nothing, though the dialog is already gone.
			if (position < this.items.size()) {
				HashMap rowMap = (HashMap) this.items.get(position);
				String number = (String) rowMap.get("DisplayName");
				String location = (String) rowMap.get("Location");

				// Values other than 1 to 4 fall through with no action.
				switch (actionType) {
				case 1:
					BearActivityHelper.showCallConfirmDialog(context, this.host, displayName, number, location, 0, true);
					break;
				case 2:
					String lastCallPrefix = SettingsStore.lastIpPrefix;
					// A null stored prefix and an empty one both pass an empty string.
					if (lastCallPrefix != null && !"".equals(lastCallPrefix)) {
						BearActivityHelper.showIpCallDialog(context, this.host, displayName, number, lastCallPrefix);
					}
					else {
						BearActivityHelper.showIpCallDialog(context, this.host, displayName, number, "");
					}
					break;
				case 3:
					BearActivityHelper.sendSms(context, number);
					break;
				case 4:
					BearActivityHelper.showAddContactPrompt(context, host, number);
					break;

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
