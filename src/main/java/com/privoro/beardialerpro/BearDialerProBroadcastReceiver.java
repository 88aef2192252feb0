/*
 * Relays SMS and call events to the rest of the app, first starting BearDialerProService whenever
 * it is not running. An incoming SMS triggers the new-message vibration. Outgoing calls and
 * phone-state changes are sent on as broadcasts limited to this app's package, carrying the number
 * under "Address". While BearDialerProService.storesReady is false, nothing is broadcast; the
 * number and call type are parked in the service's static pending fields instead. Any exception,
 * including one from a null action, is printed and dropped.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.calllog.RingVibrator;
import com.privoro.beardialerpro.model.AppUtils;

public class BearDialerProBroadcastReceiver extends BroadcastReceiver {
	public BearDialerProBroadcastReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			DebugLog.logDebug("BearDialerProBroadcastReceiver", "### action = " + action);
			if (!AppUtils.isServiceRunning(context, "com.privoro.beardialerpro.BearDialerProService")) {
				Intent serviceIntent = new Intent(context, BearDialerProService.class);
				context.startService(serviceIntent);
			}
			if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
				//SMS received
				RingVibrator.vibrateForNewMessage(context);
			}else if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
				String address = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
				//Call outgoing
				if (BearDialerProService.storesReady) {
					Intent broadIntent = new Intent();
					broadIntent.setAction("com.privoro.beardialerpro.broadcast.action.call_outgoing");
					// setPackage keeps the relayed broadcast inside this app, so only its own
					// receivers get the phone number.
					broadIntent.setPackage(context.getPackageName());
					broadIntent.putExtra("Address", address);
					context.sendBroadcast(broadIntent);					
				}else {
					// Type 2 marks the parked number as an outgoing call; a ringing call uses 1.
					BearDialerProService.pendingCallNumber = address;
					BearDialerProService.pendingCallType = 2;						
				}
				
			}else if ("android.intent.action.PHONE_STATE".equals(action)) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				
				String address = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				
				if (BearDialerProService.storesReady) {
					Intent broadIntent = new Intent();
					// The call state is read from TelephonyManager when the event is received, not
					// from the intent's extras.
					switch (tm.getCallState()) {
					case TelephonyManager.CALL_STATE_RINGING://Phone rings
						broadIntent.setAction("com.privoro.beardialerpro.broadcast.action.call_ringing");
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK://Phone off-hook
						broadIntent.setAction("com.privoro.beardialerpro.broadcast.action.call_offhook");
						break;
					case TelephonyManager.CALL_STATE_IDLE://Phone idle
						broadIntent.setAction("com.privoro.beardialerpro.broadcast.action.call_idle");
						break;
					}
					broadIntent.setPackage(context.getPackageName());
					broadIntent.putExtra("Address", address);
					context.sendBroadcast(broadIntent);						
				}else {						
					if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
						BearDialerProService.pendingCallType = 1;
					}
					// Idle and off-hook events can arrive without a number, and this check keeps
					// them from wiping a number parked earlier. A ringing event always replaces
					// the parked number, even with null.
					if (address != null || tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
						BearDialerProService.pendingCallNumber = address;
					}
				}			
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
