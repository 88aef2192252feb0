/*
 * Routes a tap on the comm detail list to the activity's handleItemClick with the row position.
 * Taps from other adapters fall to the default branch and do nothing, and exceptions are printed
 * and swallowed.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.widget.AdapterView;

class CommDetailListClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        try {
            switch (adapter.getId()) {
                case R.id.ListView_CommDetail:
                    activity.handleItemClick(position);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    CommDetailListClickListener(BearDialerProCommDetailActivity activity) {
        this.activity = activity;
    }

    final BearDialerProCommDetailActivity activity;

}
