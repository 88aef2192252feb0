/*
 * First step of removing one SMS or MMS from the comm detail screen. On API level 19 and higher it
 * never builds the confirmation window and only calls broadcastKitkatSmsWarning with type 1. Below
 * 19 it opens a choice window whose no button, DismissSmsDialogListener, only closes it and whose
 * yes button starts the removal.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Shows a confirmation window before a message is removed. The yes button passes the stored
 * remover, isMms and smsId on to RemoveSmsYesListener.
 */
class RemoveSmsConfirmListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    /**
     * Read at click time, so text appended after construction still appears in the window.
     */
    private final StringBuilder text;
    private final com.privoro.beardialerpro.calllog.SmsUtil smsRemover;
    private final boolean isMms;
    /**
     * Message id, passed on unchanged; isMms decides whether RemoveSmsThread calls deleteMms or
     * deleteSms.
     */
    private final int smsId;

    RemoveSmsConfirmListener(BearDialerProCommDetailActivity aActivity, AlertDialog aDialog, StringBuilder aText, com.privoro.beardialerpro.calllog.SmsUtil aRemover, boolean aIsMms, int aSmsId) {
        activity = aActivity;
        dialog = aDialog;
        text = aText;
        smsRemover = aRemover;
        isMms = aIsMms;
        smsId = aSmsId;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
            // Level 19 is Android 4.4, KitKat.
            if(Build.VERSION.SDK_INT >= 19) {
                BearActivityHelper.broadcastKitkatSmsWarning(activity, 1);
            } else {
                // Below level 19, the window is built only when promptIfNotDefaultSmsApp returns false.
                // When it returns true, the click just closes the first dialog.
                if (!BearActivityHelper.promptIfNotDefaultSmsApp(activity)) {
                    final AlertDialog confirmDialog = (new AlertDialog.Builder(activity)).create();
                    // show() must come before setContentView, because AlertDialog installs its own
                    // layout when first shown and would replace one set earlier.
                    confirmDialog.show();
                    Window window = confirmDialog.getWindow();
                    window.setContentView(R.layout.choice_window);

                    // Both buttons and all three text views come from R.layout.choice_window, the
                    // same layout the call log removal window uses.
                    Button yesButton = (Button) window.findViewById(R.id.Button_ChoiceWindow_Yes);
                    Button noButton = (Button) window.findViewById(R.id.Button_ChoiceWindow_No);
                    //
                    TextView titleView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Title);
                    TextView infoView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Info);
                    TextView warningView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Warning);
                    // The body is trimmed and scrolls inside the view. setMaxLines below limits it
                    // to five visible lines.
                    infoView.setText(text.toString().trim());
                    infoView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    warningView.setText(activity.getString(R.string.RemoveSMSWarning));
                    infoView.setMaxLines(5);
                    //
                    yesButton.setText(activity.getString(R.string.Remove));
                    noButton.setText(activity.getString(R.string.Cancel));
                    titleView.setText(activity.getString(R.string.Confirm));
                    //
                    yesButton.setOnClickListener(new RemoveSmsYesListener(this, confirmDialog, smsRemover, isMms, smsId));
                    //
                    noButton.setOnClickListener(new DismissSmsDialogListener(this, confirmDialog));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
