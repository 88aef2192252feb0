/*
 * Forwards a long press on the comm detail list to the activity's handleItemLongClick with the row
 * position. Long presses from any other adapter are ignored.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.widget.AdapterView;

class CommDetailItemLongClickListener implements AdapterView.OnItemLongClickListener {
    CommDetailItemLongClickListener(BearDialerProCommDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
        try {
            switch (adapter.getId()) {
                case R.id.ListView_CommDetail:
                    activity.handleItemLongClick(position);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true in every case, even when the id did not match or handling threw, so the
        // long press is always marked as consumed.
        return true;
    }

    final BearDialerProCommDetailActivity activity;
}
