/*
 * Click handler whose only effect is closing the dialog it was built with, printing any exception
 * that dismissal throws.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class CommDetailDialogDismissListener
  implements View.OnClickListener
{
  private final AlertDialog dialog;
  final BearDialerProCommDetailActivity activity;

  CommDetailDialogDismissListener(BearDialerProCommDetailActivity activity, AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    try {
      this.dialog.dismiss();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
