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
 * remover, flag and index on to RemoveSmsYesListener.
 */
class RemoveSmsConfirmListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    private final StringBuilder text;
    private final com.privoro.beardialerpro.calllog.SmsUtil smsRemover;
    private final boolean flag;
    private final int index;

    RemoveSmsConfirmListener(BearDialerProCommDetailActivity aActivity, AlertDialog aDialog, StringBuilder aText, com.privoro.beardialerpro.calllog.SmsUtil aRemover, boolean aFlag, int aIndex) {
        activity = aActivity;
        dialog = aDialog;
        text = aText;
        smsRemover = aRemover;
        flag = aFlag;
        index = aIndex;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
            // On API level 19 (KitKat) and later, the confirmation window is never built. Only the
            // warning with type 1 is raised.
            if(Build.VERSION.SDK_INT >= 19) {
                BearActivityHelper.broadcastKitkatSmsWarning(activity, 1);
            } else {
                // Below level 19, the window is built only when promptIfNotDefaultSmsApp returns false.
                // When it returns true, the click just closes the first dialog.
                if (!BearActivityHelper.promptIfNotDefaultSmsApp(activity)) {
                    final AlertDialog localFeedbackDialog = (new AlertDialog.Builder(activity)).create();
                    // The layout is set after show(). AlertDialog installs its own content when
                    // first shown, which would replace a layout set earlier.
                    localFeedbackDialog.show();
                    Window localWindow4 = localFeedbackDialog.getWindow();
                    localWindow4.setContentView(R.layout.choice_window);

                    Button ButtonDetailActivity_Yes = (Button) localWindow4.findViewById(R.id.Button_ChoiceWindow_Yes);
                    Button ButtonDetailActivity_No = (Button) localWindow4.findViewById(R.id.Button_ChoiceWindow_No);
                    //
                    TextView TextViewDetailActivity2_Title = (TextView) localWindow4.findViewById(R.id.TextView_ChoiceWindow_Title);
                    TextView TextViewDetailActivity2_Info = (TextView) localWindow4.findViewById(R.id.TextView_ChoiceWindow_Info);
                    TextView TextViewDetailActivity2_Warning = (TextView) localWindow4.findViewById(R.id.TextView_ChoiceWindow_Warning);
                    // The body is trimmed and scrolls inside the view. Line 90 limits it to five
                    // visible lines.
                    TextViewDetailActivity2_Info.setText(text.toString().trim());
                    TextViewDetailActivity2_Info.setMovementMethod(ScrollingMovementMethod.getInstance());
                    TextViewDetailActivity2_Warning.setText(activity.getString(R.string.RemoveSMSWarning));
                    TextViewDetailActivity2_Info.setMaxLines(5);
                    //
                    ButtonDetailActivity_Yes.setText(activity.getString(R.string.Remove));
                    ButtonDetailActivity_No.setText(activity.getString(R.string.Cancel));
                    TextViewDetailActivity2_Title.setText(activity.getString(R.string.Confirm));
                    //
                    ButtonDetailActivity_Yes.setOnClickListener(new RemoveSmsYesListener(this, localFeedbackDialog, smsRemover, flag, index));
                    //
                    ButtonDetailActivity_No.setOnClickListener(new DismissSmsDialogListener(this, localFeedbackDialog));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
