/*
 * Builds a paged statistics screen over call-log data held by a bound service, either for all
 * calls or for one contact chosen by display name. onCreate starts and binds the service,
 * registers a broadcast receiver and wires the bottom buttons. onNewIntent passes a
 * show_calllog_statistics intent to loadStatistics, which empties the pager and starts a
 * PageLoaderThread. createTableView builds a page of counts and durations, and createChartView
 * switches on a page type to fill parallel lists for a BarChartView. The current page position is
 * kept in static fields, which showSelectDialog and addSelectItem read to mark and scroll to the
 * current page in the page-select dialog.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.adapter.CommunicationAdapter;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.ContactRecord;
import com.privoro.beardialerpro.model.DialRecord;
import com.privoro.beardialerpro.model.DialRecordCountComparator;
import com.privoro.beardialerpro.model.RecordCountComparator;
import com.privoro.beardialerpro.model.RecordRankComparator;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.widget.BarChartView;
import com.privoro.beardialerpro.widget.BearHorizontalViewGroup;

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

/**
 * Screen of call-log statistics, for all calls or for one contact picked by display name. Data
 * comes from the bound ServiceBinder2 cache, and each page is built as a table or a bar chart.
 */
public class BearDialerProStatisticsActivity extends Activity
{
	/**
	 * Every figure on this screen comes through this binder: both page builders reach call
	 * records, contact groups and the name index only through its getCallLogManager().
	 */
	ServiceBinder2 serviceBinder = null;
	
	/**
	 * Set only when onCreate finds the service not running and starts it; otherwise it stays null.
	 */
	private Intent serviceIntent = null;	
	
	/**
	 * Static, so the value is shared by every instance of this activity and outlives any one of
	 * them.
	 */
	static String displayName = null;
	/**
	 * Keeps the last non-null name that handleIntent actually loaded, since displayName itself is
	 * set back to null right after loading.
	 */
	static String lastDisplayName = null;
	
