package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashSet;

/**
 * Shows a confirmation window with text as its body before the call log entries in selectedIds are
 * deleted.
 */
class RemoveCallLogConfirmListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    private final StringBuilder text;
    /**
     * Raw set; RemoveCallLogThread casts every element to Integer.
     */
    private final HashSet selectedIds;

    RemoveCallLogConfirmListener(BearDialerProCommDetailActivity aActivity, AlertDialog aDialog, StringBuilder aText, HashSet aIds) {
        activity = aActivity;
        dialog = aDialog;
        text = aText;
        selectedIds = aIds;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
            String messageContent = text.toString();
            // Empty text or a null id set skips the window entirely; the first dialog is already
            // closed by then.
            if (messageContent != null && !"".equals(messageContent) && selectedIds != null) {
                AlertDialog localFeedbackDialog = (new AlertDialog.Builder(activity)).create();
                // The layout is set after show(), because AlertDialog installs its own content
                // when first shown.
                localFeedbackDialog.show();
                Window localWindow4 = localFeedbackDialog.getWindow();
                localWindow4.setContentView(R.layout.choice_window);
                Button ButtonDetailActivity_Yes = (Button) localWindow4.findViewById(R.id.Button_ChoiceWindow_Yes);
                Button ButtonDetailActivity_No = (Button) localWindow4.findViewById(R.id.Button_ChoiceWindow_No);
                //
                TextView TextViewDetailActivity2_Title = (TextView) localWindow4.findViewById(R.id.TextView_ChoiceWindow_Title);
                TextView TextViewDetailActivity2_Info = (TextView) localWindow4.findViewById(R.id.TextView_ChoiceWindow_Info);
                TextView TextViewDetailActivity2_Warning = (TextView) localWindow4.findViewById(R.id.TextView_ChoiceWindow_Warning);
                TextViewDetailActivity2_Info.setText(messageContent);
                TextViewDetailActivity2_Warning.setText(activity.getString(R.string.WarningRemoveOneCallLog));
                //
                ButtonDetailActivity_Yes.setText(activity.getString(R.string.Remove));
                ButtonDetailActivity_No.setText(activity.getString(R.string.Cancel));
                TextViewDetailActivity2_Title.setText(activity.getString(R.string.Confirm));
                //
                ButtonDetailActivity_Yes.setOnClickListener(new RemoveCallLogYesListener(this, localFeedbackDialog, selectedIds));
                //
                ButtonDetailActivity_No.setOnClickListener(new DismissCallLogDialogListener(this, localFeedbackDialog));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
