package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class CallLogServiceConnection2 implements ServiceConnection {
  final BearDialerProSettingCallLog callLog;
  
  CallLogServiceConnection2(BearDialerProSettingCallLog log) {
    callLog = log;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    // The binder is cast to ServiceBinder2, so any other binder type throws here.
    callLog.serviceBinder = (ServiceBinder2) service;
    // The refresh runs only after serviceBinder has been set.
    callLog.refreshSettings();
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    // Cleared on disconnect, so callers must check serviceBinder for null.
    callLog.serviceBinder = null;
  }
}
