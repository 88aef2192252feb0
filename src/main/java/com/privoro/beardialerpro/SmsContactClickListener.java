/*
 * Works on the communication detail activity rather than the SMS one, and takes the repository
 * from its commService. The dialog is always dismissed first, and any exception on either path is
 * printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;

import java.util.HashMap;

/**
 * When isSaved is true, opens the contact detail for name, but only while the service exists,
 * storesReady is set and the repository knows the name. When false, offers to add number as a new
 * contact.
 */
class SmsContactClickListener
  implements View.OnClickListener
{
  private final AlertDialog dialog;
  private final boolean isSaved;
  private final String name;
  private final String number;
  final BearDialerProCommDetailActivity activity;

  SmsContactClickListener(BearDialerProCommDetailActivity activity, AlertDialog dialog, boolean isSaved, String name, String number)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.isSaved = isSaved;
    this.name = name;
    this.number = number;
  }

  @Override
  public void onClick(View v) {
    try {
      this.dialog.dismiss();
      if (this.isSaved) {
        // Both conditions are tested together, so a missing service or unloaded stores end the
        // click with only the dialog closed.
        if ((this.activity.commService != null) && (BearDialerProService.storesReady)) {
          ContactRepository contactDb = this.activity.commService.getContactRepository();
          if (contactDb != null) {
            HashMap<String, Integer> idByName = contactDb.getIdByName();
            // containsKey is checked before get, so intValue is never called on a null, which
            // would throw.
            if ((idByName != null) && (idByName.containsKey(this.name))) {
              // The looked-up value is the contact id that is handed to showContactDetail.
              int index = idByName.get(this.name).intValue();
              BearActivityHelper.showContactDetail(this.activity, index);
            }
          }
        }
      }
      else
        BearActivityHelper.showAddContactPrompt(this.activity, this.activity.commService, this.number);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
