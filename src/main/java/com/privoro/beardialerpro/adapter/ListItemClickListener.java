/*
 * Handles a tap on one row of a list dialog: it closes the dialog, reads the row's number and
 * location from the items list, and runs the action that mode selects. Every exception is printed
 * and swallowed, so a failed action leaves only a stack trace.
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

class ListItemClickListener implements AdapterView.OnItemClickListener
{
	private final AlertDialog dialog;
	/**
	 * Each entry must be a HashMap of Strings; any other type makes the unchecked cast below
	 * throw, and the catch swallows it.
	 */
	private final ArrayList items;
	private final int mode;
	private final Context context;
	private final ServiceBinder2 provider;
	private final String displayName;
	
	ListItemClickListener(AlertDialog dialog, ArrayList items, int mode, Context context, ServiceBinder2 provider, String displayName)
	{
		this.dialog = dialog;
		this.items = items;
		this.mode = mode;
		this.context = context;
		this.provider = provider;
		this.displayName = displayName;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id)
	{
		try
		{
			// Dismissed before the bounds check, so a tap past the end of the list still closes
			// the dialog.
			this.dialog.dismiss();
			if (position < this.items.size())
			{
				HashMap<String, String> entry = (HashMap<String, String>)this.items.get(position);
				// The DisplayName key supplies the number passed to every action.
				String number = entry.get("DisplayName");
				String location = entry.get("Location");
				// 1 calls the number, 2 opens IP-prefix number entry, 3 SMS, 4 add contact. Other
				// modes only close the dialog.
				switch (this.mode)
				{
					case 1:
					{
						BearActivityHelper.showCallConfirmDialog(this.context, this.provider, this.displayName, number, location, 0, true);	
						break;
					}
					case 2:
					{
						String lastIpPrefix = SettingsStore.lastIpPrefix;
						// A null stored prefix is passed on as an empty string, so the IP call
						// dialog never receives null.
						if (lastIpPrefix == null || "".equals(lastIpPrefix)) BearActivityHelper.showIpCallDialog(this.context, this.provider, this.displayName, number, "");
						else BearActivityHelper.showIpCallDialog(this.context, this.provider, this.displayName, number, lastIpPrefix);
						break;
					}
					case 3:
					{
						BearActivityHelper.sendSms(this.context, number);
						break;
					}
					case 4:
					{
						BearActivityHelper.showAddContactPrompt(this.context, this.provider, number);
						break;
					}
					default:
					{
						break;
					}
				}	
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
