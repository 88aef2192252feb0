/*
 * Long-press handler for single views on the contact detail screen. It reads the view's id without
 * using it and returns true, so the press counts as consumed.
 */
package com.privoro.beardialerpro;

import android.view.View;

class ContactDetailLongClickListener implements View.OnLongClickListener
{
  final BearDialerProContactDetailActivity activity;

  ContactDetailLongClickListener(BearDialerProContactDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View v)
  {
    try
    {
      v.getId();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return true;
  }
}
