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
    public void sendCommand(String command);

    public void sendCommand(String action, String displayName);

    public ContactRepository getContactRepository();

    public void startService();

    public void stopService();

    public void refresh();

    public void reset();

    public SmsUtil getSmsUtil();

    public SyncStringSet getContactCache();
    
    public SyncStringSet getCallLogCache();

    public SyncStringSet getSmsConversationCache();

    public SyncStringSet getSmsChatCache();
    
    public void release();

    public CallLogManager getCallLogManager();  

    public ImageCache getImageCache();
    
    public SpeedDialStore getSpeedDialStore();
}
