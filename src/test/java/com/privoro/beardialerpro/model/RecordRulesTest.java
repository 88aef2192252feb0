/*
 * Checks the rules used to treat two DialRecord objects as one call, and the two comparators
 * behind the list orders. DialRecordTimeComparator shows calls newest first. ItemRankComparator
 * ranks contacts by message count. The call helper varies only the fields these rules look at and
 * fixes the rest.
 */
package com.privoro.beardialerpro.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

// How call records are matched as one call, and the order the lists show them in
public class RecordRulesTest {

	// Arguments in the order CallLogManager passes them
	private static DialRecord call(String contact, String number, int type, long date, int duration) {
		// The number is passed into two parameters, and every other argument is fixed, so only
		// contact, number, type, date and duration can differ between records.
		return new DialRecord(new HashSet<Integer>(), contact, number, number, "", type, date, duration, 2, 0, false, 0, "-1", 1);
	}

	@Test
	public void sameNumberTypeAndDurationIsTheSameCall() {
		DialRecord call = call("Amy", "13800138000", 1, 1000L, 60);
		// The contact names differ yet the records match, so the name is not compared.
		assertTrue(call.matchesRecord(call("Amy Lee", "13800138000", 1, 1000L, 60)));
		assertFalse(call.matchesRecord(call("Amy", "13900139000", 1, 1000L, 60)));
		assertFalse(call.matchesRecord(call("Amy", "13800138000", 2, 1000L, 60)));
		// A duration that is one second longer makes a different call.
		assertFalse(call.matchesRecord(call("Amy", "13800138000", 1, 1000L, 61)));
		// Records without a number never match, not even an identical copy.
		assertFalse(call(null, null, 1, 1000L, 60).matchesRecord(call(null, null, 1, 1000L, 60)));
	}

	@Test
	public void callLogShowsNewestFirstAndRankingMostMessagesFirst() {
		List<DialRecord> calls = new ArrayList<DialRecord>(Arrays.asList(
				call("A", "1", 1, 100L, 0), call("B", "2", 1, 300L, 0), call("C", "3", 1, 200L, 0)));
		// Timestamps 100, 300 and 200 come out as 300, 200, 100.
		Collections.sort(calls, new DialRecordTimeComparator());
		assertEquals(300L, calls.get(0).getTimestamp());
		assertEquals(100L, calls.get(2).getTimestamp());

		List<ContactItem> people = new ArrayList<ContactItem>(Arrays.asList(
				new ContactItem("1", "A", 0L, 2, 1, "1", "1"), new ContactItem("2", "B", 0L, 9, 1, "2", "2"),
				new ContactItem("3", "C", 0L, 5, 1, "3", "3")));
		// The fourth constructor argument is the message count: 2, 9 and 5 sort to 9, 5, 2.
		Collections.sort(people, new ItemRankComparator());
		assertEquals(Arrays.asList(9, 5, 2), Arrays.asList(people.get(0).getMessageCount(),
				people.get(1).getMessageCount(), people.get(2).getMessageCount()));
	}
}
