/*
 * Dismisses its dialog and opens the IP call dialog. It uses the entry's own number when the entry
 * has one and the default number otherwise, with the last saved IP prefix, or an empty string when
 * none is stored.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.AddressEntry;
import com.privoro.beardialerpro.model.SettingsStore;

class DialogCallWithNumberClickListener implements View.OnClickListener
{
  final BearDialerProContactDetailActivity activity;
  private final AlertDialog dialog;
  private final AddressEntry contactInfo;
  private final String displayName;
  private final String defaultNumber;

  DialogCallWithNumberClickListener(BearDialerProContactDetailActivity activity,AlertDialog dialog,AddressEntry contactInfo,String displayName,String defaultNumber)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.contactInfo = contactInfo;
    this.displayName = displayName;
    this.defaultNumber = defaultNumber;
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      dialog.dismiss();
      String entryNumber = contactInfo.getNumber();
      // The prefix is read at click time, so a prefix saved while the dialog was open is used.
      String ipPrefixValue = SettingsStore.lastIpPrefix;

      // A null or empty entry number falls back to defaultNumber. For example, an entry number ""
      // with lastIpPrefix null passes defaultNumber and "".
      if ((entryNumber == null) || ("".equals(entryNumber)))
      {
        // A null SettingsStore.lastIpPrefix is passed as an empty string, so showIpCallDialog never
        // receives null for the prefix.
        if ((ipPrefixValue == null) || ("".equals(ipPrefixValue)))
        {
          BearActivityHelper.showIpCallDialog(activity, activity.dialerService, displayName, defaultNumber, "");
        }
        else 
        {
          BearActivityHelper.showIpCallDialog(activity, activity.dialerService, displayName, defaultNumber, ipPrefixValue);
        }
      }
      else if ((ipPrefixValue == null) || ("".equals(ipPrefixValue)))
      {
        BearActivityHelper.showIpCallDialog(activity, activity.dialerService, displayName, entryNumber, "");
      }
      else 
      {
        BearActivityHelper.showIpCallDialog(activity, activity.dialerService, displayName, entryNumber, ipPrefixValue);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
