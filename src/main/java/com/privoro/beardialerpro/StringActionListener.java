/*
 * Closes its dialog and passes the stored number to BearActivityHelper.sendSms.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class StringActionListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    private final String number;

    StringActionListener(BearDialerProCommDetailActivity aActivity, AlertDialog aDialog, String aNumber) {
        activity = aActivity;
        dialog = aDialog;
        number = aNumber;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
            // A null or empty number stops after closing the dialog; sendSms is never called with
            // it.
            if(number != null && !"".equals(number)) {
                BearActivityHelper.sendSms(activity, number);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
