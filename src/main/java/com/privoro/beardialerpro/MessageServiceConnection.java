/*
 * Service connection for the message settings screen. Once bound, it stores the binder and copies
 * the service's static version and device ids into the screen, then refreshes the views so they
 * can read those fields.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MessageServiceConnection implements ServiceConnection {
  final BearDialerProSettingMessage activity;
  
  MessageServiceConnection(BearDialerProSettingMessage activity) {
    this.activity = activity;
  }
  
  public void onServiceConnected(ComponentName componentName, IBinder binder) {
    this.activity.settingsHolder = ((ServiceBinder2)binder);
    this.activity.appVersion = BearDialerProService.appVersion;
    this.activity.deviceId = BearDialerProService.deviceId;
    this.activity.hashedDeviceId = BearDialerProService.hashedDeviceId;
    this.activity.refreshViews();
  }
  
  public void onServiceDisconnected(ComponentName componentName) {
    // Only the binder is cleared on disconnect; the copied version and ids stay in place.
    this.activity.settingsHolder = null;
  }
}
