/*
 * Drives the main screen with ROWS loaded into the fake providers: two calls (one missed and new,
 * one incoming of 35 s) and two contacts, one named in Chinese and one in Latin letters. The tests
 * work the dial pad by touch position through tap, the call-log and contact lists through their
 * adapters and listeners, and the dialogs through AppLauncher. Started activities are taken from
 * the starting activity's shadow and built by hand, because Robolectric records them without
 * running them. The receiver reset before each test and the destroy after it keep one test's open
 * main screen from taking another's dial-pad broadcasts.
 */
package com.privoro.beardialerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** The main screen's three jobs: the dial pad's T9 search, the call log and the contact search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

	// 沈红 is typed SHEN HONG, 7436 on the keys; Bob Smith is not
	private static final List<String> ROWS = Arrays.asList(
			"content://call_log/calls; number=13800138000; type=3; date=now-60000; duration=0; new=1",
			"content://call_log/calls; number=02155550100; type=1; date=now-120000; duration=35; new=0",
			"content://com.android.contacts/raw_contacts; account_name=phone",
			"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/name; data1=沈红",
			"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/phone_v2; data1=021-5555-0100; data2=2",
			"content://com.android.contacts/raw_contacts; account_name=phone",
			"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/name; data1=Bob Smith",
			"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/phone_v2; data1=555-0199; data2=2");

	/**
	 * JUnit makes a new instance for each test, so each test gets its own launcher, and
	 * closeMainScreen reaches the same one through launcher.activity.
	 */
	private final AppLauncher launcher = new AppLauncher();

	// The main screen's dial pad receiver stays registered with the process-wide local broadcasts
	// until onDestroy: main screens other tests left open would take this test's keys too.
	@Before
	public void dropOtherTestsReceivers() {
		// With the singleton field emptied, the next LocalBroadcastManager.getInstance builds a
		// fresh manager, so receivers registered earlier no longer hear this test's broadcasts.
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
	}

	@After
	public void closeMainScreen() {
		// Ends the life of whatever controller launcher.activity holds last; in the dial-intent
		// test that is the main screen SettingsTest.open built, not the dialer launch started.
		launcher.activity.pause().stop().destroy();
	}

	/**
	 * Digits are struck by grid position: column (digit - 1) % 3 + 1 and row (digit - 1) / 3 put 7
	 * at column 1 row 2, 4 at column 1 row 1, 3 at column 3 row 0 and 6 at column 3 row 1, leaving
	 * column 0 for call and message.
	 */
	@Test
	public void dialPadDigitsShowT9MatchesAndCallOrTextTheNumber() throws Exception {
		launcher.loadRows(ROWS);
		// The main screen opens on its contacts page, so the call-log header button switches page
		// before the dial button brings up the pad.
		Activity activity = launcher.launch(launcher.launcherIntent(), 10000);
		activity.findViewById(R.id.Button_Contact_Header_CallLog).performClick();
		activity.findViewById(R.id.ImageView_CallLog_Bottom_Dial).performClick();
		launcher.runUntilQuiet(5000);
		// The pad is the first child of its key canvas and takes touches itself, which is why keys
		// are struck through tap rather than performClick.
		View pad = ((ViewGroup) activity.findViewById(R.id.LinearLayout_CallLog_KeyCanvas)).getChildAt(0);
		for (int digit : new int[] { 7, 4, 3, 6 }) {
			tap(pad, (digit - 1) % 3 + 1, (digit - 1) / 3);
			// Waiting after every key lets the search that key starts finish before the next key
			// is struck.
			launcher.runUntilQuiet(5000);
		}

		String typed = ((EditText) activity.findViewById(R.id.EditText_CallLog_Header_Address)).getText().toString();
		// Non-digits are stripped so any separators the field adds don't count; only the digit
		// sequence must be 7436.
		assertEquals("7436", typed.replaceAll("[^0-9]", ""));
		String matches = AppLauncher.listTexts(activity, R.id.ListView_CallLog);
		assertTrue(matches, matches.contains("沈红"));
		// Neither the Latin-named contact nor the missed call from the number ending 8000 spells
		// 7436, so neither may match.
		assertFalse(matches, matches.contains("Bob") || matches.contains("8000"));

		// the pad's upper left key calls the typed number after the confirmation
		tap(pad, 0, 0);
		launcher.runUntilQuiet(3000);
		// Calling goes through a confirmation dialog; its Yes button is what starts the call
		// intent.
		AppLauncher.lastDialog().findViewById(R.id.Button_ChoiceWindow_Yes).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:7436", call.getDataString());
		// its lower left key writes a message to it
		tap(pad, 0, 2);
		launcher.runUntilQuiet(3000);
		// No confirmation here: the message intent is started straight from the key.
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:7436", sms.getDataString());
	}

	/**
	 * ACTION_DIAL goes to the activity the manifest resolves it to; that activity only forwards to
	 * the main screen and finishes, so the shown page is checked on the screen it started.
	 */
	@Test
	public void dialIntentWithOrWithoutANumberOpensTheCallLogPage() throws Exception {
		launcher.loadRows(ROWS);
		Activity dialer = launcher.launch(resolved(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800138000"))), 3000);
		assertTrue(dialer.isFinishing());
		// SettingsTest.open builds the forwarded main screen and stores it as launcher.activity,
		// which is what lets newIntent reach it below.
		Activity main = SettingsTest.open(launcher, shadowOf(dialer).getNextStartedActivity());
		assertTrue(main.findViewById(R.id.RelativeLayout_CallLog).isShown() && !main.findViewById(R.id.RelativeLayout_Contact).isShown());
		String rows = AppLauncher.listTexts(main, R.id.ListView_CallLog);
		assertTrue(rows, rows.replaceAll("[^0-9]", "").contains("13800138000"));

		// the main screen already open on its contacts page takes the next one as a new intent
		main.findViewById(R.id.Button_CallLog_Header_Contact).performClick();
		assertFalse(main.findViewById(R.id.RelativeLayout_CallLog).isShown());
		// A second dialer, this time with no number; its forwarded intent goes to the open main
		// screen as a new intent, and that screen must switch from its contacts page back to the
		// call log.
		dialer = Robolectric.buildActivity(BearDialerProDialerActivity.class, resolved(new Intent(Intent.ACTION_DIAL))).setup().get();
		launcher.activity.newIntent(shadowOf(dialer).getNextStartedActivity());
		launcher.runUntilQuiet(5000);
		assertTrue(main.findViewById(R.id.RelativeLayout_CallLog).isShown() && !main.findViewById(R.id.RelativeLayout_Contact).isShown());
	}

	/** The intent, sent to the activity the phone picks for it among the manifest's. */
	private Intent resolved(Intent intent) {
		// MATCH_DEFAULT_ONLY keeps to activities that take the DEFAULT category, as startActivity
		// would; the match's package and class then make the intent explicit.
		ResolveInfo target = launcher.app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
	}

	/**
	 * With DefaultCallLogAction 1 stored before launch, tapping the Chinese-named contact's row
	 * must open the call log detail. That row is the incoming call from 02155550100, which matches
	 * the contact's 021-5555-0100 once the dashes are dropped, and its 35 s duration shows as
	 * 0:35.
	 */
	@Test
	public void callLogRowOpensItsCallLogDetail() throws Exception {
		launcher.loadRows(ROWS);
		// the user's choice: a call log row opens the call log detail
		launcher.app.getSharedPreferences("BearPref", 0).edit().putInt("DefaultCallLogAction", 1).commit();
		Activity activity = launcher.launch(launcher.launcherIntent(), 10000);
		activity.findViewById(R.id.Button_Contact_Header_CallLog).performClick();
		launcher.runUntilQuiet(5000);
		ListView list = (ListView) activity.findViewById(R.id.ListView_CallLog);
		int row = AppLauncher.rowShowing(list, "沈红");
		// A fresh view from the adapter stands in for the tapped row; position and id are both the
		// row index.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(BearDialerProCallLogDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The framework does not run the started detail screen here, so it is built from the
		// captured intent and its loading is waited out.
		Activity detailActivity = Robolectric.buildActivity(BearDialerProCallLogDetailActivity.class, detail).setup().get();
		launcher.runUntilQuiet(10000);
		String screen = AppStart.texts(detailActivity.getWindow().getDecorView(), new StringBuilder()).toString();
		assertTrue(screen, screen.contains("沈红"));
		assertTrue(screen, screen.contains("0:35"));
	}

	/**
	 * IsDisplayLocationOnList is stored before launch, so each call row must carry the place text
	 * asserted for its number.
	 */
	@Test
	public void callLogRowsShowTheNumbersPlaceWhenChosen() throws Exception {
		launcher.loadRows(ROWS);
		launcher.app.getSharedPreferences("BearPref", 0).edit().putBoolean("IsDisplayLocationOnList", true).commit();
		Activity activity = launcher.launch(launcher.launcherIntent(), 10000);
		activity.findViewById(R.id.Button_Contact_Header_CallLog).performClick();
		launcher.runUntilQuiet(5000);
		ListView list = (ListView) activity.findViewById(R.id.ListView_CallLog);
		String mobile = AppStart.texts(list.getAdapter().getView(AppLauncher.rowShowing(list, "8000"), null, list), new StringBuilder()).toString();
		assertTrue(mobile, mobile.contains("北京"));
		String shanghai = AppStart.texts(list.getAdapter().getView(AppLauncher.rowShowing(list, "沈红"), null, list), new StringBuilder()).toString();
		assertTrue(shanghai, shanghai.contains("上海"));
	}

	@Test
	public void callWithNoNumberKeepsTheOtherCallLogRows() throws Exception {
		launcher.loadRows(ROWS);
		// The second loadRows adds a call with no number column to the rows already loaded; the
		// rows from ROWS must still be listed beside it.
		launcher.loadRows(Arrays.asList("content://call_log/calls; type=1; date=now-30000; duration=10; new=0"));
		Activity activity = launcher.launch(launcher.launcherIntent(), 10000);
		activity.findViewById(R.id.Button_Contact_Header_CallLog).performClick();
		launcher.runUntilQuiet(5000);
		String rows = AppLauncher.listTexts(activity, R.id.ListView_CallLog);
		assertTrue(rows, rows.contains("沈红") && rows.replaceAll("[^0-9]", "").contains("13800138000"));
	}

	/**
	 * The contacts page shows first and lists both contacts. The search text then filters two
	 * ways: smi matches the Latin name as text, and 7436 matches the Chinese name by its pinyin
	 * key digits.
	 */
	@Test
	public void contactSearchFindsNamesByTextAndPinyinKeysAndOpensTheContact() throws Exception {
		launcher.loadRows(ROWS);
		Activity activity = launcher.launch(launcher.launcherIntent(), 10000);
		String all = AppLauncher.listTexts(activity, R.id.ListView_Contact);
		assertTrue(all, all.contains("沈红") && all.contains("Bob Smith"));

		activity.findViewById(R.id.ImageView_Contact_Bottom_Search).performClick();
		EditText search = (EditText) activity.findViewById(R.id.EditText_Contact_Header_Search);
		search.setText("smi");
		launcher.runUntilQuiet(5000);
		String found = AppLauncher.listTexts(activity, R.id.ListView_Contact);
		assertTrue(found, found.contains("Bob Smith") && !found.contains("沈红"));
		search.setText("7436");
		launcher.runUntilQuiet(5000);
		found = AppLauncher.listTexts(activity, R.id.ListView_Contact);
		assertTrue(found, found.contains("沈红") && !found.contains("Bob"));

		ListView list = (ListView) activity.findViewById(R.id.ListView_Contact);
		// After the 7436 search the Chinese-named contact is the only row left, so position 0 is
		// that contact.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(BearDialerProContactDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity detailActivity = Robolectric.buildActivity(BearDialerProContactDetailActivity.class, detail).setup().get();
		launcher.runUntilQuiet(10000);
		String screen = AppStart.texts(detailActivity.getWindow().getDecorView(), new StringBuilder()).toString();
		assertTrue(screen, screen.contains("沈红"));
		// The detail may show the number with separators; its digits must equal the stored
		// 021-5555-0100.
		assertTrue(screen, screen.replaceAll("[^0-9]", "").contains("02155550100"));
	}

	@Test
	public void longPressCallOnACallLogRowOffersEachNumberOfItsGroup() throws Exception {
		launcher.loadRows(ROWS);
		// The asserts below treat the added phone 555-0288 as the Latin-named contact's second
		// number, and the two outgoing calls dial each of its numbers without dashes.
		launcher.loadRows(Arrays.asList(
				"content://call_log/calls; number=5550199; type=2; date=now-180000; duration=20; new=0",
				"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/phone_v2; data1=555-0288; data2=1",
				"content://call_log/calls; number=5550288; type=2; date=now-190000; duration=20; new=0"));
		Activity activity = launcher.launch(launcher.launcherIntent(), 10000);
		activity.findViewById(R.id.Button_Contact_Header_CallLog).performClick();
		launcher.runUntilQuiet(5000);
		ListView list = (ListView) activity.findViewById(R.id.ListView_CallLog);
		int row = AppLauncher.rowShowing(list, "Bob Smith");
		// The long-click listener is called directly with the row's position, as a long press on
		// that row would.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
		AppLauncher.lastDialog().findViewById(R.id.RelativeLayout_Popup_LongPressDial_Call).performClick();
		launcher.runUntilQuiet(2000);

		// the group's two numbers are offered, not their (empty) locations
		ListView numbers = (ListView) AppLauncher.lastDialog().findViewById(R.id.ListView_Popup_SelectNumber);
		assertEquals(2, numbers.getAdapter().getCount());
		int second = AppLauncher.rowShowing(numbers, "5550288");
		numbers.performItemClick(numbers.getAdapter().getView(second, null, numbers), second, second);
		launcher.runUntilQuiet(2000);
		View yes = AppLauncher.lastDialog().findViewById(R.id.Button_ChoiceWindow_Yes);
		// A confirmation may or may not follow the pick, so Yes is pressed only when one is
		// showing; either way the call must carry the picked number as it appears in the call row,
		// 5550288.
		if (yes != null) {
			yes.performClick();
		}
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550288", call.getDataString());
	}

	@Test
	public void contactLongPressListsItsNumbersAndRemovesItAfterTheConfirmation() throws Exception {
		launcher.loadRows(ROWS);
		// One extra phone row gives the Latin-named contact its second number before launch.
		launcher.loadRows(Arrays.asList("content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/phone_v2; data1=555-0288; data2=1"));
		Activity activity = launcher.launch(launcher.launcherIntent(), 10000);
		ListView list = (ListView) activity.findViewById(R.id.ListView_Contact);
		int row = AppLauncher.rowShowing(list, "Bob Smith");
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
		AppLauncher.lastDialog().findViewById(R.id.RelativeLayout_Popup_LongPressContact_Message).performClick();
		ListView numbers = (ListView) AppLauncher.lastDialog().findViewById(R.id.ListView_Popup_SelectNumber);
		String offered = AppStart.texts(numbers.getAdapter().getView(0, null, numbers), new StringBuilder()).toString()
				+ AppStart.texts(numbers.getAdapter().getView(1, null, numbers), new StringBuilder());
		// Both numbers show in their stored dashed form, and the contact's name is not repeated
		// among the choices.
		assertTrue(offered, offered.contains("555-0199") && offered.contains("555-0288") && !offered.contains("Bob"));
		AppLauncher.lastDialog().dismiss();

		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
		AppLauncher.lastDialog().findViewById(R.id.RelativeLayout_Popup_LongPressContact_Remove).performClick();
		Dialog confirm = AppLauncher.lastDialog();
		// The remove confirmation must not show its never-ask row.
		assertFalse(confirm.findViewById(R.id.RelativeLayout_ChoiceWindow_NeverAsk).isShown());
		confirm.findViewById(R.id.Button_ChoiceWindow_Yes).performClick();
		launcher.runUntilQuiet(3000);
		android.database.Cursor raw = activity.getContentResolver().query(android.net.Uri.parse("content://com.android.contacts/raw_contacts"), null, null, null, null);
		// ROWS made two raw contacts; one left means the removal reached the contacts provider,
		// not just the list.
		assertEquals(1, raw.getCount());
		raw.close();
	}

	/** Taps the dial pad's key in the given column and row (4 x 4; column 0 holds call and message). */
	private static void tap(View pad, int column, int row) {
		// The pad is split into a 4 by 4 grid and each tap hits a cell's centre: on a 400 px wide
		// pad, column 2 gives x = 400 * 2.5 / 4 = 250.
		float x = pad.getWidth() * (column + 0.5f) / 4;
		float y = pad.getHeight() * (row + 0.5f) / 4;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart and sharing one downTime, make a single
		// tap.
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
