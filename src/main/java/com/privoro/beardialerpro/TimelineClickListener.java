/*
 * Single click handler for the timeline screen's controls, dispatched by view id: arrow buttons
 * step the TimelineView's month index, the date text and month button open a picker, diary buttons
 * open call or SMS diaries for the selected month label, and six layouts flip series flags in
 * SettingsStore. The month index is kept within 0 to records.size() - 1, and which way an arrow
 * moves it depends on isRtl.
 */
package com.privoro.beardialerpro;

import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

class TimelineClickListener implements View.OnClickListener {

    final BearDialerProTimelineActivity activity;
    
    TimelineClickListener(BearDialerProTimelineActivity activity) {
        this.activity = activity;
    }
        
    @Override
    public void onClick(View v) {
        try {            
            switch (v.getId()) {
                // In right-to-left mode the last-month arrow raises the index, otherwise it lowers
                // it; with four records an index of 3 does not rise further and an index of 0 does
                // not fall.
                case R.id.ImageView_Timeline_LastMonth:
                    if (activity.timelineView != null) {
                        if (activity.timelineView.isRtl()) {
                            if (activity.timelineView.getCurrMonthIndex() 
                                    < activity.records.size() - 1) {
                                activity.timelineView.setCurrMonthIndex(
                                        activity.timelineView.getCurrMonthIndex() + 1);
                                // A redraw is requested only when the index actually moved.
                                activity.timelineView.postInvalidate();
                            } 
                        } else {
                            if (activity.timelineView.getCurrMonthIndex() > 0) {
                                activity.timelineView.setCurrMonthIndex(
                                        activity.timelineView.getCurrMonthIndex() - 1);
                                activity.timelineView.postInvalidate();
                            }
                        } 
                    }
                    break;
                // Mirror of the last-month arrow: right-to-left lowers the index, otherwise it
                // rises toward records.size() - 1.
                case R.id.ImageView_Timeline_NextMonth:
                    if (activity.timelineView != null) {
                        if (activity.timelineView.isRtl()) {
                            if (activity.timelineView.getCurrMonthIndex() > 0) {
                                activity.timelineView.setCurrMonthIndex(
                                        activity.timelineView.getCurrMonthIndex() - 1);
                                activity.timelineView.postInvalidate();
                            }
                        } else {
                            if (activity.timelineView.getCurrMonthIndex() 
                                    < activity.records.size() - 1) {
                                activity.timelineView.setCurrMonthIndex(
                                        activity.timelineView.getCurrMonthIndex() + 1);
                                activity.timelineView.postInvalidate();
                            } 
                        }
                    }
                    break;
                // Both the date text and the select-month button open the same dialog.
                case R.id.TextView_Timeline_Date:
                    activity.showSelectNumberDialog();
                    break;
                case R.id.ImageView_Timeline_Bottom_SelectMonth:
                    activity.showSelectNumberDialog();
                    break;
                case R.id.ImageView_Timeline_Bottom_CallDiary:
                    if (activity.labels != null) {
                        // The range check skips -1, which the index-change broadcast stores when
                        // CurrIndex is missing, and any index past the label list.
                        if (activity.selectedIndex >= 0 && activity.selectedIndex < activity.labels.size()) {
                            // The month passed is the label string at selectedIndex, paired with
                            // the static currentDisplayName set when the service connected and the
                            // timeline loaded.
                            BearActivityHelper.showDiaryForMonth(activity, 
                                    BearDialerProTimelineActivity.currentDisplayName, 
                                    (String) activity.labels.get(activity.selectedIndex));
                        }
                    }
                    break;
                case R.id.ImageView_Timeline_Bottom_SmsDiary:
                    // Same bounds rule as the call diary.
                    if (activity.labels != null) {
                        if (activity.selectedIndex >= 0 && activity.selectedIndex < activity.labels.size()) {
                            BearActivityHelper.showSmsDiaryForMonth(activity, 
                                    BearDialerProTimelineActivity.currentDisplayName, 
                                    (String) activity.labels.get(activity.selectedIndex));
                        }
                    }
                    break;
                // Each toggle flips its static flag first and saves afterward, so the stored value
                // is the new one, then refreshToggles shows it.
                case R.id.LinearLayout_Timeline_IncomingCall:
                    SettingsStore.isDrawIncomingCalls = !SettingsStore.isDrawIncomingCalls;
                    SettingsStore.saveDrawIncomingCalls(activity);
                    activity.refreshToggles();
                    break;
                case R.id.LinearLayout_Timeline_OutgoingCall:
                    SettingsStore.isDrawOutgoingCalls = !SettingsStore.isDrawOutgoingCalls;
                    SettingsStore.saveDrawOutgoingCalls(activity);
                    activity.refreshToggles();
                    break;
                case R.id.LinearLayout_Timeline_IncomingDuration:
                    SettingsStore.isDrawIncomingDuration = !SettingsStore.isDrawIncomingDuration;
                    SettingsStore.saveDrawIncomingDuration(activity);
                    activity.refreshToggles();
                    break;
                case R.id.LinearLayout_Timeline_OutgoingDuration:
                    SettingsStore.isDrawOutgoingDuration = !SettingsStore.isDrawOutgoingDuration;
                    SettingsStore.saveDrawOutgoingDuration(activity);
                    activity.refreshToggles();
                    break;
                case R.id.LinearLayout_Timeline_InSms:
                    SettingsStore.isDrawInSms = !SettingsStore.isDrawInSms;
                    SettingsStore.saveDrawInSms(activity);
                    activity.refreshToggles();
                    break;
                case R.id.LinearLayout_Timeline_OutSms:
                    SettingsStore.isDrawOutSms = !SettingsStore.isDrawOutSms;
                    SettingsStore.saveDrawOutSms(activity);
                    activity.refreshToggles();
                    break;
            }
        } catch (Exception e) {
            // An exception from any branch, such as a null records list while timelineView exists,
            // is printed and the click ends.
            e.printStackTrace();
        }
    }
}
