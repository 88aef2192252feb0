package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Closes the dialog, then opens the communication detail window for this name and number,
 * prefilled with the given text.
 */
class SendMessageClickListener implements View.OnClickListener {
    SendMessageClickListener(BearDialerProCommDetailActivity activity, AlertDialog dialog, String name, String phoneNumber, String sendText) {
        this.activity = activity;
        this.dialog = dialog;
        this.name = name;
        number = phoneNumber;
        text = sendText;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
            BearActivityHelper.showCallConfirmDialog(activity, activity.commService, name, number, text, 0, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final BearDialerProCommDetailActivity activity;

    private final AlertDialog dialog;
    private final String name;
    private final String number;
    private final String text;
}
