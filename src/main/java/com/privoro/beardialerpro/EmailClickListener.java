/*
 * Opens a mail composer for the stored address by sending ACTION_SENDTO with a mailto URI. A null
 * or empty address does nothing.
 */
package com.privoro.beardialerpro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class EmailClickListener implements View.OnClickListener {


    EmailClickListener(final BearDialerProContactDetailActivity activity, final String emailString) {
        this.activity = activity;
        email = emailString;
    }

    @Override
    public void onClick(View paramView) {
        try {
            if (email != null && !"".equals(email)) {
                // The address is appended directly after mailto:, so an address x gives the URI
                // mailto:x.
                Uri uri = Uri.parse("mailto:" + email);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                // If no app handles the intent, startActivity throws and the exception is printed.
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final BearDialerProContactDetailActivity activity;

    private final String email;
}
