/*
 * Binder over BearDialerProService whose methods either return the service's stores and caches or
 * manage content observers. The SMS chat observers live in service.smsChatObservers, and their
 * thread ids live in the set from smsUtil.getPendingIds. watchConversations rebuilds both for an
 * address, while watchConversationThread adds one thread at a time. The call-log and SMS observers
 * are registered and unregistered in pairs on the service's content resolver. Each observer method
 * catches and prints exceptions rather than passing them to the caller.
 */
package com.privoro.beardialerpro;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Binder;
import android.provider.CallLog;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.calllog.SpeedDialStore;
import com.privoro.beardialerpro.calllog.SyncStringSet;
import com.privoro.beardialerpro.model.ContactItem;
import com.privoro.beardialerpro.image.ImageCache;

import java.util.HashSet;

public class ServiceBinder extends Binder implements ServiceBinder2 {
	final BearDialerProService service;

	public ServiceBinder(BearDialerProService service) {
		this.service = service;
	}

	@Override
	public ContactRepository getContactRepository() {
		// Assigned by ServiceInitThread, so this returns null until that thread has built it.
		return service.contactRepository;
	}
	
	@Override
	public void watchConversations(String address) {
		try {
			ContentResolver contentResolver = service.getContentResolver();
			// When smsUtil is null, nothing changes and the existing observers stay registered.
			if (service.smsUtil != null) {
			HashSet<String> watchedThreadIds = service.smsUtil.getPendingIds();

			// Replaces all chat observers. Existing ones are unregistered and both sets cleared
			// before new ones are added, keeping smsChatObservers and the pending ids in step.
			if ((contentResolver != null) && (service.smsChatObservers != null) && (watchedThreadIds != null)) {
	        	// Null entries in smsChatObservers are skipped here but still removed when the
	        	// list is cleared.
	        	for (SmsChatObserver smsChatObserver : service.smsChatObservers) {
	        		if (smsChatObserver != null) {
	        	        contentResolver.unregisterContentObserver(smsChatObserver);
	        		}
	        	}
				
	        	service.smsChatObservers.clear();
	        	watchedThreadIds.clear();
	        	
				// A null or empty address ends the call with every chat observer gone and the id
				// set empty.
				if ((address != null) && (!("".equals(address)))) {
		    		// The pending address is set before the lookup, to the address as given.
		    		service.smsUtil.setPendingAddress(address);
					
					if (service.smsUtil != null) {
				        // One observer is added per conversation found. Entries with a null or
				        // empty thread id are skipped.
				        HashSet<ContactItem> conversations = service.smsUtil.findConversations(address);
	
				        if (conversations != null) {
				        	for (ContactItem conversation : conversations) {
				        		if (conversation != null) {
				        		    String threadId = conversation.getThreadId();
				        		    
					        		if ((threadId != null) && (!("".equals(threadId)))) {
					                    // Each observer uses the service handler for its
					                    // callbacks.
					                    SmsChatObserver smsChatObserver = new SmsChatObserver(service, service.handler);
		
		                                // Passing true also reports changes to URIs below this
		                                // conversation.
		                                contentResolver.registerContentObserver(Uri.parse("content://mms-sms/conversations/" + threadId), true, smsChatObserver);
		                                watchedThreadIds.add(threadId);
		                                service.smsChatObservers.add(smsChatObserver);
					        		}
				        		}
				        	}
				        }
					}
				}
			}
			}
		} catch (Exception e) { e.printStackTrace(); }
	}

