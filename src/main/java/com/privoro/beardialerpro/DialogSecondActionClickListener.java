/*
 * Dismisses its dialog, then opens the SMS diary for the static
 * BearDialerProContactDetailActivity.contactName, which is read at click time rather than at
 * construction.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class DialogSecondActionClickListener implements View.OnClickListener
{
  final BearDialerProContactDetailActivity activity;
  private final AlertDialog dialog;

  DialogSecondActionClickListener(BearDialerProContactDetailActivity activity,AlertDialog dialog)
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
      BearActivityHelper.showSmsDiary(activity, BearDialerProContactDetailActivity.contactName);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
