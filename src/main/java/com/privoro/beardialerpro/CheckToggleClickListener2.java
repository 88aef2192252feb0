/*
 * Flips the confirm-edit-contact setting on each click, saves it through SettingsStore, and
 * repaints the check icon to match the new value.
 */
package com.privoro.beardialerpro;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.privoro.beardialerpro.model.SettingsStore;

class CheckToggleClickListener2 implements View.OnClickListener
{
  final BearDialerProContactDetailActivity activity;
  private final ImageView checkIcon;
  private final int checkedColor;

  CheckToggleClickListener2(BearDialerProContactDetailActivity activity,ImageView checkIcon,int checkedColor)
  {
    this.activity = activity;
    this.checkIcon = checkIcon;
    this.checkedColor = checkedColor;
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      // The new value is stored in the static field before the save call, which receives only the
      // activity.
      boolean newValue = !SettingsStore.isConfirmEditContact;
      SettingsStore.isConfirmEditContact = newValue;
      
      SettingsStore.saveConfirmEditContact(activity);
      
      // a set flag is shown with the unchecked icon
      if (newValue)
      {
        checkIcon.setImageResource(R.drawable.check_001_unchecked);
        checkIcon.setColorFilter(Color.GRAY);
      }
      else
      {
        checkIcon.setImageResource(R.drawable.check_001_checked);
        // An unset flag uses the color given at construction, while a set flag is tinted gray.
        checkIcon.setColorFilter(checkedColor);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
