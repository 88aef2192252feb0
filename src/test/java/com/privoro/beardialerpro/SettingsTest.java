/*
 * Robolectric tests that drive the dialer's settings screens by clicking rows and picking entries
 * in popup choice lists. Each test then checks the values written to the "BearPref" shared
 * preferences and, where it applies, what the setting changes: SettingsStore fields after a
 * reload, the locale, call-log rows, a notification or a window shown over a ringing call. Every
 * test builds its own AppLauncher and launches an activity first. The open, confirm and pick
 * helpers start screens, answer or choose in the newest dialog, and then run the app until quiet
 * so that the saves and reloads finish before anything is checked.
 */
package com.privoro.beardialerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.model.AppConstants;
import com.privoro.beardialerpro.model.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** A setting changed on its screen's row is stored in BearPref, loaded back, and does its work. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	@Test
	public void callLogRowsSaveTheirSettingsAndLoadThemAgain() throws Exception {
		AppLauncher launcher = new AppLauncher();
		Activity settings = launcher.launch(new Intent(launcher.app, BearDialerProSettingActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), 3000);
		settings.findViewById(R.id.RelativeLayout_Setting_CallLog).performClick();
		// The click only records the started intent in the shadow activity, so open has to build
		// that activity itself.
		Activity callLog = open(launcher, shadowOf(settings).getNextStartedActivity());
		assertTrue(callLog instanceof BearDialerProSettingCallLog);

		// The value is read before the click so the check holds whichever way the switch started.
		boolean notify = SettingsStore.isNotifyCallLog;
		callLog.findViewById(R.id.RelativeLayout_Setting_NotificationCallLogOnStatusBar).performClick();
		// the backup limit dialog: the row "1000"
		callLog.findViewById(R.id.RelativeLayout_Setting_BackupCallLogLimit).performClick();
		Dialog limits = AppLauncher.showingDialogs().get(0);
		ListView list = (ListView) limits.findViewById(R.id.ListView_Popup_SelectNumber);
		// The view is null and both the position and the id are 1; the click should close the
		// dialog, which the check below requires.
		list.performItemClick(null, 1, 1);
		launcher.runUntilQuiet(2000);
		assertFalse(limits.isShowing());

		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences pref = launcher.app.getSharedPreferences("BearPref", 0);
		// The default is the old value, so a missing key fails the check just as an unchanged one
		// does.
		assertEquals(!notify, pref.getBoolean("IsNotifyCallLog", notify));
		assertEquals(1000, pref.getInt("CallLogBackupLimit", -1));

		// Both fields are set to values other than the saved ones, so the checks pass only if
		// loadSettings reads them back from BearPref.
		SettingsStore.isNotifyCallLog = notify;
		SettingsStore.callLogBackupLimit = -1;
		SettingsStore.loadSettings(launcher.app);
		assertEquals(!notify, SettingsStore.isNotifyCallLog);
		assertEquals(1000, SettingsStore.callLogBackupLimit);
	}

	@Test
	public void languageChoiceSavesShowsAndAppliesIt() throws Exception {
		AppLauncher launcher = new AppLauncher();
		Activity settings = launcher.launch(new Intent(launcher.app, BearDialerProSettingActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), 3000);
		int language = SettingsStore.language;
		settings.findViewById(R.id.RelativeLayout_Setting_Language).performClick();
		ListView list = (ListView) AppLauncher.showingDialogs().get(0).findViewById(R.id.ListView_Popup_SelectNumber);
		// The row is found by its shown text rather than by a fixed position, so the order of the
		// language list does not matter.
		int deutsch = 0;
		while (!AppStart.texts(list.getAdapter().getView(deutsch, null, list), new StringBuilder()).toString().equals("Deutsch")) {
			deutsch++;
		}
		list.performItemClick(null, deutsch, deutsch);

		// The row labelled Deutsch is stored as language code 7.
		assertEquals(7, launcher.app.getSharedPreferences("BearPref", 0).getInt("Language", -1));
		assertEquals("Deutsch", ((TextView) settings.findViewById(R.id.TextView_Setting_Language)).getText().toString());
		// The activity's resource configuration shows that the locale was switched, not just
		// saved.
		assertEquals("de", settings.getResources().getConfiguration().locale.getLanguage());
		// The static field is shared with later tests, so the old language is put back.
		SettingsStore.language = language;
	}

	@Test
	public void backupNowWritesTheCallsEncipheredShowBackupKeepsARemovedCallAndClearEmptiesIt() throws Exception {
		// Marks external storage as mounted so the backup can write under the external storage
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppLauncher launcher = new AppLauncher();
		// The second call is dated further back, so backedUpNumbers, which sorts by date, lists
		// 02155550100 before 13800138000.
		launcher.loadRows(Arrays.asList(
				"content://call_log/calls; number=13800138000; type=3; date=now-60000; duration=0; new=0",
				"content://call_log/calls; number=02155550100; type=1; date=now-120000; duration=35; new=0"));
		Activity main = launcher.launch(launcher.launcherIntent(), 10000);
		Activity callLog = open(launcher, new Intent(launcher.app, BearDialerProSettingCallLog.class));
		callLog.findViewById(R.id.RelativeLayout_Setting_BackupCallLogNow).performClick();
		confirm(launcher);
		assertEquals(Arrays.asList("02155550100", "13800138000"), backedUpNumbers());

		// shown with the backed-up calls, a call removed from the phone's log stays on the list
		callLog.findViewById(R.id.RelativeLayout_Setting_DisplayBackupCallLog).performClick();
		// The call is removed from the provider only after the backup display is turned on, so it
		// can reach the list only from the backup.
		launcher.app.getContentResolver().delete(Uri.parse("content://call_log/calls"), "number=?", new String[] { "13800138000" });
		// The call-log settings screen is paused so the main screen can react to its tab click.
		launcher.activity.pause();
		launcher.runUntilQuiet(5000);
		main.findViewById(R.id.Button_Contact_Header_CallLog).performClick();
		launcher.runUntilQuiet(5000);
		String rows = AppLauncher.listTexts(main, R.id.ListView_CallLog);
		// Only digits are compared, so spacing or separators in the row text do not affect the
		// match.
		assertTrue(rows, rows.replaceAll("[^0-9]", "").contains("13800138000"));

		// The settings screen is resumed before its clear row is clicked.
		launcher.activity.resume();
		callLog.findViewById(R.id.RelativeLayout_Setting_ClearBackupCallLog).performClick();
		// the reload after the clear runs off the UI thread: the Yes click does not make it the loader
		CallLogManager.loadThreadId = -1;
		AppLauncher.lastDialog().findViewById(R.id.Button_ChoiceWindow_Yes).performClick();
		assertNotEquals(Thread.currentThread().getId(), CallLogManager.loadThreadId);
		launcher.runUntilQuiet(5000);
		// An empty result also covers a backup database whose table is gone, through the catch in
		// backedUpNumbers.
		assertEquals(0, backedUpNumbers().size());
	}

	/** The numbers in the call-log backup database, each checked enciphered, then deciphered; oldest first. */
	private static List<String> backedUpNumbers() {
		// Opened read-only, so the check cannot change the backup.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Environment.getExternalStorageDirectory(),
				"data/BearDialerPro/BearCallLog.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		List<String> numbers = new ArrayList<String>();
		try (Cursor c = db.rawQuery("SELECT number, date FROM BearCallLog ORDER BY date", null)) {
			while (c.moveToNext()) {
				// The row's date is passed along with the stored number, and an empty string is
				// used when the number cannot be deciphered.
				String number = AppConstants.decodeOrDefaultSecondary(c.getLong(1), c.getString(0), "");
				// A stored value equal to its deciphered form would mean the number was written in
				// the clear.
				assertFalse(number, number.equals(c.getString(0)));
				numbers.add(number);
			}
		} catch (SQLiteException noTable) {
			// A missing table counts as an empty backup; any other database error fails the test.
			assertTrue(noTable.getMessage(), noTable.getMessage().contains("no such table"));
		} finally {
			db.close();
		}
		return numbers;
	}

	@Test
	public void chosenDateFormatIsSavedAndShowsOnTheCallLogRows() throws Exception {
		AppLauncher launcher = new AppLauncher();
		// Three days of 86,400,000 ms each before now.
		long date = System.currentTimeMillis() - 3 * 86400000L;
		launcher.loadRows(Arrays.asList("content://call_log/calls; number=13800138000; type=1; date=" + date + "; duration=35; new=0"));
		Activity main = launcher.launch(launcher.launcherIntent(), 10000);
		main.findViewById(R.id.Button_Contact_Header_CallLog).performClick();
		// The main screen's controller is kept so it can be resumed after the settings screen.
		ActivityController<? extends Activity> mainScreen = launcher.activity.pause();
		Activity ui = open(launcher, new Intent(launcher.app, BearDialerProSettingInterface.class));
		ui.findViewById(R.id.RelativeLayout_Setting_DayFormat).performClick();
		// the default, then AppConstants.ALL_CODES: row 14 is 132, d/M/yyyy
		pick(launcher, 14);
		// Row 14 is stored as format code 132.
		assertEquals(132, launcher.app.getSharedPreferences("BearPref", 0).getInt("DayFormat", -1));

		launcher.activity.pause();
		// Resuming the main screen reloads its call-log rows with the newly chosen format.
		mainScreen.resume();
		launcher.runUntilQuiet(5000);
		String rows = AppLauncher.listTexts(main, R.id.ListView_CallLog);
		// The expected text is built from the same timestamp with the d/M/yyyy pattern.
		assertTrue(rows, rows.contains(new SimpleDateFormat("d/M/yyyy").format(new Date(date))));
	}

	@Test
	public void chosenMessageLimitIsSavedAndWithNoticesOnANewUnreadSmsGivesTheNotice() throws Exception {
		AppLauncher launcher = new AppLauncher();
		launcher.launch(launcher.launcherIntent(), 10000);
		Activity message = open(launcher, new Intent(launcher.app, BearDialerProSettingMessage.class));
		message.findViewById(R.id.RelativeLayout_Setting_IntegrateMsgLimit).performClick();
		pick(launcher, 1); // 50
		message.findViewById(R.id.RelativeLayout_Setting_NotificationMessageOnStatusBar).performClick();
		// The row's label shows the chosen limit at once.
		assertEquals("50", ((TextView) message.findViewById(R.id.TextView_Setting_IntegrateMsgLimit)).getText().toString());
		SharedPreferences pref = launcher.app.getSharedPreferences("BearPref", 0);
		assertEquals(50, pref.getInt("IntegrateMsgLimit", -1));
		assertTrue(pref.getBoolean("IsNotifyMessage", false));

		// The unread message arrives only after both settings are saved.
		launcher.loadRows(Arrays.asList("content://sms/inbox; address=13800138000; body=Hello; date=now; read=0"));
		ServiceTest.waitOutObservers(launcher);
		Notification notice = shadowOf((NotificationManager) launcher.app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(BearDialerProService.BEAR_NOTIFICATION_ID);
		// The notice is looked up under the service's notification id.
		assertEquals("New Message", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void locationSwitchesAreSavedAndARingingCallShowsTheCallersPlace() throws Exception {
		AppLauncher launcher = new AppLauncher();
		launcher.launch(launcher.launcherIntent(), 10000);
		Activity location = open(launcher, new Intent(launcher.app, BearDialerProSettingLocation.class));
		// each switch turned over; turning one on asks first, all but centring start off
		for (int row : new int[] { R.id.RelativeLayout_Setting_ShowCallLocation, R.id.RelativeLayout_Setting_CenterHorizontal,
				R.id.RelativeLayout_Setting_DisplayLocationOnList, R.id.RelativeLayout_Setting_IsIdentifyIpPrefix }) {
			// A dialog count that grows after the click means the switch asked for confirmation
			// first.
			int showing = AppLauncher.showingDialogs().size();
			location.findViewById(row).performClick();
			if (AppLauncher.showingDialogs().size() > showing) {
				confirm(launcher);
			}
		}
		SharedPreferences pref = launcher.app.getSharedPreferences("BearPref", 0);
		// Each default is the opposite of the expected value, so a key that was never saved fails.
		// Centring starts on and is expected off after one click.
		assertEquals("true false true true", pref.getBoolean("IsShowLocation", false) + " " + pref.getBoolean("IsLocationCenter", true)
				+ " " + pref.getBoolean("IsDisplayLocationOnList", false) + " " + pref.getBoolean("IsIdentifyIpPrefix", false));
		// The settings screen is paused before the call arrives.
		launcher.activity.pause();
		launcher.runUntilQuiet(3000);

		// The shadowed call state is set to ringing before the phone-state broadcast carries the
		// caller's number.
		shadowOf((TelephonyManager) launcher.app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING);
		launcher.app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13815551234"));
		launcher.runUntilQuiet(2000);
		// Views added through the service's window manager hold the text shown over the call.
		WindowManager windows = (WindowManager) launcher.service.get().getSystemService(Context.WINDOW_SERVICE);
		StringBuilder shown = new StringBuilder();
		for (android.view.View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
			AppStart.texts(window, shown);
		}
		// The caller's place is taken from the number 13815551234.
		assertTrue(shown.toString(), shown.toString().contains("Incoming call from: 上海"));
	}

	/** Answers Yes in the confirmation dialog now showing and lets the work it starts finish. */
	private static void confirm(AppLauncher launcher) throws InterruptedException {
		AppLauncher.lastDialog().findViewById(R.id.Button_ChoiceWindow_Yes).performClick();
		launcher.runUntilQuiet(5000);
	}

	/** Picks a row of the choice list in the dialog now showing. */
	private static void pick(AppLauncher launcher, int row) throws InterruptedException {
		ListView list = (ListView) AppLauncher.lastDialog().findViewById(R.id.ListView_Popup_SelectNumber);
		list.performItemClick(null, row, row);
		launcher.runUntilQuiet(2000);
	}

	/** Opens the activity an intent names, as the system does for the app's startActivity. */
	@SuppressWarnings("unchecked")
	static Activity open(AppLauncher launcher, Intent intent) throws Exception {
		// The activity class is loaded by the name in the intent's component, so the intent must
		// name an explicit component.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start and resume; replacing launcher.activity makes later pause and
		// resume calls act on this screen.
		launcher.activity = Robolectric.buildActivity(type, intent).setup();
		launcher.runUntilQuiet(3000);
		return launcher.activity.get();
	}
}
