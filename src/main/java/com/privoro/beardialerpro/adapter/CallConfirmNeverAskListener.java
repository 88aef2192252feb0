/*
 * Click handler for a check image bound to the shared static SettingsStore.isCallConfirm flag.
 * Each click inverts the flag, saves it through the stored context and redraws the image. The
 * image is gray and unchecked while confirmation is on, and checked in checkedColor while it is
 * off.
 */
package com.privoro.beardialerpro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.model.SettingsStore;

/**
 * Flips the call-confirm setting and redraws its check image.
 */
class CallConfirmNeverAskListener implements View.OnClickListener {
	private final Context context;
	private final ImageView checkImage;
	/**
	 * Tint used only when the flag is false.
	 */
	private final int checkedColor;

	CallConfirmNeverAskListener(final Context context, final ImageView checkImage, final int checkedColor) {
		this.context = context;
		this.checkImage = checkImage;
		this.checkedColor = checkedColor;
	}

	@Override
	public void onClick(View v) {
		try {
			// The flag is flipped and saved before the icon changes, so the image below is picked
			// from the new value.
			SettingsStore.isCallConfirm = !SettingsStore.isCallConfirm;
			// If saving throws, the static flag stays flipped but the image is not redrawn.
			SettingsStore.saveCallConfirm(context);
			if (SettingsStore.isCallConfirm == true) {
				checkImage.setImageResource(R.drawable.check_001_unchecked);
				checkImage.setColorFilter(Color.GRAY);
			} else {
				checkImage.setImageResource(R.drawable.check_001_checked);
				checkImage.setColorFilter(checkedColor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
