/*
 * Dismisses its dialog and then passes control to the activity's confirmEditContact. An exception
 * from either step is printed and not propagated.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissThenRefreshClickListener implements View.OnClickListener
{
  final BearDialerProContactDetailActivity activity;
  private final AlertDialog dialog;

  DialogDismissThenRefreshClickListener(BearDialerProContactDetailActivity activity,AlertDialog dialog)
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
      activity.confirmEditContact();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
