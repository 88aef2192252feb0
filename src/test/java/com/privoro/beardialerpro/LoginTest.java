/*
 * Sets a four-digit password on the set-password screen and turns login on, checks that both reach
 * BearPref and SettingsStore, then tries a wrong code and the right one on the login screen.
 * Screens the app starts are taken from the starting activity's shadow and built by
 * SettingsTest.open. The static fields SettingsStore.loginPassword and
 * BearDialerProService.loggedIn carry the state the asserts check.
 */
package com.privoro.beardialerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** A password set on the security screen is asked for by the login screen once login is on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

	@Test
	public void passwordSetInSecurityIsRequiredAtLogin() throws Exception {
		AppLauncher launcher = new AppLauncher();
		Activity security = launcher.launch(new Intent(launcher.app, BearDialerProSettingSecurity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), 3000);
		security.findViewById(R.id.RelativeLayout_SettingSecurity_SetPassword).performClick();
		Activity setPassword = SettingsTest.open(launcher, shadowOf(security).getNextStartedActivity());
		// The same code goes in twice, as entry and confirmation; the assert below expects the
		// screen to be finishing after the second.
		type(setPassword, R.id.Button_Login_Key_2, R.id.Button_Login_Key_5, R.id.Button_Login_Key_8, R.id.Button_Login_Key_0);
		type(setPassword, R.id.Button_Login_Key_2, R.id.Button_Login_Key_5, R.id.Button_Login_Key_8, R.id.Button_Login_Key_0);
		launcher.runUntilQuiet(2000);
		assertTrue(setPassword.isFinishing());
		security.findViewById(R.id.RelativeLayout_SettingSecurity_ActivateLogin).performClick();
		assertTrue(launcher.app.getSharedPreferences("BearPref", 0).getBoolean("IsUseLogingPassword", false));
		// Cleared first so the next assert can only pass if loadSettings reads the code back from
		// storage.
		SettingsStore.loginPassword = "";
		SettingsStore.loadSettings(launcher.app);
		assertEquals("2580", SettingsStore.loginPassword);

		// not logged in yet: the screen asks for the password
		BearDialerProService.loggedIn = false;
		// loggedIn is forced false just above, so requireLogin starts the login screen from a
		// logged-out state.
		BearActivityHelper.requireLogin(security);
		Activity login = SettingsTest.open(launcher, shadowOf(security).getNextStartedActivity());
		// A wrong two-digit code; the asserts expect exactly one error dialog, no login and the
		// screen still open.
		type(login, R.id.Button_Login_Key_1, R.id.Button_Login_Key_2);
		launcher.runUntilQuiet(1000);
		List<Dialog> dialogs = AppLauncher.showingDialogs();
		assertEquals(1, dialogs.size());
		String shown = AppStart.texts(dialogs.get(0).getWindow().getDecorView(), new StringBuilder()).toString();
		assertTrue(shown, shown.contains(login.getString(R.string.ErrorPassword)));
		assertFalse(BearDialerProService.loggedIn);
		assertFalse(login.isFinishing());
		dialogs.get(0).dismiss();

		type(login, R.id.Button_Login_Key_2, R.id.Button_Login_Key_5, R.id.Button_Login_Key_8, R.id.Button_Login_Key_0);
		assertTrue(BearDialerProService.loggedIn);
		assertTrue(login.isFinishing());
	}

	/** Presses the keys, then OK. */
	private static void type(Activity login, int... keys) {
		// Each key id is clicked in the given order and OK only once at the end, so one call makes
		// exactly one attempt.
		for (int key : keys) {
			login.findViewById(key).performClick();
		}
		login.findViewById(R.id.Button_Login_Key_OK).performClick();
	}
}
