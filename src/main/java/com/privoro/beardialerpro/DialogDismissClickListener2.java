/*
 * Closes its dialog with dismiss, which does not fire a cancel listener the way cancel would. Any
 * exception is printed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener2 implements View.OnClickListener
{
  final BearDialerProContactDetailActivity activity;
  private final AlertDialog dialog;

  DialogDismissClickListener2(BearDialerProContactDetailActivity activity,AlertDialog dialog)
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
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
