/*
 * Closes the dialog given at construction with dismiss and does nothing else. Any exception raised
 * while dismissing is printed instead of thrown.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissOnlyClickListener implements View.OnClickListener
{
  final BearDialerProContactDetailActivity activity;
  private final AlertDialog dialog;

  DialogDismissOnlyClickListener(BearDialerProContactDetailActivity activity,AlertDialog dialog)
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
