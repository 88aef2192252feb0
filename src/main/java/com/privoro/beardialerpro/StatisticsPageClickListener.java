/*
 * Item handler for a page-picker dialog: it closes the dialog, turns the chosen row's PageId into
 * a pager screen index and scrolls there, recording the index in the activity's static
 * currentIndex.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class StatisticsPageClickListener implements android.widget.AdapterView.OnItemClickListener {

    private final AlertDialog dialog;
    final BearDialerProStatisticsActivity activity;

    private final boolean reversed;

    StatisticsPageClickListener(BearDialerProStatisticsActivity activity, AlertDialog dialog, boolean reversed) {
        this.activity = activity;
        this.dialog = dialog;
        this.reversed = reversed;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        try {
            dialog.dismiss();

            if (position < activity.selectItems.size()) {

                int pageId = (Integer) ((HashMap) activity.selectItems.get(
                        position)).get("PageId");
                // Ids of 100 or more are brought down by 100, so 103 and 3 reach the same screen.
                if (pageId >= 100) {
                    pageId -= 100;
                }
                // A reversed list counts from the end: with itemCount 5, page 1 becomes screen 3.
                if (reversed) {
                    pageId = BearDialerProStatisticsActivity.itemCount - pageId - 1;
                }

                // Choosing the screen already shown scrolls nothing.
                if (BearDialerProStatisticsActivity.currentIndex != pageId) {
                    activity.pager.scrollToScreen(pageId);
                    BearDialerProStatisticsActivity.currentIndex = pageId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
