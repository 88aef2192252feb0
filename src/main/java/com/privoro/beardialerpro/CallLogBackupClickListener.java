/*
 * Cancels a dialog and, only if the activity's serviceBinder is non-null at click time, starts a
 * new Thread running this object. That thread clears the call log manager's cached logs and writes
 * its own id to the static CallLogManager.loadThreadId. It then loads the logs and rebuilds the
 * groups, passing that same id to both calls.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.calllog.CallLogManager;

/**
 * Cancels the dialog, then clears and reloads the cached call logs on a thread of its own, off the
 * UI thread.
 */
class CallLogBackupClickListener implements View.OnClickListener, Runnable {
  final BearDialerProSettingCallLog callLog;
  private final AlertDialog dialog;
  
  CallLogBackupClickListener(BearDialerProSettingCallLog log, AlertDialog dialog) {
    callLog = log;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    try {
      dialog.cancel();
      if (callLog.serviceBinder != null) {
        new Thread(this).start();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void run() {
    try {
      callLog.serviceBinder.getCallLogManager().clearCallLogs();
      long threadId = Thread.currentThread().getId();
      // loadThreadId is written before loadCallLogs and buildGroups run, so the shared static
      // holds this thread's id for the whole reload.
      CallLogManager.loadThreadId = threadId;
      callLog.serviceBinder.getCallLogManager().loadCallLogs(true, threadId, 
          com.privoro.beardialerpro.model.SettingsStore.identifyIpPrefix);
      // The second argument is true here, while CallLogRefreshThread passes false at the same
      // place.
      callLog.serviceBinder.getCallLogManager().buildGroups(
          com.privoro.beardialerpro.model.SettingsStore.isDisplaySmsOnCallLog, true,
          threadId, com.privoro.beardialerpro.model.SettingsStore.identifyIpPrefix);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
