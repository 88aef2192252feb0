/*
 * Copies a message body to the clipboard. The dialog is dismissed first, then non-empty text is
 * placed on the clipboard and a short Copied toast confirms it.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class CopyBodyClickListener implements View.OnClickListener {
    final BearDialerProSmsDetailActivity activity;
    private final AlertDialog dialog;
    private final String text;
	CopyBodyClickListener(BearDialerProSmsDetailActivity activity,
            AlertDialog dialog, String body) {
	    this.activity = activity;
	    this.dialog = dialog;
	    this.text = body;
    }
	@Override
    public void onClick(View v) {
		try {
		    dialog.dismiss();

			// A null or empty body skips both the copy and the toast, so the previous clipboard
			// content stays.
			if (text != null && !"".equals(text)) {
                ClipboardManager clip = (ClipboardManager)
                	activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(text);
                
                String toast = 
                	activity.getString(R.string.Copied);
                BearActivityHelper.showToast(activity, toast, false);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
