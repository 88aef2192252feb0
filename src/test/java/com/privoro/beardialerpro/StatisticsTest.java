/*
 * Opens the call and SMS statistics screens the way the app does. A throwaway activity calls the
 * helper, and the intent it started is launched through AppLauncher over preloaded provider rows.
 * The first pager page's text is checked against totals worked out from those rows. The switch and
 * picker buttons are then checked to move the screens' static page index, which is shared across
 * instances.
 */
package com.privoro.beardialerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/** The call and message statistics screens, opened as the app opens them, on the providers' rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsTest {

	@Test
	public void callStatisticsTotalTheCallLogAndSwitchPages() throws Exception {
		AppLauncher launcher = new AppLauncher();
		// One call of each type: incoming (1), outgoing (2) and missed (3), lasting 65 s, 30 s and
		// 0 s.
		launcher.loadRows(Arrays.asList(
				"content://call_log/calls; number=13800138000; type=1; date=now-5000; duration=65; new=0",
				"content://call_log/calls; number=13800138000; type=2; date=now-4000; duration=30; new=0",
				"content://call_log/calls; number=13900139000; type=3; date=now-3000; duration=0; new=1"));
		// A bare activity is enough to call the helper, and its shadow captures the intent that
		// the helper starts.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		BearActivityHelper.showStatistics(caller, "");
		Activity activity = launcher.launch(shadowOf(caller).getNextStartedActivity(), 10000);

		// all calls: the summary table and the seven charts
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.BearHorizontalViewGroup_CallLogStatistics);
		// The call screen holds 8 pages: the summary table plus seven charts.
		assertEquals(8, pager.getChildCount());
		String table = AppStart.texts(pager.getChildAt(0), new StringBuilder()).toString();
		assertTrue(table, table.contains("Incoming calls | 1 | Outgoing calls | 1 | Missed calls | 1 | Total calls | 3"));
		// The total is 65 + 30 = 95 s, or 1:35. The 0 s missed call is not counted as the
		// shortest, so the range is 0:30 to 1:05. The average is 95 / 2 = 47.5 s, shown as 0:47.
		assertTrue(table, table.contains("Total duration | 1:35 | Shortest call | 0:30 | Longest call | 1:05 | Average call | 0:47"));

		activity.findViewById(R.id.ImageView_CallLogStatistics_Bottom_Switch).performClick();
		launcher.runUntilQuiet(3000);
		// currentIndex is static, so it can be read without the activity instance.
		assertEquals(1, BearDialerProStatisticsActivity.currentIndex);

		// the view picker lists the pages; picking one moves the pager there
		activity.findViewById(R.id.ImageView_CallLogStatistics_Bottom_SelectView).performClick();
		launcher.runUntilQuiet(3000);
		Dialog picker = AppLauncher.lastDialog();
		String pages = AppStart.texts(picker.getWindow().getDecorView(), new StringBuilder()).toString();
		// The picker's texts start with its title, followed by the page names with "Call summary"
		// first.
		assertTrue(pages, pages.startsWith(activity.getString(R.string.SelectView) + " | Call summary"));
		ListView list = (ListView) picker.findViewById(R.id.ListView_Popup_SelectNumber);
		// Picking row 3 should move the pager to page 3, the top-10 chart.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		launcher.runUntilQuiet(3000);
		assertEquals(3, BearDialerProStatisticsActivity.currentIndex);
		assertTrue(AppStart.texts(pager.getChildAt(3), new StringBuilder()).toString().contains("Top 10 contacts by calls"));
	}

	@Test
	public void smsStatisticsCountMessagesAndRankTheirContacts() throws Exception {
		AppLauncher launcher = new AppLauncher();
		launcher.loadRows(Arrays.asList(
				"content://com.android.contacts/raw_contacts; account_name=phone",
				"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/name; data1=王小明",
				"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/phone_v2; data1=13800138000; data2=2",
				"content://sms/inbox; address=13800138000; body=Hello there; date=now-5000; read=1",
				"content://sms/sent; address=13800138000; body=Hi back; date=now-4000; read=1",
				"content://sms/inbox; address=13900139000; body=Stranger; date=now-3000; read=1"));
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		BearActivityHelper.showSmsStatistics(caller, "");
		Activity activity = launcher.launch(shadowOf(caller).getNextStartedActivity(), 10000);

		// summary, last year, top contacts (the conversations ranked by messages), months, days
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.BearHorizontalViewGroup_SmsStatistics);
		// The SMS screen holds 5 pages: summary, last year, top contacts, months and days.
		assertEquals(5, pager.getChildCount());
		String table = AppStart.texts(pager.getChildAt(0), new StringBuilder()).toString();
		// There are two inbox rows (one from the contact, one from the unknown number) and one
		// sent row, giving 3 in total.
		assertTrue(table, table.contains("Received | 2 | Sent | 1 | Total messages | 3"));
		assertTrue(AppStart.texts(pager.getChildAt(2), new StringBuilder()).toString().contains("Top 10 contacts by messages"));

		activity.findViewById(R.id.ImageView_SmsStatistics_Bottom_Switch).performClick();
		launcher.runUntilQuiet(3000);
		// The SMS screen keeps its static page index under a different name than the call screen.
		assertEquals(1, BearDialerProSmsStatisticsActivity.currentPageIndex);
	}
}
