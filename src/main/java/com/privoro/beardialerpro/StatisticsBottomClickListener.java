/*
 * Handles the two bottom buttons of the statistics screen. The select button opens the select
 * dialog for the last loaded display name. The switch button moves the shared currentIndex one
 * page, wrapping at either end, and scrolls the pager there.
 */
package com.privoro.beardialerpro;

import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class StatisticsBottomClickListener implements View.OnClickListener {
	final BearDialerProStatisticsActivity activity;

    StatisticsBottomClickListener(BearDialerProStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ImageView_CallLogStatistics_Bottom_SelectView: {
                    activity.showSelectDialog(BearDialerProStatisticsActivity.lastDisplayName);
                    break;
                }
                case R.id.ImageView_CallLogStatistics_Bottom_Switch: {
                    // With no loaded items the switch does nothing, which also keeps itemCount - 1
                    // from reaching -1.
                    if (BearDialerProStatisticsActivity.itemCount > 0) {
                        boolean rtl = BearActivityHelper.isRtl();
                        // Right-to-left steps backwards because StatisticsMessageHandler adds the
                        // pages in reverse. For example, itemCount 3 with currentIndex 0 wraps to
                        // 2.
                        if (rtl) {
                            if (BearDialerProStatisticsActivity.currentIndex == 0) {
                                BearDialerProStatisticsActivity.currentIndex = BearDialerProStatisticsActivity.itemCount - 1;
                            } else {
                                BearDialerProStatisticsActivity.currentIndex--;
                            }
                        } else {
                            // Left-to-right wraps from the last page back to the first; for
                            // example, itemCount 3 with currentIndex 2 gives 0.
                            if (BearDialerProStatisticsActivity.currentIndex == BearDialerProStatisticsActivity.itemCount - 1) {
                                BearDialerProStatisticsActivity.currentIndex = 0;
                            } else {
                                BearDialerProStatisticsActivity.currentIndex++;
                            }
                        }
                        activity.pager.scrollToScreen(BearDialerProStatisticsActivity.currentIndex);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
