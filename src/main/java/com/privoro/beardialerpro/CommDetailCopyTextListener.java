/*
 * Copies a fixed text to the clipboard after closing its dialog, then confirms with a toast.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.text.ClipboardManager;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class CommDetailCopyTextListener
  implements View.OnClickListener
{
  private final String text;
  private final AlertDialog dialog;
  final BearDialerProCommDetailActivity activity;

  CommDetailCopyTextListener(BearDialerProCommDetailActivity activity, AlertDialog dialog, String text)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.text = text;
  }

  @Override
  public void onClick(View v) {
    try {
      // The dialog is dismissed before the check, so a null or empty text still closes it but
      // copies nothing and shows no toast.
      this.dialog.dismiss();
      if ((this.text != null) && (!"".equals(this.text))) {
        // Uses the android.text ClipboardManager, looked up by the "clipboard" service name.
        ClipboardManager clipboard = (ClipboardManager)this.activity.getSystemService("clipboard");
        clipboard.setText(this.text);
        BearActivityHelper.showToast(this.activity, this.activity.getString(R.string.Copied), false);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
