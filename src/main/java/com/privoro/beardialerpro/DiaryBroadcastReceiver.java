/*
 * Receives four broadcast actions and applies each one to the diary activity it was built with. A
 * tab switch stores the new position in the shared static selectedPosition, clears CalendarView2's
 * pressed index, redraws that page and sets the header label. A day click of type 0 looks up that
 * day's messages in dateMap and opens a detail popup. A finished-build notice loads the prepared
 * month views into monthPager, and a cancelled login closes the activity; any exception is printed
 * and swallowed.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.privoro.beardialerpro.widget.CalendarView2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

class DiaryBroadcastReceiver extends BroadcastReceiver {

    final BearDialerProSmsDiaryActivity activity;

    DiaryBroadcastReceiver(BearDialerProSmsDiaryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            String action = intent.getAction();
            if ("com.privoro.beardialerpro.broadcast.action.calllog_statistics_switch".equals(action)) {
                // selectedPosition is static, so DiaryNavigationClickListener2 reads the value
                // stored here. A missing TabIndex stores -1, which skips the rest of the update
                // but still replaces the old position.
                BearDialerProSmsDiaryActivity.selectedPosition = intent.getIntExtra("TabIndex", -1);
                if (BearDialerProSmsDiaryActivity.selectedPosition >= 0) {
                    CalendarView2.pressedIndex = -1;
                    // The index can exceed the number of pages currently added to monthPager, so
                    // it is checked before getChildAt.
                    if (BearDialerProSmsDiaryActivity.selectedPosition < activity.monthPager.getChildCount()) {
                        activity.monthPager.getChildAt(BearDialerProSmsDiaryActivity.selectedPosition).invalidate();
                    }
                    // A position past the end of labels shows the UnknownType string instead of a
                    // month label.
                    if (BearDialerProSmsDiaryActivity.selectedPosition < activity.labels.size()) {
                        activity.dateText.setText(activity.labels
                                .get(BearDialerProSmsDiaryActivity.selectedPosition));
                    } else {
                        activity.dateText.setText(activity
                                .getString(R.string.UnknownType));
                    }
                }
            } else if ("com.privoro.beardialerpro.broadcast.action.click_diary_day".equals(action)) {
                int year = intent.getIntExtra("Year", -1);
                int month = intent.getIntExtra("Month", -1);
                int day = intent.getIntExtra("Day", -1);
                // Type defaults to -2, so a broadcast without it never matches the type-0 branch.
                int type = intent.getIntExtra("Type", -2);
                if (type == 0) {
                    Calendar cal = Calendar.getInstance();
                    // Calendar months are zero-based, so Month must be 0 to 11. set(year, month,
                    // day) leaves the current time-of-day fields in place.
                    cal.set(year, month, day);
                    // dateStr is the lookup key into dateMap, so dateKeyFormat must produce the same
                    // strings those keys were built with.
                    String dateStr = activity.dateKeyFormat.format(cal
                            .getTime());
                    if (activity.dateMap.containsKey(dateStr)) {
                        ArrayList<HashMap<String, ?>> items = (ArrayList) activity.dateMap.get(dateStr);
                        // A day whose key exists but whose list is null or empty opens no popup.
                        if (items != null && items.size() > 0) {
                            activity.showSmsDetailPopup(activity.currentName,
                                    activity.fullDateFormat.format(new Date(cal.getTimeInMillis())), items);
                        }
                    }
                }
            } else if ("com.privoro.beardialerpro.broadcast.action.done_created_diary_tab".equals(action)) {
                activity.statusText.setVisibility(View.GONE);
                // The pager is cleared before the prepared views are added, so a repeated notice
                // does not add the same pages twice.
                activity.monthPager.removeAllViews();
                if (activity.monthItems != null) {
                    for (View v : activity.monthItems) {
                        activity.monthPager.addView(v);
                    }
                }
                // A missing TabIndex here defaults to page 0, unlike the switch action, which
                // defaults to -1.
                int current = intent.getIntExtra("TabIndex", 0);
                activity.monthPager.setToScreen(current);
            } else if ("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action)) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
