/*
 * Dismisses the held dialog on click. It has no try/catch, unlike the nearby dialog listeners, so
 * an exception from dismiss reaches the caller.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class InterfaceDismissClickListener implements View.OnClickListener {
  final BearDialerProSettingInterface settingInterface;
  private final AlertDialog dialog;
  
  InterfaceDismissClickListener(BearDialerProSettingInterface settingInterface, AlertDialog dialog) {
    this.settingInterface = settingInterface;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
