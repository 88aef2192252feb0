/*
 * Background worker that builds a per-month summary of one contact's calls and text messages and
 * hands the resulting TimelineView to the UI thread. It buckets call history from the service's
 * call-log groups and messages from SmsUtil into BoxBounds keyed by the activity's monthFormat,
 * then walks month by month from the earliest activity to now, filling the activity's labels and
 * records, tracking shared maxima for scaling, and picking the month to open on. It writes the
 * activity's labels, records and max fields from this thread, and sends the finished view as a
 * message through activity.timelineHelper.
 */
package com.privoro.beardialerpro;

import android.os.Message;

import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.model.BoxBounds;
import com.privoro.beardialerpro.model.ContactRecord;
import com.privoro.beardialerpro.model.DialRecord;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.model.SmsItem;
import com.privoro.beardialerpro.widget.TimelineView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

class TimelineLoaderThread extends Thread {

    private final String contactKey;
    final BearDialerProTimelineActivity activity;
    
    TimelineLoaderThread(BearDialerProTimelineActivity activity, String contactKey) {
        this.activity = activity;
        this.contactKey = contactKey;
    }

    @Override
    public void run() {
        // With no service bound nothing is built and no message is sent.
        if (activity.dataLoader != null) {
            long latestTime = 0;
            long earliestTime = 0;
            ArrayList dialRecords = null;
            SmsUtil smsUtil;
            
            smsUtil = activity.dataLoader.getSmsUtil();
 
            HashMap indexByName = activity.dataLoader.getCallLogManager().getIndexByName();
            // Both collections are fetched from the bound service on each run and checked for null
            // before use.
            ArrayList groups = activity.dataLoader.getCallLogManager().getGroups();

            // An unknown contactKey or an index past the group list leaves dialRecords null, so
            // only messages feed the timeline.
            if (indexByName != null && groups != null) {
                if (indexByName.containsKey(contactKey)) {
                    int index = (Integer)indexByName.get(contactKey);
                    if (index < groups.size()) {
                        ContactRecord contactRecord = (ContactRecord) groups.get(index);
                        if (contactRecord != null) {
                            dialRecords = contactRecord.getCallHistory();
                        }
                    }
                }
            }
            HashMap result = new HashMap();
            if (dialRecords != null) {
                if (dialRecords.size() > 0) {
                    // Call history is read newest first: the last entry gives earliestTime and the
                    // first gives latestTime.
                    earliestTime = ((DialRecord) dialRecords.get(dialRecords.size() - 1)).getTimestamp();
                    latestTime = ((DialRecord) dialRecords.get(0)).getTimestamp();
                }

                // Example: type-1 calls in one month lasting 30, 45 and 0 give incomingCallCount 3
                // and incomingDuration 75.
                for (int i = 0, size = dialRecords.size(); i < size; ++i) {
                    long timeStamp = ((DialRecord) dialRecords.get(i)).getTimestamp();
                    Date d = new Date(timeStamp);
                    String monthKey = activity.monthFormat.format(d);
                    int callType = ((DialRecord) dialRecords.get(i)).getCallType();
                    int duration = ((DialRecord) dialRecords.get(i)).getCallDuration();

                    if (result.containsKey(monthKey)) {
                        BoxBounds boxBounds = (BoxBounds) result.get(monthKey);
                        // Type 1 counts into incomingCallCount and sums into incomingDuration;
                        // type 2 uses outgoingCallCount and outgoingDuration. Other types add
                        // nothing and create no month entry.
                        if (callType == 1) {
                            boxBounds.setIncomingCallCount(boxBounds.getIncomingCallCount() + 1);
                            boxBounds.setIncomingDuration(boxBounds.getIncomingDuration() + duration);
                        } else if (callType == 2) {
                            boxBounds.setOutgoingCallCount(boxBounds.getOutgoingCallCount() + 1);
                            boxBounds.setOutgoingDuration(boxBounds.getOutgoingDuration() + duration);
                        }
                    } else {
                        if (callType == 1) {
                            // Constructor order, as these calls show, is incoming calls, outgoing
                            // calls, incoming duration, outgoing duration, received messages, sent
                            // messages.
                            result.put(monthKey, new BoxBounds(1, 0, duration, 0, 0, 0));
                        } else if (callType == 2) {
                            result.put(monthKey, new BoxBounds(0, 1, 0, duration, 0, 0));
                        }
                    }
                }
            }

            // No SmsUtil skips the message pass, leaving calls alone to set the time range.
            if (smsUtil != null) {
                // The thread id is both stored in the static SmsUtil.currReadThreadId and passed
                // to loadMessagesByAddress, along with the contact key, -1, true and the IP prefix
                // setting.
                long threadId = SmsUtil.currReadThreadId = Thread.currentThread().getId();
                ArrayList<SmsItem> smsItems 
                    = smsUtil.loadMessagesByAddress(contactKey, -1, true, threadId, 
                            SettingsStore.identifyIpPrefix);
                if (smsItems != null) {
                    if (smsItems.size() > 0) {
                        // Messages are read oldest first, the reverse of call history: the first
                        // item is the start and the last the end.
                        long smsStart = smsItems.get(0).getDate();
                        long smsEnd = smsItems.get(smsItems.size() - 1).getDate();
                        // earliestTime becomes the smaller of itself and the first message time,
                        // or that time when it was 0: 900 and 700 give 700.
                        if (!(earliestTime > smsStart || earliestTime == 0)) {
                            smsStart = earliestTime;
                        }
                        earliestTime = smsStart;
                        // latestTime becomes the larger of itself and the last message time:
                        // 2000 and 1500 keep 2000.
                        if (latestTime < smsEnd || latestTime == 0) {
                            latestTime = smsEnd;
                        }
                    }
                    for (int i = 0, size = smsItems.size(); i < size; ++i) {
                        int messageType = smsItems.get(i).getType();
                        long timeStamp = smsItems.get(i).getDate();
                        Date d = new Date(timeStamp);
                        String monthKey = activity.monthFormat.format(d);
                        BoxBounds boxBounds = null;
                        if (result.containsKey(monthKey)) {
                            boxBounds = (BoxBounds) result.get(monthKey);
                            // Type 1 counts into receivedSmsCount; every other type, including 3,
                            // counts into sentSmsCount. A month with only messages gets a new entry.
                            if (messageType == 1) {
                                boxBounds.setReceivedSmsCount(boxBounds.getReceivedSmsCount() + 1);
                            } else if (messageType == 3) {
                                boxBounds.setSentSmsCount(boxBounds.getSentSmsCount() + 1);
                            } else {
                                boxBounds.setSentSmsCount(boxBounds.getSentSmsCount() + 1);
                            }
                        } else {
                            if (messageType == 1) {
                                boxBounds = new BoxBounds(0, 0, 0, 0, 1, 0);
                            } else if (messageType == 3) {
                                boxBounds = new BoxBounds(0, 0, 0, 0, 0, 1);
                            } else {
                                boxBounds = new BoxBounds(0, 0, 0, 0, 0, 1);
                            }
                        }
                        // Re-putting an existing entry stores the same object again; new entries
                        // are added here.
                        if (boxBounds != null) {
                            result.put(monthKey, boxBounds);
                        }
                    }
                }
            }

            // The maxima restart at 0, while labels and records are only appended to, so entries
            // already in them stay in front.
            activity.maxCallCount = 0;
            activity.maxDuration = 0;
            activity.maxSmsCount = 0;
            int initialIndex = 0;
            
            // With no calls and no messages both times stay 0, the walk is skipped and the view is
            // built from the lists as they are, opening at index 0.
            if (earliestTime > 0 && latestTime > 0) {
                long currentTime = System.currentTimeMillis();

                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(latestTime);
                // latestKey is only compared with month keys below to choose initialIndex.
                String latestKey = activity.monthFormat.format(new Date(c.getTimeInMillis()));

                c.setTimeInMillis(earliestTime);
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                // The walk starts on day 1 of earliestTime's month and adds one entry per month
                // up to now.
                c.set(year, month, 1, 0, 0, 0);
                long monthStart = c.getTimeInMillis();

                if (result != null) {
                    int monthOffset = 0;
                    // Months after the latest activity up to the current month still get entries,
                    // so the chart ends now; months with no bucket get an all-zero BoxBounds.
                    while (monthStart <= currentTime) {
                        String currentKey = activity.monthFormat.format(new Date(monthStart));

                        // Each month appends one label and, below, one record, so both lists grow
                        // by the same count.
                        activity.labels.add(currentKey);

                        if (result.containsKey(currentKey)) {
                            BoxBounds b = (BoxBounds) result.get(currentKey);
                            activity.records.add(b);

                            // One maximum covers both directions: 4 incoming and 7 outgoing calls
                            // give maxCallCount 7, so both share one scale.
                            if (b.getIncomingCallCount() > activity.maxCallCount) {
                                activity.maxCallCount = b.getIncomingCallCount();
                            }
                            if (b.getOutgoingCallCount() > activity.maxCallCount) {
                                activity.maxCallCount = b.getOutgoingCallCount();
                            }

                            if (b.getIncomingDuration() > activity.maxDuration) {
                                activity.maxDuration = b.getIncomingDuration();
                            }
                            if (b.getOutgoingDuration() > activity.maxDuration) {
                                activity.maxDuration = b.getOutgoingDuration();
                            }

                            if (b.getReceivedSmsCount() > activity.maxSmsCount) {
                                activity.maxSmsCount = b.getReceivedSmsCount();
                            }
                            if (b.getSentSmsCount() > activity.maxSmsCount) {
                                activity.maxSmsCount = b.getSentSmsCount();
                            }
                        } else {
                            activity.records.add(new BoxBounds(0, 0, 0, 0, 0, 0));
                        }

                        // The view opens on latestTime's month.
                        if (currentKey.equals(latestKey)) {
                            // If latestTime's month is never reached in the walk, initialIndex
                            // stays 0.
                            initialIndex = activity.records.size() - 1;
                        }
                        // Each step is set from the original year and month plus the offset,
                        // relying on Calendar rolling months over: month index 10 with offset 3
                        // gives 13, which becomes month 1 of the next year.
                        c.set(year, month + ++monthOffset, 1, 0, 0, 0);
                        monthStart = c.getTimeInMillis();
                    }
                }
            }
            // The view is built on this thread and only attached by the handler that gets the
            // message.
            activity.timelineView = new TimelineView(activity, activity.labels, activity.records,
                        activity.maxCallCount, activity.maxDuration, activity.maxSmsCount,
                        activity.incomingCallColor, activity.outgoingCallColor, activity.incomingDurationColor, activity.outgoingDurationColor, activity.inSmsColor, activity.outSmsColor, 
                        initialIndex);
            // Series flags are copied from SettingsStore as they stand when the view is built.
            activity.timelineView.setDrawIncomingCalls(SettingsStore.isDrawIncomingCalls);
            activity.timelineView.setDrawOutgoingCalls(SettingsStore.isDrawOutgoingCalls);
            activity.timelineView.setDrawIncomingDuration(SettingsStore.isDrawIncomingDuration);
            activity.timelineView.setDrawOutgoingDuration(SettingsStore.isDrawOutgoingDuration);
            activity.timelineView.setDrawInSms(SettingsStore.isDrawInSms);
            activity.timelineView.setDrawOutSms(SettingsStore.isDrawOutSms);

            Message msg = new Message();
            DebugLog.logDebug("BearDialerProTimelineActivity", "sending message MESSAGE_WHAT_REFRESH_TIME_LINE");
            // This code matches the one TimelineHandler handles, which places msg.obj in the
            // canvas.
            msg.what = TimelineHandler.MESSAGE_WHAT_REFRESH_TIME_LINE;
            msg.obj = activity.timelineView;
            activity.timelineHelper.sendMessage(msg);

        }

    }
}
