/*
 * Shows SMS statistics for all messages or for one named contact as a row of pages: a
 * received/sent summary with a pie chart, a twelve-month bar chart, top contacts, top months and
 * top days. onCreate starts the background service if it is not running, binds to it and registers
 * a receiver for the switch and login-canceled broadcasts. loadStatistics resets the count maps,
 * the pages and the page count, then starts a StatisticsLoaderThread with the chosen name.
 * createSummaryTable and createChartView build page views from smsList, the count maps and
 * statisticsManager, and selectTab and addPopupItem mark the current page in the tab dots and in
 * the view picker.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.adapter.CommunicationAdapter;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.ContactItem;
import com.privoro.beardialerpro.model.ItemRankComparator;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.model.SmsItem;
import com.privoro.beardialerpro.widget.BarChartView;
import com.privoro.beardialerpro.widget.BearHorizontalViewGroup;
import com.privoro.beardialerpro.widget.PieChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BearDialerProSmsStatisticsActivity extends Activity {

    /**
     * Static, so it is shared by every instance; handleIntent overwrites it from each intent's
     * "DisplayName" extra, which makes it null when the extra is absent.
     */
    static String pendingDisplayName = null;
    static String displayName = null;

    /**
     * Static page position and page total; addPopupItem reads both to choose which picker row is
     * highlighted.
     */
    static int currentPageIndex = 0;
    static int pageCount = 0;

    private Intent serviceIntent;

    BearHorizontalViewGroup pager;
    private TextView headerText;
    private LinearLayout tabIndexLayout;
    TextView statusText;
    private ImageView selectViewButton;
    private ImageView switchButton;
    ArrayList<SmsItem> smsList;
    /**
     * Stays null until it is assigned; handleIntent and each chart case check it before using it.
     */
    ServiceBinder2 statisticsManager = null;
    /**
     * Holds one ImageView per page, in page order, so that selectTab can index it by page number.
     */
    private ArrayList tabIndicators = new ArrayList();
    ArrayList<View> loadedPages = new ArrayList<View>();
    /**
     * Row maps for the view picker dialog; addPopupItem appends them and showSelectViewDialog
     * clears them before refilling.
     */
    ArrayList popupItems = new ArrayList();
    /**
     * One params object is shared by every tab dot: match_parent in both directions with weight 1,
     * so the dots split the row evenly.
     */
    private LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0F);

    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * Per-month received, sent and total counts; chart type 102 ranks monthTotals and reads the
     * other two by the same key.
     */
    HashMap<String, Integer> monthInCounts = new HashMap<String, Integer>();
    HashMap<String, Integer> monthOutCounts = new HashMap<String, Integer>();
    HashMap<String, Integer> monthTotals = new HashMap<String, Integer>();
    /**
     * Per-day received, sent and total counts, used the same way by chart type 103.
     */
    HashMap<String, Integer> dayInCounts = new HashMap<String, Integer>();
    HashMap<String, Integer> dayOutCounts = new HashMap<String, Integer>();
    HashMap<String, Integer> dayTotals = new HashMap<String, Integer>();
    /**
     * Received and sent counts per contact label; chart type 1 looks them up by the name or number
     * it shows on the x axis.
     */
    HashMap<String, Integer> contactInCounts = new HashMap<String, Integer>();
    HashMap<String, Integer> contactOutCounts = new HashMap<String, Integer>();
    HashMap<String, Integer> extraCounts = new HashMap<String, Integer>();
    /**
     * -16776961 is opaque blue (0xFF0000FF), the same value as Color.BLUE; onCreate replaces it
     * with the theme colour.
     */
    private int themeColor = -16776961;

    Handler handler = new StatisticsHandler(this);

    private BroadcastReceiver switchReceiver = new StatisticsReceiver(this);

    /**
     * Orders map entries when the month and day totals are ranked for the top-ten charts.
     */
    Comparator entryComparator = new EntryValueComparator(this);

    View.OnClickListener controlClickListener = new StatisticsClickListener(this);

    private ServiceConnection serviceConnection = new StatisticsServiceConnection(this);

    /**
     * Builds one bar chart page. chartType 1 gives top contacts, 101 the last twelve months, 102
     * the top months and 103 the top days; any other value gives an empty chart. line1 holds
     * received counts, line2 sent counts and yAxis the per-bar total labels. Returns null if
     * anything throws.
     */
    View createChartView(String displayName, int chartType) {
        View chartView;
        try {
            chartView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_calllog_statistics_canvas, null);
            LinearLayout drawLayout = (LinearLayout) chartView.findViewById(R.id.LinearLayout_CallLogStatistics_Canvas_Draw);
            TextView header = (TextView) chartView.findViewById(R.id.TextView_CallLogStatistics_Canvas_Header);
            ArrayList xAxis = new ArrayList();
            ArrayList yAxis = new ArrayList();
            ArrayList line1 = new ArrayList();
            ArrayList line2 = new ArrayList();
            int maxValue = 0;
            int maxIndex = 0;
            // Ten bars unless a case changes it; only the twelve-month case does.
            int barCount = 10;
            switch (chartType) {
                case 1:
                    if (statisticsManager != null && statisticsManager != null) {
                        ContactRepository contactRepository = statisticsManager.getContactRepository();
                        if (contactRepository != null) {
                            // The conversations are copied into a new list so that sorting by rank
                            // does not reorder the list held by the manager.
                            ArrayList contacts = statisticsManager.getSmsUtil().getConversations();
                            header.setText(getString(R.string.Top10ContactBySms));
                            ArrayList contactsCopy = new ArrayList();
                            if (contacts != null) {
                                for (ContactItem contactItem : (ArrayList<ContactItem>) contacts) {
                                    contactsCopy.add(contactItem);
                                }
                            }
                            if (contactsCopy != null) {
                                Collections.sort(contactsCopy, new ItemRankComparator());
                                for (int contactCount = 0; contactCount < 10 && contactCount < contactsCopy.size(); contactCount++) {
                                    String contactNumber = ((ContactItem) contactsCopy.get(contactCount)).getNumber();
                                    // The number is normalized with the IP-prefix setting before
                                    // the name lookup, but the raw number is kept for the fallback
                                    // label.
                                    String number = PhoneNumbers.normalizeNumber(contactNumber, SettingsStore.identifyIpPrefix);
                                    String contactName = contactRepository.findNameByNumber(number);
                                    // Label choice: a found name that differs from the raw number
                                    // becomes the label, and a found name equal to the raw number
                                    // leaves the normalized number. With no name the raw number is
                                    // used. The label is also the key into contactInCounts and
                                    // contactOutCounts, so counts stored under a different form
                                    // read as 0.
                                    if (contactName != null && !"".equals(contactName)) {
                                        if (!contactName.equals(contactNumber)) {
                                            number = contactName;
                                        }
                                    } else {
                                        number = contactNumber;
                                    }
                                    int receivedCount;
                                    if (contactInCounts.containsKey(number)) {
                                        receivedCount = contactInCounts.get(number);
                                    } else {
                                        receivedCount = 0;
                                    }
                                    int sentCount;
                                    if (contactOutCounts.containsKey(number)) {
                                        sentCount = contactOutCounts.get(number);
                                    } else {
                                        sentCount = 0;
                                    }
                                    // maxValue tracks the largest received-plus-sent total among
                                    // the bars shown.
                                    if (maxValue < receivedCount + sentCount) {
                                        maxValue = receivedCount + sentCount;
                                    }
                                    xAxis.add(number);
                                    line1.add(Integer.valueOf(receivedCount));
                                    line2.add(Integer.valueOf(sentCount));
                                    yAxis.add(String.valueOf(sentCount + receivedCount));
                                }
                            }
                        }
                    }
                    break;
                case 101:
                    if (statisticsManager != null && smsList != null) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
                        header.setText(getString(R.string.SmsInLastYear));
                        Calendar calendar = Calendar.getInstance();
                        // Calendar field 1 is YEAR and field 2 is MONTH, counted from zero.
                        int curYear = calendar.get(1);
                        int curMonth = calendar.get(2);
                        // index 0 is the current month, index 11 the month eleven months ago
                        long[] monthTimes = new long[12];
                        int[] received = new int[12];
                        int[] sent = new int[12];
                        for (int monthIndex = 11; monthIndex >= 0; monthIndex--) {
                            // A negative month rolls back into earlier years because Calendar is
                            // lenient. If the current month is March (2), index 11 sets month -9,
                            // which is the April of the year before.
                            calendar.set(curYear, curMonth - monthIndex, 1, 0, 0, 0);
                            monthTimes[monthIndex] = calendar.getTimeInMillis();
                            received[monthIndex] = 0;
                            sent[monthIndex] = 0;
                        }
                        for (SmsItem sms : smsList) {
                            long smsTime = sms.getDate();
                            int msgType = sms.getType();
                            // monthTimes falls from index 0 to 11, so the first start time at or
                            // before the message is its month. Messages older than monthTimes[11]
                            // fail the loop condition and are not counted, and messages dated in
                            // the future land in index 0.
                            for (int monthIndex = 0; monthIndex < 12 && smsTime >= monthTimes[11]; monthIndex++) {
                                if (smsTime >= monthTimes[monthIndex]) {
                                    // Only type 1 counts as received; every other type is counted
                                    // as sent.
                                    if (msgType == 1) {
                                        received[monthIndex]++;
                                        break;
                                    }
                                    sent[monthIndex]++;
                                    break;
                                }
                            }
                        }
                        // maxIndex is passed to the chart with the month holding the largest
                        // total. Strict > keeps the earlier (more recent) month on a tie.
                        maxIndex = 0;
                        maxValue = 0;
                        for (int monthIndex = 0; monthIndex < 12; monthIndex++) {
                            line1.add(Integer.valueOf(received[monthIndex]));
                            line2.add(Integer.valueOf(sent[monthIndex]));
                            int total = received[monthIndex] + sent[monthIndex];
                            xAxis.add(dateFormat.format(new Date(monthTimes[monthIndex])));
                            // Months with no messages get an empty label, so no "0" is printed
                            // over their bars.
                            if (total > 0) {
                                yAxis.add(String.valueOf(total));
                            } else {
                                yAxis.add("");
                            }
                            if (total > maxValue) {
                                maxIndex = monthIndex;
                                maxValue = total;
                            }
                        }
                        // Twelve bars, one per month, with index 0 (the current month) first.
                        barCount = 12;
                    }
                    break;
                case 102:
                    if (statisticsManager != null && smsList != null) {
                        new SimpleDateFormat("yyyy-MM");
                        header.setText(getString(R.string.Top10MonthsBySms));
                        statisticsManager.getSmsUtil().getConversations();
                        statisticsManager.getSmsUtil().getConversations();
                        // Ranks all month totals with entryComparator and keeps the first ten
                        // entries.
                        List entryList = new ArrayList(monthTotals.entrySet());
                        Collections.sort(entryList, entryComparator);
                        if (entryList != null) {
                            Iterator it = entryList.iterator();
                            int currentIndex = 0;
                            while (it.hasNext()) {
                                Map.Entry entry = (Map.Entry) it.next();
                                // The counter is raised before the check, so the eleventh entry
                                // triggers the break and exactly ten at most are charted.
                                currentIndex++;
                                String key = (String) entry.getKey();
                                int monthCount = (Integer) entry.getValue();
                                if (currentIndex > 10) {
                                    break;
                                }
                                xAxis.add(key);
                                // A month missing from the received or sent map is shown with 0
                                // for that series.
                                if (monthInCounts.containsKey(key)) {
                                    line1.add(monthInCounts.get(key));
                                } else {
                                    line1.add(Integer.valueOf(0));
                                }
                                if (monthOutCounts.containsKey(key)) {
                                    line2.add(monthOutCounts.get(key));
                                } else {
                                    line2.add(Integer.valueOf(0));
                                }
                                yAxis.add(String.valueOf(monthCount));
                                if (maxValue < monthCount) {
                                    maxValue = monthCount;
                                }
                            }
                        }
                    }
                    break;
                case 103:
                    if (statisticsManager != null && smsList != null) {
                        header.setText(getString(R.string.Top10DaysBySms));
                        statisticsManager.getSmsUtil().getConversations();
                        statisticsManager.getSmsUtil().getConversations();
                        // Same ranking as the month case, but over the per-day totals and per-day
                        // maps.
                        List dayEntries = new ArrayList(dayTotals.entrySet());
                        Collections.sort(dayEntries, entryComparator);
                        if (dayEntries != null) {
                            Iterator it = dayEntries.iterator();
                            int dayIndex = 0;
                            while (it.hasNext()) {
                                Map.Entry dayEntry = (Map.Entry) it.next();
                                dayIndex++;
                                String key = (String) dayEntry.getKey();
                                int total = (Integer) dayEntry.getValue();
                                // As above, the eleventh entry ends the loop.
                                if (dayIndex > 10) {
                                    break;
                                }
                                xAxis.add(key);
                                if (dayInCounts.containsKey(key)) {
                                    line1.add(dayInCounts.get(key));
                                } else {
                                    line1.add(Integer.valueOf(0));
                                }
                                if (dayOutCounts.containsKey(key)) {
                                    line2.add(dayOutCounts.get(key));
                                } else {
                                    line2.add(Integer.valueOf(0));
                                }
                                yAxis.add(String.valueOf(total));
                                if (maxValue < total) {
                                    maxValue = total;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            drawLayout.removeAllViews();
            // Legend labels follow the order of line1 (received) and line2 (sent).
            ArrayList rawLabels = new ArrayList();
            rawLabels.add(getString(R.string.ReceivedShort));
            rawLabels.add(getString(R.string.Sent));
            // The header's text size is passed so that the chart text matches it.
            drawLayout.addView(new BarChartView(this, 1, xAxis, yAxis, rawLabels, line1, line2, maxValue, 10.0F,
                    header.getTextSize(), maxIndex, barCount));
            // Drawing cache is turned on for the returned page, as createSummaryTable also does.
            chartView.setDrawingCacheEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            chartView = null;
        }
        return chartView;
    }

    /**
     * callSource is 1 from onNewIntent and 0 from onCreate. A reload happens only for the
     * show-statistics action arriving through onNewIntent, with a name present and the manager
     * bound. On the onCreate path the name stays only in pendingDisplayName.
     */
    private void handleIntent(Intent intent, int callSource) {
        try {
            String action = intent.getAction();
            pendingDisplayName = intent.getStringExtra("DisplayName");
            if ("com.privoro.beardialerpro.broadcast.action.show_calllog_statistics".equals(action) && callSource == 1
                    && pendingDisplayName != null && statisticsManager != null) {
                // The name is copied to displayName before loading, and the pending value is
                // cleared only after loadStatistics returns.
                displayName = pendingDisplayName;
                loadStatistics(pendingDisplayName);
                pendingDisplayName = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the tab dots, one per page, all unselected and with no colour filter until
     * selectTab runs.
     */
    void buildTabIndex(int pageCount) {
        try {
            tabIndexLayout.removeAllViews();
            tabIndicators.clear();

            for (int i = 0; i < pageCount; i++) {
                ImageView tabIcon = new ImageView(this);
                tabIcon.setLayoutParams(tabLayoutParams);
                tabIcon.setImageResource(R.drawable.circle_tab_unselected);
                tabIndicators.add(tabIcon);
                tabIndexLayout.addView(tabIcon);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty name means all messages and sets the generic header.
     */
    void loadStatistics(String displayName) {
        try {
            if (displayName == null || "".equals(displayName)) {
                headerText.setText(getString(R.string.AllMessage));
            } else {
                headerText.setText(displayName);
            }
            // Pages, page count and the pager are reset and the status text is shown before the
            // thread starts, so the new pages do not mix with the old ones.
            loadedPages.clear();
            pageCount = 0;
            pager.removeAllViews();
            statusText.setVisibility(View.VISIBLE);
            // Every count map is cleared here, before the loader thread is started, so the thread
            // begins from empty maps.
            monthInCounts.clear();
            monthOutCounts.clear();
            monthTotals.clear();
            dayInCounts.clear();
            dayOutCounts.clear();
            dayTotals.clear();
            contactInCounts.clear();
            contactOutCounts.clear();
            extraCounts.clear();
            new StatisticsLoaderThread(this, displayName).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights the dot at index mode in the theme colour and greys the rest. A mode outside the
     * range greys every dot, and an empty list changes nothing.
     */
    void selectTab(int mode) {
        try {
            if (tabIndicators != null) {
                if (tabIndicators.size() > 0) {
                    for (int i = 0; i < tabIndicators.size(); i++) {
                        ImageView tabIcon = (ImageView) tabIndicators.get(i);
                        if (i == mode) {
                            tabIcon.setImageResource(R.drawable.circle_tab_selected);
                            tabIcon.setColorFilter(themeColor);
                        } else {
                            tabIcon.setImageResource(R.drawable.circle_tab_unselected);
                            tabIcon.setColorFilter(Color.GRAY);
                        }
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the page picker. The list has five rows for all messages and four for a single
     * contact, where the top-contacts page is left out, so positions 2 and 3 are then months and
     * days.
     */
    void showSelectViewDialog(String displayName) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            // The dialog is shown before its window content is replaced, so the custom layout is
            // set on a window that already exists.
            dialog.show();
            boolean checkRtl = BearActivityHelper.isRtl();
            dialog.getWindow().setContentView(R.layout.popup_select_number);

            TextView textInfo = (TextView) dialog.findViewById(R.id.TextView_Popup_SelectNumber_Info);
            Button cancelButton = (Button) dialog.findViewById(R.id.Button_Popup_SelectNumber_Cancel);
            ListView popupList = (ListView) dialog.findViewById(R.id.ListView_Popup_SelectNumber);

            // The adapter is given the popupItems list itself, which is then cleared and refilled
            // below.
            popupList.setAdapter(new CommunicationAdapter(this, popupItems, R.layout.listview_item_communication, null,
                    null));

            popupItems.clear();
            textInfo.setText(getString(R.string.SelectView));

            if (displayName == null || "".equals(displayName)) {
                addPopupItem(getString(R.string.SmsSummary), 0, 0);
                addPopupItem(getString(R.string.SmsInLastYear), 1, 1);
                addPopupItem(getString(R.string.Top10ContactBySms), 2, 2);
                addPopupItem(getString(R.string.Top10MonthsBySms), 3, 3);
                addPopupItem(getString(R.string.Top10DaysBySms), 4, 4);
            } else {
                addPopupItem(getString(R.string.SmsSummary), 0, 0);
                addPopupItem(getString(R.string.SmsInLastYear), 1, 1);
                addPopupItem(getString(R.string.Top10MonthsBySms), 2, 2);
                addPopupItem(getString(R.string.Top10DaysBySms), 3, 3);
            }

            ViewGroup.LayoutParams params = popupList.getLayoutParams();
            // -2 is wrap_content, so the list grows to fit its rows.
            params.height = -2;
            popupList.setLayoutParams(params);
            // The click listener receives the dialog and the RTL flag read when the dialog opened.
            popupList.setOnItemClickListener(new SmsPageItemClickListener(this, dialog, checkRtl));
            cancelButton.setOnClickListener(new SmsDialogDismissListener(this, dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the summary page: received, sent and total counts, plus a pie chart when there is at
     * least one message. Returns null if anything throws.
     */
    final View createSummaryTable(String displayName) {
        View tableView;
        try {
            LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            tableView = factory.inflate(R.layout.layout_sms_statistics_table, null);
            TextView receiveView = (TextView) tableView.findViewById(R.id.TextView_SmsStatisticsTable_Received);
            TextView sendView = (TextView) tableView.findViewById(R.id.TextView_SmsStatisticsTable_Sent);
            TextView totalMsgView = (TextView) tableView.findViewById(R.id.TextView_SmsStatisticsTable_TotalMsg);
            LinearLayout pieLayout = (LinearLayout) tableView.findViewById(R.id.LinearLayout_SmsStatisticsTable_Canvas);
            int inCount = 0;
            int outCount = 0;
            int totalCount = 0;
            if (smsList != null) {
                Iterator it = smsList.iterator();
                while (it.hasNext()) {
                    int msgType = ((SmsItem) it.next()).getType();
                    totalCount++;
                    // Type 1 counts as received and any other type as sent, which matches the
                    // monthly chart.
                    if (msgType == 1) {
                        inCount++;
                    } else {
                        outCount++;
                    }
                }
                if (smsList.size() > 0) {
                    int[] angles = new int[2];
                    String[] pieLabels = new String[2];
                    if (totalCount > 0) {
                        // The received slice is truncated to whole degrees and sent gets the rest,
                        // so the slices always add up to 360. Example: 3 received of 8 gives 135
                        // and 225 degrees.
                        angles[0] = (int) (inCount * 360.0F / totalCount);
                        angles[1] = 360 - angles[0];
                        // The received percentage is rounded and sent takes 100 minus it, so the
                        // labels sum to 100. Example: 3 of 8 gives 37.5 + 0.5 = 38, so the labels
                        // read 38% and 62%.
                        int receivedPercent = (int) (inCount * 100.0F / totalCount + 0.5);
                        pieLabels[0] = new StringBuilder(String.valueOf(getString(R.string.ReceivedShort))).append(" ")
                                .append(receivedPercent).append("%").toString();
                        pieLabels[1] = new StringBuilder(String.valueOf(getString(R.string.Sent))).append(" ")
                                .append(100 - receivedPercent).append("%").toString();
                    } else {
                        angles[0] = 50;
                        angles[1] = 50;
                        pieLabels[0] = new StringBuilder(String.valueOf(getString(R.string.ReceivedShort))).append(" 50%")
                                .toString();
                        pieLabels[1] = new StringBuilder(String.valueOf(getString(R.string.Sent))).append(": 50%").toString();
                    }
                    // Fill, border and text colours come from theme attributes, with fixed RGB
                    // fallbacks; index 0 is received and index 1 is sent.
                    int[] FILL_COLORS = new int[]{BearActivityHelper.getThemeColor(this, R.attr.sms_stat_in_fill, Color.rgb(176, 227, 247)),
                            BearActivityHelper.getThemeColor(this, R.attr.sms_stat_out_fill, Color.rgb(245, 161, 133))};

                    int[] BORDER_COLORS = new int[] {BearActivityHelper.getThemeColor(this, R.attr.sms_stat_in_border, Color.rgb(111, 198, 233)),
                            BearActivityHelper.getThemeColor(this, R.attr.sms_stat_out_border, Color.rgb(229, 116, 78))};

                    int[] TEXT_COLORS = new int[]{BearActivityHelper.getThemeColor(this, R.attr.sms_stat_in_text, Color.rgb(105, 105, 105)),
                            BearActivityHelper.getThemeColor(this, R.attr.sms_stat_out_text, Color.rgb(105, 105, 105))};

                    PieChartView chartView = new PieChartView(this, true, null, FILL_COLORS, BORDER_COLORS, TEXT_COLORS, angles, pieLabels, 10.0F,
                            receiveView.getTextSize());

                    pieLayout.removeAllViews();
                    pieLayout.addView(chartView);
                }
            }
            // The counts are written even when smsList is null or empty, and then all show 0.
            receiveView.setText(String.valueOf(inCount));
            sendView.setText(String.valueOf(outCount));
            totalMsgView.setText(String.valueOf(totalCount));
            tableView.setDrawingCacheEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            tableView = null;
        }

        return tableView;
    }

    /**
     * Appends one picker row. The row is highlighted when index equals the current page; in
     * right-to-left layouts the page number is mirrored first. Example: pageCount 5 and
     * currentPageIndex 0 give page 4. The callers shown pass the same value for pageType and
     * index.
     */
    public void addPopupItem(String label, int pageType, int index) {
        try {
            if (popupItems != null) {
                // in right-to-left layouts the pages run in reverse order
                int currentPage = BearActivityHelper.isRtl()
                        ? BearDialerProSmsStatisticsActivity.pageCount - currentPageIndex - 1
                        : currentPageIndex;
                HashMap pageInfo = new HashMap();
                pageInfo.put("Label", label);
                // Both IsShow flags are false, and PageId carries the page type for the click
                // handler.
                pageInfo.put("IsShow1", false);
                pageInfo.put("IsShow2", false);
                pageInfo.put("PageId", Integer.valueOf(pageType));
                if (index == currentPage) {
                    pageInfo.put("BkImageId", Integer.valueOf(BearActivityHelper.getThemeAttrResId(this,
                            R.attr.selector_selected, R.drawable.selector_selected)));
                } else {
                    pageInfo.put("BkImageId", Integer.valueOf(BearActivityHelper.getThemeAttrResId(this,
                            R.attr.selector_white_normal, R.drawable.selector_white_normal)));
                }
                this.popupItems.add(pageInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            finish();
            // Passing 0 and 0 closes the screen with no transition animation.
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {

            // The theme is applied before super.onCreate and setContentView so that the inflated
            // views use it.
            BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_sms_statistics);

            // The service is started explicitly when it is not running, then bound with
            // BIND_AUTO_CREATE through an intent limited to this package.
            if (!AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService")) {
                serviceIntent = new Intent(BearDialerProSmsStatisticsActivity.this, com.privoro.beardialerpro.BearDialerProService.class);
                startService(serviceIntent);
            }

            Intent bindIntent = new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro");
            bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            // handleIntent runs before the views are looked up; on this path it only stores the
            // name, so it needs no views.
            handleIntent(this.getIntent(), 0);

            // Replaces the blue default with the theme colour that selectTab uses for the active
            // dot.
            themeColor = BearActivityHelper.getThemeColor(this, R.attr.theme_color, Color.BLUE);

            pager = (BearHorizontalViewGroup) findViewById(R.id.BearHorizontalViewGroup_SmsStatistics);
            headerText = (TextView) findViewById(R.id.TextView_SmsStatistics_Header);
            tabIndexLayout = (LinearLayout) findViewById(R.id.LinearLayout_SmsStatistics_TabIndex);
            statusText = (TextView) findViewById(R.id.TextView_SmsStatistics_Status);
            selectViewButton = (ImageView) findViewById(R.id.ImageView_SmsStatistics_Bottom_SelectView);
            switchButton = (ImageView) findViewById(R.id.ImageView_SmsStatistics_Bottom_Switch);

            selectViewButton.setOnClickListener(controlClickListener);
            switchButton.setOnClickListener(controlClickListener);
            IntentFilter switchFilter = new IntentFilter();
            switchFilter.addAction("com.privoro.beardialerpro.broadcast.action.calllog_statistics_switch");
            switchFilter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
            // The receiver listens for the statistics-switch and login-canceled broadcasts until
            // onDestroy.
            registerReceiver(switchReceiver, switchFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Both calls share one try block, so if unbindService throws, the receiver stays
            // registered. super.onDestroy sits outside the block and always runs.
            unbindService(serviceConnection);
            unregisterReceiver(switchReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running activity is handled with source 1, the only source that can
        // trigger a reload.
        handleIntent(intent, 1);
    }

    @Override
    public void onResume() {

        try {
            super.onResume();
            // Login is checked on every resume, not just at creation.
            BearActivityHelper.requireLogin(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
