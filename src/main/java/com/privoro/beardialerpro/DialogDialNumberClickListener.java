/*
 * Dismisses its dialog and starts an SMS through BearActivityHelper.sendSms, sending to the
 * address entry's number and falling back to the number given at construction.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.AddressEntry;

class DialogDialNumberClickListener implements View.OnClickListener
{
  final BearDialerProContactDetailActivity activity;
  private final AlertDialog dialog;
  private final AddressEntry contactInfo;
  private final String number;

  DialogDialNumberClickListener(BearDialerProContactDetailActivity activity,AlertDialog dialog,AddressEntry contactInfo,String number)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.contactInfo = contactInfo;
    this.number = number;
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      dialog.dismiss();
      String entryNumber = contactInfo.getNumber();

      // A null or empty entry number selects the fallback, which is passed on even if it is itself
      // null or empty.
      if ((entryNumber != null) && (!"".equals(entryNumber)))
      {
        BearActivityHelper.sendSms(activity, entryNumber);
      }
      else
      {
        BearActivityHelper.sendSms(activity, number);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
