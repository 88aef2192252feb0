/*
 * Handles a pick in the month selection dialog: it closes the dialog, resolves the chosen label to
 * a screen of the month pager and scrolls there, mirroring the index in right-to-left layouts
 * where the pages run in reverse.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

import java.util.ArrayList;
import java.util.HashMap;

class DiaryMonthPickListener implements OnItemClickListener
{
    final BearDialerProDiaryActivity activity;
    private final AlertDialog dialog;
    /**
     * Rows backing the dialog list, each a map whose "Label" entry is compared with the activity's
     * month labels.
     */
    private final ArrayList labels;
    
    
    DiaryMonthPickListener(BearDialerProDiaryActivity activity,
            AlertDialog dialog, ArrayList labels)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.labels = labels;
    }
    
    
    @Override
    public void onItemClick(AdapterView hostView, View itemView, int position,
            long id)
    {
        try
        {
            this.dialog.dismiss();
            if (position < this.labels.size())
            {
                HashMap itemData = (HashMap) this.labels.get(position);
                String label = (String) itemData.get("Label");
                int totalPages = this.activity.monthPager.getChildCount();
                // When the label at the same position matches, the position is used directly;
                // otherwise the label is searched for, so a row order that differs from the labels
                // still lands on the right month.
                if (((String) this.activity.phoneNumbers.get(position)).equals(label))
                {
                    if (position < totalPages)
                    {
                        // Pages are stored reversed in right-to-left layouts, so position 1 of 4
                        // pages scrolls to screen 4 - 1 - 1 = 2.
                        if (BearActivityHelper.isRtl())
                            this.activity.monthPager
                                    .scrollToScreen(totalPages - position - 1);
                        else
                            this.activity.monthPager.scrollToScreen(position);
                    }
                }
                else
                {
                    int index = this.activity.phoneNumbers.indexOf(label);
                    if (
                            index >= 0
                            &&
                            index < totalPages
                    )
                    {
                        // 滚动到选择的月份
                        if (BearActivityHelper.isRtl())
                            this.activity.monthPager.scrollToScreen(totalPages
                                    - index - 1);
                        else
                            this.activity.monthPager.scrollToScreen(index);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
