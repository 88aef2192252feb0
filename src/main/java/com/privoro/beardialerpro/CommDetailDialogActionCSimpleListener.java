/*
 * Closes its dialog and opens the settings screen, passing no display name, unlike the other
 * action listeners.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class CommDetailDialogActionCSimpleListener
  implements View.OnClickListener
{
  private final AlertDialog dialog;
  final BearDialerProCommDetailActivity activity;

  CommDetailDialogActionCSimpleListener(BearDialerProCommDetailActivity activity, AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    try {
      // Dismissal comes first, so the dialog closes even if opening settings throws, and the
      // exception is only printed.
      this.dialog.dismiss();
      BearActivityHelper.openSettings(this.activity);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
