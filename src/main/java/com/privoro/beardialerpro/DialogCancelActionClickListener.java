/*
 * Cancels its dialog, which also fires any cancel listener, then opens contact editing for the
 * static BearDialerProContactDetailActivity.contactId, which may still be -1.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class DialogCancelActionClickListener implements View.OnClickListener
{
  final BearDialerProContactDetailActivity activity;
  private final AlertDialog dialog;

  DialogCancelActionClickListener(BearDialerProContactDetailActivity activity,AlertDialog dialog)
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
      BearActivityHelper.editContact(activity, BearDialerProContactDetailActivity.contactId);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
