/*
 * Handles taps on the SMS conversation list by reading the tapped row's map from the activity's
 * smsItems list. A row whose IsShowAll flag is true reloads the conversation through
 * refreshSmsConversation2. Any other row passes its stored SmsItem to the activity's
 * handleSmsItemClick. Taps from views with another id are ignored, and every exception is printed
 * and swallowed.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.widget.AdapterView;

import com.privoro.beardialerpro.model.SmsItem;

import java.util.HashMap;

class SmsDetailItemClickListener implements AdapterView.OnItemClickListener {
    final BearDialerProSmsDetailActivity activity;
    
    SmsDetailItemClickListener(final BearDialerProSmsDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        try {
            switch (parent.getId()) {
                case R.id.ListView_SmsConversation: {
                    // Positions at or beyond the size of smsItems are ignored.
                    if (position < this.activity.smsItems.size()) {
                        final HashMap item = (HashMap)this.activity.smsItems.get(position);
                        final boolean showAll = (Boolean)item.get("IsShowAll");
                        if (showAll) {
                            // The offset counts rows from the first visible one to the end of the
                            // list. For example, with 40 items and row 12 first visible, 40 - 12 =
                            // 28 is passed on.
                            final int offset = this.activity.smsItems.size() - this.activity.smsListView.getFirstVisiblePosition();
                            this.activity.refreshSmsConversation2(BearDialerProSmsDetailActivity.smsDisplayName, -1, offset, -1);
                        }
                        else {
                            final SmsItem smsItem = (SmsItem)item.get("BearSmsItem");
                            if (smsItem != null) {
                                this.activity.handleSmsItemClick(smsItem);
                            }
                        }
                        break;
                    }
                    break;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
