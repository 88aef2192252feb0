/*
 * Checks the speed dial from assigning a key through to the call. The number is typed into the
 * key's input popup, and the test checks that it was saved under that key in the preferences. The
 * main screen is then opened on its dial pad, and the test sends the pad's long-press broadcast
 * for the same key. The confirmation dialog that shows the number is found among all open dialogs,
 * and after confirming, the started activities are searched for the call intent.
 */
package com.privoro.beardialerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** A number assigned to a key on the speed dial screen is dialled by a long press of that key. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedDialTest {

	@Test
	public void assignedKeyIsDialledByLongPress() throws Exception {
		AppLauncher launcher = new AppLauncher();
		// The speed dial screen is opened directly rather than through the main screen; the launch
		// waits up to 3000 ms.
		Activity speedDial = launcher.launch(new Intent(launcher.app, BearDialerProSpeedDial.class)
				.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), 3000);
		speedDial.findViewById(R.id.RelativeLayout_SpeedDial_2).performClick();
		// Tapping the key opens a popup, and its input-number option opens a second dialog holding
		// the text field.
		AppLauncher.showingDialogs().get(0).findViewById(R.id.RelativeLayout_Popup_AddSpeedDial_InputNumber).performClick();
		Dialog input = AppLauncher.showingDialogs().get(0);
		((EditText) input.findViewById(R.id.EditText_InputTextWindow)).setText("13800138000");
		input.findViewById(R.id.Button_InputTextWindow_Yes).performClick();
		launcher.runUntilQuiet(2000);
		// The number is stored in the "BearPref" preferences under a key named after the pad key,
		// here "BearSpeedDial_2".
		assertEquals("13800138000", launcher.app.getSharedPreferences("BearPref", 0).getString("BearSpeedDial_2", ""));
		String keys = AppStart.texts(speedDial.findViewById(R.id.RelativeLayout_SpeedDial_2), new StringBuilder()).toString();
		assertTrue(keys, keys.contains("13800138000"));

		// the dial pad's long press on key 2, on the main screen showing its dial pad
		Activity main = launcher.launch(launcher.launcherIntent().putExtra("DisplayType", 1), 10000);
		for (Dialog dialog : AppLauncher.showingDialogs()) {
			dialog.dismiss(); // the licence warning
		}
		// The long press arrives as a local broadcast with the key number in "Key", so it is sent
		// that way instead of touching the pad.
		LocalBroadcastManager.getInstance(main).sendBroadcast(
				new Intent("com.privoro.beardialerpro.broadcast.action.long_press_dial_pad").putExtra("Key", 2));
		launcher.runUntilQuiet(2000);
		// the call confirmation (the licence warning may show behind it)
		Dialog confirm = null;
		StringBuilder shown = new StringBuilder();
		for (Dialog dialog : AppLauncher.showingDialogs()) {
			String texts = AppStart.texts(dialog.getWindow().getDecorView(), new StringBuilder()).toString();
			shown.append(texts).append('\n');
			// Non-digits are stripped before matching, so spacing or separators in the shown
			// number do not prevent the match.
			if (texts.replaceAll("[^0-9]", "").contains("13800138000")) {
				confirm = dialog;
			}
		}
		// On failure, the message lists every showing dialog's texts.
		assertNotNull(shown.toString(), confirm);
		confirm.findViewById(R.id.Button_ChoiceWindow_Yes).performClick();
		launcher.runUntilQuiet(2000);
		Intent call = org.robolectric.Shadows.shadowOf(launcher.app).getNextStartedActivity();
		// Other activities may have been started before the call, so the queue is drained until an
		// ACTION_CALL intent or null.
		while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) {
			call = org.robolectric.Shadows.shadowOf(launcher.app).getNextStartedActivity();
		}
		assertNotNull(call);
		assertEquals("tel:13800138000", call.getDataString());
	}
}
