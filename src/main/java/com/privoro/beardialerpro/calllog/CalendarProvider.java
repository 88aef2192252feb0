/*
 * Keeps a Context, the ContentResolver obtained from it, and content URIs for the Android calendar
 * provider's calendars, events and reminders tables. A failure while getting the resolver is
 * printed.
 */
package com.privoro.beardialerpro.calllog;

import android.content.ContentResolver;
import android.content.Context;

public class CalendarProvider 
{
	private Context context;
	private ContentResolver resolver;
    
    private String calendarsUri = "content://com.android.calendar/calendars";
    private String eventsUri = "content://com.android.calendar/events";
    private String remindersUri = "content://com.android.calendar/reminders";
	
	public CalendarProvider(Context context) 
	{
		try 
		{
			this.context = context;
			this.resolver = this.context.getContentResolver();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
