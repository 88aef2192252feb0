/*
 * Dismisses its dialog first and only then calls BearActivityHelper.openSettings. An exception
 * from either step is printed, and the step after it is skipped.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class DialogDismissThenCloseClickListener implements View.OnClickListener
{
  final BearDialerProContactDetailActivity activity;
  private final AlertDialog dialog;

  DialogDismissThenCloseClickListener(BearDialerProContactDetailActivity activity,AlertDialog dialog)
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
      BearActivityHelper.openSettings(activity);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
