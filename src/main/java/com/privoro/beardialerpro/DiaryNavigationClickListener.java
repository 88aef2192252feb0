/*
 * Dispatches taps on the diary's navigation controls by view id: jumping to the current month,
 * opening the month selector, or stepping one screen back or forward in the month pager. The step
 * buttons read the static selectedIndex, which the diary receiver updates when the pager switches
 * screens.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.view.View.OnClickListener;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class DiaryNavigationClickListener implements OnClickListener
{
    final BearDialerProDiaryActivity activity;
    
    
    DiaryNavigationClickListener(BearDialerProDiaryActivity activity)
    {
        this.activity = activity;
    }
    
    
    @Override
    public void onClick(View v)
    {
        try
        {
            switch (v.getId())
            {
                case R.id.ImageView_CallLogDiary_Bottom_ThisMonth:
                    // The current month is the newest label; since right-to-left layouts store
                    // pages in reverse, it sits at screen 0 there and at the last screen
                    // otherwise.
                    if (this.activity.phoneNumbers.size() > 0)
                    {
                        // 最后一个月，即当前月
                        if (BearActivityHelper.isRtl())
                            this.activity.monthPager.scrollToScreen(0); // first
                                                                 // screen
                        else
                            this.activity.monthPager
                                    .scrollToScreen(this.activity.phoneNumbers
                                            .size() - 1); // last screen
                    }
                    break;
                
                // Both the select-month button and the date text open the same selector.
                case R.id.ImageView_CallLogDiary_Bottom_SelectMonth:
                    this.activity.showNumberSelector();
                    break;
                
                case R.id.TextView_CallLogDiary_Date:
                    this.activity.showNumberSelector();
                    break;
                
                case R.id.ImageView_CallLogDiary_LastMonth:
                    // Steps stay within screens 0 up to the pager's child count minus one; at
                    // either end the tap does nothing.
                    if (BearDialerProDiaryActivity.selectedIndex - 1 >= 0)
                        this.activity.monthPager
                                .scrollToScreen(BearDialerProDiaryActivity.selectedIndex - 1);
                    break;
                
                case R.id.ImageView_CallLogDiary_NextMonth:
                    if (BearDialerProDiaryActivity.selectedIndex + 1 < this.activity.monthPager
                            .getChildCount())
                        this.activity.monthPager
                                .scrollToScreen(BearDialerProDiaryActivity.selectedIndex + 1);
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
