/*
 * Central broadcast receiver of the dialer service. It handles call-state, minute-tick,
 * change-notification, SMS-delivery and locale actions by updating static flags on
 * BearDialerProService and calling into the service. Every call-state broadcast sets
 * callLogChangedSinceSync and updates phoneIdle; the TIME_TICK branch reads both and works only
 * while the phone is idle, syncing, reloading or backing up call logs. The action is tested
 * against each branch with separate if statements, and since the action strings differ only one
 * branch runs. Any exception is printed and the rest of that broadcast's handling is dropped.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.calllog.T9Tables;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.pinyin.ContactNameParser;

class ServiceBroadcastReceiver extends BroadcastReceiver
{
	final BearDialerProService service;
	
	ServiceBroadcastReceiver(BearDialerProService service)
    {
		this.service = service;
    }

    public void onReceive(Context context, Intent intent)
    {
        try
        {
            String action = intent.getAction();
            if(action != null)
            {
            	// pendingCallNumber and pendingCallType are set outside this class. Once service
            	// data is loaded, the number is normalized and looked up, a popup is shown at the
            	// saved tip position, and then the number is cleared so the popup is not repeated.
            	if("com.privoro.beardialerpro.broadcast.action.calllog_done_service_data_loaded".equals(action))
            	{
            		if(SettingsStore.isShowLocation && BearDialerProService.pendingCallNumber != null)
                    {   
                		String phoneNumber = PhoneNumbers.normalizeNumber(BearDialerProService.pendingCallNumber, SettingsStore.identifyIpPrefix);
                		String name = service.contactRepository.getNumberHelper().lookup(phoneNumber);
                		int x = SettingsStore.lastLocationTipX;
                		int y = SettingsStore.lastLocationTipY;
                		service.popupLocationDialog(BearDialerProService.pendingCallType, name, x,y);
                       	BearDialerProService.pendingCallNumber = null;
                    } 
            	}
            	
            	if("com.privoro.beardialerpro.broadcast.action.call_outgoing".equals(action))
                {
            		// Every call state sets callLogChangedSinceSync. phoneIdle is false from ringing
            		// or outgoing until idle, and it gates the TIME_TICK work below.
            		BearDialerProService.phoneIdle = false;
            		BearDialerProService.callLogChangedSinceSync = true;            		
                    
                    if(SettingsStore.isShowLocation)
                    {
                    	String phoneNumber = intent.getStringExtra("Address");
                    	// The tip is shown only once the stores are ready, with a store present and
                    	// a number that resolves to a name. Outgoing calls use type 2 at the last
                    	// saved tip position.
                    	if(BearDialerProService.storesReady && service.contactRepository != null && phoneNumber != null)
                    	{ 
                    		String normalizedNumber = PhoneNumbers.normalizeNumber(phoneNumber, SettingsStore.identifyIpPrefix);
                    		String name = service.contactRepository.getNumberHelper().lookup(normalizedNumber);
                    		if(name != null)
                    		{
                    			// Clearing pendingCallNumber here means a later data-loaded
                    			// broadcast does not show a second tip for this call.
                    			BearDialerProService.pendingCallNumber = null;
                    			int x = SettingsStore.lastLocationTipX;
                    			int y = SettingsStore.lastLocationTipY;
                    			service.popupLocationDialog(2, name, x,y);
                    		}
                    	}                    	
                    }
                    
                    // The note tip is requested for both outgoing and ringing calls, independently
                    // of the location setting, at its own saved position.
                    if(SettingsStore.isDisplayNoteTipWhenCall)
                    {
                    	int x = SettingsStore.lastNoteTipX;
                    	int y = SettingsStore.lastNoteTipY;
                    	service.onLocationUpdate(x, y);
                    }                        
                    
                }
            	
            	// Ringing mirrors the outgoing branch, except that the location tip uses type 1
            	// instead of 2.
            	if("com.privoro.beardialerpro.broadcast.action.call_ringing".equals(action))
                {
	    			BearDialerProService.phoneIdle = false;
	    			BearDialerProService.callLogChangedSinceSync = true;
	    			
                    if(SettingsStore.isShowLocation)
                    {
                    	String phoneNumber = intent.getStringExtra("Address");
                    	if(BearDialerProService.storesReady && service.contactRepository != null && phoneNumber != null)
                    	{ 
                    		String normalizedNumber = PhoneNumbers.normalizeNumber(phoneNumber, SettingsStore.identifyIpPrefix);
                    		String name = service.contactRepository.getNumberHelper().lookup(normalizedNumber);
                    		if(name != null)
                    		{
                    			BearDialerProService.pendingCallNumber = null;
                    			int x = SettingsStore.lastLocationTipX;
                    			int y = SettingsStore.lastLocationTipY;
                    			service.popupLocationDialog(1, name, x,y);
                    		}
                    	}                   	
                    }
                    
                    if(SettingsStore.isDisplayNoteTipWhenCall)
                    {
                    	int x = SettingsStore.lastNoteTipX;
                    	int y = SettingsStore.lastNoteTipY;
                    	service.onLocationUpdate(x, y);
                    }                    
                    
                }	
            	
            	// Idle is the only state that sets phoneIdle back to true, which re-enables the
            	// TIME_TICK work; the location tip is hidden before noopUpdate is called.
            	if("com.privoro.beardialerpro.broadcast.action.call_idle".equals(action))
                {
            		BearDialerProService.phoneIdle = true;
            		BearDialerProService.callLogChangedSinceSync = true;
            		service.hidePhoneLocationTip();
                    service.noopUpdate();
                }
            	
            	// Off-hook only marks the phone as busy and the log as changed; it shows no tips.
            	if("com.privoro.beardialerpro.broadcast.action.call_offhook".equals(action))
                {
            		BearDialerProService.phoneIdle = false;
            		BearDialerProService.callLogChangedSinceSync = true;
                }
            	
            	// TIME_TICK arrives once a minute, and nothing runs during a call, so a sync waits
            	// for the first tick after call_idle.
            	if("android.intent.action.TIME_TICK".equals(action)
                	&&BearDialerProService.phoneIdle)
                {
            		// Settings are reloaded if needed before any of them is read below.
            		SettingsStore.reloadSettingIfNotLoaded(service);
                	if(service.callLogManager != null)
                    {
                        boolean identifyIpPrefix = SettingsStore.identifyIpPrefix;                        
                    	// If a call state changed since the last sync, the log is synced now in
                    	// private mode or backed up on a thread when backup is on. Otherwise only
                    	// the daily backup check runs. With neither mode on, the flag stays set
                    	// and each idle tick reaches this branch and does nothing.
                    	if(BearDialerProService.callLogChangedSinceSync)
                    	{                              	
                    		if(SettingsStore.isActivatePrivateMode)
                    		{	
                    			// Keep the observer quiet while the call log is synced
	                    		if(service.callLogObserver != null && service.contentResolver != null)
		                        {
		                            service.contentResolver.unregisterContentObserver(service.callLogObserver);
		                        }
	                    		// The sync and the reload below run on the receiving thread,
	                    		// whereas both backup branches start a thread of their own.
	                    		service.callLogManager.syncCallLogs(true, identifyIpPrefix);	                           	 
	                           	if(service.callLogObserver != null && service.contentResolver != null)
	                            {
	                            	service.contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, service.callLogObserver);
	                            }
	                           	 
	                        	// As in MediaMountedReceiver, the current thread's id is published
	                        	// in loadThreadId before being passed to loadCallLogs and
	                        	// buildGroups.
	                        	long threadId = Thread.currentThread().getId();
	                            CallLogManager.loadThreadId = threadId;
	                            service.callLogManager.loadCallLogs(false, threadId, identifyIpPrefix);
	                            service.callLogManager.buildGroups(SettingsStore.isDisplaySmsOnCallLog, true, threadId, identifyIpPrefix);
	                            // The flag is cleared only after the sync and reload return; if
	                            // one of them throws, the catch below leaves it set, so the next
	                            // idle tick takes this branch again.
	                            BearDialerProService.callLogChangedSinceSync = false;
                    		}
                    		else if(SettingsStore.isBackupCallLog)
                    		{
                    			Thread syncThread = new PendingSyncThread(this, identifyIpPrefix);
                    			// Here the flag is cleared before the backup thread starts, so the
                    			// next tick takes the daily branch whatever the thread's outcome.
                    			BearDialerProService.callLogChangedSinceSync = false;
                    			syncThread.start();
                    		}	                            	
                    	}
                    	else
                    	{	
                    		// Back up at most once a day
                    		if(SettingsStore.isBackupCallLog && System.currentTimeMillis() - SettingsStore.lastBackupDate >= 86400000L)
                            {
                    			// 86400000 ms is 24 hours. If lastBackupDate is 23 hours old, the
                    			// difference is 82800000, below the limit, so no thread starts.
                    			// lastBackupDate is not updated in this class.
                    			Thread syncThread = new DailySyncThread(this, identifyIpPrefix);
                    			BearDialerProService.callLogChangedSinceSync = false;
                    			syncThread.start();
                            }
                    	}
                    }
                }
            	
            	// Debug action: asks the service to dump its state.
            	if("com.privoro.beardialerpro.broadcast.action.show_debug_info".equals(action))
                {
                	service.dumpState();
                }
            	
            	// Each of the four notify_service_* actions forwards to the matching notify method
            	// on the service, always passing true.
            	if("com.privoro.beardialerpro.broadcast.action.notify_service_calllog_changed".equals(action))
                {
                	service.notifyCallLogChanged(true);
                }
            	
            	if("com.privoro.beardialerpro.broadcast.action.notify_service_contact_changed".equals(action))
                {
                	service.notifyContactChanged(true);
                }
            	
            	if("com.privoro.beardialerpro.broadcast.action.notify_service_sms_conversation_changed".equals(action))
                {
                	service.notifySmsConversationChanged(true);
                }
            	
            	if("com.privoro.beardialerpro.broadcast.action.notify_service_sms_chat_changed".equals(action))
                {
                	service.notifySmsChatChanged(true);
                }
            	
            	if("com.privoro.beardialerpro.broadcast.action.sms_delivered".equals(action))
	            {
            		String name = intent.getStringExtra("Name");
            		String phoneNumber = intent.getStringExtra("Address");
            		String smsId = intent.getStringExtra("SMSId");
            		
            		// -1 is Activity.RESULT_OK, the only result code that marks the message as
            		// delivered and shows a toast; any other code is ignored.
            		switch(getResultCode())
                    {
                        case -1: 
                            String message = null;
                            if(service.smsUtil != null)
                            {
                                // If smsUtil is null the status update is skipped, but the toast
                                // is still shown.
                                service.smsUtil.setSmsStatusOk(smsId);
                            }
                                
                        		// The toast uses the first non-empty value among the name, then
                        		// the number, then an empty string, formatted into SMSDeliverd.
                        		// For example, a null name and the number "5550100" give the text
                        		// with "5550100".
                        		if(name != null && !"".equals(name))
                        			message = String.format(service.getString(R.string.SMSDeliverd), name);
                        		else
                        			message = null;
                        		
		                        if(message == null && phoneNumber != null && !"".equals(phoneNumber))
		                        {
		                            message = String.format(service.getString(R.string.SMSDeliverd), phoneNumber);
		                        }
		                        if(message == null)
		                        {
		                            message = String.format(service.getString(R.string.SMSDeliverd), "");
		                        }
		                        BearActivityHelper.showToast(service, message, true);
		                        break;
                        default:                     
                        	break;
                    	}
	            	}
            	
            	if("android.intent.action.LOCALE_CHANGED".equals(action))
                {
            		// A locale change resets the language-dependent pieces shown here: the
            		// keypad's second-letter type, the T9 tables, the helper's language type and
            		// the name parser. It then clears the image cache.
            		SettingsStore.initKeyPadSecondLetterType(service);
                	T9Tables.detectLanguage();
                	BearActivityHelper.detectLanguageType();
                	ContactNameParser.reset();
                	if(service.imageCache != null)
        	        {
        	            service.imageCache.clear();
        	        }
                    
                    if(service.notifier != null)
                    {
                        service.notifier.notifyAction("com.privoro.beardialerpro.broadcast.action.contact_changed", true);
                        // Listeners are told right away that contacts changed, and a contact
                        // refresh is posted to the service's handler 2000 ms later. This branch
                        // posts DelayedContactRefresh and reload_contact posts
                        // ImmediateContactRefresh, both with the same delay.
                        service.handler.postDelayed(new DelayedContactRefresh(this), 2000L);
                    }
                }
            	
            	// reload_contact runs the same steps as a locale change, without the language
            	// resets.
            	if("com.privoro.beardialerpro.broadcast.action.reload_contact".equals(action))
                {
            		if(service.imageCache != null)
        	        {
        	            service.imageCache.clear();
        	        }
                    
                    if(service.notifier != null)
                    {
                        service.notifier.notifyAction("com.privoro.beardialerpro.broadcast.action.contact_changed", true);
                        service.handler.postDelayed(new ImmediateContactRefresh(this), 2000L);
                    }
                }
            }
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
}
