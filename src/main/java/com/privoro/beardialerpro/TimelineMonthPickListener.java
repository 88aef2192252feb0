/*
 * Item handler for the month picker: it closes the dialog, sets the chosen row as the
 * TimelineView's month index, then asks for a redraw.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class TimelineMonthPickListener implements android.widget.AdapterView.OnItemClickListener {

    private final AlertDialog dialog;
    final BearDialerProTimelineActivity activity;

    private final ArrayList months;

    TimelineMonthPickListener(BearDialerProTimelineActivity activity, AlertDialog dialog, ArrayList months) {
        this.activity = activity;
        this.dialog = dialog;
        this.months = months;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                                long id) {
        try {
            dialog.dismiss();
            // Only positions inside months are used, and the row position is taken as the month
            // index directly, so row 0 selects month index 0.
            if (position < months.size()) {
                if (activity.timelineView != null) {
                    activity.timelineView.setCurrMonthIndex(position);
                    activity.timelineView.postInvalidate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
