/*
 * Dismisses its dialog, then shows SMS statistics for the static
 * BearDialerProContactDetailActivity.contactName, read at click time. Any exception from either
 * call is printed and not propagated.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class DialogThirdActionClickListener implements View.OnClickListener
{
  final BearDialerProContactDetailActivity activity;
  private final AlertDialog dialog;

  DialogThirdActionClickListener(BearDialerProContactDetailActivity activity,AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    try
    {
        dialog.dismiss();
        BearActivityHelper.showSmsStatistics(activity, BearDialerProContactDetailActivity.contactName);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
