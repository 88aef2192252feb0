/*
 * Reloads call logs on its own thread. It takes the call log manager from the activity's
 * serviceBinder and, if the manager is non-null, writes this thread's id to
 * CallLogManager.loadThreadId. It then loads the logs and rebuilds the groups using that id, the
 * SMS display flag and the IP prefix setting.
 */
package com.privoro.beardialerpro;

import android.content.Intent;

import com.privoro.beardialerpro.calllog.CallLogManager;

class CallLogRefreshThread extends Thread {
  final BearDialerProSettingCallLog callLog;
  
  CallLogRefreshThread(BearDialerProSettingCallLog log) {
    super();
    callLog = log;
  }

  @Override
  public void run() {
    try {
      CallLogManager cacheData = callLog.serviceBinder.getCallLogManager();
      if (cacheData != null) {
        long threadId = Thread.currentThread().getId();
        CallLogManager.loadThreadId = threadId;
        cacheData.loadCallLogs(true, threadId, com.privoro.beardialerpro.model.SettingsStore.identifyIpPrefix);
        cacheData.buildGroups(
            com.privoro.beardialerpro.model.SettingsStore.isDisplaySmsOnCallLog,
            false, threadId, com.privoro.beardialerpro.model.SettingsStore.identifyIpPrefix);
        // The broadcast goes out only after loading and grouping finish, and is skipped entirely
        // when the manager is null or either call throws.
        Intent i = new Intent("com.privoro.beardialerpro.broadcast.action.notify_service_calllog_changed");
        callLog.sendBroadcast(i);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
