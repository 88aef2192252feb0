/*
 * Checks PhoneNumbers.normalizeNumber, which strips separators and a leading 86 or +86. When its
 * second argument is true it also strips an IP dial prefix. PhoneLocator then looks a number up in
 * a location data file to find the place shown beside it. The locator reads that file from the
 * app's files directory, so each run copies it there from the assets folder before building the
 * locator.
 */
package com.privoro.beardialerpro.calllog;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Numbers as the call log and contacts store them, and the place shown beside them
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberTest {

	@Test
	public void numbersLoseCountryCodeAndSeparators() {
		assertEquals("13812345678", PhoneNumbers.normalizeNumber("+86 138-1234-5678", false));
		assertEquals("13812345678", PhoneNumbers.normalizeNumber("8613812345678", false));
		// This number is only five digits long and keeps its 86, so the country code is not
		// stripped from every number that starts with it.
		assertEquals("86123", PhoneNumbers.normalizeNumber("86123", false));
		assertEquals("02155550100", PhoneNumbers.normalizeNumber("(021) 5555-0100", false));
		// A null number gives an empty string, not null.
		assertEquals("", PhoneNumbers.normalizeNumber(null, false));
	}

	@Test
	public void ipDialPrefixIsDroppedOnlyWhenAsked() {
		assertEquals("13812345678", PhoneNumbers.normalizeNumber("17951 138 1234 5678", true));
		// Both +86 and 17951 are removed in one call, with the country code coming off ahead of
		// the IP prefix.
		assertEquals("13812345678", PhoneNumbers.normalizeNumber("+861795113812345678", true));
		assertEquals("1795113812345678", PhoneNumbers.normalizeNumber("1795113812345678", false));
	}

	@Test
	public void locationComesFromMobileRangeAreaCodeOrCountryCode() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Files.copy(Paths.get("src/main/assets/BearLocation.bear"),
				Paths.get(context.getFilesDir().getAbsolutePath(), "BearLocation.bear"), StandardCopyOption.REPLACE_EXISTING);
		PhoneLocator locator = new PhoneLocator(context);
		// mobile ranges: first, middle and last record, and a number in no range
		assertEquals("北京", locator.lookup("13000001234"));
		assertEquals("上海", locator.lookup("13815551234"));
		assertEquals("南京", locator.lookup("13939991234"));
		assertEquals("", locator.lookup("15000001234"));
		// area codes, a key cut at ',' and international prefixes (the longest known one wins)
		assertEquals("上海", locator.lookup("02155550100"));
		// The trailing ",123" plays no part in the lookup; only 0755 decides the place.
		assertEquals("深圳", locator.lookup("075512345678,123"));
		assertEquals("香港", locator.lookup("0085212345678"));
		assertEquals("英国", locator.lookup("00442071234567"));
		// An unknown prefix gives the empty string rather than null, the same as a mobile number
		// in no range.
		assertEquals("", locator.lookup("09912345"));
	}
}
