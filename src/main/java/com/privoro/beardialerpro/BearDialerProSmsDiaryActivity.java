/*
 * Shows a month calendar for an optional contact name, where each day cell carries the SMS items
 * stored for that date, plus popups for picking a number, reading one day's messages and choosing
 * a month. showDiary records today's date, clears the shared maps and label list, and starts
 * DiaryLoaderThread2 with the month and name. buildMonthView reads dateMap to fill a 42-cell grid
 * and records the shown, previous and next month for the navigation listener. The activity starts
 * and binds the dialer service; the number popups stay inert until dataManager is non-null. The
 * registered broadcasts and intent extras drive which diary is shown.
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
import com.privoro.beardialerpro.adapter.ChatHistoryAdapter;
import com.privoro.beardialerpro.adapter.CommunicationAdapter;
import com.privoro.beardialerpro.adapter.ContactAdapter;
import com.privoro.beardialerpro.model.AddressEntry;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.ContactDetails;
import com.privoro.beardialerpro.model.ContactRecord;
import com.privoro.beardialerpro.model.ScheduleGroupAlt;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.model.SmsItem;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.PhoneLocator;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.widget.BearHorizontalViewGroup;
import com.privoro.beardialerpro.widget.CalendarView2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Listeners, the broadcast receiver and the service connection are separate classes given this
 * activity, so they reach its package-private fields and methods directly.
 */
public class BearDialerProSmsDiaryActivity extends Activity {
  private static int lastPosition = 0;
  ArrayList<SmsItem> diaryList;
  BearHorizontalViewGroup monthPager;
  private TextView headerText;
  private ImageView lastMonthButton;
  private ImageView nextMonthButton;
  private ImageView thisMonthButton;
  private ImageView selectMonthButton;
  TextView dateText;
  TextView statusText;
  private Bitmap circleBitmap;
  private Intent serviceIntent;
  /**
   * Stays null until the service connection supplies it, and both number popups check for that.
   */
  ServiceBinder2 dataManager = null;
  private LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(-1, -1);
  ArrayList<String> labels = new ArrayList<String>();
  /**
   * Maps both "yyyy-MM" and "yyyy-MM-dd" keys to lists of items; buildMonthView reads the day keys
   * to count and attach each day's messages.
   */
  HashMap dateMap = new HashMap();
  /**
   * Maps each month-selection label to its item list; the list's size becomes the badge count in
   * showMonthSelectDialog.
   */
  HashMap labelMap = new HashMap();
  /**
   * Backing list shared by both number-selection popups, which clear and refill it, so only one
   * such popup shows correct rows at a time.
   */
  ArrayList labelRows = new ArrayList();
  /**
   * Holds the name and month from an intent received at creation until something shows them;
   * handleIntent clears them after showing a new intent.
   */
  String pendingName = null;
  String pendingMonth = null;
  /**
   * Set by buildMonthView for the month it built, with the neighbouring month and year wrapped at
   * year ends; all stay -1 before the first build.
   */
  private int currentYear = -1;
  private int currentMonth = -1;
  private int prevYear = -1;
  private int nextYear = -1;
  private int prevMonth = -1;
  private int nextMonth = -1;
  String currentName = null;
  /**
   * Captured in showDiary so cells can mark today; -1 matches no real date before that.
   */
  int todayYear = -1;
  int todayMonth = -1;
  private int todayDay = -1;
  int orangeColor = Color.rgb(240, 112, 0);
  int grayColor = Color.rgb(167, 167, 167);
  SimpleDateFormat monthKeyFormat = new SimpleDateFormat("yyyy-MM");
  SimpleDateFormat dateKeyFormat = new SimpleDateFormat("yyyy-MM-dd");
  java.text.DateFormat fullDateFormat = null;
  java.text.DateFormat smsDetailDateFormat = null;
  /**
   * Static, so the selected month index survives across instances of this activity;
   * showMonthSelectDialog mirrors it for right-to-left layouts.
   */
  static int selectedPosition = 0;
  ArrayList<View> monthItems = new ArrayList<View>();
  private BroadcastReceiver actionReceiver = new DiaryBroadcastReceiver(this);
  View.OnClickListener clickListener = new DiaryNavigationClickListener2(this);
  private ServiceConnection serviceConnection = new DiaryServiceConnection2(this);

