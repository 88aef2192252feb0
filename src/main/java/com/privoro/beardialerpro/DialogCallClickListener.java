/*
 * Dialog button handler on the contact detail screen that leads into the call confirmation flow,
 * using the activity's service binder as it is at click time.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Closes the dialog, then calls number through showCallConfirmDialog, whose confirmation can show
 * displayName and location.
 */
class DialogCallClickListener implements View.OnClickListener
{
  private final AlertDialog dialog;
  private final String displayName;
  private final String number;
  private final String location;
  final BearDialerProContactDetailActivity activity;

  DialogCallClickListener(BearDialerProContactDetailActivity activity,AlertDialog dialog,String displayName,String number,String location)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.displayName = displayName;
    this.number = number;
    this.location = location;
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      dialog.dismiss();
      // The arguments 0 and true are the same on every click. dialerService is read when the click
      // happens, so it is null if the service has disconnected.
      BearActivityHelper.showCallConfirmDialog(activity, activity.dialerService, displayName, number, location, 0, true);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
