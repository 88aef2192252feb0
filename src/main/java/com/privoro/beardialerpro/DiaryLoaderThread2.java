/*
 * Background loader for the SMS diary of one display name. It loads that name's messages, files
 * each message under its day key in dateMap and its month key in labelMap, then builds one page
 * per calendar month from the earliest relevant month up to the activity's current month. Results
 * go straight into the owning activity's fields (diaryList, dateMap, labelMap, labels,
 * monthItems). A done_created_diary_tab broadcast then names the tab to open: the requested target
 * month if it produced a page, else the month of the newest message, else the last page.
 */
package com.privoro.beardialerpro;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.model.SmsItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

class DiaryLoaderThread2 extends Thread {
	
    final BearDialerProSmsDiaryActivity activity;
	private final String targetMonth;
	private final String displayName;
	
	DiaryLoaderThread2(BearDialerProSmsDiaryActivity activity, String targetMonth, String displayName) {
		
		this.activity = activity;
		this.targetMonth = targetMonth;
		this.displayName = displayName;		
	}
	
	@Override
	public void run() {
		
		// Gives this worker thread a Looper; loop() is never called here, so nothing queued to it
		// is processed.
		Looper.prepare();
        
        Calendar now = Calendar.getInstance();
        ContactRepository contactRepository = activity.dataManager.getContactRepository();
        
        // Both ends of the month range start at the current time. earlier can only move back from
        // here, and later is replaced by the newest message's date when any message loads.
        long earlier = System.currentTimeMillis();
        
        
        long later = earlier;
        
        try {
        	
        	if (targetMonth != null && !"".equals(targetMonth)) {
        		
                // targetMonth is read as year-month: a month part of 4 becomes Calendar month 3,
                // set to the first day of that month at 00:00:00. Anything other than two parts is
                // ignored, and a non-numeric part throws into the catch below, which leaves
                // earlier at now.
                String[] comps = targetMonth.split("-");
                
                if (comps.length == 2) {
                	
                	now.set(Integer.valueOf(comps[0]), Integer.valueOf(comps[1])-1, 1, 0, 0, 0);
                    long targetEarlier = now.getTimeInMillis();
                    
                    // Keeping the smaller value means a target month in the future cannot push the
                    // range start past today.
                    earlier = targetEarlier < later ? targetEarlier : later;
                }
        	}
        	
        } catch (Exception e) {
        	
			e.printStackTrace();
        }            
        
        
        SmsUtil smsUtil = activity.dataManager.getSmsUtil();    		
		// The same id is stored in the shared static SmsUtil.currReadThreadId and passed to the
		// load call.
		long threadId = SmsUtil.currReadThreadId = Thread.currentThread().getId();        

		activity.diaryList = smsUtil.loadMessagesByAddress(displayName, -1, true, threadId, SettingsStore.identifyIpPrefix);
		
		if (activity.diaryList != null && contactRepository != null) {
			
            // The first item's date is taken as the oldest and the last item's as the newest. The
            // range start becomes the older of that first date and the target month start.
            if(activity.diaryList.size() > 0) {
            	
            	later = activity.diaryList.get(activity.diaryList.size() - 1).getDate();
            	
            	long oldestDate = activity.diaryList.get(0).getDate();
            	earlier = oldestDate < earlier ? oldestDate : earlier;
            }
            
            for(SmsItem si : activity.diaryList) {

            	long timeMillis = si.getDate();
            	int type = si.getType();
                
                // Messages group under whatever strings the activity's dateKeyFormat and
                // monthKeyFormat produce.
                String dayLabel = activity.dateKeyFormat.format(new Date(timeMillis));
                String monthLabel = activity.monthKeyFormat.format(new Date(timeMillis));

                String phoneNumber = si.getAddress();
                
                String normalizedNumber = PhoneNumbers.normalizeNumber(phoneNumber, SettingsStore.identifyIpPrefix);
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
                
                //populate data
                if(activity.dateMap.containsKey(dayLabel)) {
                	
                	((ArrayList) activity.dateMap.get(dayLabel)).add(si);
                }
                else {
                	
                	ArrayList<SmsItem> smsList = new ArrayList<SmsItem>();
                	smsList.add(si);
                	
                	// The first message of a day creates that day's list; later ones are appended
                	// in diaryList order.
                	activity.dateMap.put(dayLabel, smsList);
                }
                
                // Same grouping by month label. The pager labels below use the same monthKeyFormat.
                if(activity.labelMap.containsKey(monthLabel)) {
                	
                	((ArrayList) activity.labelMap.get(monthLabel)).add(si);
                }
                else {
                	
                	ArrayList<SmsItem> smsList = new ArrayList<SmsItem>();
                	smsList.add(si);
                	
                	activity.labelMap.put(monthLabel, smsList);
                }
            }
        }
		
        //prepare pager
        now.setTimeInMillis(earlier);
        // Only the year and month of each end are used, so the range covers whole months.
        int earliestYear = now.get(Calendar.YEAR);
        int earliestMonth = now.get(Calendar.MONTH);
        
        now.setTimeInMillis(later);
        int latestYear = now.get(Calendar.YEAR);
        int latestMonth = now.get(Calendar.MONTH);  
        
    	boolean targettingMode = (targetMonth != null && !"".equals(targetMonth)) ? true : false;
        
    	boolean rtl = BearActivityHelper.isRtl();
    	
    	int targettedTabIndex = -1;
    	int activedTabIndex = -1;
    	String monthLabel;
    	    	    	
    	// The loop runs up to the activity's todayYear and todayMonth rather than to the newest
    	// message, so months after the last message can still get a page. In the first year it
    	// starts at earliestMonth, and in today's year it stops after todayMonth.
    	for(int y = earliestYear; y <= activity.todayYear; y++) {
    		
    		for(int m = (y == earliestYear ? earliestMonth : 0); m < ((y == activity.todayYear) ? activity.todayMonth+1 : 12); m++) {
    			
    			View pageView = activity.buildMonthView(activity.currentName, y, m);
    			    			    			
    			// A month whose buildMonthView returns null gets neither a label nor a page, so
    			// labels and monthItems grow together.
    			if(pageView != null) {
    				
                    now.set(y, m, 1);
                    monthLabel = activity.monthKeyFormat.format(now.getTime());
                    
        			// labels always grow in chronological order. In RTL each page is inserted at
        			// the front instead, so monthItems runs in the reverse order of labels.
        			activity.labels.add(monthLabel);
        			if(rtl)
        				activity.monthItems.add(0, pageView);
        			else
        				activity.monthItems.add(pageView);
        			
        			// Matches only when targetMonth equals this month's monthKeyFormat string. The
        			// first match wins because targeting mode is switched off afterwards.
        			if(targettingMode && targetMonth.equals(monthLabel)) {
        				
        				//index 0 based
        				targettedTabIndex = activity.labels.size() - 1;
        				
        				//turn off targetting mode
        				targettingMode = false;
        			}
        			
        			if(y == latestYear && m == latestMonth) {
        				
        				//activate current month tab
        			    activedTabIndex = activity.labels.size() - 1;
        			}
    			}
    		}
        }
    	
    	Intent intent = new Intent();  
    	intent.setAction("com.privoro.beardialerpro.broadcast.action.done_created_diary_tab");
    	
    	// In RTL the chronological index is mirrored to a page position: with 5 labels, index 1
    	// becomes 5 - 1 - 1 = 3.
    	if(targettedTabIndex >= 0 && targettedTabIndex < activity.labels.size()) {
    		
    		if(rtl) {
    			
    			targettedTabIndex = activity.labels.size() - targettedTabIndex - 1;
    		}
    		intent.putExtra("TabIndex", targettedTabIndex);
    	}
    	else if(activedTabIndex >= 0 && activedTabIndex < activity.labels.size()) {
    		
    		if(rtl) {
    			
    			activedTabIndex = activity.labels.size() - activedTabIndex -1;
    		}    		
    		intent.putExtra("TabIndex", activedTabIndex);
    		
    	}
    	else {
    		
    		// Falls back to the last label; with no labels at all this puts -1.
    		intent.putExtra("TabIndex", activity.labels.size()-1);
    	}		
		
    	activity.sendBroadcast(intent);
	}
}
