/*
 * Delayed task from SmsConversationObserver that, when acquire succeeds, reloads the conversation
 * list, rebuilds the call-log groups and calls notifySmsConversationChanged.
 */
package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.model.SettingsStore;

class SmsConversationRefreshTask implements Runnable {
   final SmsConversationObserver owner;

   SmsConversationRefreshTask(SmsConversationObserver owner) {
     this.owner = owner;
   }
  
   public void run() {
       try {
         if (owner.service.notifier.acquire("com.privoro.beardialerpro.broadcast.action.sms_conversation_changed", true, false)) {
       long threadId = Thread.currentThread().getId();
       
       // There are no null checks here: if smsUtil or callLogManager is null, the call throws, the
       // catch prints it, and no notification is sent.
       SmsUtil.currReadConversationThreadId = threadId;
       owner.service.smsUtil.loadConversationList(false, threadId, SettingsStore.identifyIpPrefix);
       
       CallLogManager.loadThreadId = threadId;
       // The call logs themselves are not reloaded. Only the groups are rebuilt, after the new
       // conversation list is loaded.
       owner.service.callLogManager.buildGroups(SettingsStore.isDisplaySmsOnCallLog, false, threadId, SettingsStore.identifyIpPrefix);
       
       owner.service.notifySmsConversationChanged(true);
         }
       } catch (Exception e) {
           e.printStackTrace();
       }
   }
}
