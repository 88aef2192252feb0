package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.text.ClipboardManager;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Copies the text given at construction to the clipboard and confirms with a toast.
 */
class CopyTextClickListener implements View.OnClickListener {

    CopyTextClickListener(final BearDialerProCommDetailActivity activity, final AlertDialog alerDialog, final String valueString) {
        this.activity = activity;
        dialog2 = alerDialog;
        valueString2 = valueString;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog2.dismiss();
            // Null or empty text only closes the dialog. Nothing is copied and no toast is shown.
            if (valueString2 != null && !"".equals(valueString2)) {
                ((ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).setText(valueString2);
                BearActivityHelper.showToast(activity, activity.getString(R.string.Copied), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final BearDialerProCommDetailActivity activity;

    private final AlertDialog dialog2;
    private final String valueString2;
}
