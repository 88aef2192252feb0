/*
 * Shows the stored address in a map app by sending ACTION_VIEW with a geo URI whose query is the
 * address. Null or empty addresses are ignored.
 */
package com.privoro.beardialerpro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MapLocationClickListener implements View.OnClickListener {

    MapLocationClickListener(final BearDialerProContactDetailActivity activity, final String addressText) {
        this.activity = activity;
        address = addressText;
    }

    @Override
    public void onClick(View paramView) {
        try {
            if (address != null && !"".equals(address)) {
                // Under the geo URI convention, 0,0 with a q parameter asks the map app to search
                // for the query text rather than center on those coordinates.
                Uri uri = Uri.parse("geo:0,0?q=" + address);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final BearDialerProContactDetailActivity activity;

    private final String address;
}
