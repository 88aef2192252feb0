package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MessageServiceConnection implements ServiceConnection {
  final BearDialerProSettingMessage message;
  
  MessageServiceConnection(BearDialerProSettingMessage message) {
    this.message = message;
  }
  
  /**
   * Copies three static values from BearDialerProService into the screen before refreshing, so the
   * first refresh sees them.
   */
  public void onServiceConnected(ComponentName componentName, IBinder binder) {
    this.message.settingsHolder = ((ServiceBinder2)binder);
    this.message.appVersion = BearDialerProService.appVersion;
    this.message.deviceId = BearDialerProService.deviceId;
    this.message.hashedDeviceId = BearDialerProService.hashedDeviceId;
    this.message.refreshViews();
  }
  
  /**
   * Only the service holder is cleared, and the cached values stay as they were.
   */
  public void onServiceDisconnected(ComponentName componentName) {
    this.message.settingsHolder = null;
  }
}
