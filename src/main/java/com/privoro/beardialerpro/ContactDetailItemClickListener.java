/*
 * Item-click handler for lists on the contact detail screen. It only reads the clicked list's id,
 * so a tap changes no state, and any exception is printed.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.widget.AdapterView;

class ContactDetailItemClickListener implements AdapterView.OnItemClickListener
{
  final BearDialerProContactDetailActivity activity;

  ContactDetailItemClickListener(BearDialerProContactDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    try
    {
      parent.getId();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
