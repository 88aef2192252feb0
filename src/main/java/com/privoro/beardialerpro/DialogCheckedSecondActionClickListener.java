/*
 * Always dismisses its dialog, then shows statistics for the static contact name only when the
 * flag given at construction is true. When the flag is false, a click merely closes the dialog.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class DialogCheckedSecondActionClickListener implements View.OnClickListener
{
  final BearDialerProContactDetailActivity activity;
  private final AlertDialog dialog;
  private final boolean enabled;

  DialogCheckedSecondActionClickListener(BearDialerProContactDetailActivity activity,AlertDialog dialog,boolean enabled)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.enabled = enabled;
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      dialog.dismiss();

      if (enabled)
      {
        BearActivityHelper.showStatistics(activity, BearDialerProContactDetailActivity.contactName);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