	@Override
	public void watchConversationThread(String displayName, String threadId) {
		try {
		// Adds one observer for a single thread and keeps the existing ones. This happens only
		// while the name matches an open detail screen.
		if ((displayName != null) && (!("".equals(displayName))) && (threadId != null) && (!("".equals(threadId)))) {
			// The name must equal the static display name of the comm detail screen or the SMS
			// detail screen. Otherwise the call does nothing.
			if ((service.smsUtil != null) && (displayName.equals(BearDialerProCommDetailActivity.displayName) || displayName.equals(BearDialerProSmsDetailActivity.smsDisplayName))) {
				HashSet<String> watchedThreadIds = service.smsUtil.getPendingIds();

	        	// The contains check keeps a thread from being registered twice.
	        	if ((watchedThreadIds != null) && (service.smsChatObservers != null) && (watchedThreadIds.contains(threadId) == false)) {
	    			ContentResolver contentResolver = service.getContentResolver();
	    			if (contentResolver != null) {
	    				SmsChatObserver smsChatObserver = new SmsChatObserver(service, service.handler);
	            	    
	            	    contentResolver.registerContentObserver(Uri.parse("content://mms-sms/conversations/" + threadId), true, smsChatObserver);
	            	    watchedThreadIds.add(threadId);
	            	    service.smsChatObservers.add(smsChatObserver);
	    				
	            	    // Runs only after a new registration, so re-watching a known thread
	            	    // neither changes the pending address nor broadcasts.
	            	    service.smsUtil.setPendingAddress(displayName);

	            	    if (service.notifier != null) {
		    				service.notifier.notifyAction("com.privoro.beardialerpro.broadcast.action.sms_chat_history_changed", true);
		    				// Broadcasts sms_chat_history_changed now and posts an
		    				// SmsHistoryRefreshTask 2000 ms later. A null notifier skips both.
		    				service.handler.postDelayed(new SmsHistoryRefreshTask(this), 2000L);
		    			}
	            	}
	            }
	        }
        }
		} catch (Exception e) { e.printStackTrace(); }
	}

	@Override
	public CallLogManager getCallLogManager() {
		// Null until ServiceInitThread has built it.
		return service.callLogManager;
	}

	@Override
	public void registerCallLogObserver() {

    	try {
			// Watches CallLog.Calls.CONTENT_URI including descendants. unregisterCallLogObserver
			// unregisters the same observer.
			if ((service.callLogObserver != null) && (service.contentResolver != null))
			    service.contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, service.callLogObserver);
		} catch (Exception e) { e.printStackTrace(); }
	}

	@Override
	public void unregisterCallLogObserver() {

		try {
			// Does nothing when either the observer or the resolver is null. Exceptions are
			// printed.
			if ((service.callLogObserver != null) && (service.contentResolver != null))
		        service.contentResolver.unregisterContentObserver(service.callLogObserver);
		} catch (Exception e) { e.printStackTrace(); }
	}

	@Override
	public void registerSmsObserver() {

		try {
			// registerSmsObserver and unregisterSmsObserver register and unregister the SMS
			// observer on mmsSmsUri.
			if ((service.smsObserver != null) && (service.contentResolver != null))
				service.contentResolver.registerContentObserver(service.mmsSmsUri, true, service.smsObserver);
		} catch (Exception e) { e.printStackTrace(); }
	}

	@Override
	public void unregisterSmsObserver() {
		try {
			if ((service.smsObserver != null) && (service.contentResolver != null))
				service.contentResolver.unregisterContentObserver(service.smsObserver);
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	@Override
	public SmsUtil getSmsUtil() {
		return service.smsUtil;
	}
   
	@Override
	public SyncStringSet getContactCache() {
		// The four cache getters return the service's SyncStringSet fields directly.
		return service.contactCache;
	}

	@Override
	public SyncStringSet getCallLogCache() {
		return service.callLogCache;
	}

	@Override
	public SyncStringSet getSmsConversationCache() {
		return service.smsConversationCache;
	}
    
	@Override
	public SyncStringSet getSmsChatCache() {
		return service.smsChatCache;
	}

   
	@Override
	public void dumpState() {
	      // Delegates to the service with no try block, so exceptions reach the caller.
	      service.dumpState();
	}
   
	@Override
	public ImageCache getImageCache() {
		// Returns service.imageCache, which ContactObserver clears on every contact change.
		return service.imageCache;
	}

	@Override
	public SpeedDialStore getSpeedDialStore() {
	  // Returns the store that ServiceInitThread built over the contact repository.
	  return service.speedDialStore;
	}
}
