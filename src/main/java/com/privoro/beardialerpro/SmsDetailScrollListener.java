/*
 * Shows a date hint in place of the contact name while the conversation list is moving. A touch
 * scroll or a fling swaps the hint in, and going idle swaps the name back. While the hint shows,
 * each onScroll posts the first visible row's date to the activity's handler, which sets the text.
 */
package com.privoro.beardialerpro;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import java.sql.Date;
import java.util.HashMap;

class SmsDetailScrollListener implements AbsListView.OnScrollListener {

    final BearDialerProSmsDetailActivity activity;

    SmsDetailScrollListener(BearDialerProSmsDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * While the scroll hint is visible, formats the date of the first visible row (arg1) and sends
     * it to the handler as message 129, which sets the hint text.
     */
    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2,
                         int arg3) {
        try {
            // dateFormat is null until the service connects, and it is nulled again on disconnect,
            // so no hint is sent while unbound.
            if (activity.scrollHintView.getVisibility() == View.VISIBLE
                    && activity.smsItems != null
                    && activity.dateFormat != null
                    && activity.smsItems.size() > arg1) {
                HashMap<String, ?> currentItem = (HashMap<String, ?>) activity.smsItems.get(arg1);
                if (currentItem != null) {
                    // The Date entry must hold epoch milliseconds as a Long. Any other type throws
                    // ClassCastException, which is caught below.
                    Long timestamp = (Long) currentItem.get("Date");
                    if (timestamp != null) {
                        String dateStr = activity.dateFormat.format(new Date(timestamp));
                        if (dateStr != null && !"".equals(dateStr)) {
                            Message hintmsg = new Message();
                            hintmsg.what = 129;
                            hintmsg.obj = dateStr;
                            activity.handler.sendMessage(hintmsg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
        switch (arg1) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                try {
                    activity.scrollHintView.setVisibility(View.GONE);
                    activity.displayNameView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                try {
                    // The views are swapped only while the hint is hidden, so moving from touch
                    // scroll into a fling does not toggle them again.
                    if (activity.scrollHintView.getVisibility() == View.GONE) {
                        activity.scrollHintView.setVisibility(View.VISIBLE);
                        activity.displayNameView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                try {
                    if (activity.scrollHintView.getVisibility() == View.GONE) {
                        activity.scrollHintView.setVisibility(View.VISIBLE);
                        activity.displayNameView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