	/**
	 * Container for the loaded pages; loadStatistics removes all its views before a new load
	 * begins.
	 */
	BearHorizontalViewGroup pager;
	private LinearLayout tabIndexLayout;
	private ImageView selectViewButton;
	private ImageView switchButton;
	private TextView headerText;
	/**
	 * Static page position and page count. addSelectItem and showSelectDialog read both to
	 * highlight and scroll to the current page, and loadStatistics sets itemCount back to 0 at the
	 * start of each load.
	 */
	static int currentIndex = 0;
	static int itemCount = 0;
	/**
	 * One ImageView per page dot, in the same order as the children of tabIndexLayout, so
	 * selectTab can address a dot by page index.
	 */
	private ArrayList tabIndicators = new ArrayList();	
	/**
	 * Cleared by loadStatistics before a new loader thread starts.
	 */
	ArrayList loadedItems = new ArrayList();
	TextView statusText;
	/**
	 * Row maps for the page-select dialog, filled by addSelectItem and cleared each time
	 * showSelectDialog opens.
	 */
	ArrayList selectItems = new ArrayList();
	/**
	 * A weight of 1.0 on every dot gives each one an equal share of the indicator row's width.
	 */
	private LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0F);
	/**
	 * Tint for the selected dot. It starts as blue and is replaced in onCreate by the theme color,
	 * which also falls back to blue.
	 */
	private int selectedTabColor = Color.BLUE;
	
	public void onBackPressed()
	{
		try
		{
			this.finish();
			// Passing 0 for both animations right after finish closes the screen without a
			// transition animation.
			overridePendingTransition(0, 0);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
    }

	/**
	 * Sets up the screen in a fixed order: theme, layout, service start and bind, intent handling,
	 * view lookup, listeners, then the broadcast receiver. An exception is printed and the
	 * remaining steps are skipped.
	 */
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			// Called before super.onCreate and setContentView, the point at which a theme must be
			// set for the inflated layout to use it.
			BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
			
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.layout_calllog_statistics);
			
			// The service is started only when the running check fails. The bind below runs in
			// both cases, and BIND_AUTO_CREATE creates the service if it is not yet there.
			if (!AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService"))
			{
				serviceIntent = new Intent(BearDialerProStatisticsActivity.this, BearDialerProService.class);		
				startService(serviceIntent);
			}			  
			// serviceBinder stays null until onServiceConnected runs. Every builder below
			// checks it, so a page built before the bind completes comes out empty.
			bindService(new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro"), serviceConnection, Context.BIND_AUTO_CREATE);

			// With from set to 0, this call only stores the DisplayName extra and loads nothing.
			// That is why it can run before headerText and pager are looked up below.
			handleIntent(this.getIntent(), 0);
			
			pager = (BearHorizontalViewGroup) this.findViewById(R.id.BearHorizontalViewGroup_CallLogStatistics);
			headerText = (TextView) this.findViewById(R.id.TextView_CallLogStatistics_Header);
			tabIndexLayout = (LinearLayout) this.findViewById(R.id.LinearLayout_CallLogStatistics_TabIndex);
			statusText = (TextView) this.findViewById(R.id.TextView_CallLogStatistics_Status);
			
			selectViewButton = (ImageView) this.findViewById(R.id.ImageView_CallLogStatistics_Bottom_SelectView);
			switchButton = (ImageView) this.findViewById(R.id.ImageView_CallLogStatistics_Bottom_Switch);

			selectViewButton.setOnClickListener(clickListener);
			switchButton.setOnClickListener(clickListener);

			selectedTabColor = BearActivityHelper.getThemeColor(this, R.attr.theme_color, Color.BLUE);

			// The receiver listens for the page-switch action and the login_canceled action. It is
			// registered here and unregistered in onDestroy, so the two calls must stay paired.
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.privoro.beardialerpro.broadcast.action.calllog_statistics_switch");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
			this.registerReceiver(switchReceiver, filter);			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}			
	}
	
	/**
	 * Stores the intent's DisplayName extra. Statistics are loaded for it only when the action is
	 * show_calllog_statistics and the call came from onNewIntent (from == 1). A null name leaves
	 * the screen as it is. An empty name passes the null check, and loadStatistics then treats it
	 * as all calls.
	 */
	private void handleIntent(Intent intent, int from)
	{
		try
		{
			String action = intent.getAction();
			
			// Read on every call, so an intent without the extra sets displayName to null.
			displayName = intent.getStringExtra("DisplayName");
		
			if ("com.privoro.beardialerpro.broadcast.action.show_calllog_statistics".equals(action) && from == 1)
			{
				if (displayName != null)
				{	
					lastDisplayName = displayName;
					loadStatistics(displayName);
					// The name is consumed here so that a later onServiceConnected does not
					// reload it.
					displayName = null;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}			
	}
		
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		handleIntent(intent, 1);
	}	

	/**
	 * Rebuilds the dot row from scratch for size pages. The views and the tabIndicators list are
	 * both cleared, so list index x keeps matching layout child x. New dots show the unselected
	 * image with no tint until selectTab runs. A size of 0 leaves an empty row.
	 */
	void showTabIndex(int size)
	{
		try
		{
			tabIndexLayout.removeAllViews();
			tabIndicators.clear();
			
			for (int i = 0; i < size; i++)
			{
				ImageView tabIndicator = new ImageView(this);
				tabIndicator.setLayoutParams(tabLayoutParams);

				tabIndicator.setImageResource(R.drawable.circle_tab_unselected);
				tabIndexLayout.addView(tabIndicator);
			
				tabIndicators.add(tabIndicator);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}		
	}	
	
	/**
	 * Highlights dot i with the theme color and grays every other dot in one pass, so the previous
	 * selection never has to be remembered. An i outside 0..size-1 matches no dot and leaves all
	 * of them gray; with 3 dots, for example, i = 3 selects none.
	 */
	void selectTab(int i)
	{
		try
		{
			if (tabIndicators != null && tabIndicators.size() > 0)
			{
				for (int x = 0; x < tabIndicators.size(); x++)
				{
					ImageView tabIndicator = (ImageView) tabIndicators.get(x);
					if (x == i)
					{
						tabIndicator.setImageResource(R.drawable.circle_tab_selected);
						tabIndicator.setColorFilter(selectedTabColor);
					}
					else
					{
						tabIndicator.setImageResource(R.drawable.circle_tab_unselected);
						tabIndicator.setColorFilter(Color.GRAY);
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}		
	
	/**
	 * Resets the screen for a new set of pages and hands the building to a PageLoaderThread, which
	 * runs apart from the calling thread. The header shows the contact name, or the AllCalls
	 * string when the name is null or empty. createTableView and createChartView use the same
	 * null-or-empty test to choose all-calls data over one contact's history.
	 */
	void loadStatistics(String displayName)
	{
		try
		{
		 	if (displayName != null && !"".equals(displayName))
			{
				headerText.setText(displayName);
			}
			else
			{
				headerText.setText(this.getString(R.string.AllCalls));
			}		
			
			// Done before the loader thread starts, so nothing left from the previous load is
			// counted once the new one begins.
			this.loadedItems.clear();
			itemCount = 0;
			
			pager.removeAllViews();
			// The status text is made visible while the new pages are being built.
			statusText.setVisibility(View.VISIBLE);
				
			PageLoaderThread loader = new PageLoaderThread(this, displayName);
			loader.start();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}	
	}
	
	/**
	 * Created when the activity is constructed, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver switchReceiver = new StatisticsBroadcastReceiver(this);

	/**
	 * super.onDestroy sits outside the try, so it runs even when unbinding or unregistering
	 * throws.
	 */
	public void onDestroy()
	{
		try
		{
			unbindService(serviceConnection);
			
			unregisterReceiver(switchReceiver);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		super.onDestroy();
	}
	
	Handler handler = new StatisticsMessageHandler(this);
		
    /**
     * Inflates the summary table and fills it from either all records or one contact's history.
     * Missed calls add only to the missed and total counts. Incoming and outgoing calls also feed
     * the duration sums, shortest, longest and average. If the binder is null, the views keep
     * their layout text. Any exception returns null instead of a page. Example: incoming 60 and
     * 120, outgoing 30 and one missed give total 4, total duration 210, shortest 30, longest 120
     * and average 70.
     */
    View createTableView(String displayName)
    {
    	View pageView = null;
    	
    	try
    	{
    		ArrayList callHistory = null;
    		
    		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    		pageView = inflater.inflate(R.layout.layout_calllog_statistics_table, null);

    		TextView incomingCallView = (TextView) pageView.findViewById(R.id.TextView_CallLogStatistics_IncomingCalls);
    		TextView outgoingCallView = (TextView) pageView.findViewById(R.id.TextView_CallLogStatistics_OutgoingCalls);
    		TextView missedCallView = (TextView) pageView.findViewById(R.id.TextView_CallLogStatistics_MissedCalls);
    		TextView totalCallView = (TextView) pageView.findViewById(R.id.TextView_CallLogStatistics_TotalCalls);
    		TextView incomingDurationView = (TextView) pageView.findViewById(R.id.TextView_CallLogStatistics_IncomingDuration);
    		TextView outgoingDurationView = (TextView) pageView.findViewById(R.id.TextView_CallLogStatistics_OutgoingDuration);
    		TextView totalDurationView = (TextView) pageView.findViewById(R.id.TextView_CallLogStatistics_TotalDuration);
    		TextView shortestDurationView = (TextView) pageView.findViewById(R.id.TextView_CallLogStatistics_ShortestCallDuration);
    		TextView longestDurationView = (TextView) pageView.findViewById(R.id.TextView_CallLogStatistics_LongestCallDuration);
    		TextView averageDurationView = (TextView) pageView.findViewById(R.id.TextView_CallLogStatistics_AverageCallDuration);

    		if (serviceBinder != null)
    		{	
    	    	int incomingCall = 0;
    			int outgoingCall = 0;
    			int missedCall = 0;
    			int totalCall = 0;    		
    			
    			int incomingDuration = 0;
    			int outgoingDuration = 0;
    			int totalDuration = 0;
    			
    			// The sentinels start outside any real duration, so the first tallied call
    			// replaces both. If no incoming or outgoing call is seen, they are reset to 0
    			// further down.
    			int longestDuration = Integer.MIN_VALUE;
    			int shortestDuration = Integer.MAX_VALUE;
    			// Stays 0 when there are no incoming or outgoing calls, which avoids dividing by
    			// zero.
    			float averageDuration = 0L;   		
    			
    			// A null or empty name selects every record; any other name selects one contact's
    			// history.
    			if (displayName == null || "".equals(displayName))
    			{
    				callHistory = serviceBinder.getCallLogManager().getRecords();	
    			}
    			else
    			{
					// The name maps to an Integer index into groups, and that index is checked
					// against groups.size() before use. An unknown name leaves callHistory null,
					// and the page shows zeros.
					HashMap nameMap = serviceBinder.getCallLogManager().getIndexByName();
					ArrayList groups = serviceBinder.getCallLogManager().getGroups();
			
		       		if (nameMap != null && groups != null && nameMap.containsKey(displayName))
		    		{
		    			int contactIndex = ((Integer) nameMap.get(displayName)).intValue();
		    			if (contactIndex <  groups.size())
		    			{
		    				ContactRecord contactRecord = (ContactRecord) groups.get(contactIndex);
		    				if (contactRecord != null)
		    				{
		    					callHistory = contactRecord.getCallHistory();
		    				}
		    			}		    			
		    		}    				
    			}
    	
    			// 统计通话记录信息
     			if (callHistory != null)
				{   	
     				// Logs the starting shortest value, which is Integer.MAX_VALUE at this point.
     				DebugLog.logDebug("BearDialerProStatisticsActivity", "before for, shortestDuration = " + shortestDuration);
    	        	for (Iterator iterator = callHistory.iterator(); iterator.hasNext();)
    	    		{
    				    DialRecord record = (DialRecord) iterator.next();
    				    boolean isConversation = record.isConversation() ;
    					// Only records that are not SMS conversations are tallied here. Within
    					// them, the call type picks the counter.
    					if (!isConversation)
    					{
    						int duration = record.getCallDuration();
     						// Call types other than incoming, outgoing and missed fall into
     						// default and are not counted anywhere, not even in the total.
     						switch (record.getCallType())
    						{	
    							case CallLog.Calls.INCOMING_TYPE:
    							{
    								incomingCall++;
    								incomingDuration += duration;
    	    						totalDuration += duration;
    	    						if (duration < shortestDuration)
    	    						{
   	    								shortestDuration = duration;
    	    						}
    	    						if (duration > longestDuration)
    	    						{
    	    							longestDuration = duration;
    	    						}
    								break;
    							}
    							case CallLog.Calls.OUTGOING_TYPE:
    							{
    								outgoingCall++;
    								outgoingDuration += duration;
    								totalDuration += duration;
     					    	
    								if (duration < shortestDuration)
    	    						{
    	    							shortestDuration = duration;  
    	    						}
    	    						if (duration > longestDuration)
    	    						{
    	    							longestDuration = duration;
    	    						}  							
    								break;
    							}
    							case CallLog.Calls.MISSED_TYPE:
    							{
    								missedCall++;
    								break;
    							}
    							default:
    								break;
    						}	
    					}
    				}
    	        	
    	        	// The divisor counts incoming and outgoing calls only, because missed calls
    	        	// add no duration. Example: 210 over 3 calls gives 70.0, while 100 over 3
    	        	// gives 33.33, which shows as 33 after the int cast when formatted.
    	        	if ((incomingCall + outgoingCall) > 0)
    	        	{
    	        		averageDuration = (float) totalDuration / (float) (incomingCall + outgoingCall);
    	        	}
    	        		
    	    		// The total includes missed calls, so it can be larger than the divisor used
    	    		// for the average.
    	    		totalCall = incomingCall + outgoingCall + missedCall;
     			}
     			
 				// Without this reset, the sentinel values would be formatted as durations when the
 				// history is empty or holds only missed calls.
 				if (shortestDuration == Integer.MAX_VALUE)
 			    {
 					shortestDuration = 0;
 				}
 				if (longestDuration == Integer.MIN_VALUE)
 			    {
 					longestDuration = 0;
 				}
     			
      			incomingCallView.setText(String.valueOf(incomingCall));
      			outgoingCallView.setText(String.valueOf(outgoingCall));
      			missedCallView.setText(String.valueOf(missedCall));
      			totalCallView.setText(String.valueOf(totalCall));
      			incomingDurationView.setText(AppUtils.formatDuration(incomingDuration));
      			outgoingDurationView.setText(AppUtils.formatDuration(outgoingDuration));
      			totalDurationView.setText(AppUtils.formatDuration(totalDuration));
      			shortestDurationView.setText(AppUtils.formatDuration(shortestDuration));
      			longestDurationView.setText(AppUtils.formatDuration((longestDuration)));
      			averageDurationView.setText(AppUtils.formatDuration((int) averageDuration));
    		}
    	}
		catch (Exception ex)
		{
			ex.printStackTrace();
			pageView = null;
		}		
		
        return pageView;
    }	
    
    /**
     * Fills four parallel lists with one entry per bar: series holds the axis label, values the
     * text shown for the bar, and incomingCalls and outgoingCalls the two amounts. Types 1 to 7
     * need a null or empty name (all calls), and types 101 to 105 need a non-empty one (single
     * contact). If that condition fails, or the type is unknown, the lists stay empty and maxValue
     * stays 0, yet a chart is still built. Exceptions return null.
     */
    View createChartView(String displayName, int type)
    {
    	View pageView = null;
    	
    	try
    	{
    		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    		pageView = inflater.inflate(R.layout.layout_calllog_statistics_canvas, null);
        	LinearLayout lineLayout = (LinearLayout) pageView.findViewById(R.id.LinearLayout_CallLogStatistics_Canvas_Draw);
        	// This local headerText is the chart page's own header and hides the activity field of
        	// the same name, so every setText below titles the page, not the screen.
        	TextView headerText = (TextView) pageView.findViewById(R.id.TextView_CallLogStatistics_Canvas_Header);
        	ArrayList series = new ArrayList();
        	ArrayList values = new ArrayList();
        	ArrayList incomingCalls = new ArrayList();
        	ArrayList outgoingCalls = new ArrayList();
        	// maxValue is the largest bar total. maxIndex is the bar that reached it and is set
        	// only by the twelve-month types. maxXValueCount is passed to the chart and also
        	// bounds the top-ten contact loops of types 3 and 4.
        	int maxValue = 0;  
        	int maxIndex = 0;
        	int maxXValueCount = 10;	
        	SimpleDateFormat format = null;
        	    	
        	switch (type)
        	{
        		// Type 1: the number of calls per month over the current month and the eleven
        		// months before it.
        		case 1:
        		{
        	    	if (serviceBinder != null && (displayName == null || "".equals(displayName)))
        	    	{
        				format = new SimpleDateFormat("yyyy-MM");
	    				headerText.setText(this.getString(R.string.CallsInLastYear));
	    				Calendar calendar = Calendar.getInstance();
	    				int year = calendar.get(Calendar.YEAR);
	       				int month = calendar.get(Calendar.MONTH);
	    				long[] timestamps = new long[12]; 
	    				int[] ins = new int[12]; 
	    				int[] outs = new int[12]; 
	    				
	    				// Bucket starts run backwards in time: timestamps[0] is the first day of
	    				// the current month at 00:00:00, and timestamps[11] is the first day
	    				// eleven months back. The lenient Calendar rolls a negative month into the
	    				// previous year; month index 2 minus 5, for example, becomes month index 9
	    				// of the year before.
	    				for (int i = 11; i >= 0; i--)
	    				{
 	    					calendar.set(year, month - i, 1, 0, 0, 0);
	    					timestamps[i] = calendar.getTimeInMillis();
	    					ins[i] = 0;
	    					outs[i] = 0;
	    				}
	    				
		    			ArrayList callRecords = serviceBinder.getCallLogManager().getRecords();
		    			if (callRecords != null)
	    				{
	    					for (Iterator iterator = callRecords.iterator(); iterator.hasNext();) 
	    					{
	    						DialRecord record = (DialRecord) iterator.next();
	    						long timestamp = record.getTimestamp();
	    						// Records older than the oldest bucket start are skipped. The
	    						// inner loop takes the first i whose start is not after the
	    						// timestamp, and because starts decrease with i, that is the month
	    						// holding the call. A call in the previous month fails i = 0 and
	    						// matches i = 1, and the break stops any later bucket from
	    						// counting it. Missed calls match a bucket but add to neither
	    						// array.
	    						if (timestamp >= timestamps[11])
	    						{
	    							int callType = record.getCallType();
	    							for (int i = 0; i < 12; i++)
	    							{
	    								if (timestamp >= timestamps[i])
	    								{
	    									switch (callType)
	    									{
	    										case CallLog.Calls.INCOMING_TYPE:	
	    										{
	    											ins[i]++;				
	    											break;
	    										}
	    										case CallLog.Calls.OUTGOING_TYPE:
	    										{
	    											outs[i]++;
	    											break;
	    										}
	    										default:
	    										{
	    											break;
	    										}
	    									}
	    									
   											break;
	    								}
	    							}
	    						}
	    					}
	    				}    
		    	    	// Bars come out in bucket order, so the current month is first. A month
		    	    	// with no calls gets an empty value label. The strict > keeps the earliest
		    	    	// month when two months share the maximum.
		    	    	for (int i = 0; i < 12; i++)
		        		{
		       				incomingCalls.add(ins[i]);
		       				outgoingCalls.add(outs[i]);
		       				int sum = ins[i] + outs[i];
		       				series.add(format.format(new Date(timestamps[i])));
		       				if (sum > 0)
		       				{
		       					values.add(String.valueOf(sum));
		       				}
		       				else
		       				{
		       					values.add("");
		       				}
		       				if (sum > maxValue)
		       				{
		       					maxIndex = i;
		       					maxValue = sum;
		       				}
		        		}
		    	    	// Twelve bars are allowed here instead of the default ten.
		    	    	maxXValueCount = 12;
        	    	}

					break;
        		}    	    	
        		// Type 2: the same twelve monthly buckets as type 1, but each incoming or outgoing
        		// call adds its duration instead of 1, and the value labels are formatted
        		// durations.
        		case 2:
        		{
        	    	if (serviceBinder != null && (displayName == null || "".equals(displayName)))
        	    	{
	    	    		format = new SimpleDateFormat("yyyy-MM");
	    	    		headerText.setText(this.getString(R.string.DurationInLastYear));
	    				Calendar calendar = Calendar.getInstance();
	    				int year = calendar.get(Calendar.YEAR);
	       				int month = calendar.get(Calendar.MONTH);
	    				long[] timestamps = new long[12]; 
	    				int[] ins = new int[12]; 
	    				int[] outs = new int[12]; 
	    				           		                
		    			for (int i = 11; i >= 0; i--)
		    			{
	    					calendar.set(year, month- i, 1, 0, 0, 0);
	    					timestamps[i] = calendar.getTimeInMillis();
	    					ins[i] = 0;
	    					outs[i] = 0;
						}
	
		    			ArrayList callRecords = serviceBinder.getCallLogManager().getRecords();
		    			if (callRecords != null)
	    				{
	    					for (Iterator iterator = callRecords.iterator(); iterator.hasNext();) 
	    					{
	    						DialRecord record = (DialRecord) iterator.next();
	    						long timestamp = record.getTimestamp();
	    						if (timestamp >= timestamps[11])
	    						{
	    							int callType = record.getCallType();
	    							// The duration is read once per record and added only to the
	    							// month the search below matches.
	    							int duration = record.getCallDuration();					
	    							for (int i = 0; i < 12; i++)
	    							{
	    								if (timestamp >= timestamps[i])
	    								{
	    									switch (callType)
	    									{
	    										case CallLog.Calls.INCOMING_TYPE:	
	    										{
	    											ins[i] += duration;					
	    											break;
	    										}
	    										case CallLog.Calls.OUTGOING_TYPE:
	    										{
	    											outs[i] += duration;
	    											break;
	    										}
	    										default:
	    										{
	    											break;
	    										}
	    									}
   											break;
	    								}
	    							}
	    						}
	    					}
	    				}    
	    				
		    	    	for (int i = 0; i < 12; i++)
		        		{		    	    		
			        		incomingCalls.add(ins[i]);
			        		outgoingCalls.add(outs[i]);
		       				int sum = ins[i] + outs[i];
		       				series.add(format.format(new Date(timestamps[i])));
		       				if (sum > 0)
		       				{
		       					values.add(AppUtils.formatDuration(sum));
		       				}
		       				else
		       				{
		       					values.add("");
		       				}
		       				if (sum > maxValue)
		       				{
		       					maxIndex = i;
		       					maxValue = sum;
		       				}  				
		        		}
		    	    	maxXValueCount = 12;  
        	    	}
        		
					break;
        		}
           		// Type 3: contacts from getGroups are copied into a new list, so sorting with
           		// RecordCountComparator reorders only the copy. The first maxXValueCount contacts
           		// in that order, ten here, become bars.
           		case 3:
        		{
        	    	if (serviceBinder != null && (displayName == null || "".equals(displayName)))
        	    	{
        	    		ArrayList allContactRecords = new ArrayList();
	    	    		headerText.setText(this.getString(R.string.Top10CallersByCalls));	    	    		
		    	    	ArrayList groups = serviceBinder.getCallLogManager().getGroups();
		    	    	if (groups != null) 
		    	    	{
		    	    		for (Iterator iterator = groups.iterator(); iterator.hasNext();)
		    	    		{
		    	    			ContactRecord contactRecord = (ContactRecord) iterator.next();
		    	    			allContactRecords.add(contactRecord);
		    	    		}
		    	    	}
		    	    	
		    	    	if (allContactRecords != null) 
		    	    	{
		 		    		Collections.sort(allContactRecords, new RecordCountComparator());

		    	    		for (int i = 0; i < maxXValueCount; i++)
				    		{
		    	    			// The loop stops early when there are fewer contacts than bars;
		    	    			// four contacts, for example, give four bars.
		    	    			if (i >= allContactRecords.size())
		    	    			{
		    	    				break;
		    	    			}
		    	    			
		    	    			ContactRecord contactRecord = (ContactRecord) allContactRecords.get(i);
		    	    			String name = contactRecord.getName();
		    	    			String label = contactRecord.getNumber();
		    	    			// The location is kept only when the name is non-null and equal to
		    	    			// the number; otherwise the name is used, even when it is null. A
		    	    			// contact whose name is just its number is therefore labelled by
		    	    			// location.
		    	    			String rowName = contactRecord.getLocation();
		    	    			if (name == null || !name.equals(label))
		    	    			{
		    	    				rowName = name;
		    	    			}
	
		    	    			int incomingCount = 0;
			        			int outgoingCount = 0;
	    
			        			ArrayList callHistories = contactRecord.getCallHistory();
			        			if (callHistories != null)
			    				{
			    					for (Iterator iterator1 = callHistories.iterator(); iterator1.hasNext();) 
			    					{
			    						DialRecord record = (DialRecord) iterator1.next();                				
			    						// Missed calls add to the incoming count here, so the
			    						// incoming part of a bar covers both incoming and missed
			    						// calls. Other types add nothing.
			    						switch (record.getCallType())
			    						{
			    							case CallLog.Calls.INCOMING_TYPE:	
			    							{
			    								incomingCount++;				
			    								break;
			    							}
			    							case CallLog.Calls.OUTGOING_TYPE:
			    							{
			    								outgoingCount++;
			    								break;
			    							}
			    							case CallLog.Calls.MISSED_TYPE:
			    							{
			    	    						incomingCount++;				
			    								break;
			    							}
			    							default:
			    							{
			    								break;
			    							}
			    						}									
									}
			    				}    
				    		
			    	        	// maxValue tracks the largest per-contact total among the charted
			    	        	// contacts; maxIndex stays at 0 for this type.
			    	        	if (maxValue < (incomingCount + outgoingCount))
			    	        	{
			    	        		maxValue = incomingCount + outgoingCount;
				    	        }
			    	        	
			    	        	series.add(rowName);
			    	        	incomingCalls.add(incomingCount);
			   					outgoingCalls.add(outgoingCount);
			    				values.add(String.valueOf((outgoingCount + incomingCount)));
		       				}
		    	    	}
       	    		} 
 			    	
					break;
         		}
           		// Type 4: like type 3 but ordered with RecordRankComparator. Each bar holds the
           		// contact's summed incoming and outgoing durations, and missed calls add nothing.
           		case 4:
        		{
        	    	if (serviceBinder != null && (displayName == null || "".equals(displayName)))
        	    	{
        	    		ArrayList allContactRecords2 = new ArrayList();
	    	    		headerText.setText(this.getString(R.string.Top10CallersByDuration));	    	    		
		    	    	ArrayList groups = serviceBinder.getCallLogManager().getGroups();
		    	    	if (groups != null) 
		    	    	{
		    	    		for (Iterator iterator = groups.iterator(); iterator.hasNext();)
		    	    		{
		    	    			ContactRecord contactRecord = (ContactRecord) iterator.next();
		    	    			allContactRecords2.add(contactRecord);
		    	    		}
		    	    	}	 	    	
		    	    	
		    	    	if (allContactRecords2 != null) 
		    	    	{
		 		    		Collections.sort(allContactRecords2, new RecordRankComparator());
	    	    	    	
		    	    		for (int i = 0; i < maxXValueCount; i++)
				    		{                  
		    	    			if (i >= allContactRecords2.size())
		    	    			{
		    	    				break;
		    	    			}
		    	    			
		    	    			ContactRecord contactRecord = (ContactRecord) allContactRecords2.get(i);
		    	    			String name = contactRecord.getName();
		    	    			String label = contactRecord.getNumber();
		    	    			String rowName = contactRecord.getLocation();
		    	    			if (name == null || !name.equals(label))
		    	    			{
		    	    				rowName = name;
		    	    			}
			    	    	
		    	    			int incomingCount = 0;
			        			int outgoingCount = 0;
	    
			        			ArrayList callHistories = contactRecord.getCallHistory();
			        			if (callHistories != null)
			    				{
			    					for (Iterator iterator1 = callHistories.iterator(); iterator1.hasNext();) 
			    					{
			    						DialRecord record = (DialRecord) iterator1.next();                				
				        				int callType = record.getCallType();
				        				int duration = record.getCallDuration();					
			    						
			    						switch (callType)
			    						{
			    							case CallLog.Calls.INCOMING_TYPE:	
			    							{
			    								incomingCount += duration;				
			    								break;
			    							}
			    							case CallLog.Calls.OUTGOING_TYPE:
			    							{
			    		        				outgoingCount += duration;
			    								break;
			    							}
			    							default:
			    							{
			    								break;
			    							}
			    						}										
			    					}
			    				} 
   	 			    			
			    	        	if (maxValue < (incomingCount + outgoingCount))
			    	        	{
			    	        		maxValue = incomingCount + outgoingCount;
				    	        }
			    	        	
			    	        	series.add(rowName);
			    	        	incomingCalls.add(incomingCount);
			   					outgoingCalls.add(outgoingCount);
			    				values.add(AppUtils.formatDuration((outgoingCount + incomingCount)));
		       				}
		    	    	}
	 		    	}
     			
 			   	break;
         		}
           		// Type 5: counts incoming and outgoing calls per yyyy-MM month across the whole
           		// record list, with no one-year limit. monthValues holds the combined count per
           		// month, and incomings and outgoings hold the two parts. Missed and other types
           		// match no case, so a month with only those calls never appears.
           		case 5:
        		{
        	    	if (serviceBinder != null && (displayName == null || "".equals(displayName)))
        	    	{
        				format = new SimpleDateFormat("yyyy-MM");
	    				headerText.setText(this.getString(R.string.Top10MonthsByCalls));
		    		    		
		    	    	ArrayList callRecords = serviceBinder.getCallLogManager().getRecords();
		    	    	
		    	    	HashMap incomings = new HashMap();
		    	    	HashMap outgoings = new HashMap();
		    	    	HashMap monthValues = new HashMap();
		    	    			    	    	
		    			if (callRecords != null)
	    				{
	    					for (Iterator iterator = callRecords.iterator(); iterator.hasNext();) 
	    					{
	    						DialRecord record = (DialRecord) iterator.next();
	    						long timestamp = record.getTimestamp();
	    						int callType = record.getCallType();
						    	String month = format.format(new Date(timestamp));		    	    			
	    						switch (callType)
	    						{
	    							case CallLog.Calls.INCOMING_TYPE:
	    	    			    	{
	    	    			    		// Each map is updated by reading the current Integer and
	    	    			    		// writing back the sum, starting at 1 for a month not seen
	    	    			    		// before.
	    	    			    		if (incomings.containsKey(month))
	    	    			    		{
	    	    			    			incomings.put(month, ((Integer) incomings.get(month)).intValue() + 1);
	    	    			    		}
	    	    			    		else
	    	    			    		{
	    	    			    			incomings.put(month, 1);
	    	    			    		}	    	    			    	
	    	    			    		if (monthValues.containsKey(month))
	    	    			    		{
	    	    			    			monthValues.put(month, ((Integer) monthValues.get(month)).intValue() + 1);
	    	    			    		}
	    	    			    		else
	    	    			    		{
	    	    			    			monthValues.put(month, 1);
	    	    			    		}	    				    		 				    					
										break;
	    							}
	    							case CallLog.Calls.OUTGOING_TYPE:
	    	    			    	{
	    	    			    		if (outgoings.containsKey(month))
	    	    			    		{
	    	    			    			outgoings.put(month, ((Integer) outgoings.get(month)).intValue() + 1);
	    	    			    		}
	    	    			    		else
	    	    			    		{
		    	    			    		outgoings.put(month, 1);
	    	    			    		}
	    	    			    		if (monthValues.containsKey(month))
	    	    			    		{
	    	    			    			monthValues.put(month, ((Integer) monthValues.get(month)).intValue() + 1);
	    	    			    		}
	    	    			    		else
	    	    			    		{
	    	    			    			monthValues.put(month, 1);	    	    			    			
	    	    			    		}					
										break;
									}
								} 	    						
							}
						}    
						    			
	    				// Month totals are ordered with entryComparator, and entries are charted
	    				// in that order. A month present in only one direction gets 0 for the
	    				// other.
	    				List monthList = new ArrayList(monthValues.entrySet());
        				Collections.sort(monthList, entryComparator);

	    		    	if (monthList != null) 
	    		    	{
	    		    		int i = 0;
	    		    		for (Iterator iterator2 = monthList.iterator(); iterator2.hasNext();)
	    		    		{
	    		    			// i is incremented before the check, so entries 1 through 10 are
	    		    			// charted and the 11th ends the loop.
	    		    			i++;
	        					Map.Entry monthEntry = (Map.Entry) iterator2.next();
		    	    			String month = (String) monthEntry.getKey();
		    	    			int count = (Integer) monthEntry.getValue();
		    	    			if (i > 10)
		    	    			{
		    	    				break;
		    	    			}
		    	    			
		    	    			series.add(month);
		    				
		    	    	    	if (incomings.containsKey(month))
		    					{
		    	    	    		incomingCalls.add((Integer) incomings.get(month));
		    					}
		    					else
		    					{
		    						incomingCalls.add(0);
		    					}
		    	    	    	if (outgoings.containsKey(month))
		    					{
		    	    	    		outgoingCalls.add((Integer) outgoings.get(month));
		    					}
		    					else
		    					{
		    						outgoingCalls.add(0);	    			    			
		    					}
		    	    	    	values.add(String.valueOf(count));
		    					if (maxValue < count)
		    					{
		    						maxValue = count;
		    					}
	     				    	    	
	    		    		}
	    		    	} 
        	    	}
        		
					break;
        		}
           		// Type 6: the same grouping as type 5 but with summed durations. Every charted
           		// month gets a formatted duration label, including a total of 0.
           		case 6:
        		{
        	    	if (serviceBinder != null && (displayName == null || "".equals(displayName)))
        	    	{
        				format = new SimpleDateFormat("yyyy-MM");
	    				headerText.setText(this.getString(R.string.Top10MonthsByDuration));
		    		    		
		    	    	ArrayList callRecords = serviceBinder.getCallLogManager().getRecords();
		    	    	
		    	    	HashMap incomings = new HashMap();
		    	    	HashMap outgoings = new HashMap();
		    	    	HashMap monthValues = new HashMap();
		    	    			    	    			    	    	
		    			if (callRecords != null)
	    				{
	    					for (Iterator iterator = callRecords.iterator(); iterator.hasNext();) 
	    					{
	    						DialRecord record = (DialRecord) iterator.next();
	    						long timestamp = record.getTimestamp();
	    						int callType = record.getCallType();
		    					int duration = record.getCallDuration();
						    	String month = format.format(new Date(timestamp));		    	    			
	    						// Only incoming and outgoing calls enter the maps, so durations of
	    						// missed calls never reach a month total.
	    						switch (callType)
	    						{
	    							case CallLog.Calls.INCOMING_TYPE:
	    	    			    	{
	    	    			    		if (incomings.containsKey(month))
	    	    			    		{
	    	    			    			incomings.put(month, ((Integer) incomings.get(month)).intValue() + duration);
	    	    			    		}
	    	    			    		else
	    	    			    		{
	    	    			    			incomings.put(month, duration);
	    	    			    		}	    	    			    	
	    	    			    		if (monthValues.containsKey(month))
	    	    			    		{
	    	    			    			monthValues.put(month, ((Integer) monthValues.get(month)).intValue() + duration);
	    	    			    		}
	    	    			    		else
	    	    			    		{
	    	    			    			monthValues.put(month, duration);
	    	    			    		}	    				    		 				    					
										break;
	    							}
	    							case CallLog.Calls.OUTGOING_TYPE:
	    	    			    	{
	    	    			    		if (outgoings.containsKey(month))
	    	    			    		{
	    	    			    			outgoings.put(month, ((Integer) outgoings.get(month)).intValue() + duration);
	    	    			    		}
	    	    			    		else
	    	    			    		{
		    	    			    		outgoings.put(month, duration);
	    	    			    		}
	    	    			    		if (monthValues.containsKey(month))
	    	    			    		{
	    	    			    			monthValues.put(month, ((Integer) monthValues.get(month)).intValue() + duration);
	    	    			    		}
	    	    			    		else
	    	    			    		{
	    	    			    			monthValues.put(month, duration);	    	    			    			
	    	    			    		}					
										break;
									}
								} 	    						
							}
						}    
						    			
	    				List monthList = new ArrayList(monthValues.entrySet());
        				Collections.sort(monthList, entryComparator);

	    		    	if (monthList != null) 
	    		    	{
	    		    		int i = 0;
	    		    		for (Iterator iterator2 = monthList.iterator(); iterator2.hasNext();)
	    		    		{
	    		    			i++;
	        					Map.Entry monthEntry = (Map.Entry) iterator2.next();
		    	    			String month = (String) monthEntry.getKey();
		    	    			int duration = (Integer) monthEntry.getValue();
		    	    			if (i > 10)
		    	    			{
		    	    				break;
		    	    			}
		    	    			
		    	    			series.add(month);
		    				
		    	    	    	if (incomings.containsKey(month))
		    					{
		    	    	    		incomingCalls.add((Integer) incomings.get(month));
		    					}
		    					else
		    					{
		    						incomingCalls.add(0);
		    					}
		    	    	    	if (outgoings.containsKey(month))
		    					{
		    	    	    		outgoingCalls.add((Integer) outgoings.get(month));
		    					}
		    					else
		    					{
		    						outgoingCalls.add(0);	    			    			
		    					}
		    	    	    	values.add(AppUtils.formatDuration(duration));
		    					if (maxValue < duration)
		    					{
		    						maxValue = duration;
		    					}    				    	    	
	    		    		}
	    		    	} 
        	    	}
        		
					break;
        		}        		
           		// Type 7: every record is copied into a new list and sorted there with
           		// DialRecordCountComparator, leaving the list from getRecords in its order. The
           		// first ten records each become one bar holding that call's duration.
           		case 7:
        		{
        	    	if (serviceBinder != null && (displayName == null || "".equals(displayName)))
        	    	{
        	    		headerText.setText(this.getString(R.string.Top10CallsByDuration));
		    		    		
		    	    	ArrayList callRecords = serviceBinder.getCallLogManager().getRecords();
		    	    	ArrayList allCallRecords = new ArrayList();
		    	    	
		    			if (callRecords != null)
	    				{
	    					for (Iterator iterator = callRecords.iterator(); iterator.hasNext();) 
	    					{
	    						DialRecord record = (DialRecord) iterator.next();
	    						allCallRecords.add(record);
	    					}
	    				}
		    			
		    			if (allCallRecords != null)
		    			{
		 		    		Collections.sort(allCallRecords, new DialRecordCountComparator());	    				

	    				    int i = 0;
	    	    	    	for (Iterator iterator = allCallRecords.iterator(); iterator.hasNext();)
	    		    		{
	    	    	    		DialRecord callRecord = (DialRecord) iterator.next();
	    				    	i++;
	    				    	// i counts records before the check, so at most ten bars are
	    				    	// built; fewer records give fewer bars.
	    				    	if (i > 10)
	    				    	{
	    				    		break;
	    				    	}
	    				    	
		        				String rowName = callRecord.getDisplayName();
		        				String number = callRecord.getNumber();
		        				int durationValue = callRecord.getCallDuration();
		        				int callType = callRecord.getCallType();
		        				
		        				// When the name equals the number, the normalized number is shown
		        				// in its place.
		        				if (rowName != null && rowName.equals(number))
			        			{
			        				rowName = callRecord.getNormalizedNumber();
			        			}
		        				
			    				// An empty label also falls back to the normalized number, so no
			    				// bar is left unnamed.
			    				if ("".equals(rowName))
			    				{
			    					series.add(callRecord.getNormalizedNumber());
			    				}
			    				else
			    				{
			    					series.add(rowName);
			    				}

			    				// A duration of 0 shows no value on its bar.
			    				if (durationValue > 0)
			    				{
			    					values.add(AppUtils.formatDuration(durationValue));
			    				}
			    				else
			    				{
			    					values.add("");
			    				}

			    				// Only outgoing calls go into the outgoing amount. Incoming,
			    				// missed and any other type go into the incoming amount, with 0
			    				// added to the other list so both lists stay the same length as
			    				// series.
			    				if (callType == CallLog.Calls.OUTGOING_TYPE)
			    				{
			    					incomingCalls.add(0);
			    					outgoingCalls.add(durationValue);
			    				}
			    				else
			    				{
			    					incomingCalls.add(durationValue);
			    					outgoingCalls.add(0);
			    				}
			    				// maxValue ends as the longest duration among the charted calls.
			    				if (maxValue < durationValue)
			    				{
			    					maxValue = durationValue;
			    				}	    				
	    		    		}
		    			}
        	    	}         		

        			break;
        		}        		
           		// Type 101: the single-contact version of type 1, using only the history of the
           		// contact named by displayName.
           		case 101:
        		{
        	    	if (serviceBinder != null && displayName != null && !"".equals(displayName))
        	    	{
        				format = new SimpleDateFormat("yyyy-MM");
	    				headerText.setText(this.getString(R.string.CallsInLastYear));
	    				Calendar calendar = Calendar.getInstance();
	    				int year = calendar.get(Calendar.YEAR);
	       				int month = calendar.get(Calendar.MONTH);
	    				long[] timestamps = new long[12]; 
	    				int[] ins = new int[12]; 
	    				int[] outs = new int[12]; 
	    				
	    				for (int i = 11; i >= 0; i--)
	    				{
 	    					calendar.set(year, month - i, 1, 0, 0, 0);
	    					timestamps[i] = calendar.getTimeInMillis();
	    					ins[i] = 0;
	    					outs[i] = 0;
	    				}
	    										    			
		    			// 统计通话记录信息
		    			HashMap nameMap = serviceBinder.getCallLogManager().getIndexByName();
		    			ArrayList groups = serviceBinder.getCallLogManager().getGroups();

		    			ArrayList callRecords = null;
		    			
		       			// The name is resolved through getIndexByName to a position in getGroups.
		       			// A name not in the map leaves callRecords null, and all twelve bars stay
		       			// at 0.
		       			if (nameMap != null && nameMap.containsKey(displayName))
			    		{
			    			int contactIndex = ((Integer) nameMap.get(displayName)).intValue();
			    			
			    			ContactRecord contactRecord = (ContactRecord) groups.get(contactIndex);
			    			if (contactRecord != null)
			    			{
			    				callRecords = contactRecord.getCallHistory();
			    			}
			    		}

	    				if (callRecords != null)
	    				{	    
		    				for (Iterator iterator = callRecords.iterator(); iterator.hasNext();) 
	    					{
	    						DialRecord record = (DialRecord) iterator.next();
	    						long timestamp = record.getTimestamp();
	    						// The same bucket search as type 1, applied to this contact's
	    						// history only.
	    						if (timestamp >= timestamps[11])
	    						{
	    							int callType = record.getCallType();
	    							for (int i = 0; i < 12; i++)
	    							{
	    								if (timestamp >= timestamps[i])
	    								{
		    								switch (callType)
		    								{		    	    	
		    									case CallLog.Calls.INCOMING_TYPE:	
		    									{
			    	    		    				ins[i]++;	
			    	    		    				break;
		    									}
		    									case CallLog.Calls.OUTGOING_TYPE:
		    									{
			    	    		    				outs[i]++;
			    	    		    				break;
		    									}
		    									default:
		    									{
		    										break;
		    									}
		    								}		
	   										break;
	    								}
	    							}
	    						}
	    					}
	    				}    
	
		    	    	for (int i = 0; i < 12; i++)
		        		{
		       				incomingCalls.add(ins[i]);
		       				outgoingCalls.add(outs[i]);
		       				int sum = ins[i] + outs[i];
		       				series.add(format.format(new Date(timestamps[i])));
		       				if (sum > 0)
		       				{
		       					values.add(String.valueOf(sum));
		       				}
		       				else
		       				{
		       					values.add("");
		       				}
		       				if (sum > maxValue)
		       				{
		       					maxIndex = i;
		       					maxValue = sum;
		       				}
		        		}
		    	    	maxXValueCount = 12;
        	    	}

					break;
        		}    
            	// Type 102: the single-contact version of type 2, summing incoming and outgoing
            	// durations for each of the last twelve months.
            	case 102:
        		{
        	    	if (serviceBinder != null && displayName != null && !"".equals(displayName))
        	    	{
	    	    		format = new SimpleDateFormat("yyyy-MM");
	    	    		headerText.setText(this.getString(R.string.DurationInLastYear));
	    				Calendar calendar = Calendar.getInstance();
	    				int year = calendar.get(Calendar.YEAR);
	       				int month = calendar.get(Calendar.MONTH);
	    				long[] timestamps = new long[12]; 
	    				int[] ins = new int[12]; 
	    				int[] outs = new int[12]; 
	    				           		                
		    			for (int i = 11; i >= 0; i--)
		    			{
	    					calendar.set(year, month- i, 1, 0, 0, 0);
	    					timestamps[i] = calendar.getTimeInMillis();
	    					ins[i] = 0;
	    					outs[i] = 0;
						}
	
		    			// 统计通话记录信息
		    			HashMap nameMap = serviceBinder.getCallLogManager().getIndexByName();
		    			ArrayList groups = serviceBinder.getCallLogManager().getGroups();

		    			ArrayList callRecords = null;
		    			
		       			if (nameMap != null && nameMap.containsKey(displayName))
			    		{
			    			int contactIndex = ((Integer) nameMap.get(displayName)).intValue();
			    			
			    			ContactRecord contactRecord = (ContactRecord) groups.get(contactIndex);
			    			if (contactRecord != null)
			    			{
			    				callRecords = contactRecord.getCallHistory();
			    			}
			    		}
		    			
		    			if (callRecords != null)
	    				{
	    					for (Iterator iterator = callRecords.iterator(); iterator.hasNext();) 
	    					{
	    						DialRecord record = (DialRecord) iterator.next();
	    						long timestamp = record.getTimestamp();
	    						if (timestamp >= timestamps[11])
	    						{
	    							int callType = record.getCallType();
	    							int duration = record.getCallDuration();					
	    							for (int i = 0; i < 12; i++)
	    							{
	    								if (timestamp >= timestamps[i])
	    								{
	    									switch (callType)
	    									{
	    										case CallLog.Calls.INCOMING_TYPE:	
	    										{
	    											ins[i] += duration;					
	    											break;
	    										}
	    										case CallLog.Calls.OUTGOING_TYPE:
	    										{
	    											outs[i] += duration;
	    											break;
	    										}
	    										default:
	    										{
	    											break;
	    										}
	    									}
   											break;
	    								}
	    							}
	    						}
	    					}
	    				}    
	    				
		    	    	for (int i = 0; i < 12; i++)
		        		{		    	    		
			        		incomingCalls.add(ins[i]);
			        		outgoingCalls.add(outs[i]);
		       				int sum = ins[i] + outs[i];
		       				series.add(format.format(new Date(timestamps[i])));
		       				if (sum > 0)
		       				{
		       					values.add(AppUtils.formatDuration(sum));
		       				}
		       				else
		       				{
		       					values.add("");
		       				}
		       				if (sum > maxValue)
		       				{
		       					maxIndex = i;
		       					maxValue = sum;
		       				}  				
		        		}
		    	    	maxXValueCount = 12;  
        	    	}
        		
					break;
        		}    
           		// Type 103: the single-contact version of type 5. It counts this contact's
           		// incoming and outgoing calls per calendar month over its whole history and charts
           		// the first ten months in entryComparator order.
           		case 103:
        		{
        	    	if (serviceBinder != null && displayName != null && !"".equals(displayName))
        	    	{
        				format = new SimpleDateFormat("yyyy-MM");
	    				headerText.setText(this.getString(R.string.Top10MonthsByCalls));
	    				
	    				HashMap nameMap = serviceBinder.getCallLogManager().getIndexByName();
		    			ArrayList groups = serviceBinder.getCallLogManager().getGroups();
	    				
	    				ArrayList callRecords = null;
		    			
		       			if (nameMap != null && nameMap.containsKey(displayName))
			    		{
			    			int contactIndex = ((Integer) nameMap.get(displayName)).intValue();
			    			
			    			ContactRecord contactRecord = (ContactRecord) groups.get(contactIndex);
			    			if (contactRecord != null)
			    			{
			    				callRecords = contactRecord.getCallHistory();
			    			}
			    		}
		    			
		    	    	HashMap incomings = new HashMap();
		    	    	HashMap outgoings = new HashMap();
		    	    	HashMap monthValues = new HashMap();
		    	    			    	    	
		    			if (callRecords != null)
	    				{
	    					for (Iterator iterator = callRecords.iterator(); iterator.hasNext();) 
	    					{
	    						DialRecord record = (DialRecord) iterator.next();
	    						long timestamp = record.getTimestamp();
	    						int callType = record.getCallType();
						    	String month = format.format(new Date(timestamp));		    	    			
	    						switch (callType)
	    						{
	    							case CallLog.Calls.INCOMING_TYPE:
	    	    			    	{
	    	    			    		if (incomings.containsKey(month))
	    	    			    		{
	    	    			    			incomings.put(month, ((Integer) incomings.get(month)).intValue() + 1);
	    	    			    		}
	    	    			    		else
	    	    			    		{
	    	    			    			incomings.put(month, 1);
	    	    			    		}	    	    			    	
	    	    			    		if (monthValues.containsKey(month))
	    	    			    		{
	    	    			    			monthValues.put(month, ((Integer) monthValues.get(month)).intValue() + 1);
	    	    			    		}
	    	    			    		else
	    	    			    		{
	    	    			    			monthValues.put(month, 1);
	    	    			    		}	    				    		 				    					
										break;
	    							}
	    							case CallLog.Calls.OUTGOING_TYPE:
	    	    			    	{
	    	    			    		if (outgoings.containsKey(month))
	    	    			    		{
	    	    			    			outgoings.put(month, ((Integer) outgoings.get(month)).intValue() + 1);
	    	    			    		}
	    	    			    		else
	    	    			    		{
		    	    			    		outgoings.put(month, 1);
	    	    			    		}
	    	    			    		if (monthValues.containsKey(month))
	    	    			    		{
	    	    			    			monthValues.put(month, ((Integer) monthValues.get(month)).intValue() + 1);
	    	    			    		}
	    	    			    		else
	    	    			    		{
	    	    			    			monthValues.put(month, 1);	    	    			    			
	    	    			    		}					
										break;
									}
								} 	    						
							}
						}    
						    			
	    				List monthList = new ArrayList(monthValues.entrySet());
        				Collections.sort(monthList, entryComparator);

	    		    	if (monthList != null) 
	    		    	{
	    		    		int i = 0;
	    		    		for (Iterator iterator2 = monthList.iterator(); iterator2.hasNext();)
	    		    		{
	    		    			i++;
	        					Map.Entry monthEntry = (Map.Entry) iterator2.next();
		    	    			String month = (String) monthEntry.getKey();
		    	    			int count = (Integer) monthEntry.getValue();
		    	    			if (i > 10)
		    	    			{
		    	    				break;
		    	    			}
		    	    			
		    	    			series.add(month);
		    				
		    	    	    	if (incomings.containsKey(month))
		    					{
		    	    	    		incomingCalls.add((Integer) incomings.get(month));
		    					}
		    					else
		    					{
		    						incomingCalls.add(0);
		    					}
		    	    	    	if (outgoings.containsKey(month))
		    					{
		    	    	    		outgoingCalls.add((Integer) outgoings.get(month));
		    					}
		    					else
		    					{
		    						outgoingCalls.add(0);	    			    			
		    					}
		    	    	    	values.add(String.valueOf(count));
		    					if (maxValue < count)
		    					{
		    						maxValue = count;
		    					}
	     				    	    	
	    		    		}
	    		    	} 
        	    	}
        		
					break;
        		}  
            	// Type 104: the single-contact version of type 6. Unlike type 6, a month whose
            	// total duration is 0 gets an empty value label.
            	case 104:
        		{
        	    	if (serviceBinder != null && displayName != null && !"".equals(displayName))
        	    	{
        				format = new SimpleDateFormat("yyyy-MM");
	    				headerText.setText(this.getString(R.string.Top10MonthsByDuration));
		    				    	    	
	    				HashMap nameMap = serviceBinder.getCallLogManager().getIndexByName();
		    			ArrayList groups = serviceBinder.getCallLogManager().getGroups();
	    				
	    				ArrayList callRecords = null;
		    			
		       			if (nameMap != null && nameMap.containsKey(displayName))
			    		{
			    			int contactIndex = ((Integer) nameMap.get(displayName)).intValue();
			    			
			    			ContactRecord contactRecord = (ContactRecord) groups.get(contactIndex);
			    			if (contactRecord != null)
			    			{
			    				callRecords = contactRecord.getCallHistory();
			    			}
			    		}
		    			
		    	    	HashMap incomings = new HashMap();
		    	    	HashMap outgoings = new HashMap();
		    	    	HashMap monthValues = new HashMap();
		    	    			    	    	
		    			if (callRecords != null)
	    				{
	    					for (Iterator iterator = callRecords.iterator(); iterator.hasNext();) 
	    					{
	    						DialRecord record = (DialRecord) iterator.next();
	    						long timestamp = record.getTimestamp();
	    						int callType = record.getCallType();
		    					int duration = record.getCallDuration();
						    	String month = format.format(new Date(timestamp));		    	    			
	    						switch (callType)
	    						{
	    							case CallLog.Calls.INCOMING_TYPE:
	    	    			    	{
	    	    			    		if (incomings.containsKey(month))
	    	    			    		{
	    	    			    			incomings.put(month, ((Integer) incomings.get(month)).intValue() + duration);
	    	    			    		}
	    	    			    		else
	    	    			    		{
	    	    			    			incomings.put(month, duration);
	    	    			    		}	    	    			    	
	    	    			    		if (monthValues.containsKey(month))
	    	    			    		{
	    	    			    			monthValues.put(month, ((Integer) monthValues.get(month)).intValue() + duration);
	    	    			    		}
	    	    			    		else
	    	    			    		{
	    	    			    			monthValues.put(month, duration);
	    	    			    		}	    				    		 				    					
										break;
	    							}
	    							case CallLog.Calls.OUTGOING_TYPE:
	    	    			    	{
	    	    			    		if (outgoings.containsKey(month))
	    	    			    		{
	    	    			    			outgoings.put(month, ((Integer) outgoings.get(month)).intValue() + duration);
	    	    			    		}
	    	    			    		else
	    	    			    		{
		    	    			    		outgoings.put(month, duration);
	    	    			    		}
	    	    			    		if (monthValues.containsKey(month))
	    	    			    		{
	    	    			    			monthValues.put(month, ((Integer) monthValues.get(month)).intValue() + duration);
	    	    			    		}
	    	    			    		else
	    	    			    		{
	    	    			    			monthValues.put(month, duration);	    	    			    			
	    	    			    		}					
										break;
									}
								} 	    						
							}
						}    
						    			
	    				List monthList = new ArrayList(monthValues.entrySet());
        				Collections.sort(monthList, entryComparator);

	    		    	if (monthList != null) 
	    		    	{
	    		    		int i = 0;
	    		    		for (Iterator iterator2 = monthList.iterator(); iterator2.hasNext();)
	    		    		{
	    		    			i++;
	        					Map.Entry monthEntry = (Map.Entry) iterator2.next();
		    	    			String month = (String) monthEntry.getKey();
		    	    			int duration = (Integer) monthEntry.getValue();
		    	    			if (i > 10)
		    	    			{
		    	    				break;
		    	    			}
		    	    			
		    	    			series.add(month);
		    				
		    	    	    	if (incomings.containsKey(month))
		    					{
		    	    	    		incomingCalls.add((Integer) incomings.get(month));
		    					}
		    					else
		    					{
		    						incomingCalls.add(0);
		    					}
		    	    	    	if (outgoings.containsKey(month))
		    					{
		    	    	    		outgoingCalls.add((Integer) outgoings.get(month));
		    					}
		    					else
		    					{
		    						outgoingCalls.add(0);	    			    			
		    					}
		    	    	    	if (duration > 0)
		    	    	    	{
		    	    	    		values.add(AppUtils.formatDuration(duration));
		    	    	    	}
		    	    	    	else
		    	    	    	{
		    	    	    		values.add("");
		    	    	    	}
		    					if (maxValue < duration)
		    					{
		    						maxValue = duration;
		    					}    				    	    	
	    		    		}
	    		    	} 
        	    	}
        		
					break;
        		}    
           		// Type 105: this contact's calls are sorted with DialRecordCountComparator and the
           		// first ten become bars. Each bar is labelled with the call's date in yyyy-MM-dd
           		// form and carries its formatted duration, even when that duration is 0.
           		case 105:
        		{
        	    	if (serviceBinder != null && displayName != null && !"".equals(displayName))
        	    	{
        	    		format = new SimpleDateFormat("yyyy-MM-dd");
	    	    		headerText.setText(this.getString(R.string.Top10CallsByDuration));
		    			
	    				HashMap nameMap = serviceBinder.getCallLogManager().getIndexByName();
		    			ArrayList groups = serviceBinder.getCallLogManager().getGroups();
	    				
	    				ArrayList callRecords = null;
		    			
		       			if (nameMap != null && nameMap.containsKey(displayName))
			    		{
			    			int contactIndex = ((Integer) nameMap.get(displayName)).intValue();
			    			
			    			ContactRecord contactRecord = (ContactRecord) groups.get(contactIndex);
			    			if (contactRecord != null)
			    			{
			    				callRecords = contactRecord.getCallHistory();
			    			}
			    		}
	
				    	if (callRecords != null)
		    			{
				    		// The history is copied first, so the sort leaves the contact's own
				    		// list in its order.
				    		ArrayList allCallRecords = new ArrayList();
				    		
			    			if (callRecords != null)
		    				{
		    					for (Iterator iterator = callRecords.iterator(); iterator.hasNext();) 
		    					{
		    						DialRecord record = (DialRecord) iterator.next();
		    						allCallRecords.add(record);
		    					}
		    				}
			    			
			    			if (allCallRecords != null)
			    			{
			 		    		Collections.sort(allCallRecords, new DialRecordCountComparator());	    				
	
		    				    int i = 0;
		    	    	    	for (Iterator iterator = allCallRecords.iterator(); iterator.hasNext();)
		    		    		{
		    	    	    		DialRecord callRecord = (DialRecord) iterator.next();
		    				    	i++;
		    				    	if (i > 10)
		    				    	{
		    				    		break;
		    				    	}
		    				    	
			        				String rowName = callRecord.getDisplayName();
			        				String number = callRecord.getNumber();
			        				int durationValue = callRecord.getCallDuration();
			        				long timestamp = callRecord.getTimestamp();
			        				int callType = callRecord.getCallType();
			        				
			        				String month = format.format(new Date(timestamp));
			        				
			        				if (rowName != null && rowName.equals(number))
				        			{
				        				rowName = callRecord.getNormalizedNumber();
				        			}
			        				
			        				// Same placement rule as type 7: an outgoing duration goes
			        				// into the outgoing list, and every other type goes into the
			        				// incoming list.
			        				if (callType == CallLog.Calls.OUTGOING_TYPE)
			        				{
			        					incomingCalls.add(0);
			        					outgoingCalls.add(durationValue);
			        				}
			        				else
			        				{
			        					incomingCalls.add(durationValue);
			        					outgoingCalls.add(0);	    			    			
			        				}
			    					series.add(month);
			    					values.add(AppUtils.formatDuration(durationValue));
			    					if (maxValue < durationValue)
			    					{
			    						maxValue = durationValue;
			    					}	    				
		    	    	    	}
			    			}	    				
				    	}
        	    	}

					break;
        		}
         		default:
        			break;    		
        	}
        	
        	// The canvas area is emptied before the new chart is added, so it only ever holds one
        	// chart.
        	lineLayout.removeAllViews();
    		// Legend texts for the two amounts, incoming first to match the order in which
    		// incomingCalls and outgoingCalls are passed.
    		ArrayList labels = new ArrayList();
    		labels.add(this.getString(R.string.IncomingShort));
    		labels.add(this.getString(R.string.OutgoingShort));
    		// The page header's text size is passed along with maxIndex and maxXValueCount, which
    		// the type branch above set or left at their defaults of 0 and 10.
    		BarChartView chart = new BarChartView(this, 1, series, values, labels, incomingCalls, outgoingCalls, maxValue, 10.0F, headerText.getTextSize(), maxIndex, maxXValueCount);
    		lineLayout.addView(chart);
    		
            pageView.setDrawingCacheEnabled(true);
    	}
		catch (Exception ex)
		{
			ex.printStackTrace();
			pageView = null;
		}		
		
        return pageView;
    }	
       
    /**
     * A field initialiser, so the connection exists from construction onward and is ready when
     * onCreate binds with it and onDestroy unbinds it.
     */
    private ServiceConnection serviceConnection = new StatisticsServiceConnection2(this);
    
    /**
     * The login requirement is checked on every resume, not only at creation. The login_canceled
     * action registered in onCreate is delivered to switchReceiver.
     */
    public void onResume()
	{
		try
		{
			super.onResume();
			
			BearActivityHelper.requireLogin(this);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}		
    
	/**
	 * Opens a list dialog of page choices. A non-empty targetView gives the six single-contact
	 * pages with ids 100 to 105; otherwise the eight all-calls pages with ids 0 to 7 are listed.
	 * The third addSelectItem argument is the row position, which is compared with the current
	 * page to mark it. Item clicks go to StatisticsPageClickListener together with the dialog and
	 * the RTL flag, and Cancel goes to StatisticsDismissListener.
	 */
	final void showSelectDialog(String targetView)
	{
		try
		{
			// show() runs before the window content is replaced with popup_select_number, and the
			// views below are looked up from that layout afterwards.
			final AlertDialog popup = new AlertDialog.Builder(this).create();
			popup.show();
			
			boolean isRtl = BearActivityHelper.isRtl();
			
			Window window = popup.getWindow();
			window.setContentView(R.layout.popup_select_number);
			TextView infoView = (TextView) popup.findViewById(R.id.TextView_Popup_SelectNumber_Info);
			Button cancelButton = (Button) popup.findViewById(R.id.Button_Popup_SelectNumber_Cancel);
			final ListView itemListView = (ListView) popup.findViewById(R.id.ListView_Popup_SelectNumber);
        	SimpleAdapter numberAdapter = new CommunicationAdapter(this, selectItems, R.layout.listview_item_communication, null, null);
        	itemListView.setAdapter(numberAdapter);
			selectItems.clear();
    
			infoView.setText(this.getString(R.string.SelectView));
					
			if (targetView != null && !"".equals(targetView))
			{
				addSelectItem(this.getString(R.string.CallSummary), 100, 0); //通话统计			
	        	addSelectItem(this.getString(R.string.CallsInLastYear), 101, 1); // 最近一年通话次数
	        	addSelectItem(this.getString(R.string.DurationInLastYear), 102, 2); // 最近一年通话时长
	        	addSelectItem(this.getString(R.string.Top10MonthsByCalls), 103, 3); // 通话最频繁的10个月
	        	addSelectItem(this.getString(R.string.Top10MonthsByDuration), 104, 4); // 通话时长最长的10个月
	        	addSelectItem(this.getString(R.string.Top10CallsByDuration), 105, 5); // 时长最长的10次通话
			}
			else
			{
	        	addSelectItem(this.getString(R.string.CallSummary), 0, 0); //通话统计			
	        	addSelectItem(this.getString(R.string.CallsInLastYear), 1, 1); // 最近一年通话次数
	        	addSelectItem(this.getString(R.string.DurationInLastYear), 2, 2); // 最近一年通话时长
	        	addSelectItem(this.getString(R.string.Top10CallersByCalls), 3, 3); // 通话最频繁的10位联系人
	        	addSelectItem(this.getString(R.string.Top10CallersByDuration), 4, 4); // 通话时长最长的10位联系人
	        	addSelectItem(this.getString(R.string.Top10MonthsByCalls), 5, 5); // 通话最频繁的10个月
	        	addSelectItem(this.getString(R.string.Top10MonthsByDuration), 6, 6); // 通话时长最长的10个月
	        	addSelectItem(this.getString(R.string.Top10CallsByDuration), 7, 7); // 时长最长的10次通话
			}
			
			// With more than six rows and a known screen height, the list is capped at 60 percent
			// of that height; 1920, for example, becomes 1152. The single-contact menu never has
			// more than six rows, so it always wraps its content.
			ViewGroup.LayoutParams params = itemListView.getLayoutParams();
			if (selectItems.size() > 6 && BearDialerProActivity.screenHeight > 0)
			{
				params.height = (int) (BearDialerProActivity.screenHeight * 0.6);
			}
			else
			{
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			itemListView.setLayoutParams(params);
			
			// Scrolls so the current page sits third from the top. In LTR, currentIndex 5 selects
			// row 3, and indexes 0 and 1 select row 0. In RTL the index is mirrored as in
			// addSelectItem: itemCount 8 and currentIndex 2 give 8 - 2 - 3 = 3, which is mirrored
			// row 5 minus 2. Negative results clamp to 0.
			if (isRtl)
			{
		        int fromPosition = BearDialerProStatisticsActivity.itemCount - BearDialerProStatisticsActivity.currentIndex - 3;		        
		        if (fromPosition < 0)
		        {
			        itemListView.setSelection(0);
		        }
		        else
		        {
			        itemListView.setSelection(fromPosition);
		        }
			}
			else
			{
		        if (BearDialerProStatisticsActivity.currentIndex < 2)
		        {
			        itemListView.setSelection(0);
		        }
		        else
		        {

			        itemListView.setSelection(BearDialerProStatisticsActivity.currentIndex - 2);
		        }
			}
			
			itemListView.setOnItemClickListener(new StatisticsPageClickListener(this, popup, isRtl));
			cancelButton.setOnClickListener(new StatisticsDismissListener(this, popup));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}		
	}	   
    
	
	/**
	 * Appends one row map to selectItems with the keys Label, IsShow1, IsShow2, PageId and
	 * BkImageId. The row whose order equals the current page gets the theme's selected background,
	 * and every other row gets the normal white one. Both backgrounds come from theme attributes
	 * with a drawable fallback.
	 */
	public void addSelectItem(String label, int pageId, int order)
	{
		try
		{
			if (selectItems != null)
			{
				boolean isRtl = BearActivityHelper.isRtl();
				
				int selectIndex = BearDialerProStatisticsActivity.currentIndex;
				
				// In RTL the page index counts from the other end: with itemCount 8, currentIndex
				// 0 marks order 7 and currentIndex 7 marks order 0.
				if (isRtl)
				{
					selectIndex = BearDialerProStatisticsActivity.itemCount - BearDialerProStatisticsActivity.currentIndex - 1;
				}

	       		HashMap item = new HashMap();	    				   			
				item.put("Label", label);
				item.put("IsShow1", false);
				item.put("IsShow2", false);
				item.put("PageId", pageId);
				
				if (order == selectIndex)
				{
					item.put("BkImageId", BearActivityHelper.getThemeAttrResId(this, R.attr.selector_selected, R.drawable.selector_selected));
				}
				else
				{		    				
					item.put("BkImageId", BearActivityHelper.getThemeAttrResId(this, R.attr.selector_white_normal, R.drawable.selector_white_normal));
				}
				selectItems.add(item);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}		
	}		
	
    /**
     * Shared by the select-view and switch buttons, and created at construction so it exists when
     * onCreate attaches it.
     */
    View.OnClickListener clickListener = new StatisticsBottomClickListener(this);
        
    /**
     * Orders the month entries for types 5, 6, 103 and 104 before the first ten are taken.
     */
    Comparator<Map.Entry<String, Integer>> entryComparator = new EntryValueComparator2(this);    
}
