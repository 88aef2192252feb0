/*
 * Checks the background service from start to finish. Launching the main screen must leave it
 * running with its stores built. Rows put into the call-log, contacts and SMS providers after
 * launch must be picked up by its observers and reach the open screens. The phone's broadcasts
 * must update its static call-state fields. waitOutObservers is the shared way to let an
 * observer's delayed reload run, and SettingsTest calls it too. Several asserts read static fields
 * of BearDialerProService, and the test that changes pendingCallNumber and pendingCallType puts
 * them back.
 */
package com.privoro.beardialerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.receiver.BearHeadlessSmsSendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The service loads its caches, its observers carry provider changes to the screens, and its
 * receivers take the phone's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceTest {

	/**
	 * Only the missed call exists at launch; the receiver on the application context records every
	 * BEAR_ACTION_CALLLOG_CHANGED it hears, so its list proves the change was announced and the
	 * call-log page proves the call was loaded.
	 */
	@Test
	public void callLogChangeIsLoadedAndBroadcastToTheScreens() throws Exception {
		AppLauncher launcher = new AppLauncher();
		launcher.loadRows(Arrays.asList(
				"content://call_log/calls; number=13800138000; type=3; date=now-60000; duration=0; new=1"));
		final List<String> heard = new ArrayList<String>();
		launcher.app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		}, new IntentFilter(BearDialerProService.BEAR_ACTION_CALLLOG_CHANGED));
		Activity main = launcher.launch(launcher.launcherIntent(), 10000);
		// launcher.service yields the running service; its stores must already be built by the
		// time launch returns.
		BearDialerProService service = launcher.service.get();
		assertTrue(BearDialerProService.storesReady);
		assertNotNull(service.callLogManager);
		assertNotNull(service.speedDialStore);

		ContentValues call = new ContentValues();
		call.put("number", "02155550199");
		call.put("type", 1);
		call.put("date", System.currentTimeMillis());
		call.put("duration", 30);
		// Inserted after launch, straight into the provider, so only the service's observer can
		// bring this call to the screen.
		launcher.app.getContentResolver().insert(Uri.parse("content://call_log/calls"), call);
		// the observer waits 2 s for more changes before it reloads
		waitOutObservers(launcher);

		assertTrue(heard.toString(), heard.contains(BearDialerProService.BEAR_ACTION_CALLLOG_CHANGED));
		main.findViewById(R.id.Button_Contact_Header_CallLog).performClick();
		launcher.runUntilQuiet(5000);
		String rows = AppLauncher.listTexts(main, R.id.ListView_CallLog);
		assertTrue(rows, rows.replaceAll("[^0-9]", "").contains("02155550199"));
	}

	/**
	 * Both notice switches are stored before launch, so the new missed call and the unread inbox
	 * message already loaded must give one combined notice under BEAR_NOTIFICATION_ID.
	 */
	@Test
	public void missedCallAndUnreadSmsGiveTheNotificationThatOpensTheCallLog() throws Exception {
		AppLauncher launcher = new AppLauncher();
		launcher.loadRows(Arrays.asList(
				"content://call_log/calls; number=13800138000; type=3; date=now-60000; duration=0; new=1",
				"content://sms/inbox; address=13700137000; body=Hello; date=now-30000; read=0"));
		launcher.app.getSharedPreferences("BearPref", 0).edit()
				.putBoolean("IsNotifyCallLog", true).putBoolean("IsNotifyMessage", true).commit();
		launcher.launch(launcher.launcherIntent(), 10000);
		Notification notice = shadowOf((NotificationManager) launcher.app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(BearDialerProService.BEAR_NOTIFICATION_ID);
		// Title and text are joined with a colon so one compare checks both.
		assertEquals("Bear Dialer Pro: New Call log & Message", notice.extras.getCharSequence(Notification.EXTRA_TITLE)
				+ ": " + notice.extras.getCharSequence(Notification.EXTRA_TEXT));
		// the dialer's own entry, which opens the main screen's call-log page
		assertEquals(BearDialerProDialerActivity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** Lets the observers' 2 s wait (RateLimitCache) pass and the reloads run. */
	static void waitOutObservers(AppLauncher launcher) throws Exception {
		// idle runs what is already queued on the paused main looper, such as an observer's
		// onChange. The 2 s real sleep covers a wait timed by the wall clock, and idleFor then
		// moves the looper's clock 3 s, past the 2 s, so delayed posts fire. runUntilQuiet lets
		// the reloads they start finish.
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		launcher.runUntilQuiet(5000);
	}

	@Test
	public void contactChangeReachesTheMainScreen() throws Exception {
		AppLauncher launcher = new AppLauncher();
		Activity main = launcher.launch(launcher.launcherIntent(), 10000);
		// The contact is added only after the main screen is up, so only the observer path can put
		// the name on the contacts list.
		launcher.loadRows(Arrays.asList(
				"content://com.android.contacts/raw_contacts; account_name=phone",
				"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/name; data1=李四",
				"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/phone_v2; data1=13900139000; data2=2"));
		waitOutObservers(launcher);
		assertTrue(AppLauncher.listTexts(main, R.id.ListView_Contact).contains("李四"));
	}

	@Test
	public void smsChangeReachesTheMainScreenAndTheOpenConversation() throws Exception {
		AppLauncher launcher = new AppLauncher();
		launcher.loadRows(Arrays.asList(
				"content://com.android.contacts/raw_contacts; account_name=phone",
				"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/name; data1=王小明",
				"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/phone_v2; data1=13800138000; data2=2",
				"content://sms/inbox; address=13800138000; body=Hello from inbox; date=now-300000; read=1"));
		Activity main = launcher.launch(launcher.launcherIntent(), 10000);
		// Opens the conversation for the contact by name; the started intent is caught and its
		// activity built here.
		BearActivityHelper.showSmsDetail(main, "王小明");
		Intent open = shadowOf(main).getNextStartedActivity();
		Activity detail = Robolectric.buildActivity(BearDialerProSmsDetailActivity.class, open).setup().get();
		launcher.runUntilQuiet(10000);
		// Two new unread messages: one from the contact's number for the open conversation, and
		// one from a number with no contact, which must still reach the call-log page.
		launcher.loadRows(Arrays.asList(
				"content://sms/inbox; address=13800138000; body=Second one; date=now; read=0",
				"content://sms/inbox; address=13700137000; body=From a stranger; date=now; read=0"));
		waitOutObservers(launcher);
		assertTrue(AppLauncher.listTexts(detail, R.id.ListView_SmsConversation).contains("Second one"));
		main.findViewById(R.id.Button_Contact_Header_CallLog).performClick();
		launcher.runUntilQuiet(5000);
		assertTrue(AppLauncher.listTexts(main, R.id.ListView_CallLog).replaceAll("[^0-9]", "").contains("13700137000"));
	}

	@Test
	public void phoneBroadcastsReachTheService() throws Exception {
		AppLauncher launcher = new AppLauncher();
		launcher.launch(launcher.launcherIntent(), 10000);
		assertTrue(BearDialerProService.storesReady);
		// each broadcast first starts the service (the phone lists it as not running)
		launcher.app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		shadowOf(Looper.getMainLooper()).idle();
		// The shadow records the receiver's startService instead of running it, so the started
		// component is read back.
		assertEquals(BearDialerProService.class.getName(),
				shadowOf(launcher.app).getNextStartedService().getComponent().getClassName());
		launcher.app.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL")
				.putExtra(Intent.EXTRA_PHONE_NUMBER, "13800138000"));
		shadowOf(Looper.getMainLooper()).idle();
		// An outgoing call must clear the static phoneIdle flag; the idle PHONE_STATE broadcast
		// below sets it again.
		assertTrue(!BearDialerProService.phoneIdle);
		launcher.app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(BearDialerProService.phoneIdle);
		// With storesReady cleared, the ringing call must be held as pending: type 1 and the
		// caller's number.
		BearDialerProService.storesReady = false;
		// The ringing state is set on the TelephonyManager shadow; the broadcast below carries
		// only the incoming number.
		shadowOf((TelephonyManager) launcher.app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING);
		launcher.app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13700137000"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, BearDialerProService.pendingCallType);
		assertEquals("13700137000", BearDialerProService.pendingCallNumber);
		// These fields are static and outlive the test, so they are put back to null and -1.
		BearDialerProService.pendingCallNumber = null;
		BearDialerProService.pendingCallType = -1;
	}

	@Test
	public void respondViaMessageLandsInTheSentBox() throws Exception {
		AppLauncher launcher = new AppLauncher();
		// An explicit intent to the headless send service with an smsto: recipient and the reply
		// text; create and startCommand (flags 0, startId 1) run it as the system would.
		Intent respond = new Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.parse("smsto:13800138000"))
				.setClassName(launcher.app, "com.privoro.beardialerpro.receiver.BearHeadlessSmsSendService")
				.putExtra(Intent.EXTRA_TEXT, "Can't talk now");
		Robolectric.buildService(BearHeadlessSmsSendService.class, respond)
				.create().startCommand(0, 1);
		launcher.runUntilQuiet(5000);
		Cursor c = launcher.app.getContentResolver().query(Uri.parse("content://sms/sent"),
				new String[] { "address", "body" }, null, null, null);
		assertTrue(c.moveToFirst());
		// The first sent row must hold the recipient without its smsto: prefix and the text
		// unchanged.
		assertEquals("13800138000:Can't talk now", c.getString(0) + ":" + c.getString(1));
		c.close();
	}
}
