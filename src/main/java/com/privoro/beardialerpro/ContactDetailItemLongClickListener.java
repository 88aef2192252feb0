/*
 * Long-press handler for list items on the contact detail screen that does nothing except return
 * true, which marks every long press as consumed.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.widget.AdapterView;

class ContactDetailItemLongClickListener implements AdapterView.OnItemLongClickListener
{
  final BearDialerProContactDetailActivity activity;

  ContactDetailItemLongClickListener(BearDialerProContactDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    return true;
  }
}
