/*
 * Tests the call and SMS diaries. Each test loads rows, lets BearActivityHelper build the diary
 * intent from a plain caller activity, and launches that intent through AppLauncher. It then
 * checks the month the header shows, taps a day cell by coordinates and reads the dialog listing
 * that day's calls or messages. tapDay's arithmetic assumes a Sunday-first grid of seven columns
 * and six rows that fills the page.
 */
package com.privoro.beardialerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.widget.BearHorizontalViewGroup;

/** The call and SMS diaries: a month calendar per page; a tapped day lists its calls or messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiaryTest {

	@Test
	public void callDiaryListsTheCallsOfATappedDay() throws Exception {
		AppLauncher launcher = new AppLauncher();
		// Two calls to the contact's number a few seconds apart: incoming (type 1) lasting 65 s
		// and outgoing (type 2) lasting 30 s.
		launcher.loadRows(Arrays.asList(
				"content://com.android.contacts/raw_contacts; account_name=phone",
				"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/name; data1=王小明",
				"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/phone_v2; data1=13800138000; data2=2",
				"content://call_log/calls; number=13800138000; type=1; date=now-5000; duration=65; new=0",
				"content://call_log/calls; number=13800138000; type=2; date=now-4000; duration=30; new=0"));
		Activity activity = open(launcher, "showDiary", null);
		Calendar today = Calendar.getInstance();
		// The header shows the current month as yyyy-MM.
		assertEquals(new SimpleDateFormat("yyyy-MM").format(today.getTime()), dateText(activity));

		tapDay(activity, today);
		launcher.runUntilQuiet(3000);
		Dialog calls = AppLauncher.lastDialog();
		String texts = AppStart.texts(calls.getWindow().getDecorView(), new StringBuilder()).toString();
		// The dialog opens with the contact's name rather than the number and counts both calls.
		assertTrue(texts, texts.startsWith("王小明 | ") && texts.contains("Calls: 2"));
		// Durations read minutes:seconds, so 65 s shows as 1:05.
		assertTrue(texts, texts.contains("Duration: 1:05") && texts.contains("Duration: 0:30"));
	}

	@Test
	public void smsDiaryForAMonthOpensThatMonth() throws Exception {
		// Noon on the 10th keeps the message well inside last month's page.
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		lastMonth.set(Calendar.DAY_OF_MONTH, 10);
		lastMonth.set(Calendar.HOUR_OF_DAY, 12);
		AppLauncher launcher = new AppLauncher();
		// One message from last month and one from now. Only the older one belongs to the tapped
		// day.
		launcher.loadRows(Arrays.asList(
				"content://sms/inbox; address=13800138000; body=Older one; date=" + lastMonth.getTimeInMillis() + "; read=1",
				"content://sms/inbox; address=13800138000; body=Hello there; date=now-5000; read=1"));
		String month = new SimpleDateFormat("yyyy-MM").format(lastMonth.getTime());
		Activity activity = open(launcher, "showSmsDiaryForMonth", month);
		assertEquals(month, dateText(activity));

		tapDay(activity, lastMonth);
		launcher.runUntilQuiet(3000);
		Dialog messages = AppLauncher.lastDialog();
		String texts = AppStart.texts(messages.getWindow().getDecorView(), new StringBuilder()).toString();
		// A count of 1 shows that today's message is not listed under last month's day.
		assertTrue(texts, texts.contains("Count: 1 | Older one"));
	}

	/** Opens the diary of 13800138000's name (the number itself for SMS) as the app does. */
	private static Activity open(AppLauncher launcher, String show, String month) throws Exception {
		// the main screen sets the app's language (and with it the date formats' locale) at start
		BearActivityHelper.setLanguage(launcher.app, -1);
		// A bare Activity set up only to catch the helper's startActivity; its next started intent
		// is the diary's.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		if (month == null) {
			BearActivityHelper.showDiary(caller, "王小明");
		} else {
			BearActivityHelper.showSmsDiaryForMonth(caller, "13800138000", month);
		}
		// The diary intent is launched with the same setup as the app's own start.
		return launcher.launch(shadowOf(caller).getNextStartedActivity(), 10000);
	}

	private static String dateText(Activity activity) {
		return ((TextView) activity.findViewById(R.id.TextView_CallLogDiary_Date)).getText().toString();
	}

	/** Touches the day's cell on the month page showing (weeks start on Sunday, six rows). */
	private static void tapDay(Activity activity, Calendar day) {
		BearHorizontalViewGroup pager = (BearHorizontalViewGroup) activity.findViewById(R.id.BearHorizontalViewGroup_CallLogDiary);
		// Only the page currently on screen is touched; getCurScreen indexes the pager's children.
		View page = pager.getChildAt(pager.getCurScreen());
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Counts cells from the first Sunday slot. A month starting on Wednesday (DAY_OF_WEEK 4)
		// puts day 10 at 4-1+10-1 = 12, which is row 1, column 5.
		int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
		// Aims at the centre of the cell's column: column 5 on a 700 px page gives x = 5.5 × 100 =
		// 550.
		float x = (cell % 7 + 0.5f) * page.getWidth() / 7f;
		// Row 1 on a 600 px page gives y = 1.5 × 100 = 150.
		float y = (cell / 7 + 0.5f) * page.getHeight() / 6f;
		long time = SystemClock.uptimeMillis();
		// A down and, 50 ms later, an up at the same point make a tap.
		page.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
