/*
 * Places the pages built by PageLoaderThread into the statistics pager when message 121 arrives.
 * It clears the pager, adds each loaded view, updates the tab indicator from itemCount and resets
 * the selection; other message codes are ignored.
 */
package com.privoro.beardialerpro;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

import java.util.ArrayList;

class StatisticsMessageHandler extends Handler {
	final BearDialerProStatisticsActivity activity;

    StatisticsMessageHandler(BearDialerProStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 121: {
                    // The status text is hidden whether or not any pages were built.
                    activity.statusText.setVisibility(View.GONE);
                    boolean rtl = BearActivityHelper.isRtl();
                    // Old pages are removed first, so a reload does not stack new views after
                    // earlier ones.
                    activity.pager.removeAllViews();
                    if (activity.loadedItems != null && activity.loadedItems.size() > 0) {
                        if (rtl) {
                            // Right-to-left layouts add the views last to first and then jump to
                            // the final screen, so the first loaded view is the one shown. For
                            // example, three items go in as 2, 1, 0 and the pager opens on screen
                            // 2.
                            for (int i = activity.loadedItems.size() - 1; i >= 0; i--) {
                                View item = (View) activity.loadedItems.get(i);
                                activity.pager.addView(item);
                            }
                            activity.pager.setToScreen(activity.loadedItems.size() - 1);
                        } else {
                            for (View item : (ArrayList<View>) activity.loadedItems) {
                                activity.pager.addView(item);
                            }
                        }
                    }
                    activity.showTabIndex(BearDialerProStatisticsActivity.itemCount);
                    // Tab 0 is selected whatever the layout direction; currentIndex follows the
                    // pager position, which is the last page in right-to-left layouts.
                    activity.selectTab(0);
                    BearDialerProStatisticsActivity.currentIndex =
                            (rtl && activity.loadedItems != null && activity.loadedItems.size() > 0)
                                    ? activity.loadedItems.size() - 1 : 0;
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
