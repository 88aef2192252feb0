/*
 * Applies UI updates for the SMS detail activity on the handler's thread, chosen by message code.
 * Code 124 reloads the conversation using the activity's static display name and refresh limit,
 * forwarding arg1 and arg2. Code 125 replaces the list rows with the supplied list and repositions
 * the list. Code 129 sets the scroll hint text, which SmsDetailScrollListener posts while the list
 * moves. Unknown codes and a null activity are ignored.
 */
package com.privoro.beardialerpro;

import android.os.Handler;
import android.os.Message;

import com.privoro.beardialerpro.calllog.DebugLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

class SmsDetailHandler extends Handler {

    private BearDialerProSmsDetailActivity activity;

    private final WeakReference activityRef;

    public SmsDetailHandler(BearDialerProSmsDetailActivity activity) {
        // The activity is read from the weak reference once, here, and kept in a plain field that
        // handleMessage uses.
        activityRef = new WeakReference<BearDialerProSmsDetailActivity>(activity);
        this.activity = (BearDialerProSmsDetailActivity) activityRef.get();
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (this.activity != null) {
                switch (msg.what) {
                    case 124:
                        activity.refreshSmsConversation2(BearDialerProSmsDetailActivity.smsDisplayName, BearDialerProSmsDetailActivity.refreshLimit, msg.arg1,
                                msg.arg2);
                        break;
                    case 125://refresh sms detail listview
                        DebugLog.logDebug("BearDialerProSmsConversationActivity",
                                "### received MESSAGE_WHAT_REFRESH_SMS_DETAIL_LISTVIEW_WITH_DATA ###");
                        // obj must be an ArrayList of row maps; a null obj leaves the current rows
                        // untouched.
                        ArrayList<HashMap<String, ?>> msgs = (ArrayList<HashMap<String, ?>>) msg.obj;
                        if (msgs != null) {
                            // The same list object is emptied and refilled in place, and
                            // notifyDataSetChanged then makes the adapter redraw from it.
                            activity.smsItems.clear();
                            for (HashMap<String, ?> item : msgs) {
                                activity.smsItems.add(item);
                            }
                            activity.smsAdapter.notifyDataSetChanged();
                            DebugLog.logDebug("BearDialerProSmsConversationActivity",
                                    "### message.arg1 = " + msg.arg1 + ", message.arg2 = " + msg.arg2);
                            if (activity.smsItems.size() > 0) {
                                // arg2 gives the direction. A value of 1 selects row arg1 counted
                                // from the top, and -1 counts arg1 back from the end, so 150 rows
                                // with arg1 100 selects row 50. Any other value leaves the scroll
                                // position as it is.
                                if (msg.arg2 == 1) {
                                    activity.smsListView.setSelection(msg.arg1);
                                } else if (msg.arg2 == -1) {
                                    activity.smsListView.setSelection(activity.smsItems.size() - msg.arg1);
                                }
                            }
                        }
                        break;
                    case 129:
                        String dateStr = (String) msg.obj;
                        activity.scrollHintView.setText(dateStr);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
