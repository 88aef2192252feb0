/*
 * Checks the start path end to end. Call-log and contact rows inserted through AppLauncher must
 * show in the main screen's contact and call-log lists. After the launch, a dialog carrying the
 * licence-failure warning must be showing.
 */
package com.privoro.beardialerpro;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The start's path: rows given to the provider stand-ins reach the main screen's lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void mainScreenListsProviderRowsAndWarnsOfRefusedLicence() throws Exception {
		AppLauncher launcher = new AppLauncher();
		// The call row is a missed call (type 3), new and one minute old. The raw contact gets a
		// name row and a phone row, tied to it through $raw_contacts.
		launcher.loadRows(Arrays.asList(
				"content://call_log/calls; number=13800138000; type=3; date=now-60000; duration=0; new=1",
				"content://com.android.contacts/raw_contacts; account_name=phone",
				"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/name; data1=王小明",
				"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/phone_v2; data1=021-5555-0100; data2=2"));
		Activity activity = launcher.launch(launcher.launcherIntent(), 10000);

		String contacts = AppLauncher.listTexts(activity, R.id.ListView_Contact);
		assertTrue(contacts, contacts.contains("王小明"));
		// the main screen opens on its contacts page; its header button turns to the call log
		activity.findViewById(R.id.Button_Contact_Header_CallLog).performClick();
		// Lets any work the click queued run, so the call-log list has filled before it is read.
		launcher.runUntilQuiet(10000);
		String callLog = AppLauncher.listTexts(activity, R.id.ListView_CallLog);
		// Strips everything but digits, so the number matches whatever separators the list shows
		// it with.
		assertTrue(callLog, callLog.replaceAll("[^0-9]", "").contains("13800138000"));

		// Reads the warning from resources, so the check holds in whatever language the app runs.
		String warning = activity.getString(R.string.WarningLicenseCheckFail);
		StringBuilder dialogs = new StringBuilder();
		for (Dialog dialog : AppLauncher.showingDialogs()) {
			AppStart.texts(dialog.getWindow().getDecorView(), dialogs);
		}
		// The texts of every showing dialog are joined, so the warning may be in any of them.
		assertTrue(dialogs.toString(), dialogs.toString().contains(warning));
	}
}
