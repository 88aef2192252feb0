package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.privoro.beardialerpro.ServiceBinder2;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.model.SettingsStore;

/**
 * Reads the typed number and remembers any prefix before the marker. Then it looks up a display
 * name and shows the entry detail.
 */
class ConfirmInputListener implements View.OnClickListener
{
	private final EditText input;
	private final String marker; 
	private final Context context;
	private final ServiceBinder2 provider;
	private final String key;
	private final AlertDialog dialog;
	
	ConfirmInputListener(EditText input, String marker, Context context, ServiceBinder2 provider, String key, AlertDialog dialog)
	{
		this.input = input;
		this.marker = marker;
		this.context = context;
		this.provider = provider;
		this.key = key;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			boolean removePrefix = false;
			String inputText = this.input.getText().toString();
			if (inputText != null && !"".equals(inputText))
			{
				// the IP prefix before the marker is remembered for future use
				int ipPrefixSeperatorIndex = inputText.indexOf(this.marker);
				// Prefix removal during normalization follows identifyIpPrefix, and only for
				// non-empty input.
				removePrefix = SettingsStore.identifyIpPrefix;
				if (ipPrefixSeperatorIndex >= 0)
				{
					// Input "123|456" with marker "|" stores "123". A marker at index 0 stores "".
					SettingsStore.lastIpPrefix = inputText.substring(0, ipPrefixSeperatorIndex);
					SettingsStore.saveLastIpPrefix(this.context);	
				}
			}
			String normalizedNumber = PhoneNumbers.normalizeNumber(inputText, removePrefix);
			String displayName = this.provider.getContactRepository().getNumberHelper().lookup(normalizedNumber);
			BearActivityHelper.showCallConfirmDialog(this.context, this.provider, this.key, inputText, displayName, -1, false);
			// The dialog is cancelled only after the detail is shown, so an earlier failure leaves
			// it open.
			this.dialog.cancel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
