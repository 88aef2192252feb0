package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;

import java.util.HashMap;

/**
 * When deleteFlag is true, opens the contact detail for number, but only while the service exists,
 * storesReady is set and the repository knows the number. When false, offers to add text as a new
 * contact.
 */
class SmsContactClickListener
  implements View.OnClickListener
{
  private final AlertDialog dialog;
  private final boolean deleteFlag;
  private final String number;
  private final String text;
  final BearDialerProCommDetailActivity activity;

  SmsContactClickListener(BearDialerProCommDetailActivity activity, AlertDialog dialog, boolean deleteFlag, String number, String text)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.deleteFlag = deleteFlag;
    this.number = number;
    this.text = text;
  }

  @Override
  public void onClick(View v) {
    try {
      this.dialog.dismiss();
      if (this.deleteFlag) {
        if ((this.activity.commService != null) && (BearDialerProService.storesReady)) {
          ContactRepository contactDb = this.activity.commService.getContactRepository();
          if (contactDb != null) {
            HashMap<String, Integer> indexByName = contactDb.getIdByName();
            if ((indexByName != null) && (indexByName.containsKey(this.number))) {
              int index = ((Integer)indexByName.get(this.number)).intValue();
              BearActivityHelper.showContactDetail(this.activity, index);
            }
          }
        }
      }
      else
        BearActivityHelper.showAddContactPrompt(this.activity, this.activity.commService, this.text);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
