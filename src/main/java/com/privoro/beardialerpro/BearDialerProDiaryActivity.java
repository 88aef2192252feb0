/*
 * Shows a month calendar of call records for one contact or for all calls, and pops up the records
 * of a day or a list of the contact's numbers. onCreate starts and binds the dialer service,
 * registers a receiver for diary broadcasts and reads the launching intent; loadDiary clears the
 * shared lists and maps and hands the name and month to DiaryLoaderThread. The loader's results
 * sit in monthRecords, numberRecords and phoneNumbers, which createMonthView and
 * showNumberSelector read. createMonthView also records the shown month and its neighbours in
 * fields, and the navigation listener can read these later.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.adapter.CallLogDiaryAdapter;
import com.privoro.beardialerpro.adapter.CommunicationAdapter;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.DialRecord;
import com.privoro.beardialerpro.model.ScheduleGroup;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.widget.BearHorizontalViewGroup;
import com.privoro.beardialerpro.widget.CalendarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class BearDialerProDiaryActivity extends Activity {

	BearHorizontalViewGroup monthPager;
	TextView dateText;
	TextView statusText;

	ServiceBinder2 serviceBinder = null;
	ArrayList dayEntries = new ArrayList();
	private Bitmap circleBitmap;
	private LinearLayout.LayoutParams fullLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * Ordered numbers of the selected contact; a number's position here is the index that
	 * selectedIndex refers to in the number selector.
	 */
	ArrayList phoneNumbers = new ArrayList();
	/**
	 * Maps a "yyyy-MM" or "yyyy-MM-dd" key to an ArrayList; createMonthView looks up both kinds of
	 * key, and each day list's size becomes that day's count.
	 */
	HashMap monthRecords = new HashMap();
	/**
	 * Maps a phone number to its list of records; the number selector shows the list size as a
	 * badge.
	 */
	HashMap numberRecords = new HashMap();

	private Intent serviceIntent;
	/**
	 * Name and month taken from the launching intent; a later new intent loads them and clears
	 * them again.
	 */
	String displayName = null;
	String displayMonth = null;

	private TextView headerText;
	private ImageView lastMonthButton;
	private ImageView nextMonthButton;
	private ImageView thisMonthButton;
	private ImageView selectMonthButton;

	/**
	 * Year and 0-based month of the calendar built last, set by createMonthView; -1 until a month
	 * has been built.
	 */
	private int shownYear = -1;
	private int shownMonth = -1;

	/**
	 * Year and 0-based month of the months before and after the shown one, with the year wrap
	 * applied, e.g. January gives previous month 11 of the year before.
	 */
	private int prevMonthYear = -1;
	private int nextMonthYear = -1;
	private int prevMonth = -1;
	private int nextMonth = -1;

	String selectedName = null;

	/**
	 * Static, so the selected number index is shared by every instance of this activity and
	 * outlives it.
	 */
	static int selectedIndex = 0;

	/**
	 * Today's date as loadDiary captures it, with a 0-based month; createMonthView compares each
	 * grid cell against it to mark today.
	 */
	int todayYear = -1;
	int todayMonth = -1;
	private int todayDay = -1;

	int accentColor = Color.rgb(240, 112, 0);
	int grayColor = Color.rgb(167, 167, 167);

	/**
	 * Produce the same key formats as monthRecords, one for a month and one for a day.
	 */
	SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
	SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	String deviceId;
	String appVersion;
	String hashedDeviceId;

	/**
	 * Both start null; showCallLogPopup calls timeFormat.format, so it must be assigned before a
	 * popup is opened.
	 */
	DateFormat monthLabelFormat = null;
	DateFormat timeFormat = null;

	/**
	 * Receivers
	 */
	private BroadcastReceiver statusReceiver = new DiaryReceiver(this);

	/**
	 * One listener serves the month arrows, the this-month and select-month buttons and the date
	 * text.
	 */
	View.OnClickListener clickListener = new DiaryNavigationClickListener(
		this);

	/**
	 * static values
	 */
	private static int sDefaultIndex = 0;

	private ServiceConnection serviceConnection = new DiaryServiceConnection(
		this);

	/**
	 * OnCreate initializes the views, binds the service and registers the
	 * receiver.
	 */
	@Override
	public void onCreate(Bundle b) {
		try {
			// The theme is applied before super.onCreate and setContentView, so the inflated views
			// pick it up.
			BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
			super.onCreate(b);
			setContentView(R.layout.layout_calllog_diary);
			// The service is started only when it isn't already running, but it is bound in every
			// case, so the connection callback always arrives.
			if (!AppUtils.isServiceRunning(this,
				"com.privoro.beardialerpro.BearDialerProService")) {
				serviceIntent = new Intent(this,
					BearDialerProService.class);
				startService(serviceIntent);
			}
			bindService(new Intent(
					"com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro"),
				serviceConnection, BIND_AUTO_CREATE);

			// Decoded once here and shared by every CalendarView this activity builds.
			circleBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.diary_circle);

			monthPager = (BearHorizontalViewGroup) findViewById(R.id.BearHorizontalViewGroup_CallLogDiary);
			dateText = (TextView) findViewById(R.id.TextView_CallLogDiary_Date);
			headerText = (TextView) findViewById(R.id.TextView_CallLogDiary_Header);
			lastMonthButton = (ImageView) findViewById(R.id.ImageView_CallLogDiary_LastMonth);
			nextMonthButton = (ImageView) findViewById(R.id.ImageView_CallLogDiary_NextMonth);
			thisMonthButton = (ImageView) findViewById(R.id.ImageView_CallLogDiary_Bottom_ThisMonth);
			selectMonthButton = (ImageView) findViewById(R.id.ImageView_CallLogDiary_Bottom_SelectMonth);
			statusText = (TextView) findViewById(R.id.TextView_CallLogDiary_Status);

			lastMonthButton.setOnClickListener(clickListener);
			nextMonthButton.setOnClickListener(clickListener);
			thisMonthButton.setOnClickListener(clickListener);
			dateText.setOnClickListener(clickListener);
			selectMonthButton.setOnClickListener(clickListener);

			// These four actions reach statusReceiver until onDestroy unregisters it.
			IntentFilter statusFilter = new IntentFilter();
			statusFilter
				.addAction("com.privoro.beardialerpro.broadcast.action.calllog_statistics_switch");
			statusFilter
				.addAction("com.privoro.beardialerpro.broadcast.action.click_diary_day");
			statusFilter
				.addAction("com.privoro.beardialerpro.broadcast.action.done_created_diary_tab");
			statusFilter
				.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");

			this.registerReceiver(this.statusReceiver, statusFilter);

			// isNew 0 only stores the intent's name and month in fields and loads nothing.
			handleIntent(this.getIntent(), 0);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		try {
			super.onResume();
			// Runs on every resume, so the login check repeats whenever the activity returns to
			// the foreground.
			BearActivityHelper.requireLogin(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		try {
			// Undoes the bind and the registration made in onCreate; a failure is printed and
			// super.onDestroy still runs.
			this.unbindService(serviceConnection);
			this.unregisterReceiver(statusReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent i) {
		super.onNewIntent(i);
		// isNew 1 lets a reused activity load the diary straight away.
		handleIntent(i, 1);
	}

	private void handleIntent(Intent i, int isNew) {
		try {
			if ("com.privoro.beardialerpro.broadcast.action.show_calllog_diary"
				.equals(i.getAction())) {
				displayName = i.getStringExtra("DisplayName");
				displayMonth = i.getStringExtra("DisplayMonth");

				// A diary is loaded only for a new intent that names a contact; otherwise the
				// fields keep the values.
				if (isNew == 1 && displayName != null) {

					loadDiary(displayName, displayMonth);

					// Cleared after loading, so the same request is not loaded a second time.
					displayMonth = null;
					displayName = null;
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clears the shown diary and loads the diary of the given name and month
	 * on a background thread.
	 */
	void loadDiary(String name, String month) {
		// A null name means the whole call log, and the header falls back to the generic diary
		// title.
		selectedName = name;

		if (name != null) {
			headerText.setText(name);
		} else {
			headerText.setText(getString(R.string.CallDiary));
		}

		// Today is read again on each load, so the highlighted day stays right after midnight.
		Calendar rightNow = Calendar.getInstance();
		todayYear = rightNow.get(Calendar.YEAR);
		todayMonth = rightNow.get(Calendar.MONTH);
		todayDay = rightNow.get(Calendar.DAY_OF_MONTH);

		// The old month views and all loaded data are dropped before the thread starts, so the
		// loader fills empty collections and the status text shows until it is done.
		monthPager.removeAllViews();
		statusText.setVisibility(View.VISIBLE);

		dayEntries.clear();
		monthRecords.clear();
		numberRecords.clear();
		phoneNumbers.clear();

		(new DiaryLoaderThread(this, month, name)).start();
	}

	/**
	 * The popup window listing the given call records
	 */
	void showCallLogPopup(String name, String month, final ArrayList records) {
		try {
			if (records != null) {

				// The dialog is shown first, so its window exists before its content is replaced
				// with the popup layout.
				AlertDialog alertD = (new AlertDialog.Builder(this)).create();
				alertD.show();
				alertD.getWindow()
					.setContentView(R.layout.popup_calllog_diary);

				ListView listView = (ListView) alertD
					.findViewById(R.id.ListView_Popup_CallLog_Diary);
				Button buttonOK = (Button) alertD
					.findViewById(R.id.Button_Popup_CallLog_Diary_OK);
				TextView textView = (TextView) alertD
					.findViewById(R.id.TextView_Popup_CallLog_Diary_DisplayName);
				TextView textViewDetail = (TextView) alertD
					.findViewById(R.id.TextView_Popup_CallLog_Diary_Detail);

				ArrayList listItems = new ArrayList();
				CallLogDiaryAdapter adapter = new CallLogDiaryAdapter(this,
					listItems, R.layout.listview_item_calllog_diary, null,
					null);
				listView.setAdapter(adapter);

				textView.setText(name);
				textViewDetail.setText(month + "     "
					+ getString(R.string.CallCount) + ": " + records.size());

				buttonOK.setOnClickListener(new DiaryDialogCloseListener(
					this, alertD));

				int arrayLen = records.size();
				// Walks the records from last to first, so the list shows them in reverse of their
				// stored order.
				for (int i = arrayLen - 1; i >= 0; i--) {
					DialRecord d = (DialRecord) records.get(i);
					HashMap hashMap = new HashMap();

					String number = d.getNumber();
					long timestamp = d.getTimestamp();
					int calltype = d.getCallType();
					int duration = d.getCallDuration();
					StringBuilder info = new StringBuilder();
					String dateTimeString = timeFormat.format(
						new Date(timestamp)).toString();
					String location = d.getLocation();
					String typeStr = "";
					// Types 1 and 2 show a formatted duration and type 3 shows the raw duration in
					// seconds as ring time; any other value is labelled unknown but formatted like
					// 1 and 2.
					switch (calltype) {
						case 1:
							info.append(getString(R.string.DurationShort));
							typeStr = getString(R.string.Incoming);
							info.append(": " + AppUtils.formatDuration(duration)
								+ "\n");
							break;
						case 2:
							info.append(getString(R.string.DurationShort));
							typeStr = getString(R.string.Outgoing);
							info.append(": " + AppUtils.formatDuration(duration)
								+ "\n");
							break;
						case 3:
							info.append(getString(R.string.Ringing));
							typeStr = getString(R.string.Missed);
							info.append(": " + duration + getString(R.string.SecondShort) + "\n");
							break;
						default:
							info.append(getString(R.string.DurationShort));
							typeStr = getString(R.string.UnknownType);
							info.append(": " + AppUtils.formatDuration(duration)
								+ "\n");
							break;

					}

					// The location line is added only when the record has a non-empty location and
					// the setting allows it.
					if (location != null && !"".equals(location)
						&& SettingsStore.isDisplayLocationInCallLog) {
						info.append(getString(R.string.LocationShort) + ": "
							+ location + "\n");
					}
					info.append(getString(R.string.Time) + ": " + dateTimeString);

					if (SettingsStore.isDisplayNumberInCallLog) {
						info.append("\n" + getString(R.string.NumberShort) + ": " + number);
					}

					hashMap.put("InfoStr", info.toString());
					hashMap.put("Type", calltype);
					hashMap.put("TypeStr", typeStr);

					// Stored per item, so the row layout can follow the location setting without
					// reading SettingsStore itself.
					hashMap.put("IsDisplayLocation",
						SettingsStore.isDisplayLocationInCallLog);

					listItems.add(hashMap);

				}

				ViewGroup.LayoutParams listParam = listView
					.getLayoutParams();
				// The list takes 60% of the screen height and 90% of its width when those sizes
				// are known, e.g. 1000 px gives a 600 px list; otherwise it falls back to 300 px
				// high and full width.
				if (BearDialerProActivity.screenHeight > 0) {
					listParam.height = (int) (BearDialerProActivity.screenHeight * 0.6);

				} else {
					listParam.height = 300;
				}
				if (BearDialerProActivity.screenWidth > 0) {
					listParam.width = (int) (BearDialerProActivity.screenWidth * 0.9);
				} else {
					listParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
				}
				listView.setLayoutParams(listParam);

				// The items were added after the adapter was attached, so it is told once, at the
				// end, that its data changed.
				adapter.notifyDataSetChanged();

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * popup window to select a contact number
	 */
	final void showNumberSelector() {
		try {

			if (phoneNumbers != null) {
				AlertDialog alertD = (new AlertDialog.Builder(this)).create();
				alertD.show();
				alertD.getWindow().setContentView(
					R.layout.popup_select_number);

				TextView textView = (TextView) alertD
					.findViewById(R.id.TextView_Popup_SelectNumber_Info);
				Button buttonOK = (Button) alertD
					.findViewById(R.id.Button_Popup_SelectNumber_Cancel);
				ListView listView = (ListView) alertD
					.findViewById(R.id.ListView_Popup_SelectNumber);

				ArrayList listItems = new ArrayList();
				CommunicationAdapter adapter = new CommunicationAdapter(this,
					listItems, R.layout.listview_item_communication, null,
					null);
				listView.setAdapter(adapter);

				textView.setText(getString(R.string.SelectView));
				buttonOK.setText(getString(R.string.Cancel));
				// In right-to-left layouts the rows are matched in mirrored order, so the
				// highlighted row and the scroll position are computed from the end.
				boolean isRTL = BearActivityHelper.isRtl();

				Iterator p = phoneNumbers.iterator();
				// Starts at -1 and is increased before use, so the first number gets index 0.
				int index = -1;
				while (p.hasNext()) {
					String number = (String) p.next();
					index++;
					HashMap hashMap = new HashMap();
					hashMap.put("Label", number);
					hashMap.put("ImageId1",
						BearActivityHelper.getThemeAttrResId(this,
							R.attr.calllog_icon_read,
							R.drawable.calllog_icon_read));

					// With 5 numbers and selectedIndex 1, the right-to-left branch highlights
					// index 5 - 1 - 1 = 3, while the left-to-right branch highlights index 1.
					if (isRTL) {
						if (index == phoneNumbers.size() - selectedIndex - 1) {
							hashMap.put(
								"BkImageId",
								BearActivityHelper
									.getThemeAttrResId(
										this,
										R.attr.selector_selected,
										R.drawable.selector_selected));
						} else {
							hashMap.put(
								"BkImageId",
								BearActivityHelper
									.getThemeAttrResId(
										this,
										R.attr.selector_white_normal,
										R.drawable.selector_white_normal));
						}
					} else {
						if (index == selectedIndex) {
							hashMap.put(
								"BkImageId",
								BearActivityHelper
									.getThemeAttrResId(
										this,
										R.attr.selector_selected,
										R.drawable.selector_selected));
						} else {
							hashMap.put(
								"BkImageId",
								BearActivityHelper
									.getThemeAttrResId(
										this,
										R.attr.selector_white_normal,
										R.drawable.selector_white_normal));
						}
					}

					boolean isContainRecords = false;

					// The count badge appears only when the number has a non-empty record list;
					// otherwise it is hidden with an empty string.
					if (numberRecords.containsKey(number)) {
						ArrayList ar = (ArrayList) numberRecords
							.get(number);
						if (ar != null && ar.size() > 0) {
							hashMap.put("Str1", String.valueOf(ar.size()));
							hashMap.put("IsShow1", true);
							isContainRecords = true;
						}

					}

					if (!isContainRecords) {
						hashMap.put("IsShow1", false);
						hashMap.put("Str1", "");
					}

					hashMap.put("IsShow2", false);

					listItems.add(hashMap);

				}

				ViewGroup.LayoutParams listParam = listView
					.getLayoutParams();
				// A list of more than six numbers is capped at 60% of the screen height; a shorter
				// one wraps its content.
				if (listItems.size() > 6
					&& BearDialerProActivity.screenHeight > 0) {
					listParam.height = (int) (BearDialerProActivity.screenHeight * 0.6);
				} else {
					listParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				listView.setLayoutParams(listParam);

				// Scrolls so that two rows sit above the selected one; e.g. selectedIndex 4
				// selects row 2, and in right-to-left with 10 numbers row 10 - 4 - 3 = 3, two
				// above the mirrored row 5.
				if (selectedIndex < 2) {
					listView.setSelection(0);
				} else {
					if (isRTL) {
						listView.setSelection(phoneNumbers.size()
							- selectedIndex - 3);
					} else {
						listView.setSelection(selectedIndex - 2);
					}
				}

				// The listener gets the dialog and the item list, so it can map a tapped row back
				// to its number and close the popup.
				listView.setOnItemClickListener(new DiaryMonthPickListener(
					this, alertD, listItems));

				buttonOK.setOnClickListener(new DiaryDialogDismissListener(
					this, alertD));

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			finish();
			// Zero resources for both animations, so the activity closes with no exit transition.
			overridePendingTransition(0, 0);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return;
	}

	/**
	 * Builds the calendar view of a month, filled up to six weeks with the
	 * trailing days of the previous month and the leading days of the next one.
	 */
	View createMonthView(String month, int year, int monthIndex) {
		CalendarView gridView = null;
		try {
			Calendar curr = Calendar.getInstance();

			// Months are 0-based as in Calendar, and monthIndex + 1 or a day of 0 may overflow;
			// Calendar's lenient rollover turns these into the next month or the last day of the
			// previous month.
			curr.set(year, monthIndex, 1, 0, 0, 0);
			long monthStartMillis = curr.getTimeInMillis();
			// The month argument is replaced by the "yyyy-MM" key of year and monthIndex, so the
			// caller's value is never used.
			month = monthFormat.format(curr.getTime());

			// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so firstWeekday - 1 is the number of
			// leading cells from the previous month.
			int firstWeekday = curr.get(Calendar.DAY_OF_WEEK);

			curr.set(year, monthIndex + 1, 1, 0, 0, 0);
			long nextMonthStartMillis = curr.getTimeInMillis();

			int dayNum = 1;
			// Day 0 of the next month is the last day of this month, so dayNum becomes the month's
			// length, e.g. 31.
			curr.set(year, monthIndex + 1, dayNum - 1, 0, 0, 0);
			dayNum = curr.get(Calendar.DAY_OF_MONTH);

			int lastDayWeekday = curr.get(Calendar.DAY_OF_WEEK);

			// Day 0 of this month gives the previous month's last day, which is its length.
			curr.set(year, monthIndex, 0, 0, 0, 0);
			int prevMonthDays = curr.get(Calendar.DAY_OF_MONTH);

			shownYear = year;
			shownMonth = monthIndex;

			prevMonthYear = shownYear;
			nextMonthYear = shownYear;
			prevMonth = shownMonth - 1;
			nextMonth = shownMonth + 1;

			// Wraps the neighbouring months across year ends, e.g. month 11 gives a next month of
			// 0 in year + 1.
			if (prevMonth < 0) {
				prevMonth = 11;
				prevMonthYear = prevMonthYear - 1;
			}
			if (nextMonth > 11) {
				nextMonth = 0;
				nextMonthYear = nextMonthYear + 1;
			}

			ArrayList r = null;

			if (monthRecords != null && monthRecords.containsKey(month)) {
				r = (ArrayList) monthRecords.get(month);
			}

			ArrayList dayGroups = new ArrayList();

			// Adjust the first day;

			for (int i = 0; i < firstWeekday - 1; i++) {
				// Fills the leading cells with the previous month's last days; a month starting on
				// Wednesday (4) after a 30-day month gives days 28, 29 and 30.
				int ld = prevMonthDays - firstWeekday + 1 + 1 + i;
				boolean isToday = false;
				if (prevMonthYear == todayYear && prevMonth == todayMonth
					&& ld == todayDay) {
					isToday = true;
				}

				ScheduleGroup daySch = null;
				daySch = new ScheduleGroup(-1, isToday, prevMonthYear,
					prevMonth, ld, 0, null);
				dayGroups.add(daySch);
			}

			// Each day of the month looks up its own "yyyy-MM-dd" list; a day without records gets
			// count 0 and a null list.
			for (int i = 1; i <= dayNum; i++) {
				curr.set(year, monthIndex, i, 0, 0, 0);
				String day = dayFormat.format(curr.getTime());
				boolean isToday = false;

				if (shownYear == todayYear && shownMonth == todayMonth
					&& i == todayDay) {
					isToday = true;
				}

				ScheduleGroup daySch = null;
				// The first ScheduleGroup argument marks the cell as previous month -1, shown
				// month 0 or next month 1.
				if (monthRecords.containsKey(day)) {
					ArrayList dr = (ArrayList) monthRecords.get(day);
					daySch = new ScheduleGroup(0, isToday, shownYear,
						shownMonth, i, dr.size(), dr);
				} else {
					daySch = new ScheduleGroup(0, isToday, shownYear,
						shownMonth, i, 0, null);
				}
				dayGroups.add(daySch);

			}

			// Pads the grid to six full weeks of 42 cells; 3 leading cells plus 31 days leave 8
			// cells, and since at most 6 + 31 = 37 cells come before, at least 5 are added.
			int extraDays = 6 * 7 - dayGroups.size();

			for (int i = 1; i < extraDays + 1; i++) {
				boolean isToday = false;

				// Next-month cells are numbered from 1, so i compares directly with today's day of
				// the month.
				if (nextMonthYear == todayYear && nextMonth == todayMonth
					&& i == todayDay) {
					isToday = true;
				}

				ScheduleGroup daySch = null;

				daySch = new ScheduleGroup(1, isToday, nextMonthYear,
					nextMonth, i, 0, null);
				dayGroups.add(daySch);

			}

			gridView = new CalendarView(this, dayGroups, circleBitmap);
			gridView.setDrawingCacheEnabled(true);
			gridView.setLayoutParams(fullLayoutParams);
			gridView.setMinScrollThresHold(5);
			return gridView;
		} catch (Exception ex) {
			ex.printStackTrace();
			// On any failure the stack trace is printed and null is returned, so callers must
			// handle a missing month view.
			gridView = null;
		}
		return gridView;
	}

}
