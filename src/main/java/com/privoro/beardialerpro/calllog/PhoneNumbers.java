/*
 * Static helpers that turn raw phone numbers into plain digit strings for matching and into
 * formatted text for display.
 */
package com.privoro.beardialerpro.calllog;

import android.telephony.PhoneNumberUtils;

import com.privoro.beardialerpro.model.SettingsStore;

public class PhoneNumbers {
	private static final String[] knownPrefixes = {
		"17951",
		"12593",
		"17900",
		"17901",
		"17909",
		"17911"
	};

	/**
	 * Drops a leading "+86", or the "86" of a 13-character number starting "861", then removes
	 * dashes, spaces and parentheses; "+86 138-0013-8000" and "8613800138000" both become
	 * "13800138000". With trimPrefix, the first listed prefix that matches is also removed, once.
	 * Null or empty input gives "".
	 */
	public static String normalizeNumber(String phoneNumber,
			boolean trimPrefix) {
		String retString = "";
		try {
			if (phoneNumber != null && !"".equals(phoneNumber)) {
				if (phoneNumber.startsWith("+86")) {
					retString = phoneNumber.substring(3);
					retString = retString.replace("-", "");
					retString = retString.replace(" ", "");
					retString = retString.replace("(", "");
					retString = retString.replace(")", "");
				} else if (phoneNumber.startsWith("861") && phoneNumber.length() == 13) {
					retString = phoneNumber.substring(2);
					retString = retString.replace("-", "");
					retString = retString.replace(" ", "");
					retString = retString.replace("(", "");
					retString = retString.replace(")", "");
				} else {
					retString = phoneNumber.replace("-", "");
					retString = retString.replace(" ", "");
					retString = retString.replace("(", "");
					retString = retString.replace(")", "");
				}
				
				if (trimPrefix) {
					for (String prefix : knownPrefixes) {
						if (retString.startsWith(prefix)) {
							retString = retString.substring(prefix.length());
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retString;
	}
	
	/**
	 * Formats only when both apply and the formatting setting are true; otherwise the input comes
	 * back unchanged, and null gives "".
	 */
	public static String formatDisplayNumber(String phoneNumber, boolean apply) {
		try {
			if (apply) {
				apply = SettingsStore.isFormatPhoneNumber;
			}
			if (!apply) {
				return phoneNumber;
			}
			if (phoneNumber == null) {
				phoneNumber = "";
				return phoneNumber;
			}
			phoneNumber = PhoneNumberUtils.formatNumber(phoneNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneNumber;
	}
}
