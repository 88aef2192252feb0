/*
 * Opens the confirmation step for removing selected call log entries: a click closes the current
 * dialog and shows a choice window whose body is the stored text. Its yes button runs
 * RemoveCallLogYesListener with the same id set, and its no button only closes the window. The
 * StringBuilder is read at click time, so text appended after construction still appears.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashSet;

class RemoveCallLogConfirmListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    private final StringBuilder text;
    /**
     * Raw set of call log ids; RemoveCallLogThread casts each element to Integer.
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
            // Empty text or a null id set skips the window, so the click then only closes the
            // first dialog.
            if (messageContent != null && !"".equals(messageContent) && selectedIds != null) {
                AlertDialog confirmDialog = (new AlertDialog.Builder(activity)).create();
                // show() must precede setContentView: AlertDialog installs its own layout when
                // first shown and would replace one set earlier.
                confirmDialog.show();
                Window window = confirmDialog.getWindow();
                window.setContentView(R.layout.choice_window);
                Button yesButton = (Button) window.findViewById(R.id.Button_ChoiceWindow_Yes);
                Button noButton = (Button) window.findViewById(R.id.Button_ChoiceWindow_No);
                //
                TextView titleView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Title);
                TextView infoView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Info);
                TextView warningView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Warning);
                infoView.setText(messageContent);
                warningView.setText(activity.getString(R.string.WarningRemoveOneCallLog));
                //
                yesButton.setText(activity.getString(R.string.Remove));
                noButton.setText(activity.getString(R.string.Cancel));
                titleView.setText(activity.getString(R.string.Confirm));
                //
                yesButton.setOnClickListener(new RemoveCallLogYesListener(this, confirmDialog, selectedIds));
                //
                noButton.setOnClickListener(new DismissCallLogDialogListener(this, confirmDialog));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
