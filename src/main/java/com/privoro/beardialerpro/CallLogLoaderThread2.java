/*
 * Builds the call-log list rows off the UI thread. It reads the contact groups from the
 * CallLogManager and turns each one into a map of display fields, with a date formatted according
 * to its age. It then posts the whole list to the activity's viewHelper handler as message 117,
 * with the highlight flag in arg1. The static BearDialerProActivity.callLogThreadId is shared with
 * whatever starts loaders, and a loader whose id no longer matches stops without posting.
 */
package com.privoro.beardialerpro;

import android.net.Uri;
import android.os.Message;

import com.privoro.beardialerpro.model.ContactRecord;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.calllog.CallLogManager;

import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;

class CallLogLoaderThread2 extends Thread
{
  final BearDialerProActivity activity;
  private final CallLogManager callLogSource;
  /**
   * Calls at or after this time in milliseconds are formatted with recentDateFormat, and earlier
   * ones with olderDateFormat.
   */
  private final long boundaryTime;
  private final DateFormat recentDateFormat;
  private final DateFormat olderDateFormat;
  /**
   * Sent to the handler as arg1, with 1 for true and 0 for false.
   */
  private final boolean highlight;

  CallLogLoaderThread2(BearDialerProActivity activity,CallLogManager callLogSource,long boundaryTime,DateFormat recentDateFormat,DateFormat olderDateFormat,boolean highlight)
  {
    this.activity = activity;
    this.callLogSource = callLogSource;
    this.boundaryTime = boundaryTime;
    this.recentDateFormat = recentDateFormat;
    this.olderDateFormat = olderDateFormat;
    this.highlight = highlight;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void run()
  {
    try
    {
      // The code that starts this thread must store this thread's id in
      // BearDialerProActivity.callLogThreadId, or nothing is ever delivered.
      long threadId = currentThread().getId();

      // only the most recently started loader may deliver its result
      if (BearDialerProActivity.callLogThreadId == threadId)
      {
        // The three display settings are read once, so every row of one load carries the same
        // flags.
        boolean isDisplayLocation = SettingsStore.isDisplayLocationOnList;
        boolean isDisplayPhotoOnCallLog = SettingsStore.isDisplayContactPhoto;
        boolean isDisplaySmsOnCallLog = SettingsStore.isDisplaySmsOnCallLog;
        ArrayList<ContactRecord> callLogGroups = callLogSource.getGroups();
        ArrayList<HashMap<String, Object>> callLogData = new ArrayList<HashMap<String, Object>>();

        // A null group list ends the run with no message at all, while an empty list still posts
        // an empty result.
        if (callLogGroups != null)
        {
          for (ContactRecord group : callLogGroups)
          {
            // Checked again for each group, so a superseded loader stops partway through the list
            // instead of posting a partial result.
            if (BearDialerProActivity.callLogThreadId != threadId)
            {
              return;
            }

            // The group's number goes under Address, its call duration under Duration and its
            // message count under MsgCount.
            String displayName = group.getName();
            String number = group.getNumber();
            String location = group.getLocation();
            int numberType = group.getType();
            long callTime = group.getLastContacted();
            int duration = group.getCallDuration();
            int callLogCount = group.getCallHistory().size();
            int msgLogCount = group.getMessageCount();
            Uri photoUri =  group.getPhotoUri();
            boolean hasUnreadCallLog = group.hasUnreadMissedCall();
            boolean hasUnreadMsg = group.hasUnreadMessage();
            String dateStr = null;

            // A call exactly at boundaryTime counts as recent. For example, with boundaryTime
            // 1000, a callTime of 1000 uses recentDateFormat and 999 uses olderDateFormat.
            if (callTime >= boundaryTime)
            {
              dateStr = recentDateFormat.format(new Date(callTime));
            }
            else
            {
              dateStr = olderDateFormat.format(new Date(callTime));
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("DisplayName", displayName);
            map.put("Address", number);
            map.put("Type", numberType);
            map.put("Duration", duration);
            map.put("Date", callTime);
            map.put("DateStr", dateStr);
            map.put("Count", callLogCount);
            // Every row built here gets item type 0, and Count is the size of the group's call
            // history.
            map.put("ItemType", 0);
            map.put("IsDisplayLocation",isDisplayLocation);
            map.put("IsDisplayContactPhoto",isDisplayPhotoOnCallLog);
            map.put("ContactUri",photoUri);  
            map.put("IsDisplaySmsOnCallLog",isDisplaySmsOnCallLog);
            map.put("MsgCount",msgLogCount);
            // When location display is off, the Location key is still written, with a null value.
            if (SettingsStore.isDisplayLocationOnList)
            {
              map.put("Location",location);
            }
            else
            {
              map.put("Location",null);
            }
            if (hasUnreadCallLog)
            {
              map.put("HasUnreadCallLog",true);
            }
            else
            {
              map.put("HasUnreadCallLog", false);
            }
            if (hasUnreadMsg)
            {
              map.put("HasUnreadMsg",true);
            }
            else
            {
              map.put("HasUnreadMsg", false);
            }
            callLogData.add(map);
          }
          // The message is built only after every group has become a row, and it carries the
          // complete list as obj.
          Message message = new Message();
          message.what = 117;
          message.obj = callLogData;
          message.arg1 = highlight ? 1 : 0;
          activity.viewHelper.sendMessage(message);
        }
      }
    }
    catch (Exception ex)
    {
      // Any failure while building rows is printed, and no message is posted.
      ex.printStackTrace();
    }
  }
}
