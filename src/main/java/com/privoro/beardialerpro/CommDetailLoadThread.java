/*
 * Runs off the UI thread to build the rows of the communication-detail list for one display name.
 * It first totals message counts over the name's conversations into a static activity field and
 * marks the name's calls and messages read. It then loads messages, appends call records, sorts
 * the combined entries and turns each one into a map of display fields. When the SMS store exists,
 * the load continues only if the activity's static threadId equals this thread's id, so the caller
 * must store that id before starting it. A mismatched load returns without posting.
 */
package com.privoro.beardialerpro;

import android.os.Message;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.CallEntry;
import com.privoro.beardialerpro.model.CallEntryComparator;
import com.privoro.beardialerpro.model.ContactItem;
import com.privoro.beardialerpro.model.ContactRecord;
import com.privoro.beardialerpro.model.DialRecord;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.model.SmsItem;

import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Merges the SMS and call history for one display name into a single sorted list on a background
 * thread. It posts the list to the activity's handler as message 126.
 */
class CommDetailLoadThread extends Thread
{
  private final String displayName;
  /**
   * Passed unchanged to loadMessagesByAddress along with the display name.
   */
  private final int messageLimit;
  private final int scrollPosition;
  private final int scrollMode;
  final BearDialerProCommDetailActivity activity;

  CommDetailLoadThread(BearDialerProCommDetailActivity activity, String displayName, int messageLimit, int scrollPosition, int scrollMode)
  {
    this.activity = activity;
    this.displayName = displayName;
    this.messageLimit = messageLimit;
    this.scrollPosition = scrollPosition;
    this.scrollMode = scrollMode;
  }

