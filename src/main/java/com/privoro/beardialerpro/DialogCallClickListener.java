package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Closes the dialog, then dials using the three stored strings as number, IP prefix and contact
 * name, in that order.
 */
class DialogCallClickListener implements View.OnClickListener
{
  private final AlertDialog dialog;
  private final String firstValue;
  private final String secondValue;
  private final String thirdValue;
  final BearDialerProContactDetailActivity activity;

  DialogCallClickListener(BearDialerProContactDetailActivity activity,AlertDialog dialog,String firstValue,String secondValue,String thirdValue)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
    this.thirdValue = thirdValue;
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      dialog.dismiss();
      String number = firstValue;
      String ipPrefixValue = secondValue;
      String contactName = thirdValue;
      // The trailing 0 and true are the same for every call made from this dialog. Any exception
      // is printed and swallowed.
      BearActivityHelper.showCallConfirmDialog(activity, activity.dialerService, number, ipPrefixValue, contactName, 0, true);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
