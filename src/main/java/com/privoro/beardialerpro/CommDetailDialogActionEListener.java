/*
 * Closes its dialog and opens the SMS diary for the communication-detail activity's static display
 * name.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class CommDetailDialogActionEListener
  implements View.OnClickListener
{
  private final AlertDialog dialog;
  final BearDialerProCommDetailActivity activity;

  CommDetailDialogActionEListener(BearDialerProCommDetailActivity activity, AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    try {
      // Dismissal comes first, so the dialog closes even if opening the SMS diary throws, and the
      // exception is only printed.
      this.dialog.dismiss();
      BearActivityHelper.showSmsDiary(this.activity, BearDialerProCommDetailActivity.displayName);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
