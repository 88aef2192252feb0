/*
 * Cancels its dialog on click. Unlike dismiss, cancel also notifies any cancel listener set on the
 * dialog, and failures are printed rather than thrown.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener
{
  final BearDialerProContactDetailActivity activity;
  private final AlertDialog dialog;

  DialogCancelClickListener(BearDialerProContactDetailActivity activity,AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      dialog.cancel();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
