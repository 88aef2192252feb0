/*
 * Handles the diary screen's broadcasts on the activity's behalf: a pager screen switch updates
 * the selected index and the date heading, a tapped calendar day opens a popup of that day's
 * calls, the loader's completion fills the month pager with the prepared views, and a cancelled
 * login closes the screen. Every branch runs inside one try block, so a failure is printed and the
 * remaining steps of that branch are skipped.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.privoro.beardialerpro.widget.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

class DiaryReceiver extends BroadcastReceiver
{
    final BearDialerProDiaryActivity activity;
    
    
    DiaryReceiver(BearDialerProDiaryActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            String action = intent.getAction();
            if (
                    "com.privoro.beardialerpro.broadcast.action.calllog_statistics_switch"
                            .equals(action)
            )
            {
                // The static selectedIndex is written before it is checked, so a broadcast without
                // TabIndex still overwrites it with -1 and skips the rest of this branch.
                BearDialerProDiaryActivity.selectedIndex = intent.getIntExtra(
                        "TabIndex", -1);
                if (BearDialerProDiaryActivity.selectedIndex >= 0)
                {
                    // Resets the static selected day to -1 and redraws the page at the new index
                    // when that page exists.
                    CalendarView.selectedDay = -1;
                    if (BearDialerProDiaryActivity.selectedIndex < this.activity.monthPager
                            .getChildCount())
                    {
                        View indexView = this.activity.monthPager
                                .getChildAt(BearDialerProDiaryActivity.selectedIndex);
                        indexView.invalidate();
                    }
                    
                    // An index past the label list shows the UnknownType string instead of a month
                    // label.
                    if (BearDialerProDiaryActivity.selectedIndex < this.activity.phoneNumbers
                            .size()) {
                        String dateText = (String) this.activity.phoneNumbers
                                .get(BearDialerProDiaryActivity.selectedIndex);
                        this.activity.dateText.setText(dateText);
                    }
                    else
                        this.activity.dateText
                                .setText(this.activity.getString(R.string.UnknownType));
                }
            }
            else if (
                    "com.privoro.beardialerpro.broadcast.action.click_diary_day".equals(action)
            )
            {
                int year = intent.getIntExtra("Year", -1);
                int month = intent.getIntExtra("Month", -1);
                int day = intent.getIntExtra("Day", -1);
                // Type defaults to -2, so only a broadcast that explicitly sends Type 0 opens the
                // popup.
                int type = intent.getIntExtra("Type", -2);
                if (type == 0)
                {
                    Calendar tempCalendar = Calendar.getInstance();
                    // The day key is built with the same dayFormat the loader used for grouping,
                    // so the lookup finds that day's list only when both sides format the date
                    // identically.
                    tempCalendar.set(year, month, day);
                    String dayKey = this.activity.dayFormat.format(tempCalendar
                            .getTime());
                    if (this.activity.monthRecords.containsKey(dayKey))
                    {
                        ArrayList records = (ArrayList) this.activity.monthRecords
                                .get(dayKey);
                        if (
                                records != null
                                &&
                                records.size() > 0
                        )
                        {
                            // The popup title is the tapped date rendered with monthLabelFormat,
                            // which the service connection sets up when the service binds.
                            this.activity.showCallLogPopup(
                                        this.activity.selectedName,
                                        this.activity.monthLabelFormat
                                                .format(new Date(
                                                        tempCalendar
                                                                .getTimeInMillis())),
                                        records);
                        }
                    }
                }
            }
            else if (
                    "com.privoro.beardialerpro.broadcast.action.done_created_diary_tab"
                            .equals(action)
            )
            {
                this.activity.statusText.setVisibility(View.GONE);
                // Removing all pages first keeps a repeat broadcast from adding the views twice;
                // the views are added in list order, which the loader already reversed for
                // right-to-left layouts.
                this.activity.monthPager.removeAllViews();
                if (this.activity.dayEntries != null)
                {
                    Iterator iterator = this.activity.dayEntries.iterator();
                    while (iterator.hasNext())
                    {
                        View currentMonth = (View) iterator.next();
                        this.activity.monthPager.addView(currentMonth);
                    }
                }
                
                // A missing TabIndex opens screen 0.
                int selectedIndex = intent.getIntExtra("TabIndex", 0);
                this.activity.monthPager.setToScreen(selectedIndex);
            }
            else if (
                    "com.privoro.beardialerpro.broadcast.action.login_canceled"
                            .equals(action)
            )
            {
                this.activity.finish();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
