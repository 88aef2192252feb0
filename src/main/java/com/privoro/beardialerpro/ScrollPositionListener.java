/*
 * Turns bounds changes reported through BoundsListener into message 114 for the activity's
 * viewHelper, with arg1 set by whether b exceeds t.
 */
package com.privoro.beardialerpro;

import android.os.Message;

import com.privoro.beardialerpro.widget.BoundsListener;

class ScrollPositionListener implements BoundsListener {
    final BearDialerProActivity activity;

    ScrollPositionListener(BearDialerProActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onBoundsChanged(int l, int t, int r, int b) {
        try {
            if(b > 0) {
                // For t=10 and b=50, arg1 is 0; for t=50 and b=50 it is 1. A b of 0 or less sends
                // nothing.
                if(b > t) {
                    Message message = new Message();
                    message.what = 114;
                    message.arg1 = 0;
                    activity.viewHelper.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 114;
                    message.arg1 = 1;
                    activity.viewHelper.sendMessage(message);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
