/*
 * Closes its dialog and opens the platform messaging composer prefilled with a given body.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class CommDetailShareSmsListener
  implements View.OnClickListener
{
  private final String body;
  private final AlertDialog dialog;
  final BearDialerProCommDetailActivity activity;

  CommDetailShareSmsListener(BearDialerProCommDetailActivity activity, AlertDialog dialog, String body)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.body = body;
  }

  @Override
  public void onClick(View v) {
    try {
      this.dialog.dismiss();
      // The VIEW action with the mms-sms type and the sms_body extra asks the messaging app for a
      // draft. If no activity handles it, the exception is caught and printed.
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.putExtra("sms_body", this.body);
      intent.setType("vnd.android-dir/mms-sms");
      this.activity.startActivity(intent);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
