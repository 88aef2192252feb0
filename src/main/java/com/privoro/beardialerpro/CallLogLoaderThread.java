/*
 * Rebuilds the call log groups off the calling thread. run passes the SMS-on-call-log and
 * IP-prefix settings, as they stand when it runs, together with its own thread id, to the
 * CallLogManager given at construction.
 */
package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.model.SettingsStore;

// Auxiliary thread for BearDialerProActivity.
class CallLogLoaderThread extends Thread {

	final BearDialerProActivity activity;
    private final CallLogManager loader;
	
	CallLogLoaderThread(BearDialerProActivity activity, CallLogManager loader) {
		this.activity = activity;
		this.loader = loader;
	}
	
	@Override
    public void run() {
    	try {
    		long tid = Thread.currentThread().getId();
    		loader.buildGroups(SettingsStore.isDisplaySmsOnCallLog,
    				true, tid, SettingsStore.identifyIpPrefix);
        } catch (Exception e) {
	        e.printStackTrace();
        }
    }

}
