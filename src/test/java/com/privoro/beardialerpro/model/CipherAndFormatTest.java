/*
 * Checks small helpers from the model package. AppConstants stores a backup call log value in an
 * enciphered form keyed by the call's date. AppUtils formats durations, counts the room left in an
 * SMS part, checks phone numbers and hashes strings with SHA-256.
 */
package com.privoro.beardialerpro.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Backup call log values are stored enciphered with their call date; durations, SMS room, hashes
public class CipherAndFormatTest {

	@Test
	public void storedValueDecodesWithItsOwnDateOnly() {
		long date = 1388411940200L; // low byte 0xC8
		for (String value : new String[] { "13800138000", "王小明", "3" }) {
			// Here decodeOrDefault turns the plain value into its stored form, and
			// decodeOrDefaultSecondary turns that form back when given the same date.
			String stored = AppConstants.decodeOrDefault(date, value, "");
			assertNotEquals(value, stored);
			assertEquals(value, AppConstants.decodeOrDefaultSecondary(date, stored, ""));
		}
		String stored = AppConstants.decodeOrDefault(date, "13800138000", "");
		// Shifting the date by one millisecond no longer recovers the value, so the date acts as
		// the key.
		assertNotEquals("13800138000", AppConstants.decodeOrDefaultSecondary(date + 1, stored, ""));
		// An empty stored value yields the given default, "0".
		assertEquals("0", AppConstants.decodeOrDefaultSecondary(date, "", "0"));
	}

	@Test
	public void durationsShowHoursMinutesAndSeconds() {
		// 3725 s is 1 h, 2 min and 5 s. Minutes and seconds are padded to two digits after an
		// hour.
		assertEquals("1:02:05", AppUtils.formatDuration(3725));
		assertEquals("1:00:00", AppUtils.formatDuration(3600));
		// Under an hour there is no hour field and the minutes are not padded.
		assertEquals("1:05", AppUtils.formatDuration(65));
		assertEquals("0:07", AppUtils.formatDuration(7));
	}

	@Test
	public void smsCounterShowsRoomLeftInTheCurrentPart() {
		// Plain text fills 160-character parts: 160 - 10 = 150. At 200 characters the parts hold
		// 153 each, so two parts give 306 - 200 = 106.
		assertEquals(150, AppUtils.remainingCharsInSmsPart("0123456789"));
		assertEquals(106, AppUtils.remainingCharsInSmsPart(new String(new char[200]).replace('\0', 'a')));
		// Chinese text fills 70-character parts: 70 - 10 = 60. At 100 characters the parts hold 67
		// each: 134 - 100 = 34.
		assertEquals(60, AppUtils.remainingCharsInSmsPart("王小明王小明王小明王"));
		assertEquals(34, AppUtils.remainingCharsInSmsPart(new String(new char[100]).replace('\0', '王')));
	}

	@Test
	public void phoneCheckAndDeviceHash() {
		assertTrue(AppUtils.isValidPhone("+1 (555) 123-4567"));
		assertFalse(AppUtils.isValidPhone("123"));
		// This is the standard SHA-256 of "abc", returned in upper-case hex.
		assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD", AppUtils.sha256Hex("abc"));
	}
}
