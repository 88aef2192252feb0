/*
 * Routes taps on the diary's navigation controls by view id. Previous and next step monthPager one
 * page away from the shared selectedPosition. The select-month button and the date label both open
 * the month picker, and this-month jumps to the current month's page. A step that would leave the
 * page range is ignored.
 */
package com.privoro.beardialerpro;

import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class DiaryNavigationClickListener2 implements View.OnClickListener {

    final BearDialerProSmsDiaryActivity activity;

    DiaryNavigationClickListener2(BearDialerProSmsDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        try {
            switch (arg0.getId()) {
                case R.id.ImageView_CallLogDiary_LastMonth:
                    if ((BearDialerProSmsDiaryActivity.selectedPosition - 1) >= 0) {
                        activity.monthPager.scrollToScreen(BearDialerProSmsDiaryActivity.selectedPosition - 1);
                    }
                    break;
                case R.id.ImageView_CallLogDiary_NextMonth:
                    // The upper bound is the number of pages actually added to the pager, not the
                    // size of labels.
                    if ((BearDialerProSmsDiaryActivity.selectedPosition + 1) < activity.monthPager.getChildCount()) {
                        activity.monthPager.scrollToScreen(BearDialerProSmsDiaryActivity.selectedPosition + 1);
                    }
                    break;
                case R.id.ImageView_CallLogDiary_Bottom_SelectMonth:
                    activity.showMonthSelectDialog();
                    break;
                case R.id.ImageView_CallLogDiary_Bottom_ThisMonth:
                    if (activity.labels.size() > 0) {
                        // The current month's page is index 0 under a right-to-left layout and the
                        // last label index otherwise; with 12 labels that is 0 or 11.
                        if (BearActivityHelper.isRtl()) {
                            activity.monthPager.scrollToScreen(0);
                        } else {
                            activity.monthPager.scrollToScreen(activity.labels.size() - 1);
                        }
                    }
                    break;
                case R.id.TextView_CallLogDiary_Date:
                    activity.showMonthSelectDialog();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
