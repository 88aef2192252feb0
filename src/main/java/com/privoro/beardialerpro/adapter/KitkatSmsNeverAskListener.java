/*
 * Click handler for a check image tied to the static SettingsStore.isPopupWhenMarkSmsReadInKitkat
 * flag. Each click inverts the flag and persists it with the stored context. It then writes the
 * new value to the debug log under the BearActivityHelper tag and redraws the image, so the
 * checked state means the popup is off.
 */
package com.privoro.beardialerpro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.model.SettingsStore;

/**
 * Flips the stored flag for the popup shown when marking SMS read. Then it saves the flag, logs it
 * and redraws the icon.
 */
class KitkatSmsNeverAskListener implements View.OnClickListener
{
	private final Context context;
	private final ImageView icon;
	/**
	 * Tint for the checked state; the unchecked state is always gray.
	 */
	private final int color;
	
	KitkatSmsNeverAskListener(Context context, ImageView icon, int color)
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
			boolean showPopup = !SettingsStore.isPopupWhenMarkSmsReadInKitkat;
			SettingsStore.isPopupWhenMarkSmsReadInKitkat = showPopup;
			SettingsStore.savePopupWhenMarkSmsReadInKitkat(this.context);
			// The log reads the static field after saving, so it shows the value that was just
			// stored.
			DebugLog.logDebug("BearActivityHelper", "### onClick(), BearSetting.isPopupWhenMarkSmsReadInKitkat = " + SettingsStore.isPopupWhenMarkSmsReadInKitkat);
			// True shows the gray unchecked icon. False shows the checked icon in the given color.
			if (showPopup)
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
