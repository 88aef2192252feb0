/*
 * Handles a pick from the page popup list. It dismisses the dialog, reads the "PageId" of the
 * chosen popupItems entry, scrolls the SMS statistics pager to that page and updates the shared
 * currentPageIndex.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class SmsPageItemClickListener implements AdapterView.OnItemClickListener {
	final BearDialerProSmsStatisticsActivity activity;
    private final AlertDialog dialog;
    private final boolean reversed;

    SmsPageItemClickListener(BearDialerProSmsStatisticsActivity activity, AlertDialog dialog, boolean reversed) {
        this.activity = activity;
        this.dialog = dialog;
        this.reversed = reversed;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        try {
            dialog.dismiss();
            // A position past the end of popupItems only closes the dialog.
            if (position < activity.popupItems.size()) {
                HashMap<String, Integer> item = (HashMap<String, Integer>) activity.popupItems.get(position);
                int tabIndex = item.get("PageId").intValue();
                if (reversed) {
                    // Mirrors the page for the reversed order; for example, pageCount 5 and PageId
                    // 1 give 5 - 1 - 1 = 3.
                    tabIndex = BearDialerProSmsStatisticsActivity.pageCount - tabIndex - 1;
                }
                if (BearDialerProSmsStatisticsActivity.currentPageIndex != tabIndex) {
                    // The index must also be below the pager's child count; otherwise nothing
                    // moves and currentPageIndex keeps its old value.
                    if (tabIndex < activity.pager.getChildCount()) {
                        activity.pager.scrollToScreen(tabIndex);
                        BearDialerProSmsStatisticsActivity.currentPageIndex = tabIndex;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
