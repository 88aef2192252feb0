/*
 * Stands in for SmsManager's subscription lookup, so the real manager code can run in tests
 * without a phone service. Robolectric injects the shadowed manager into the field, and each call
 * reads the subscription that manager was built with.
 */
package com.privoro.beardialerpro;

import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the phone's SMS service, which Robolectric lacks: SmsManager.getDefault() asks that
 * service for its subscription and throws "Sms is not supported" without it. As a shadow of
 * SmsManager (registered in robolectric.properties) it answers with the phone's default SMS
 * subscription, so divideMessage divides a text through the phone's own SmsMessage code; sending is
 * Robolectric's ShadowSmsManager, which keeps each message sent (getLastSentTextMessageParams).
 */
@Implements(SmsManager.class)
public class SmsServiceShadow extends ShadowSmsManager {

	/**
	 * Robolectric fills this with the SmsManager instance being shadowed, so the method reads that
	 * instance's own private field rather than a copy.
	 */
	@RealObject
	private SmsManager realManager;

	/** The manager's own subscription, or for the default manager the default SMS subscription. */
	@Implementation
	protected int getSubscriptionId() {
		int subId = ReflectionHelpers.getField(realManager, "mSubId");
		// DEFAULT_SUBSCRIPTION_ID marks a manager with no subscription of its own, which resolves
		// to the default SMS subscription; any other id is returned as stored.
		return subId == SubscriptionManager.DEFAULT_SUBSCRIPTION_ID ? SmsManager.getDefaultSmsSubscriptionId() : subId;
	}
}
