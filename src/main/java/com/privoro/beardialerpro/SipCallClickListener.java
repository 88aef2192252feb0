/*
 * Places a SIP call to the stored number by sending ACTION_CALL with a sip URI. Null or empty
 * numbers are ignored.
 */
package com.privoro.beardialerpro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SipCallClickListener implements View.OnClickListener {

    SipCallClickListener(final BearDialerProContactDetailActivity activity, final String phoneNumber) {
        this.activity = activity;
        number = phoneNumber;
    }

    @Override
    public void onClick(View paramView) {
        try {
            if (number != null && !"".equals(number)) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("sip", number, null));
                // The two flags are separate bits, so adding them equals OR-ing them. The call
                // starts in a new task and stays out of the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final BearDialerProContactDetailActivity activity;

    private final String number;
}