  /**
   * Builds one month page as a 6x7 grid of day cells and returns it, or null if anything throws.
   * The key argument is not used. Previous-month cells get kind -1, this month 0 and next month 1,
   * and only this month's cells carry an SMS list and count.
   */
  View buildMonthView(String key, int year, int month) {
    CalendarView2 view = null;
    try {
      Calendar cal = Calendar.getInstance();
      // Day 1 at midnight gives the month key and the weekday the grid starts on; getTimeInMillis
      // forces the calendar to recompute its fields from the values just set.
      cal.set(year, month, 1, 0, 0, 0);
      cal.getTimeInMillis();
      String monthKey = monthKeyFormat.format(cal.getTime());
      int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
      cal.set(year, month + 1, 1, 0, 0, 0);
      cal.getTimeInMillis();
      // Day 0 of the next month is normalized to the last day of this month, which gives the month
      // length; month + 1 = 12 rolls into January of the next year.
      cal.set(year, month + 1, 0, 0, 0, 0);
      int lastDayOfMonth = cal.get(Calendar.DATE);
      cal.get(Calendar.DAY_OF_WEEK);
      // Day 0 of this month is the last day of the previous month, needed to number the leading
      // grey cells.
      cal.set(year, month, 0, 0, 0, 0);
      int lastDayOfPrevMonth = cal.get(Calendar.DATE);

      currentYear = year;
      currentMonth = month;
      prevYear = currentYear;
      nextYear = currentYear;
      // Wraps the neighbours at year ends: month 0 gives prevMonth 11 of the year before, month 11
      // gives nextMonth 0 of the next year.
      prevMonth = currentMonth - 1;
      nextMonth = currentMonth + 1;
      if (prevMonth < 0) {
        prevMonth = 11;
        prevYear--;
      }
      if (nextMonth > 11) {
        nextMonth = 0;
        nextYear++;
      }
      ArrayList items;
      if (dateMap != null && dateMap.containsKey(monthKey))
        items = (ArrayList)dateMap.get(monthKey);
      else {
        items = null;
      }
      
      ArrayList dayCells = new ArrayList();
      // trailing days of the previous month
      for (int i = 0; i < firstDayOfWeek - 1; i++) {
        int day = lastDayOfPrevMonth - firstDayOfWeek + i + 2;
        boolean isToday = (prevYear == todayYear) && (prevMonth == todayMonth) && (day == todayDay);
        dayCells.add(new ScheduleGroupAlt(-1, isToday, prevYear, prevMonth, day, 0, null));
      }
      // Each day of the month is keyed as "yyyy-MM-dd" to pick up that day's messages from
      // dateMap, if any.
      for (int day = 1; day <= lastDayOfMonth; day++) {
        cal.set(year, month, day, 0, 0, 0);
        String dateKey = dateKeyFormat.format(cal.getTime());
        boolean isToday = (currentYear == todayYear) && (currentMonth == todayMonth) && (day == todayDay);
        if (dateMap.containsKey(dateKey)) {
          ArrayList smsList = (ArrayList)dateMap.get(dateKey);
          dayCells.add(new ScheduleGroupAlt(0, isToday, currentYear, currentMonth, day, smsList.size(), smsList));
        }
        else {
          dayCells.add(new ScheduleGroupAlt(0, isToday, currentYear, currentMonth, day, 0, null));
        }
      }
      // leading days of the next month fill the 6x7 grid
      int remaining = 42 - dayCells.size();
      for (int day = 1; day < remaining + 1; day++) {
        boolean isToday = (nextYear == todayYear) && (nextMonth == todayMonth) && (day == todayDay);
        dayCells.add(new ScheduleGroupAlt(1, isToday, nextYear, nextMonth, day, 0, null));
      }
      // The shared cell layout params fill the parent, so each page takes the whole pager width.
      view = new CalendarView2(this, dayCells, circleBitmap);
      view.setDrawingCacheEnabled(true);
      view.setLayoutParams(cellLayoutParams);
      view.setMinScrollThresHold(5);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return view;
  }

  /**
   * source is 0 when called from onCreate and 1 from onNewIntent. Only a new intent with a name
   * shows the diary at once and clears the pending values; at creation, or when the name is
   * missing, the extras stay in pendingName and pendingMonth.
   */
  private void handleIntent(Intent intent, int source) {
    try {
      String action = intent.getAction();
      if ("com.privoro.beardialerpro.broadcast.action.show_calllog_diary".equals(action)) {
        pendingName = intent.getStringExtra("DisplayName");
        pendingMonth = intent.getStringExtra("DisplayMonth");
        if ((source == 1) && (pendingName != null)) {
          showDiary(pendingName, pendingMonth);
          pendingName = null;
          pendingMonth = null;
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Lists the phone numbers for a diary entry. With contactId -1 the key is looked up as a name in
   * the call-log groups and each number gets a location from the number helper. Otherwise the
   * contact's stored phones are used with their own locations. Nothing is filled when dataManager
   * is null, but the dialog still shows.
   */
  void showContactNumbers(String key, int contactId) {
    try {
      AlertDialog dialog = new AlertDialog.Builder(this).create();
      // show() runs before setContentView so the custom layout replaces the alert's default
      // content instead of being overwritten when the dialog is created.
      dialog.show();
      dialog.getWindow().setContentView(R.layout.popup_select_number);
      Button cancelButton = (Button)dialog.findViewById(R.id.Button_Popup_SelectNumber_Cancel);
      ListView listView = (ListView)dialog.findViewById(R.id.ListView_Popup_SelectNumber);
      ContactAdapter adapter = new ContactAdapter(this, labelRows, R.layout.listview_item_contact, null, null);
      listView.setAdapter(adapter);
      // The adapter is bound to labelRows before clearing, so notifyDataSetChanged later refreshes
      // it in place.
      labelRows.clear();
      if (dataManager != null) {
        if (contactId == -1) {
          HashMap nameToIndex = dataManager.getCallLogManager().getIndexByName();
          ArrayList groups = dataManager.getCallLogManager().getGroups();
          PhoneLocator locator = dataManager.getContactRepository().getNumberHelper();
          if (nameToIndex.containsKey(key)) {
            int index = ((Integer)nameToIndex.get(key)).intValue();
            // Guards against a stale name index that points past the end of the current group
            // list.
            if (index < groups.size()) {
              ContactRecord record = (ContactRecord)groups.get(index);
              HashSet numbers = record.getNumbers();
              Iterator iterator;
              if (numbers != null) {
                for (iterator = numbers.iterator(); iterator.hasNext();) {
                  String phoneNumber = (String)iterator.next();
                  HashMap row = new HashMap();
                  row.put("DisplayName", phoneNumber);
                  row.put("ContactId", Integer.valueOf(contactId));
                  row.put("Location", locator.lookup(phoneNumber));
                  row.put("IsDisplayLocation", Boolean.valueOf(SettingsStore.isDisplayLocationOnList));
                  row.put("IsDisplayContactPhoto", Boolean.valueOf(false));
                  labelRows.add(row);
                }
              }
              adapter.notifyDataSetChanged();
            }
          }
        }
        else {
          HashMap contactsById = dataManager.getContactRepository().getContactsById();
          if (contactsById.containsKey(Integer.valueOf(contactId))) {
            ContactDetails details = (ContactDetails)contactsById.get(Integer.valueOf(contactId));
            ArrayList phones = details.getPhones();
            if (phones != null) {
              String number;
              Iterator iterator = phones.iterator();
              while (iterator.hasNext()) {
                AddressEntry addressEntry = (AddressEntry)iterator.next();
                number = addressEntry.getNumber();
                HashMap row = new HashMap();
                row.put("DisplayName", number);
                row.put("ContactId", Integer.valueOf(contactId));
                row.put("Location", addressEntry.getLocation());
                row.put("IsDisplayLocation", Boolean.valueOf(SettingsStore.isDisplayLocationOnList));
                row.put("IsDisplayContactPhoto", Boolean.valueOf(false));
                labelRows.add(row);
              }
            }
            adapter.notifyDataSetChanged();
          }
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // More than 4 numbers caps the list at 60% of the recorded screen height; otherwise -2
        // (WRAP_CONTENT) lets it size to its rows.
        if ((labelRows.size() > 4) && (BearDialerProSmsDetailActivity.screenHeight > 0)) {
          layoutParams.height = (int)(BearDialerProSmsDetailActivity.screenHeight * 0.6D);
        }
        else {
          layoutParams.height = -2;
        }
        listView.setLayoutParams(layoutParams);
        listView.setOnItemClickListener(new DiaryNumberItemListener(this, dialog));
        cancelButton.setOnClickListener(new DiaryDismissListener(this, dialog));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A null name shows the generic diary title. Clearing the pager, maps and labels before starting
   * the loader thread keeps the new load from mixing with the previous diary's data, and the
   * status text stays visible while loading.
   */
  void showDiary(String name, String month) {
    currentName = name;
    if (name != null)
      headerText.setText(name);
    else {
      headerText.setText(getString(R.string.CallDiary));
    }
    monthPager.removeAllViews();
    statusText.setVisibility(View.VISIBLE);
    Calendar calendar = Calendar.getInstance();
    todayYear = calendar.get(Calendar.YEAR);
    todayMonth = calendar.get(Calendar.MONTH);
    todayDay = calendar.get(Calendar.DAY_OF_MONTH);
    monthItems.clear();
    dateMap.clear();
    labelMap.clear();
    labels.clear();
    new DiaryLoaderThread2(this, month, name).start();
  }

  /**
   * Shows one day's messages under the header "date     Count: n", one row per item with its
   * formatted date. Nothing happens when smsItems is null. The row list is shared with the item
   * click listener, so a clicked position maps to the same row.
   */
  void showSmsDetailPopup(String key, String dateText, ArrayList smsItems) {
    try {
      if (smsItems != null) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.popup_sms_diary);
        ListView listView = (ListView)dialog.findViewById(R.id.ListView_Popup_Sms_Diary);
        Button replyButton = (Button)dialog.findViewById(R.id.Button_Popup_Sms_Diary_Reply);
        Button cancelButton = (Button)dialog.findViewById(R.id.Button_Popup_Sms_Diary_Cancel);
        TextView nameView = (TextView)dialog.findViewById(R.id.TextView_Popup_Sms_Diary_DisplayName);
        TextView detailView = (TextView)dialog.findViewById(R.id.TextView_Popup_Sms_Diary_Detail);
        ArrayList rows = new ArrayList();
        ChatHistoryAdapter adapter = new ChatHistoryAdapter(this, rows, R.layout.listview_item_sms_detail, null, null, -1);
        listView.setAdapter(adapter);
        nameView.setText(key);
        detailView.setText(new StringBuilder(String.valueOf(dateText)).append("     ").append(getString(R.string.Count)).append(": ").append(smsItems.size()).toString());
        replyButton.setOnClickListener(new DiaryCallClickListener(this, dialog));
        cancelButton.setOnClickListener(new DiaryCloseListener(this, dialog));
        listView.setOnItemClickListener(new DiaryItemClickListener(this, rows));
        rows.clear();
        for (int i = 0; i < smsItems.size(); i++) {
          SmsItem smsItem = (SmsItem)smsItems.get(i);
          long time = smsItem.getDate();
          int type = smsItem.getType();
          String dateStr = smsDetailDateFormat.format(new Date(time));
          // Type 1 is treated as received, 3 as draft and anything else as sent.
          if (type == 1)
            getString(R.string.Received);
          else if (type == 3)
            getString(R.string.Draft);
          else {
            getString(R.string.Sent);
          }
          HashMap row = new HashMap();
          row.put("BearSmsItem", smsItem);
          row.put("Date", Long.valueOf(time));
          row.put("DateStr", dateStr);
          row.put("Context", this);
          row.put("IsShowAll", Boolean.valueOf(false));
          rows.add(row);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Without a known screen size the list falls back to 300 pixels high and MATCH_PARENT (-1)
        // wide; otherwise it takes 60% of the height and 90% of the width.
        if (BearDialerProActivity.screenHeight > 0)
          params.height = (int)(BearDialerProActivity.screenHeight * 0.6D);
        else {
          params.height = 300;
        }
        if (BearDialerProActivity.screenWidth > 0)
          params.width = (int)(BearDialerProActivity.screenWidth * 0.9D);
        else {
          params.width = -1;
        }
        listView.setLayoutParams(params);
        adapter.notifyDataSetChanged();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Lists the given numbers with their locations. Returns early when the service, repository,
   * locator or set is missing.
   */
  void showNumbersPopup(HashSet numbers, String key) {
    try {
      if (dataManager == null) return;
      ContactRepository repository = dataManager.getContactRepository();
      PhoneLocator locator = dataManager.getContactRepository().getNumberHelper();
      if ((numbers != null) && (locator != null) && (repository != null)) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.popup_select_number);
        Button cancelButton = (Button)dialog.findViewById(R.id.Button_Popup_SelectNumber_Cancel);
        ListView listView = (ListView)dialog.findViewById(R.id.ListView_Popup_SelectNumber);
        ContactAdapter adapter = new ContactAdapter(this, labelRows, R.layout.listview_item_contact, null, null);
        listView.setAdapter(adapter);
        labelRows.clear();
        Iterator iterator = numbers.iterator();
        while (iterator.hasNext()) {
          String number = (String)iterator.next();
          // The location is looked up on the number normalized with the IP-prefix setting, while
          // the row still shows the number as stored.
          String normalized = PhoneNumbers.normalizeNumber(number, SettingsStore.identifyIpPrefix);
          HashMap row = new HashMap();
          row.put("DisplayName", number);
          row.put("Location", locator.lookup(normalized));
          row.put("IsDisplayLocation", Boolean.valueOf(SettingsStore.isDisplayLocationOnList));
          row.put("IsDisplayContactPhoto", Boolean.valueOf(false));
          labelRows.add(row);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if ((labelRows.size() > 4) && (BearDialerProCallLogDetailActivity.screenHeight > 0)) {
          params.height = (int)(BearDialerProCallLogDetailActivity.screenHeight * 0.6D);
        }
        else {
          params.height = -2;
        }
        listView.setLayoutParams(params);
        listView.setOnItemClickListener(new DiaryContactItemListener(this, dialog));
        cancelButton.setOnClickListener(new DiaryCancelListener(this, dialog));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Lists every month label with its item count as a badge and highlights the selected one. A null
   * label list shows nothing.
   */
  final void showMonthSelectDialog() {
     boolean badgeShown;
    try {
      if (labels == null) return;
      AlertDialog dialog = new AlertDialog.Builder(this).create();
      dialog.show();
      dialog.getWindow().setContentView(R.layout.popup_select_number);
      TextView infoView = (TextView)dialog.findViewById(R.id.TextView_Popup_SelectNumber_Info);
      Button cancelButton = (Button)dialog.findViewById(R.id.Button_Popup_SelectNumber_Cancel);
      ListView listView = (ListView)dialog.findViewById(R.id.ListView_Popup_SelectNumber);
      ArrayList rows = new ArrayList();
      CommunicationAdapter adapter = new CommunicationAdapter(this, rows, R.layout.listview_item_communication, null, null);
      listView.setAdapter(adapter);
      infoView.setText(getString(R.string.SelectView));
      cancelButton.setText(getString(R.string.Cancel));
      boolean isRtl = BearActivityHelper.isRtl();
      int index = -1;
      for (Iterator iterator = labels.iterator(); iterator.hasNext(); ) {
        String tab = (String)iterator.next();
        index++;
        boolean hasCount = false;
        HashMap row = new HashMap();
        row.put("Label", tab);
        row.put("ImageId1", Integer.valueOf(BearActivityHelper.getThemeAttrResId(this, R.attr.sms_icon_count, R.drawable.sms_icon_count)));
        // In right-to-left layouts the labels are mirrored, so with 12 labels and selectedPosition
        // 2 the highlighted row is index 12 - 2 - 1 = 9.
        if (isRtl) {
          if (index == labels.size() - selectedPosition - 1)
            row.put("BkImageId", Integer.valueOf(BearActivityHelper.getThemeAttrResId(this, R.attr.selector_selected, R.drawable.selector_selected)));
          else {
            row.put("BkImageId", Integer.valueOf(BearActivityHelper.getThemeAttrResId(this, R.attr.selector_white_normal, R.drawable.selector_white_normal)));
          }
        }
        else if (index == selectedPosition)
          row.put("BkImageId", Integer.valueOf(BearActivityHelper.getThemeAttrResId(this, R.attr.selector_selected, R.drawable.selector_selected)));
        else
          row.put("BkImageId", Integer.valueOf(BearActivityHelper.getThemeAttrResId(this, R.attr.selector_white_normal, R.drawable.selector_white_normal)));
        // The badge shows only when the label has a non-empty list; otherwise IsShow1 is false
        // with an empty count.
        if (labelMap.containsKey(tab)) {
          ArrayList items = (ArrayList)labelMap.get(tab);
          badgeShown = hasCount;
          if (items != null) {
              badgeShown = hasCount;
              if (items.size() > 0) {
                row.put("Str1", String.valueOf(items.size()));
                row.put("IsShow1", true);
                badgeShown = true;
              }
          }
        }
        else {
          badgeShown = hasCount;
        }
        if (!badgeShown) {
          row.put("IsShow1", false);
          row.put("Str1", "");
        }
        row.put("IsShow2", false);
        rows.add(row);
      }
      
      // The list scrolls to two rows above the selected label so it appears third. With 12 labels
      // and position 2 that is row 0, or row 7 in right-to-left layouts, two above mirrored index
      // 9; positions 0 and 1 start at the top.
      if (selectedPosition < 2) {
        listView.setSelection(0);
      }
      else if (isRtl) {
        listView.setSelection(labels.size() - selectedPosition - 3);
      }
      else {
        listView.setSelection(selectedPosition - 2);
      }
    
      ViewGroup.LayoutParams params = listView.getLayoutParams();
      // More than 6 labels caps the list at 60% of the screen height; otherwise it wraps its rows.
      if ((rows.size() > 6) && (BearDialerProActivity.screenHeight > 0)) {
        params.height = (int)(BearDialerProActivity.screenHeight * 0.6D);
      }
      else {
        params.height = -2;
      }
      listView.setLayoutParams(params);
      listView.setOnItemClickListener(new DiaryTabClickListener(this, dialog, rows));
      cancelButton.setOnClickListener(new DismissDialogListener6(this, dialog));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onBackPressed()
  {
    try {
      // Finishing with a 0,0 transition closes the diary without an exit animation.
      finish();
      overridePendingTransition(0, 0);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    try {
      // The theme is applied before super.onCreate and setContentView, so the inflated layout and
      // the theme attributes used by the popups pick it up.
      BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
      super.onCreate(savedInstanceState);
      setContentView(R.layout.layout_calllog_diary);
      // The service is started explicitly only if not already running, so it outlives this
      // binding; flag 1 is BIND_AUTO_CREATE.
      if (!AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService")) {
        serviceIntent = new Intent(this, BearDialerProService.class);
        startService(serviceIntent);
      }
      bindService(new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro"), serviceConnection, 1);
      circleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.diary_circle);
      monthPager = (BearHorizontalViewGroup)findViewById(R.id.BearHorizontalViewGroup_CallLogDiary);
      dateText = (TextView)findViewById(R.id.TextView_CallLogDiary_Date);
      headerText = (TextView)findViewById(R.id.TextView_CallLogDiary_Header);
      lastMonthButton = (ImageView)findViewById(R.id.ImageView_CallLogDiary_LastMonth);
      nextMonthButton = (ImageView)findViewById(R.id.ImageView_CallLogDiary_NextMonth);
      thisMonthButton = (ImageView)findViewById(R.id.ImageView_CallLogDiary_Bottom_ThisMonth);
      selectMonthButton = (ImageView)findViewById(R.id.ImageView_CallLogDiary_Bottom_SelectMonth);
      statusText = (TextView)findViewById(R.id.TextView_CallLogDiary_Status);
      lastMonthButton.setOnClickListener(clickListener);
      nextMonthButton.setOnClickListener(clickListener);
      thisMonthButton.setOnClickListener(clickListener);
      dateText.setOnClickListener(clickListener);
      selectMonthButton.setOnClickListener(clickListener);
      // These broadcasts are routed to DiaryBroadcastReceiver until onDestroy unregisters it.
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.privoro.beardialerpro.broadcast.action.calllog_statistics_switch");
      intentFilter.addAction("com.privoro.beardialerpro.broadcast.action.click_diary_day");
      intentFilter.addAction("com.privoro.beardialerpro.broadcast.action.done_created_diary_tab");
      intentFilter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
      registerReceiver(actionReceiver, intentFilter);
      // The launch intent is handled as source 0, so its name and month are kept pending rather
      // than shown here.
      handleIntent(getIntent(), 0);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy()
  {
    try {
      // Unbinding and unregistering share one try block, so an exception from unbindService skips
      // unregisterReceiver.
      unbindService(serviceConnection);
      unregisterReceiver(actionReceiver);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // super.onDestroy sits outside the try so it runs even if cleanup throws.
    super.onDestroy();
  }

  @Override
  public void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // A relaunch of the running activity is handled as source 1, which shows the requested diary
    // immediately.
    handleIntent(intent, 1);
  }

  @Override
  public void onResume()
  {
    try {
      super.onResume();
      // Runs on every resume, so returning to the diary repeats the login check.
      BearActivityHelper.requireLogin(this);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
