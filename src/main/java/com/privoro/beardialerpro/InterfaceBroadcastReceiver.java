/*
 * Finishes the interface settings activity when the login_canceled broadcast arrives. Every other
 * action is ignored, and exceptions are printed rather than rethrown.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InterfaceBroadcastReceiver extends BroadcastReceiver {
  final BearDialerProSettingInterface settingInterface;
  
  InterfaceBroadcastReceiver(BearDialerProSettingInterface settingInterface) {
    super();
    this.settingInterface = settingInterface;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      String action = intent.getAction();
      // Calling equals on the literal means a null action simply fails the test instead of
      // throwing.
      if ("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action)) {
        settingInterface.finish();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
