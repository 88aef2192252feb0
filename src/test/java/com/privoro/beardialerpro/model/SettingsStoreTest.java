/*
 * Round-trips every saved setting through SharedPreferences. The test sets each listed static
 * field of SettingsStore to a distinct value, calls every save method found by reflection, then
 * spoils the fields. loadSettings must bring back exactly the saved values. A second test checks
 * that the second keypad letter type switches the Zhuyin and pinyin flags on load. Before and
 * after each test the "BearPref" file is cleared; afterwards the defaults are reloaded and
 * isSettingLoaded is reset for later tests.
 */
package com.privoro.beardialerpro.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.privoro.beardialerpro.calllog.T9Tables;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// A setting the user changes is saved by its save method and read back by loadSettings
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

	// every field one of the save methods writes
	private static final String[] SAVED = { "defaultCallLogAction", "isNotifyCallLog", "isNotifyMessage",
			"isVibrateNewMsg", "msgRingToneStr", "language", "ringWhenDial", "vibrateWhenDial", "isActivateMenuWheel",
			"dayFormat", "timeFormat", "isCallConfirm", "isDisplayNumberInCallLog", "isDisplayLocationInCallLog",
			"isDisplayKeypadByDefault", "isConfirmAddContact", "isConfirmEditContact", "isUsingZhuYinFuHao",
			"isUsingT9PinYin", "verZhuYinFuHaoDbFile", "keyPadFirstLetterType", "keyPadSecondLetterType",
			"isFormatPhoneNumber", "isPopupWhenMarkSmsReadInKitkat", "themeId", "identifyIpPrefix", "lastIpPrefix",
			"lastLocationTipX", "lastLocationTipY", "isShowLocation", "isLocationCenter", "isBackupCallLog",
			"isDisplayBackupCallLog", "isDisplayLocationOnList", "isDisplayContactPhoto", "lastBackupDate",
			"callLogBackupLimit", "useLoginPassword", "isLogoutWhenScreenOff", "isLogoutWhenExitApp",
			"isActivatePrivateMode", "integrateMsgLimit", "loginPassword", "isDrawIncomingCalls",
			"isDrawOutgoingCalls", "isDrawIncomingDuration", "isDrawOutgoingDuration", "isDrawInSms", "isDrawOutSms",
			"isDisplaySmsOnCallLog" };

	private Context context;

	@Before
	public void clearPreferences() {
		context = RuntimeEnvironment.getApplication();
		// Mode 0 is MODE_PRIVATE. commit writes at once, so the cleared file is in place before
		// the test reads it.
		context.getSharedPreferences("BearPref", 0).edit().clear().commit();
	}

	// Later tests in this JVM start from the defaults and load the settings again
	@After
	public void restoreDefaults() {
		// Loading from the empty file puts every field back to its default. The flag is then
		// cleared so the next user loads again.
		clearPreferences();
		SettingsStore.loadSettings(context);
		SettingsStore.isSettingLoaded = false;
	}

	@Test
	public void everySavedSettingLoadsBack() throws Exception {
		// Loading first gives each field its default, whose runtime type decides what changed()
		// produces.
		SettingsStore.loadSettings(context);
		Object[] values = new Object[SAVED.length];
		for (int i = 0; i < SAVED.length; i++) {
			Field field = SettingsStore.class.getField(SAVED[i]);
			// The index makes each value unique, so a setting saved under another field's key
			// shows up as a mismatch.
			values[i] = changed(field.get(null), i);
			field.set(null, values[i]);
		}
		// Every public static save method that takes only a Context is run. A listed field that
		// none of them writes fails the check below.
		for (Method method : SettingsStore.class.getMethods()) {
			if (method.getName().startsWith("save") && Arrays.equals(method.getParameterTypes(), new Class[] { Context.class })) {
				method.invoke(null, context);
			}
		}
		for (int i = 0; i < SAVED.length; i++) {
			Field field = SettingsStore.class.getField(SAVED[i]);
			// Changed again with 99, so a field that loadSettings skips keeps a wrong value. A
			// boolean flips back, an int becomes 139 and a string becomes "17951-99".
			field.set(null, changed(values[i], 99));
		}
		SettingsStore.loadSettings(context);
		for (int i = 0; i < SAVED.length; i++) {
			// The field name is the assert message, so a failure names the setting that did not
			// load back.
			assertEquals(SAVED[i], values[i], SettingsStore.class.getField(SAVED[i]).get(null));
		}
	}

	/**
	 * Any type that is not Boolean, Integer or Long gets a string. field.set would throw for a
	 * listed field of any other type.
	 */
	private static Object changed(Object value, int i) {
		if (value instanceof Boolean) return !(Boolean) value;
		if (value instanceof Integer) return 40 + i;
		if (value instanceof Long) return 1388411940000L + i;
		return "17951-" + i;
	}

	@Test
	public void zhuyinKeypadTurnsZhuyinSearchOnAndPinyinOff() {
		// Second letter type 4 is saved and reloaded; loadSettings itself then switches Zhuyin on
		// and pinyin off.
		SettingsStore.keyPadSecondLetterType = 4;
		SettingsStore.saveKeyPadSecondLetterType(context);
		SettingsStore.loadSettings(context);
		// assertSame requires the very same array object from T9Tables, not an equal copy.
		assertSame(T9Tables.zhuyinLetterGroups, SettingsStore.secondLetterKeys);
		assertTrue(SettingsStore.isUsingZhuYinFuHao);
		assertFalse(SettingsStore.isUsingT9PinYin);

		SettingsStore.keyPadSecondLetterType = 2;
		SettingsStore.saveKeyPadSecondLetterType(context);
		SettingsStore.loadSettings(context);
		assertFalse(SettingsStore.isUsingZhuYinFuHao);
		assertTrue(SettingsStore.isUsingT9PinYin);
	}
}
