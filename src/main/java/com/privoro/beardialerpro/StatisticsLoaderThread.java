/*
 * Background computation for the SMS statistics screen. It loads the messages for one display name
 * and counts them per day, month and contact into the activity's maps, then builds a summary page
 * and chart pages into loadedPages. Finally it signals the activity's handler with message 121.
 * Each page added raises the static pageCount, which the handler uses to build the tabs.
 */
package com.privoro.beardialerpro;

import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.view.View;

import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.model.SmsItem;

import java.util.Date;

class StatisticsLoaderThread extends Thread {

	final BearDialerProSmsStatisticsActivity activity;
	private final String displayName;

	StatisticsLoaderThread(BearDialerProSmsStatisticsActivity activity, String displayName) {

		this.activity = activity;
		this.displayName = displayName;
	}

	@Override
	public void run() {

		// Gives this worker thread a Looper; loop() is never called here.
		Looper.prepare();
		
		// Without a bound statistics manager nothing is loaded or built, but message 121 is still
		// sent at the end.
		if (activity.statisticsManager != null) 
		{
			SmsUtil smsUtil = activity.statisticsManager.getSmsUtil();
			
			// The same id is stored in the shared static SmsUtil.currReadThreadId and passed to
			// the load call.
			long threadId = SmsUtil.currReadThreadId = Thread.currentThread().getId();
			activity.smsList = smsUtil.loadMessagesByAddress(displayName, -1, true, threadId, SettingsStore.identifyIpPrefix);
			
			ContactRepository contactRepository = activity.statisticsManager.getContactRepository();
			
			if (activity.smsList != null && contactRepository != null) 
			{
				for (SmsItem si : activity.smsList) 
				{
					long timeMillis = si.getDate();
                    int type = si.getType();
                    
                    // Day and month keys come from the activity's dayFormat and monthFormat, so
                    // counts group under the strings those formats produce.
                    String dayLabel = activity.dayFormat.format(new Date(timeMillis));
                    String monthLabel = activity.monthFormat.format(new Date(timeMillis));

                    // The message's own address. The displayName field stays the requested filter.
                    String phoneNumber = si.getAddress();
                    
                    String normalizedNumber = PhoneNumbers.normalizeNumber(phoneNumber, SettingsStore.identifyIpPrefix);
                    
                    // The contact label is the stored name for the normalized number. If there is
                    // none, the raw address is used instead. If the stored name merely equals the
                    // raw address, the normalized number is used, so such messages count under the
                    // normalized form.
                    String name = contactRepository.findNameByNumber(normalizedNumber);
                    if(name == null || "".equals(name)) {
                    	
                    	//set name as phone number
                    	name = phoneNumber;
                    }
                    else {
                    	
                    	//displayName exists
                    	if(name.equals(phoneNumber)) {
                    		
                    	//displayName missing
                    		name = normalizedNumber;
                    	}
                    }
                    
                    String contactLabel = name;
                    
					//calculate statistics
					if (type == CallLog.Calls.INCOMING_TYPE) 
					{
						// Every counter follows the same pattern: the first message for a key
						// stores 1, and later ones add 1. Three incoming messages on one day leave
						// dayInCounts at 3 for that day's label.
						if (activity.dayInCounts.containsKey(dayLabel)) 
						{
							activity.dayInCounts.put(dayLabel, activity.dayInCounts.get(dayLabel) + 1);
						}
						else 
						{
							activity.dayInCounts.put(dayLabel, 1);
						}

						if (activity.dayTotals.containsKey(dayLabel)) 
						{
							activity.dayTotals.put(dayLabel, activity.dayTotals.get(dayLabel) + 1);
						}
						else 
						{
							activity.dayTotals.put(dayLabel, 1);
						}

						if (activity.monthInCounts.containsKey(monthLabel)) 
						{
							activity.monthInCounts.put(monthLabel, activity.monthInCounts.get(monthLabel) + 1);
						}
						else 
						{
							activity.monthInCounts.put(monthLabel, 1);
						}
						if (activity.monthTotals.containsKey(monthLabel)) 
						{
							activity.monthTotals.put(monthLabel, activity.monthTotals.get(monthLabel) + 1);
						}
						else 
						{
							activity.monthTotals.put(monthLabel, 1);
						}

						if (activity.contactInCounts.containsKey(contactLabel)) 
						{
							activity.contactInCounts.put(contactLabel, activity.contactInCounts.get(contactLabel) + 1);
						}
						else 
						{
							activity.contactInCounts.put(contactLabel, 1);
						}
						
						// extraCounts is raised in both branches, so it counts every message per
						// contact label regardless of direction.
						if(activity.extraCounts.containsKey(contactLabel)) {
							
							activity.extraCounts.put(contactLabel, activity.extraCounts.get(contactLabel) + 1);
						}
						else {
							
							activity.extraCounts.put(contactLabel, 1);
						}
					}
					else 
					{
						if (activity.dayOutCounts.containsKey(dayLabel)) 
						{
							activity.dayOutCounts.put(dayLabel, activity.dayOutCounts.get(dayLabel) + 1);
						}
						else 
						{
							activity.dayOutCounts.put(dayLabel, 1);
						}

						if (activity.dayTotals.containsKey(dayLabel)) 
						{
							activity.dayTotals.put(dayLabel, activity.dayTotals.get(dayLabel) + 1);
						}
						else 
						{
							activity.dayTotals.put(dayLabel, 1);
						}

						if (activity.monthOutCounts.containsKey(monthLabel)) 
						{
							activity.monthOutCounts.put(monthLabel, activity.monthOutCounts.get(monthLabel) + 1);
						}
						else 
						{
							activity.monthOutCounts.put(monthLabel, 1);
						}
						if (activity.monthTotals.containsKey(monthLabel)) 
						{
							activity.monthTotals.put(monthLabel, activity.monthTotals.get(monthLabel) + 1);
						}
						else 
						{
							activity.monthTotals.put(monthLabel, 1);
						}

						if (activity.contactOutCounts.containsKey(contactLabel)) 
						{
							activity.contactOutCounts.put(contactLabel, activity.contactOutCounts.get(contactLabel) + 1);
						}
						else 
						{
							activity.contactOutCounts.put(contactLabel, 1);
						}
						
						if(activity.extraCounts.containsKey(contactLabel)) {
							
							activity.extraCounts.put(contactLabel, activity.extraCounts.get(contactLabel) + 1);
						}
						else {
							
							activity.extraCounts.put(contactLabel, 1);
						}
					}
				}

			}
			
			//create the summary table
			View tableView = activity.createSummaryTable(displayName);
			// Each non-null page is appended to loadedPages and raises pageCount by one, keeping
			// the two in step for pages added here.
			if (tableView != null) 
			{
				activity.loadedPages.add(tableView);
				BearDialerProSmsStatisticsActivity.pageCount++;
			}

			//create statistics tables
			if(displayName == null || "".equals(displayName)) 
			{
				// With no display name, the chart pages are types 101, 1, 102 and 103, in that
				// order. With a name, type 1 is left out. The numbers are passed to
				// createChartView as they stand.
				tableView = activity.createChartView(displayName, 101);
				if(tableView != null) 
				{
					activity.loadedPages.add(tableView);
					BearDialerProSmsStatisticsActivity.pageCount++;
				}
				
				tableView = activity.createChartView(displayName, 1);
				if(tableView != null) 
				{
					activity.loadedPages.add(tableView);
					BearDialerProSmsStatisticsActivity.pageCount++;
				}
				
				for (int i = 102; i <= 103; i++)
				{
					tableView = activity.createChartView(displayName, i);
					
					if(tableView != null) 
					{
						activity.loadedPages.add(tableView);
						BearDialerProSmsStatisticsActivity.pageCount++;
					}
				}
			}
			else 
			{
				for (int i = 101; i <= 103; i++)
				{					
					tableView = activity.createChartView(displayName, i);	
					
					if(tableView != null) 
					{						
						activity.loadedPages.add(tableView);
						BearDialerProSmsStatisticsActivity.pageCount++;
					}
				}   
			}			
		}
		
		//calculate statistics done, refresh table now
		Message mes = new Message();
		// Sent only after all pages are appended, so the handler rebuilds the pager from the
		// finished loadedPages list.
		mes.what = 121;
		mes.obj = displayName; 
		activity.handler.sendMessage(mes);
	}
}
