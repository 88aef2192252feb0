/*
 * Checks the timeline of one contact. The contact gets one call and one SMS dated last month and
 * one call from a few seconds ago. The timeline opens on the newest month, and the test steps back
 * one month to read that month's totals. The test then checks that the call diary button passes
 * that contact's name and the shown month on to the diary screen.
 */
package com.privoro.beardialerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/** The timeline: one contact's calls and messages month by month, and its way to that month's diary. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimelineTest {

	@Test
	public void timelineShowsAMonthsTotalsAndOpensItsCallDiary() throws Exception {
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		// Day 10 exists in every month, so moving back a month and setting the day never rolls
		// into another month.
		lastMonth.set(Calendar.DAY_OF_MONTH, 10);
		AppLauncher launcher = new AppLauncher();
		// Last month holds one outgoing call of 300 s and one inbox SMS. This month holds only the
		// incoming call, so it must not appear in last month's totals.
		launcher.loadRows(Arrays.asList(
				"content://com.android.contacts/raw_contacts; account_name=phone",
				"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/name; data1=王小明",
				"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/phone_v2; data1=13800138000; data2=2",
				"content://call_log/calls; number=13800138000; type=2; date=" + lastMonth.getTimeInMillis() + "; duration=300; new=0",
				"content://sms/inbox; address=13800138000; body=Older one; date=" + lastMonth.getTimeInMillis() + "; read=1",
				"content://call_log/calls; number=13800138000; type=1; date=now-5000; duration=65; new=0"));
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		BearActivityHelper.showTimeline(caller, "王小明");
		Activity activity = launcher.launch(shadowOf(caller).getNextStartedActivity(), 10000);

		// the cursor starts on the newest month; stepping back shows last month's totals
		activity.findViewById(R.id.ImageView_Timeline_LastMonth).performClick();
		// A screenshot of the screen is written to target/timeline.png before the wait.
		launcher.screenshot(new File("target/timeline.png"));
		launcher.runUntilQuiet(3000);
		// The month label is formatted as yyyy-MM, for example "2023-04" for April.
		String month = new SimpleDateFormat("yyyy-MM").format(lastMonth.getTime());
		assertEquals(month, text(activity, R.id.TextView_Timeline_Date));
		assertEquals("0", text(activity, R.id.TextView_Timeline_IncomingCall));
		assertEquals("1", text(activity, R.id.TextView_Timeline_OutgoingCall));
		// 300 s is shown as minutes and seconds, so it reads 5:00.
		assertEquals("5:00", text(activity, R.id.TextView_Timeline_OutgoingDuration));
		assertEquals("1", text(activity, R.id.TextView_Timeline_InSms));

		activity.findViewById(R.id.ImageView_Timeline_Bottom_CallDiary).performClick();
		Intent diary = shadowOf(activity).getNextStartedActivity();
		assertTrue(String.valueOf(diary), diary.getComponent().getClassName().endsWith("BearDialerProDiaryActivity"));
		assertEquals("王小明", diary.getStringExtra("DisplayName"));
		// The diary receives the month as the same yyyy-MM string that the timeline shows.
		assertEquals(month, diary.getStringExtra("DisplayMonth"));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
