/*
 * Declares what a bound service hands to activities: getters for the call-log manager, contact
 * repository, SMS utility, image cache, speed-dial store and four string-set caches, register and
 * unregister calls for call-log and SMS observers, two watch calls and a state dump.
 */
package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.calllog.SpeedDialStore;
import com.privoro.beardialerpro.calllog.SyncStringSet;
import com.privoro.beardialerpro.image.ImageCache;

/**
 * Contract for the service binder. TimelineServiceConnection casts the binder to this type and
 * stores it as dataLoader; timeline loading reads getCallLogManager and getSmsUtil.
 */
public interface ServiceBinder2 {
    public void watchConversations(String address);

    public void watchConversationThread(String displayName, String threadId);

    public ContactRepository getContactRepository();

    /**
     * Each observer has a register and an unregister method; nothing in this interface ties one to
     * the other, so callers decide when each runs.
     */
    public void registerCallLogObserver();

    public void unregisterCallLogObserver();

    public void registerSmsObserver();

    public void unregisterSmsObserver();

    public SmsUtil getSmsUtil();

    public SyncStringSet getContactCache();
    
    public SyncStringSet getCallLogCache();

    public SyncStringSet getSmsConversationCache();

    public SyncStringSet getSmsChatCache();
    
    public void dumpState();

    public CallLogManager getCallLogManager();  

    public ImageCache getImageCache();
    
    public SpeedDialStore getSpeedDialStore();
}
