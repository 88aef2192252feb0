/*
 * On click, dismisses the AlertDialog it was constructed with and takes no other action. Any
 * exception from the dismissal is printed and then ignored.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DiaryCloseListener implements View.OnClickListener {

    final BearDialerProSmsDiaryActivity activity;

    private final AlertDialog dialog;

    DiaryCloseListener(BearDialerProSmsDiaryActivity activity,
                       AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
