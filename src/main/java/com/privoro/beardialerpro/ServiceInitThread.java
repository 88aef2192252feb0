/*
 * Background thread that builds the service's six data stores, then updates the service
 * notification and broadcasts calllog_done_service_data_loaded.
 */
package com.privoro.beardialerpro;

import android.content.Intent;

import com.privoro.beardialerpro.calllog.BopomofoDictionary;
import com.privoro.beardialerpro.calllog.CalendarProvider;
import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.calllog.SpeedDialStore;
import com.privoro.beardialerpro.model.SettingsStore;

class ServiceInitThread extends Thread {
	final BearDialerProService service;

	ServiceInitThread(BearDialerProService service) {
		this.service = service;
	}
  
	public void run() {
		try {
			service.bopomofoDictionary = new BopomofoDictionary(service);
			// Order matters: the repository needs the dictionary, SmsUtil, CallLogManager and
			// SpeedDialStore all take the repository, and CallLogManager also takes SmsUtil.
			service.contactRepository = new ContactRepository(service, SettingsStore.identifyIpPrefix, service.bopomofoDictionary);
			// The prefix setting is read once at construction and passed to the ContactRepository
			// and SmsUtil constructors.
			service.smsUtil = new SmsUtil(service, service.contactRepository, SettingsStore.identifyIpPrefix);
			service.callLogManager = new CallLogManager(service, service.contactRepository, service.smsUtil);
			service.calendarProvider = new CalendarProvider(service);
			service.speedDialStore = new SpeedDialStore(service, service.contactRepository);
			// Set only after all six stores exist. An exception above leaves storesReady unset,
			// later fields null and no broadcast sent.
			BearDialerProService.storesReady = true;
			
			service.updateNotification();
			
			// The intent carries only an action, with no extras or target component.
			Intent intent = new Intent();
			intent.setAction("com.privoro.beardialerpro.broadcast.action.calllog_done_service_data_loaded");
			service.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
