/*
 * Item listener for a list dialog whose rows come from the activity's labelRows: tapping a row
 * closes the dialog and starts an SMS to that row's number. The adapter position indexes labelRows
 * directly, so the list must present labelRows in the same order.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

import java.util.HashMap;

class DiaryContactItemListener implements AdapterView.OnItemClickListener {

    final BearDialerProSmsDiaryActivity activity;

    private final AlertDialog dialog;

    DiaryContactItemListener(BearDialerProSmsDiaryActivity activity,
                             AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog, then passes the tapped row's DisplayName (a number) to sendSms if the
     * position is inside labelRows.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                            long arg3) {
        try {
            dialog.dismiss();
            // A position at or past the end of labelRows only dismisses. A negative position makes
            // get throw, and the exception is caught below.
            if (arg2 < activity.labelRows.size()) {
                HashMap<String, ?> currentItem = (HashMap<String, ?>) activity.labelRows
                        .get(arg2);
                // A row without a DisplayName entry passes null on to sendSms.
                String number = (String) currentItem.get("DisplayName");
                String categoryStr = (String) currentItem.get("Location");
                BearActivityHelper.sendSms(activity, number);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
