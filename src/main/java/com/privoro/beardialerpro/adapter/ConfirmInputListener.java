package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.privoro.beardialerpro.ServiceBinder2;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.model.SettingsStore;

/**
 * Reads the typed number and remembers any prefix before the original number. Then it looks up
 * the number's location and dials it, with no confirmation (action type -1).
 */
class ConfirmInputListener implements View.OnClickListener
{
	private final EditText input;
	private final String number; 
	private final Context context;
	private final ServiceBinder2 provider;
	private final String displayName;
	private final AlertDialog dialog;
	
	ConfirmInputListener(EditText input, String number, Context context, ServiceBinder2 provider, String displayName, AlertDialog dialog)
	{
		this.input = input;
		this.number = number;
		this.context = context;
		this.provider = provider;
		this.displayName = displayName;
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
				// the IP prefix before the original number is remembered for future use
				int ipPrefixSeperatorIndex = inputText.indexOf(this.number);
				// Prefix removal during normalization follows identifyIpPrefix, and only for
				// non-empty input.
				removePrefix = SettingsStore.identifyIpPrefix;
				if (ipPrefixSeperatorIndex >= 0)
				{
					// Input "125551234" with number "5551234" stores "12". A number at index 0 stores
				// "".
					SettingsStore.lastIpPrefix = inputText.substring(0, ipPrefixSeperatorIndex);
					SettingsStore.saveLastIpPrefix(this.context);	
				}
			}
			String normalizedNumber = PhoneNumbers.normalizeNumber(inputText, removePrefix);
			String location = this.provider.getContactRepository().getNumberHelper().lookup(normalizedNumber);
			BearActivityHelper.showCallConfirmDialog(this.context, this.provider, this.displayName, inputText, location, -1, false);
			// The dialog is cancelled only after the call is started, so an earlier failure leaves
			// it open.
			this.dialog.cancel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
