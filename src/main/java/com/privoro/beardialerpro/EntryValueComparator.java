/*
 * Orders map entries by their Integer values, largest first, so sorting count entries with it puts
 * the highest counts at the front. Equal values compare as 0, and non-Integer values throw
 * ClassCastException.
 */
package com.privoro.beardialerpro;

import java.util.Comparator;
import java.util.Map;

class EntryValueComparator implements Comparator<Map.Entry> {

	final BearDialerProSmsStatisticsActivity activity;

	EntryValueComparator(BearDialerProSmsStatisticsActivity activity) {

		this.activity = activity;
	}

	public int compareByValue(Map.Entry m1, Map.Entry m2) {

		if ((Integer) m1.getValue() > (Integer) m2.getValue()) {
			return -1;
		}
		else if ((Integer) m1.getValue() < (Integer) m2.getValue()) {
			return 1;
		}
		return 0;
	}

	@Override
	public int compare(Map.Entry arg0, Map.Entry arg1) {
		return compareByValue(arg0, arg1);
	}
}
