/*
 * Handler that receives a finished TimelineView from the loader thread and makes it the only child
 * of the activity's canvas, hiding the status text. Every message is logged; codes other than the
 * refresh code do nothing more.
 */
package com.privoro.beardialerpro;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.widget.TimelineView;

import java.lang.ref.WeakReference;

class TimelineHandler extends Handler {

    /**
     * TimelineLoaderThread sends this code, so both sides rely on this one constant.
     */
    static final int MESSAGE_WHAT_REFRESH_TIME_LINE = 122;

    private final WeakReference activityRef;
    private BearDialerProTimelineActivity activity;

    public TimelineHandler(BearDialerProTimelineActivity activity) {
        this.activityRef = new WeakReference(activity);
        this.activity = (BearDialerProTimelineActivity) activityRef.get();
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            DebugLog.logDebug("BearDialerProTimelineActivity", "handleMessage(), what = " + msg.what);
            if (this.activity != null) {
                switch (msg.what) {
                    case MESSAGE_WHAT_REFRESH_TIME_LINE:
                        DebugLog.logDebug("BearDialerProTimelineActivity", "received MESSAGE_WHAT_REFRESH_TIME_LINE");
                        // msg.obj must be a TimelineView; anything else throws and is printed.
                        TimelineView tv = (TimelineView) msg.obj;
                        activity.statusText.setVisibility(View.GONE);
                        // Clearing first keeps repeated loads from stacking timelines in the
                        // canvas.
                        activity.canvasLayout.removeAllViews();
                        activity.canvasLayout.addView(tv);
                        DebugLog.logDebug("BearDialerProTimelineActivity", "after handling MESSAGE_WHAT_REFRESH_TIME_LINE");
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
