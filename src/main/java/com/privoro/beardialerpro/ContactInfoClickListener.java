/*
 * Click handler bound to one address entry, captured at construction, that opens the activity's
 * phone popup for that entry. Any exception is printed instead of propagating.
 */
package com.privoro.beardialerpro;

import android.view.View;

import com.privoro.beardialerpro.model.AddressEntry;

class ContactInfoClickListener implements View.OnClickListener
{
  final BearDialerProContactDetailActivity activity;
  private final AddressEntry contactInfo;

  ContactInfoClickListener(BearDialerProContactDetailActivity activity,AddressEntry contactInfo)
  {
    this.activity = activity;
    this.contactInfo = contactInfo;
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      activity.showPhonePopup(contactInfo);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
