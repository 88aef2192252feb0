/*
 * Copies a fixed text to the clipboard when clicked, after closing its dialog, and confirms with a
 * Copied toast; a null or empty text only closes the dialog.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class CopyTextListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    private final String text;

    CopyTextListener(BearDialerProCommDetailActivity aActivity, AlertDialog aDialog, String aText) {
        activity = aActivity;
        dialog = aDialog;
        text = aText;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();

            if(text != null && !"".equals(text)) {
                // The clipboard system service is android.content.ClipboardManager, which extends
                // this older android.text class, so the cast succeeds.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);

                BearActivityHelper.showToast(activity, activity.getString(R.string.Copied), false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
