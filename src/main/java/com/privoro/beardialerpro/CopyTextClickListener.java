/*
 * Closes its dialog, copies the given text to the clipboard and shows a Copied toast. Null or
 * empty text only closes the dialog.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.text.ClipboardManager;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class CopyTextClickListener implements View.OnClickListener {

    CopyTextClickListener(final BearDialerProCommDetailActivity activity, final AlertDialog dialog, final String text) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            if (text != null && !"".equals(text)) {
                ((ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).setText(text);
                // This is the older android.text.ClipboardManager with setText. The toast appears
                // only if setText returned without throwing.
                BearActivityHelper.showToast(activity, activity.getString(R.string.Copied), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final BearDialerProCommDetailActivity activity;

    private final AlertDialog dialog;
    private final String text;
}
