/*
 * Closes the detail activity's menu dialog and, below API 19, opens a yes/no dialog for removing
 * one SMS or MMS. Its yes button hands the id, the type flag and the SmsUtil to
 * RemoveSmsConfirmClickListener, which starts RemoveSmsThread2 to delete the message. Every value
 * is captured once in the constructor and passed down unchanged. The thread later reaches the
 * activity through the parent fields of this chain.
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
import com.privoro.beardialerpro.calllog.SmsUtil;

class RemoveSmsClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    /**
     * Confirmation body text; it is read and trimmed only at click time, so anything appended to
     * the same builder before then still appears.
     */
    private final StringBuilder builder;
    private final SmsUtil smsUtil;
    private final int smsId;
    private final boolean isMms;
    final BearDialerProSmsDetailActivity activity;
    
    RemoveSmsClickListener(final BearDialerProSmsDetailActivity activity, final AlertDialog dialog, final StringBuilder builder, final SmsUtil smsUtil, final boolean isMms, final int smsId) {
        this.activity = activity;
        this.dialog = dialog;
        this.builder = builder;
        this.smsUtil = smsUtil;
        this.isMms = isMms;
        this.smsId = smsId;
    }
    
    @Override
    public void onClick(final View v) {
        try {
            this.dialog.dismiss();
            // On API 19 and above only the warning broadcast runs and no confirm dialog is built,
            // so this path deletes nothing there.
            if (Build.VERSION.SDK_INT >= 19) {
                BearActivityHelper.broadcastKitkatSmsWarning(this.activity, 1);
            }
            else if (!BearActivityHelper.promptIfNotDefaultSmsApp(this.activity)) {
                final AlertDialog confirmDialog = new AlertDialog.Builder(this.activity).create();
                // The dialog is shown before its window content is replaced, because AlertDialog
                // installs its own layout when first shown and would otherwise overwrite
                // choice_window.
                confirmDialog.show();
                final Window window = confirmDialog.getWindow();
                window.setContentView(R.layout.choice_window);
                final Button okBtn = (Button)window.findViewById(R.id.Button_ChoiceWindow_Yes);
                final Button cancelBtn = (Button)window.findViewById(R.id.Button_ChoiceWindow_No);
                final TextView titleView = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Title);
                final TextView infoView = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Info);
                final TextView warningView = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Warning);
                infoView.setText(this.builder.toString().trim());
                infoView.setMovementMethod(ScrollingMovementMethod.getInstance());
                warningView.setText(this.activity.getString(R.string.RemoveSMSWarning));
                // Caps the body at five visible lines; the scrolling movement method set above
                // lets longer text scroll inside them.
                infoView.setMaxLines(5);
                okBtn.setText(this.activity.getString(R.string.Remove));
                cancelBtn.setText(this.activity.getString(R.string.Cancel));
                titleView.setText(this.activity.getString(R.string.Confirm));
                okBtn.setOnClickListener(new RemoveSmsConfirmClickListener(this, confirmDialog, this.smsUtil, this.isMms, this.smsId));
                cancelBtn.setOnClickListener(new CancelRemoveClickListener(this, confirmDialog));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
