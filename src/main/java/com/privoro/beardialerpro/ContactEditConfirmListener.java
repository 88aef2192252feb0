/*
 * Click handler that leads to editing a contact, with an optional confirmation step governed by
 * the static SettingsStore.isConfirmEditContact flag. When the flag is set, it builds a custom
 * confirmation dialog and wires three listeners into it. NeverAskToggleListener handles the
 * never-ask row, ConfirmYesListener handles OK and ConfirmCancelListener handles Cancel. Each
 * holds this object as owner to reach the activity. When the flag is clear, editContact is called
 * at once.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

class ContactEditConfirmListener implements View.OnClickListener {
    final BearDialerProActivity activity;
    private final AlertDialog dialog;
    private final String title;
    private final int contactId;

    ContactEditConfirmListener(
            final BearDialerProActivity activity,
            final AlertDialog dialog,
            final String title,
            final int contactId) {
        this.activity = activity;
        this.dialog = dialog;
        this.title = title;
        this.contactId = contactId;
    }

    @Override
    public void onClick(View view) {
        try {
            // The dialog that offered this action is dismissed first on both paths.
            dialog.dismiss();
            if (SettingsStore.isConfirmEditContact) {
                final AlertDialog confirmDialog = new AlertDialog.Builder(activity).create();
                // show must come before getWindow().setContentView, because the dialog installs
                // its own content when first shown and would otherwise replace the custom layout.
                confirmDialog.show();
                final Window confirmWindow = confirmDialog.getWindow();
                confirmWindow.setContentView(R.layout.choice_window);

                final Button buttonYes = (Button) confirmWindow.findViewById(R.id.Button_ChoiceWindow_Yes);
                final Button buttonNo = (Button) confirmWindow.findViewById(R.id.Button_ChoiceWindow_No);
                final TextView titleText = (TextView) confirmWindow.findViewById(R.id.TextView_ChoiceWindow_Title);
                final TextView infoText = (TextView) confirmWindow.findViewById(R.id.TextView_ChoiceWindow_Info);
                final TextView warningText = (TextView) confirmWindow.findViewById(R.id.TextView_ChoiceWindow_Warning);
                final RelativeLayout neverAskLayout = (RelativeLayout) confirmWindow.findViewById(R.id.RelativeLayout_ChoiceWindow_NeverAsk);
                final ImageView neverAskImage = (ImageView) confirmWindow.findViewById(R.id.ImageView_ChoiceWindow_NeverAsk);

                infoText.setText(activity.getString(R.string.ConfirmEditConatct));
                // The layout's warning line is hidden and the two buttons are relabeled OK and
                // Cancel.
                warningText.setVisibility(View.GONE);

                buttonYes.setText(activity.getString(R.string.OK));
                buttonNo.setText(activity.getString(R.string.Cancel));
                titleText.setText(title);
                // Color.BLUE is passed as the default for the theme color. The color is handed to
                // the toggle for drawing the checked state.
                int colorTheme = BearActivityHelper.getThemeColor(activity, R.attr.theme_color, Color.BLUE);
                if (SettingsStore.isConfirmEditContact) {
                    // With confirmation on, the never-ask row starts unchecked and gray; checking
                    // it turns the confirmation off.
                    neverAskImage.setImageResource(R.drawable.check_001_unchecked);
                    neverAskLayout.setVisibility(View.VISIBLE);
                    neverAskImage.setColorFilter(Color.GRAY);
                } else {
                    neverAskLayout.setVisibility(View.GONE);
                    neverAskImage.setImageResource(R.drawable.check_001_checked);
                    neverAskImage.setColorFilter(colorTheme);
                }
                // The toggle only changes the flag for later clicks; this open dialog still waits
                // for OK or Cancel.
                neverAskLayout.setOnClickListener(new NeverAskToggleListener(this, neverAskImage, colorTheme));
                buttonYes.setOnClickListener(new ConfirmYesListener(this, confirmDialog, contactId));
                buttonNo.setOnClickListener(new ConfirmCancelListener(this, confirmDialog));
            } else {
                BearActivityHelper.editContact(activity, contactId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
