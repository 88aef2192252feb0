/*
 * Bound to one dialog and one display name when constructed, so each dialog needs its own
 * instance. An exception from the dismiss or from showSmsDiary is printed and does not propagate.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Dismisses the dialog, then passes the stored displayName to showSmsDiary. No copy
 * happens here.
 */
class DialogCopyClickListener implements View.OnClickListener {
  final BearDialerProActivity activity;
  private final AlertDialog dialog;
  private final String displayName;
  
  DialogCopyClickListener(BearDialerProActivity activity, AlertDialog dialog, String displayName) {
    this.activity = activity;
    this.dialog = dialog;
    this.displayName = displayName;
  }
  
  @Override
  public void onClick(View v) {
    try {
      // Because the dialog is dismissed first, it closes even if showSmsDiary then throws.
      dialog.dismiss();
      BearActivityHelper.showSmsDiary(activity, displayName);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
