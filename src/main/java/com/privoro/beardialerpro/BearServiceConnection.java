package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

// Auxiliary listener for BearDialerProActivity.
class BearServiceConnection implements ServiceConnection {
	
	final BearDialerProActivity activity;
	
	BearServiceConnection(BearDialerProActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The fields set below are filled only while connected, and onServiceDisconnected clears
		// the main ones.
		activity.serviceProvider = ((ServiceBinder2) service);
		if (activity.serviceProvider != null) {
			activity.dateFormat = BearActivityHelper.createDateFormat(0, SettingsStore.dayFormat, 0, 0);
			activity.appVersion = BearDialerProService.appVersion;
			activity.deviceId = BearDialerProService.deviceId;
			activity.hashedDeviceId = BearDialerProService.hashedDeviceId;
			activity.imageCache = activity.serviceProvider.getImageCache();
			activity.contactCache = activity.serviceProvider.getContactCache();
			activity.callLogCache = activity.serviceProvider.getCallLogCache();
			activity.smsConversationCache = activity.serviceProvider.getSmsConversationCache();
			// Adapters created before the connection get the image cache here.
			if (activity.callLogAdapter != null) {
				activity.callLogAdapter.setImageCache(activity.imageCache);
			}
			if (activity.contactAdapter != null) {
				activity.contactAdapter.setImageCache(activity.imageCache);
			}
			activity.beepEnabled = SettingsStore.ringWhenDial;
			activity.vibrateEnabled = SettingsStore.vibrateWhenDial;
			
			// The dial pad is shown (1) when keypad-by-default is on, or when lastDisplayType is 1,
			// which is then reset to -1 so it applies once. Otherwise it is hidden (0).
			boolean backKeypad = false;
			if (SettingsStore.isDisplayKeypadByDefault) {
				activity.displayDialPad(1, false);
				backKeypad = true;
			}
			if (!backKeypad) {
				if (BearDialerProActivity.lastDisplayType == 1) {
					activity.displayDialPad(1, false);
					BearDialerProActivity.lastDisplayType = -1;
				} else {
					activity.displayDialPad(0, false);
				}
			}
		}
		// With the stores ready, the current page is refreshed with an empty query, page 1 through
		// refreshContact and any other page through refreshCallLog.
		if (BearDialerProService.storesReady) {
			activity.statusText.setVisibility(View.GONE);
			boolean handled = false;
			if (activity.pageController != null &&
					activity.pageController.peekHistory() == 1) {
				activity.refreshContact("");
				handled = true;
			}
			if (!handled) {
				activity.refreshCallLog("", true);
			}
			activity.resumeLayout(false);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.serviceProvider = null;
		activity.imageCache = null;
		activity.dateFormat = null;
	}

}
