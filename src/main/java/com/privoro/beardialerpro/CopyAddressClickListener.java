/*
 * Closes the dialog and copies the stored text to the system clipboard, then shows the Copied
 * toast. Null or empty text only closes the dialog.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.text.ClipboardManager;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class CopyAddressClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final String text;
    final BearDialerProSmsDetailActivity activity;
    
    CopyAddressClickListener(final BearDialerProSmsDetailActivity activity, final AlertDialog dialog, final String text) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = text;
    }
    
    @Override
    public void onClick(final View v) {
        try {
            this.dialog.dismiss();
            // Both the copy and the toast are skipped for null or empty text, so the toast appears
            // only when something was actually copied.
            if (this.text != null && !"".equals(this.text)) {
                // getSystemService returns Object, so the result is cast to the legacy
                // android.text.ClipboardManager, whose setText takes a CharSequence.
                final ClipboardManager clipboard = (ClipboardManager)this.activity.getSystemService("clipboard");
                clipboard.setText(this.text);
                BearActivityHelper.showToast(this.activity, this.activity.getString(R.string.Copied), false);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