  @Override
  public void run() {
    try {
      // totalMessageCount is reset here and then holds the message count over all
      // conversations for the display name.
      BearDialerProCommDetailActivity.totalMessageCount = 0;
      // Counting is skipped when the service or its SMS store is absent, which leaves the total at
      // 0, and null conversations are passed over.
      if (this.activity.commService != null) {
        SmsUtil smsDb = this.activity.commService.getSmsUtil();
        if (smsDb != null) {
          HashSet<ContactItem> conversations = smsDb.findConversations(this.displayName);
          if (conversations != null) {
            for (ContactItem conversation : conversations) {
              if (conversation == null)
                continue;
              BearDialerProCommDetailActivity.totalMessageCount += conversation.getMessageCount();
            }
          }
        }
      }
      DebugLog.logDebug("BearDialerProCommDetailActivity", "### currDBMaxMsgCount = " + BearDialerProCommDetailActivity.totalMessageCount);

      // This id is compared with the activity's threadId, published in SmsUtil.currReadThreadId
      // and handed to the message loader.
      long currThreadId = Thread.currentThread().getId();

      ArrayList<CallEntry> entries = new ArrayList();
      // With a null or empty display name, or no service, no list is built and no message is
      // posted.
      if ((this.displayName != null) && (!"".equals(this.displayName)) && 
        (this.activity.commService != null)) {
        SmsUtil smsDb = this.activity.commService.getSmsUtil();
        CallLogManager dialerDb = this.activity.commService.getCallLogManager();

        if (dialerDb != null) {
          // Read marking happens before the staleness check, so even a load that is later dropped
          // marks the name's calls and messages read.
          dialerDb.markReadByDisplayName(this.displayName);
        }

        if (smsDb != null) {
          smsDb.markAddressRead(this.activity, this.displayName);
        }

        if (smsDb != null) {
          // A newer load has started; drop this one
          if (BearDialerProCommDetailActivity.threadId != currThreadId)
            return;
          SmsUtil.currReadThreadId = currThreadId;

          // savedFlagAb is passed to the loader here and is also stored in every row as
          // IsDisplayLocation.
          ArrayList<SmsItem> historyMessages = smsDb.loadMessagesByAddress(this.displayName, this.messageLimit, true, currThreadId, BearDialerProCommDetailActivity.savedFlagAb);

          if (historyMessages != null) {
            // The display name is recorded as seen only when the message query returns a list.
            this.activity.commService.watchConversations(this.displayName);
            for (SmsItem messageItem : historyMessages)
            {
              if (messageItem == null)
                continue;
              // Slot 2 marks a message entry carrying the SmsItem, and slot 1 below marks a call
              // entry carrying the DialRecord. The row builder switches on this slot.
              CallEntry entry = new CallEntry(messageItem.getDate(), 2, messageItem, null);
              entries.add(entry);
            }
          }
        }

        if (dialerDb != null) {
          HashMap<String, Integer> indexByName = dialerDb.getIndexByName();
          ArrayList<ContactRecord> groups = dialerDb.getGroups();
          if ((indexByName != null) && (indexByName.containsKey(this.displayName))) {
            // indexByName maps the display name to its position in groups.
            ContactRecord group = groups.get(indexByName.get(this.displayName).intValue());
            if (group != null) {
              ArrayList<DialRecord> records = group.getCallHistory();
              if (records != null) {
                // The call history is walked from its last element to its first. Because
                // Collections.sort is stable, entries the comparator treats as equal keep their
                // insertion order: messages before calls, and calls in reversed stored order.
                for (int i = records.size() - 1; i >= 0; i--) {
                  DialRecord record = records.get(i);
                  if (record == null)
                    continue;
                  CallEntry entry = new CallEntry(record.getTimestamp(), 1, null, record);
                  entries.add(entry);
                }
              }
            }
          }
        }

        if (entries != null) {
          // Both formats are built once for the whole batch from the SettingsStore day and time
          // styles, and they are passed together to formatDateTime for every row.
          DateFormat dateFormat = BearActivityHelper.createDateFormat(0, SettingsStore.dayFormat, 0, 0);
          DateFormat timeFormat = BearActivityHelper.createDateFormat(0, 0, SettingsStore.timeFormat, 0);
          Collections.sort(entries, new CallEntryComparator());
          ArrayList<HashMap<String, Object>> commLogs = new ArrayList();
          for (CallEntry entry : entries) {
            if (entry == null)
              continue;
            // Every row carries CommDetailItem and IsDisplayLocation. Call rows add TypeStr,
            // DateStr and Body, and message rows add DateStr and Body. Date is added only when the
            // record or message is present, and an entry whose slot is neither 1 nor 2 yields a
            // row with just the first two keys.
            HashMap<String, Object> item = new HashMap();
            item.put("CommDetailItem", entry);
            item.put("IsDisplayLocation", Boolean.valueOf(BearDialerProCommDetailActivity.savedFlagAb));
            String type = null;
            String dateStr = null;
            StringBuilder body = new StringBuilder();

            int slot = entry.getSlot();
            switch (slot) {
            case 1:
              DialRecord record = entry.getDialRecord();
              if (record != null) {
                int callType = record.getCallType();
                int dur = record.getCallDuration();
                long logTime = record.getTimestamp();
                // Call types 1, 2 and 3 map to incoming, outgoing and missed. Any other value is
                // labelled unknown but still gets a formatted duration.
                switch (callType) {
                case 1:
                  type = this.activity.getString(R.string.Incoming);
                  body.append(this.activity.getString(R.string.DurationShort));
                  body.append(": " + AppUtils.formatDuration(dur));
                  break;
                case 2:
                  type = this.activity.getString(R.string.Outgoing);
                  body.append(this.activity.getString(R.string.DurationShort));
                  body.append(": " + AppUtils.formatDuration(dur));
                  break;
                case 3:
                  type = this.activity.getString(R.string.Missed);
                  body.append(this.activity.getString(R.string.Ringing));
                  // For missed calls the raw duration is shown as ringing seconds without
                  // formatting. For example, a duration of 12 appends the Ringing label, ": 12"
                  // and the short seconds label.
                  body.append(": " + dur + this.activity.getString(R.string.SecondShort));
                  break;
                default:
                  type = this.activity.getString(R.string.UnknownType);
                  body.append(this.activity.getString(R.string.DurationShort));
                  body.append(": " + AppUtils.formatDuration(dur));
                }

                String location = record.getLocation();
                // The location line needs a non-empty location and savedFlagAb, while the number
                // line depends only on savedFlagAa. Each extra line starts with a newline, so Body
                // can span several lines.
                if ((location != null) && (!"".equals(location)) && (BearDialerProCommDetailActivity.savedFlagAb)) {
                  body.append("\n" + this.activity.getString(R.string.LocationShort) + ": " + location);
                }
                if (BearDialerProCommDetailActivity.savedFlagAa) {
                  body.append("\n" + this.activity.getString(R.string.NumberShort) + ": " + record.getNumber());
                }

                Date date = new Date(logTime);
                dateStr = BearActivityHelper.formatDateTime(dateFormat, timeFormat, date);
                item.put("Date", Long.valueOf(logTime));
              }
              // If the record was null, TypeStr falls back to the unknown label and DateStr to an
              // empty string, so call rows always have both keys.
              if (type != null)
                item.put("TypeStr", type);
              else {
                item.put("TypeStr", this.activity.getString(R.string.UnknownType));
              }

              if (dateStr != null)
                item.put("DateStr", dateStr);
              else {
                item.put("DateStr", "");
              }

              item.put("Body", body.toString());
              break;
            case 2:
              SmsItem messageItem = entry.getSmsItem();
              dateStr = null;
              if (messageItem != null) {
                long date = messageItem.getDate();
                dateStr = BearActivityHelper.formatDateTime(dateFormat, timeFormat, new Date(date));
                item.put("Date", Long.valueOf(date));
              }
              if (dateStr != null)
                item.put("DateStr", dateStr);
              else {
                item.put("DateStr", "");
              }

              item.put("Body", messageItem.getBody());
              break;
            }

            commLogs.add(item);
          }
          if (commLogs != null)
          {
            // scrollPosition/scrollMode go back to the activity as arg1/arg2, exactly as given to
            // the constructor.
            Message message = new Message();
            // The message is sent even when no entries were found, giving the handler an empty
            // list. Nothing is sent if an exception stops the run earlier.
            message.what = 126;
            message.obj = commLogs;
            message.arg1 = this.scrollPosition;
            message.arg2 = this.scrollMode;
            this.activity.handler.sendMessage(message);
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
