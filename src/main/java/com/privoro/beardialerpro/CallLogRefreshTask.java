/*
 * Runnable posted by CallLogObserver that reloads the call log, rebuilds its groups and then calls
 * notifyCallLogChanged, on whatever thread service.handler runs it.
 */
package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.model.SettingsStore;

class CallLogRefreshTask implements Runnable {
   final CallLogObserver owner;

   CallLogRefreshTask(CallLogObserver owner) {
     this.owner = owner;
   }
  
   public void run() {
     try {
       // Reloads only when acquire returns true for calllog_changed and the service's
       // callLogManager exists. Otherwise listeners are not notified.
       if (owner.service.notifier.acquire("com.privoro.beardialerpro.broadcast.action.calllog_changed", true, false)) {
		   if (owner.service.callLogManager != null) {
		       long threadId = Thread.currentThread().getId();
		       
		       // The running thread's id is stored in the static loadThreadId and passed to both
		       // calls below, so the load and the regrouping share one id.
		       CallLogManager.loadThreadId = threadId;
		       owner.service.callLogManager.loadCallLogs(false, threadId, SettingsStore.identifyIpPrefix);
		       // Runs after loadCallLogs, with the settings values read at this moment.
		       owner.service.callLogManager.buildGroups(SettingsStore.isDisplaySmsOnCallLog, false, threadId, SettingsStore.identifyIpPrefix);
		       owner.service.notifyCallLogChanged(true);
		   }
       }
     } catch (Exception e) {
       e.printStackTrace();
     }
   }
}
