/*
 * Click handler for the never-ask row of the edit-contact confirmation. Each click flips the
 * static SettingsStore.isConfirmEditContact flag, saves it and redraws the icon.
 */
package com.privoro.beardialerpro;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.privoro.beardialerpro.model.SettingsStore;

class NeverAskToggleListener implements View.OnClickListener {
    final ContactEditConfirmListener owner;
    private final ImageView icon;
    private final int color;

    NeverAskToggleListener(ContactEditConfirmListener owner, ImageView icon, int color) {
        this.owner = owner;
        this.icon = icon;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        try {
            SettingsStore.isConfirmEditContact = !SettingsStore.isConfirmEditContact;
            SettingsStore.saveConfirmEditContact(owner.activity);
            // Unchecked and gray means confirmation stays on; checked in the passed theme color
            // means later edits open directly. If saving throws, the flag has already flipped but
            // the icon is not redrawn.
            if (SettingsStore.isConfirmEditContact) {
                icon.setImageResource(R.drawable.check_001_unchecked);
                icon.setColorFilter(Color.GRAY);
            } else {
                icon.setImageResource(R.drawable.check_001_checked);
                icon.setColorFilter(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
