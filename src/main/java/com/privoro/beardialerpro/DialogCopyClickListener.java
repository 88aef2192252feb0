package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Dismisses the dialog, then passes the stored text to showSmsDiary as a name. No copy
 * happens here.
 */
class DialogCopyClickListener implements View.OnClickListener {
  final BearDialerProActivity activity;
  private final AlertDialog dialog;
  private final String text;
  
  DialogCopyClickListener(BearDialerProActivity activity, AlertDialog dialog, String text) {
    this.activity = activity;
    this.dialog = dialog;
    this.text = text;
  }
  
  @Override
  public void onClick(View v) {
    try {
      dialog.dismiss();
      BearActivityHelper.showSmsDiary(activity, text);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
