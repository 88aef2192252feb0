/*
 * Runs on a background thread to build the call diary for one contact: it works out a month range,
 * groups that contact's call history by day and by month into maps on the activity, creates one
 * month view per month in the range and records its label, then broadcasts the tab index to show.
 * The receiver of the done_created_diary_tab broadcast adds the collected views to the month
 * pager, so the activity's lists are complete before the broadcast goes out. The thread only
 * appends to the activity's maps and lists; it never clears them.
 */
package com.privoro.beardialerpro;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.ContactRecord;
import com.privoro.beardialerpro.model.DialRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

class DiaryLoaderThread extends Thread
{
    final BearDialerProDiaryActivity activity;
    private final String targetMonth;
    private final String displayName;
    
    
    DiaryLoaderThread(BearDialerProDiaryActivity activity, String targetMonth,
            String displayName)
    {
        super();
        this.activity = activity;
        this.targetMonth = targetMonth;
        this.displayName = displayName;
    }
    
    
    @Override
    public void run()
    {
        // Gives this thread a Looper so that objects needing one, such as a Handler, can be
        // created here; the loop itself is never started.
        Looper.prepare();
        
        // Both ends of the range start at the current time; the target month and the oldest call
        // can each only move fromValue earlier, and endValue changes only when call history
        // exists.
        long fromValue = System.currentTimeMillis();
        long endValue = fromValue;
        Calendar tempCalendar = Calendar.getInstance();
        ArrayList calls;
        try
        {
            if (
                    this.targetMonth != null
                    &&
                    !"".equals(this.targetMonth)
            )
            {
                String[] items = this.targetMonth.split("-");
                if (items.length == 2)
                {
                    // Calendar months are zero-based, so the parsed month is reduced by one: a
                    // month part of 4 becomes index 3, with the day set to the first at 00:00:00.
                    // A target month later than now leaves fromValue at now.
                    tempCalendar.set(Integer.valueOf(items[0])
                            .intValue(), Integer.valueOf(items[1])
                            .intValue() - 1, 1, 0, 0, 0);
                    long value = tempCalendar.getTimeInMillis();
                    if (value < fromValue) fromValue = value;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // A malformed month, such as one whose parts are not integers, falls back to a range
            // starting at the current time.
            fromValue = endValue;
        }
        
        // If any step of the lookup is missing (service, name, map entry or record), calls stays
        // null and nothing is grouped.
        if (
                this.activity.serviceBinder != null
                &&
                this.displayName != null
                &&
                !"".equals(this.displayName)
        )
        {
            HashMap indexByName = this.activity.serviceBinder.getCallLogManager().getIndexByName();
            ArrayList recordList = this.activity.serviceBinder.getCallLogManager().getGroups();
            if (
                    indexByName != null
                    &&
                    recordList != null
                    &&
                    indexByName.containsKey(this.displayName)
            )
            {
                int index = ((Integer) (indexByName.get(this.displayName)))
                        .intValue();
                if (index < recordList.size())
                {
                    ContactRecord record = (ContactRecord) recordList
                            .get(index);
                    if (record != null) calls = record.getCallHistory();
                    else calls = null;
                }
                else calls = null;
            }
            else calls = null;
        }
        else calls = null;
        
        if (calls != null)
        {
            if (calls.size() > 0)
            {
                // The history is read as newest first: its last entry supplies the earliest call,
                // which can extend fromValue back, and its first entry becomes endValue.
                long value = ((DialRecord) calls.get(calls.size() - 1))
                        .getTimestamp();
                if (value < fromValue) fromValue = value;
                endValue = ((DialRecord) calls.get(0)).getTimestamp();
            }
            
            // 开始将所有通话记录按月归类
            Iterator iterator3 = calls.iterator();
            while (iterator3.hasNext())
            {
                DialRecord callLog = (DialRecord) iterator3.next();
                long timestamp = callLog.getTimestamp();
                // Each call goes into two groupings, monthRecords keyed by the dayFormat text and
                // numberRecords keyed by the monthFormat text, so calls on the same day or in the
                // same month share one list.
                String dayKey = this.activity.dayFormat.format(new Date(
                        timestamp));
                String monthKey = this.activity.monthFormat
                        .format(new Date(timestamp));
                if (
                        this.activity.monthRecords
                                .containsKey(dayKey)
                )
                {
                    ((ArrayList) (this.activity.monthRecords.get(dayKey)))
                            .add(callLog);
                }
                else
                {
                    ArrayList tempRecords = new ArrayList();
                    tempRecords.add(callLog);
                    this.activity.monthRecords.put(dayKey, tempRecords);
                }
                
                if (
                        this.activity.numberRecords
                                .containsKey(monthKey)
                )
                {
                    ((ArrayList) (this.activity.numberRecords
                            .get(monthKey))).add(callLog);
                }
                else
                {
                    ArrayList tempRecords = new ArrayList();
                    tempRecords.add(callLog);
                    this.activity.numberRecords.put(monthKey, tempRecords);
                }
            }
        }
        
        // 创建交互控件
        tempCalendar.setTimeInMillis(fromValue);
        // Only the start year and month bound the loop below; endYear and endMonth serve just to
        // find the screen of the latest call.
        int startYear = tempCalendar.get(Calendar.YEAR);
        int startMonth = tempCalendar.get(Calendar.MONTH);
        tempCalendar.setTimeInMillis(endValue);
        int endYear = tempCalendar.get(Calendar.YEAR);
        int endMonth = tempCalendar.get(Calendar.MONTH);
        
        int startScreen = -1; /*起始月份的索引序号*/
        int endScreen = -1; // 结束月的索引序号
        boolean specific = false;
        if (
                this.targetMonth != null
                &&
                !"".equals(this.targetMonth)
        )
            specific = true;
        boolean rtl = BearActivityHelper.isRtl();
        // 按照通话记录的起止月份生成相应的月视图
        for (int yearValue = startYear; yearValue <= this.activity.todayYear; yearValue++)
        {
            int startValue; /*起始月份*/
            int stopValue; /*结束月份*/
            // The first year starts at the start month and later years at January; the current
            // year stops after todayMonth, other years after December. A start of month index 10
            // in the year before today, with todayMonth 1, yields indices 10 and 11, then 0 and 1.
            if (yearValue == startYear) startValue = startMonth;
            else startValue = 0;
            if (yearValue == this.activity.todayYear)
                stopValue = this.activity.todayMonth + 1;
            else stopValue = 12;
            for (int monthValue = startValue; monthValue < stopValue; monthValue++)
            {
                View createdMonth = this.activity.createMonthView(
                         this.activity.selectedName,
                                yearValue, monthValue);
                // A null month view is skipped entirely, so it gets no label and no screen index,
                // and the indices below count only created months.
                if (createdMonth != null)
                {
                    tempCalendar.set(yearValue, monthValue, 1);
                    String monthKey = this.activity.monthFormat
                            .format(tempCalendar.getTime());
                    this.activity.phoneNumbers.add(monthKey);
                    // Labels always stay in chronological order, while in right-to-left layouts
                    // the views are inserted at the front, so the view list runs in reverse of the
                    // labels.
                    if (rtl)
                        this.activity.dayEntries.add(0, createdMonth);
                    else
                        this.activity.dayEntries.add(createdMonth);
                    
                    // The target month is matched against monthFormat text, so it matches only
                    // when written the same way; clearing specific makes just the first match
                    // count.
                    if (
                            specific
                            &&
                            this.targetMonth.equals(monthKey)
                    )
                    {
                        startScreen = this.activity.phoneNumbers.size() - 1;
                        specific = false;
                    }
                    
                    if (yearValue == endYear && monthValue == endMonth)
                        endScreen = this.activity.phoneNumbers.size() - 1;
                }
            }
        }
        
        // TabIndex prefers the target month, then the month of the latest call, then the last
        // label; with no labels at all the fallback is -1.
        Intent intent = new Intent();
        intent.setAction("com.privoro.beardialerpro.broadcast.action.done_created_diary_tab");
        if (
                startScreen >= 0
                &&
                startScreen < this.activity.phoneNumbers.size()
        )
        {
            // In right-to-left layouts the label index is mirrored to the view position: with 5
            // months and startScreen 1, TabIndex is 5 - 1 - 1 = 3.
            if (rtl)
            {
                intent.putExtra(
                        "TabIndex", 
                        this.activity.phoneNumbers.size() - startScreen - 1
                );
            }
            else
                intent.putExtra("TabIndex", startScreen);
        }
        else
        {
            if (
                    endScreen >= 0
                    &&
                    endScreen < this.activity.phoneNumbers.size()
            )
            {
                if (rtl)
                {
                    intent.putExtra(
                            "TabIndex", 
                            this.activity.phoneNumbers.size() - endScreen - 1
                    );
                }
                else
                    intent.putExtra("TabIndex", endScreen);
            }
            else
                intent.putExtra(
                        "TabIndex", 
                        this.activity.phoneNumbers.size() - 1
                );
        }
        this.activity.sendBroadcast(intent);
    }
}
