/*
 * Applies three message kinds to the comm detail screen. A what of 126 replaces the activity's
 * item list with msg.obj and moves the list to a chosen row. A what of 127 restarts the loading
 * thread with the current display name and message limit. A what of 129 puts the msg.obj text into
 * the scroll hint. Other what values are ignored, and any exception is printed rather than thrown.
 */
package com.privoro.beardialerpro;

import android.os.Handler;
import android.os.Message;

import com.privoro.beardialerpro.model.SettingsStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

class CommDetailHandler extends Handler {
    public CommDetailHandler(BearDialerProCommDetailActivity activity) {
        reference = new WeakReference(activity);
        // The activity is read from the reference once, here. handleMessage uses only this field
        // and does nothing while it is null.
        this.activity = (BearDialerProCommDetailActivity) reference.get();
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (activity != null) {
                switch (msg.what) {
                    // 126: new list data, 127: reload, 129: scroll date hint
                    case 126:
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) msg.obj;
                        if (list != null) {
                            // Rows are copied one by one into the existing commItems list instead
                            // of swapping the list object. A null msg.obj leaves the old rows
                            // untouched.
                            activity.commItems.clear();
                            for (HashMap<String, Object> item : list) {
                                activity.commItems.add(item);
                            }
                            activity.commDetailAdapter.notifyDataSetChanged();
                            if (activity.commItems.size() > 0) {
                                // arg2 picks how arg1 is read. With 1, arg1 is a row index from
                                // the top. With -1, arg1 counts back from the end: 50 items and
                                // arg1 2 select row 48. Any other arg2 keeps the current position.
                                if (msg.arg2 == 1) {
                                    activity.commDetailList.setSelection(msg.arg1);
                                } else if (msg.arg2 == -1) {
                                    activity.commDetailList.setSelection(activity.commItems.size() - msg.arg1);
                                }
                            }
                        }
                        break;
                    case 127:
                        // arg1 and arg2 are forwarded unchanged as the last two arguments, so the
                        // sender of 127 chooses them.
                        activity.startCommDetailThread(BearDialerProCommDetailActivity.displayName, SettingsStore.integrateMsgLimit, msg.arg1, msg.arg2);
                        break;
                    case 129:
                        String timeText = (String) msg.obj;
                        activity.scrollHintText.setText(timeText);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BearDialerProCommDetailActivity activity;

    private final WeakReference reference;

}
