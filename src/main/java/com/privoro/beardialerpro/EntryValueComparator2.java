/*
 * Orders map entries by their Integer values from largest to smallest; compare only casts both
 * arguments to Map.Entry and hands them to compareEntries.
 */
package com.privoro.beardialerpro;

import java.util.Comparator;
import java.util.Map;

class EntryValueComparator2 implements Comparator {

	final BearDialerProStatisticsActivity activity;
	EntryValueComparator2(BearDialerProStatisticsActivity activity) {
		this.activity = activity;
	}

    public int compareEntries(Map.Entry e1, Map.Entry e2) {
        // Values 7 and 3 give -1, so 7 sorts first; plain comparisons also avoid the overflow that
        // subtracting the values could cause.
        if (((Integer)e1.getValue()).intValue() > ((Integer)e2.getValue()).intValue()) {
            return -1;		//descending order
        }
        if (((Integer)e1.getValue()).intValue() < ((Integer)e2.getValue()).intValue()) {
            return 1;
        }
        return 0;
    }

	@Override
	public int compare(Object o1, Object o2) {
        return compareEntries((Map.Entry)o1, (Map.Entry)o2);
    }
}
