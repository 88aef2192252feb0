package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.calllog.SpeedDialStore;
import com.privoro.beardialerpro.calllog.SyncStringSet;
import com.privoro.beardialerpro.image.ImageCache;

/**
 * Contract for the service binder. TimelineServiceConnection casts the binder to this type and
 * stores it as dataLoader; timeline loading reads getCacheData and getCallLogQuery.
 */
public interface ServiceBinder2 {
    public void sendCommand(String command);

    public void sendCommand(String action, String displayName);

    public ContactRepository getStatus();

    public void startService();

    public void stopService();

    public void refresh();

    public void reset();

    public SmsUtil getCallLogQuery();

    public SyncStringSet getQueryA();
    
    public SyncStringSet getQueryB();

    public SyncStringSet getQueryC();

    public SyncStringSet getQueryD();
    
    public void release();

    public CallLogManager getCacheData();  

    public ImageCache getSettingsStore();
    
    public SpeedDialStore getRecordSource();
}
