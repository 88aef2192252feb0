/*
 * Click handler for a check image bound to the shared static SettingsStore.isConfirmAddContact
 * flag, which AddContactNeverAskListener also toggles. Each click inverts the flag, persists it
 * with the stored context and updates the image. The static field is read fresh on every click, so
 * the image follows any change made elsewhere before that click.
 */
package com.privoro.beardialerpro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.model.SettingsStore;

/**
 * Flips the stored confirm-add-contact flag, saves it, then redraws the icon.
 */
class BlankContactNeverAskListener implements View.OnClickListener
{
	private final Context context;
	private final ImageView icon;
	/**
	 * Tint for the checked state only.
	 */
	private final int color;
	
	BlankContactNeverAskListener(Context context, ImageView icon, int color)
	{
		this.context = context;
		this.icon = icon;
		this.color = color;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			// Set before saving so that the flipped value is persisted.
			boolean confirmAddContact = !SettingsStore.isConfirmAddContact;
			SettingsStore.isConfirmAddContact = confirmAddContact;
			SettingsStore.saveConfirmAddContact(this.context);
			// True shows the gray unchecked icon. False shows the checked icon in the given color.
			if (confirmAddContact)
			{
				this.icon.setImageResource(R.drawable.check_001_unchecked);
				this.icon.setColorFilter(Color.GRAY);
			}
			else
			{
				this.icon.setImageResource(R.drawable.check_001_checked);
				this.icon.setColorFilter(this.color);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
