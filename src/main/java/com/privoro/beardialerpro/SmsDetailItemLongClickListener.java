/*
 * Long-press listener for the conversation list that opens the activity's long-press menu for the
 * pressed row when that row lies within smsItems. It returns true in every case, so the long press
 * is always consumed and no item click follows it.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.widget.AdapterView;

class SmsDetailItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final BearDialerProSmsDetailActivity activity;

    SmsDetailItemLongClickListener(BearDialerProSmsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
        try {
            switch (arg0.getId()) {
                case R.id.ListView_SmsConversation:
                    if (arg2 < activity.smsItems.size()) {
                        activity.showLongPressMenu(arg2);
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
