/*
 * Opens a tapped entry from a day's message list in its own activity when that entry is an MMS.
 * The listener holds the list of row maps backing the list, and each row carries its SmsItem under
 * the BearSmsItem key. Rows that are not MMS, rows lacking an item or an Intent, and positions
 * past the list's end do nothing.
 */
package com.privoro.beardialerpro;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privoro.beardialerpro.model.SmsItem;

import java.util.ArrayList;
import java.util.HashMap;

class DiaryItemClickListener implements AdapterView.OnItemClickListener {

    final BearDialerProSmsDiaryActivity activity;

    /**
     * A raw list whose elements must be HashMap<String, ?>. Any other element type throws
     * ClassCastException, which is caught in onItemClick.
     */
    private final ArrayList items;

    DiaryItemClickListener(BearDialerProSmsDiaryActivity activity,
                           ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int arg2, long arg3) {
        try {
            if (items != null) {
                if (arg2 < items.size()) {
                    HashMap<String, ?> currentItem = (HashMap<String, ?>) items
                            .get(arg2);
                    if (currentItem != null) {
                        SmsItem smsItem = (SmsItem) currentItem
                                .get("BearSmsItem");
                        if (smsItem != null) {
                            if (smsItem.isMms()) {
                                Intent intent = smsItem.getIntent();
                                if (intent != null) {
                                    // FLAG_ACTIVITY_NO_ANIMATION suppresses the window transition
                                    // when the activity starts.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    // For message type 5, the started activity also receives the
                                    // contact's display name under DisplayName and the message id
                                    // under MmsId.
                                    if (smsItem.getMessageType() == 5) {
                                        intent.putExtra("DisplayName", activity.currentName);
                                        intent.putExtra("MmsId", smsItem.getId());
                                    }
                                    activity.startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
