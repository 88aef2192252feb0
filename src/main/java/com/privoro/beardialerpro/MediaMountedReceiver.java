/*
 * Broadcast receiver owned by the service that reacts only to the media-mounted action. It reopens
 * the call-log database and then reloads the call logs and their groups on the receiving thread.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.model.SettingsStore;

class MediaMountedReceiver extends BroadcastReceiver
{
	final BearDialerProService service;
	
	MediaMountedReceiver(BearDialerProService service)
    {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent)
    {
        try
        {
            String action = intent.getAction();
            if("android.intent.action.MEDIA_MOUNTED".equals(action))
            {
            	// After storage is mounted, the call-log database is reopened and reloaded.
            	// Without the service's callLogManager the broadcast is ignored.
            	if(service.callLogManager != null)
                {
                    service.callLogManager.reopenDatabase();
                    // The current thread's id is stored in the static loadThreadId and then passed
                    // to both calls. These are the same steps the TIME_TICK branch of
                    // ServiceBroadcastReceiver runs after a private-mode sync; buildGroups comes
                    // after loadCallLogs with the same id and ip-prefix setting.
                    long threadId = Thread.currentThread().getId();
                    CallLogManager.loadThreadId = threadId;
                    service.callLogManager.loadCallLogs(false, threadId, SettingsStore.identifyIpPrefix);
                    service.callLogManager.buildGroups(SettingsStore.isDisplaySmsOnCallLog, true, threadId, SettingsStore.identifyIpPrefix);
                }            	
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
