/*
 * Drives the date hint shown while the comm detail list scrolls. Touch scrolling or flinging swaps
 * the display name text for the hint, and going idle swaps them back. While the hint is visible,
 * each onScroll formats the Date of the first visible row with the activity's dateFormat. It posts
 * the result as message 129 to the activity's handler, which sets the hint text.
 */
package com.privoro.beardialerpro;

import android.os.Message;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import java.sql.Date;
import java.util.HashMap;

class CommDetailScrollListener implements OnScrollListener {
    CommDetailScrollListener(BearDialerProCommDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // A visibility of 0 is View.VISIBLE, so nothing is formatted while the hint is hidden.
            // The size check keeps firstVisibleItem inside commItems. CommServiceConnection sets
            // dateFormat to null on disconnect, which also stops the hints.
            if (activity.scrollHintText.getVisibility() != 0 || activity.commItems == null || activity.dateFormat == null || activity.commItems.size() <= firstVisibleItem) {
                return;
            }
            HashMap<String, Object> item = (HashMap<String, Object>) activity.commItems.get(firstVisibleItem);
            if (item != null) {
                // Rows without a Date entry post nothing. A Date value that is not a Long fails
                // the cast and is caught.
                Long longValue = (Long) item.get("Date");
                if (longValue != null) {
                    // java.sql.Date extends java.util.Date, so the formatter receives the row's
                    // epoch milliseconds as an ordinary date.
                    String timeString = activity.dateFormat.format(new Date(longValue.longValue()));
                    if (timeString != null && !"".equals(timeString)) {
                        // Show the date of the first visible item in the scroll hint
                        Message msg = new Message();
                        msg.what = 129;
                        msg.obj = timeString;
                        // The text is not set here; it changes only when the handler processes
                        // message 129.
                        activity.handler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                try {
                    // 8 is View.GONE and 0 is View.VISIBLE. The hint replaces the display name
                    // only when it is currently gone, so repeated fling states change nothing.
                    if (activity.scrollHintText.getVisibility() == 8) {
                        activity.scrollHintText.setVisibility(0);
                        activity.displayNameText.setVisibility(8);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                try {
                    // Touch scrolling makes the same swap as a fling.
                    if (activity.scrollHintText.getVisibility() == 8) {
                        activity.scrollHintText.setVisibility(0);
                        activity.displayNameText.setVisibility(8);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case OnScrollListener.SCROLL_STATE_IDLE:
                try {
                    // Idle always hides the hint and shows the display name, whatever the previous
                    // state was.
                    activity.scrollHintText.setVisibility(8);
                    activity.displayNameText.setVisibility(0);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    final BearDialerProCommDetailActivity activity;
}
