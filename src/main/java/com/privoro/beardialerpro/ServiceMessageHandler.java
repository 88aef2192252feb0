/*
 * Handler tied to the looper of the thread that creates it. handleMessage switches on the
 * message's what code and prints any exception.
 */
package com.privoro.beardialerpro;

import android.os.Handler;
import android.os.Message;

class ServiceMessageHandler extends Handler {
	final BearDialerProService service;

	ServiceMessageHandler(BearDialerProService service) {
		this.service = service;
	}
   
	public void handleMessage(Message paramMessage) {
		try {
			switch (paramMessage.what) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
