package com.privoro.beardialerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.privoro.beardialerpro.model.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A setting changed on its screen's row is stored in BearPref and loaded back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	@Test
	public void callLogRowsSaveTheirSettingsAndLoadThemAgain() throws Exception {
		AppLauncher launcher = new AppLauncher();
		Activity settings = launcher.launch(new Intent(launcher.app, BearDialerProSettingActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), 3000);
		settings.findViewById(R.id.RelativeLayout_Setting_CallLog).performClick();
		Activity callLog = open(launcher, shadowOf(settings).getNextStartedActivity());
		assertTrue(callLog instanceof BearDialerProSettingCallLog);

		boolean notify = SettingsStore.isNotifyCallLog;
		callLog.findViewById(R.id.RelativeLayout_Setting_NotificationCallLogOnStatusBar).performClick();
		// the backup limit dialog: the row "1000"
		callLog.findViewById(R.id.RelativeLayout_Setting_BackupCallLogLimit).performClick();
		Dialog limits = AppLauncher.showingDialogs().get(0);
		ListView list = (ListView) limits.findViewById(R.id.ListView_Popup_SelectNumber);
		list.performItemClick(null, 1, 1);
		launcher.runUntilQuiet(2000);
		assertFalse(limits.isShowing());

		SharedPreferences pref = launcher.app.getSharedPreferences("BearPref", 0);
		assertEquals(!notify, pref.getBoolean("IsNotifyCallLog", notify));
		assertEquals(1000, pref.getInt("CallLogBackupLimit", -1));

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
		int deutsch = 0;
		while (!AppStart.texts(list.getAdapter().getView(deutsch, null, list), new StringBuilder()).toString().equals("Deutsch")) {
			deutsch++;
		}
		list.performItemClick(null, deutsch, deutsch);

		assertEquals(7, launcher.app.getSharedPreferences("BearPref", 0).getInt("Language", -1));
		assertEquals("Deutsch", ((TextView) settings.findViewById(R.id.TextView_Setting_Language)).getText().toString());
		assertEquals("de", settings.getResources().getConfiguration().locale.getLanguage());
		SettingsStore.language = language;
	}

	/** Opens the activity an intent names, as the system does for the app's startActivity. */
	@SuppressWarnings("unchecked")
	static Activity open(AppLauncher launcher, Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		launcher.activity = Robolectric.buildActivity(type, intent).setup();
		launcher.runUntilQuiet(3000);
		return launcher.activity.get();
	}
}
