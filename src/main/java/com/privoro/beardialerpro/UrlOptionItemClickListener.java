/*
 * Handles a choice in an option list for one SMS item. Each row of the activity's numberOptions is
 * a map with Url, Type and Label entries. The dialog is dismissed first. Then type 0 opens the MMS
 * item's own intent, type 1 shows the contact popup for the label, and any other type opens the
 * row's URL with an intent whose data is that parsed URL. Exceptions, including a failed
 * startActivity, are printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AdapterView;

import com.privoro.beardialerpro.model.SmsItem;

import java.util.HashMap;

class UrlOptionItemClickListener implements AdapterView.OnItemClickListener {
    private final AlertDialog dialog;
    private final SmsItem item;
    final BearDialerProSmsDetailActivity activity;
    
    UrlOptionItemClickListener(final BearDialerProSmsDetailActivity activity, final AlertDialog dialog, final SmsItem item) {
        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
    }
    
    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        try {
            this.dialog.dismiss();
            // An out-of-range position does nothing beyond the dismissal above.
            if (position < this.activity.numberOptions.size()) {
                final HashMap map = (HashMap)this.activity.numberOptions.get(position);
                final URLSpan urlSpan = (URLSpan)map.get("Url");
                final int type = (Integer)map.get("Type");
                final String number = (String)map.get("Label");
                if (type == 0) {
                    // Type 0 does nothing unless the item exists, is an MMS and returns a non-null
                    // intent.
                    if (this.item != null && this.item.isMms()) {
                        final Intent intent = this.item.getIntent();
                        if (intent != null) {
                            intent.addFlags(65536);
                            if (this.item.getMessageType() == 5) {
                                intent.putExtra("DisplayName", BearDialerProSmsDetailActivity.smsDisplayName);
                                intent.putExtra("MmsId", this.item.getId());
                            }
                            this.activity.startActivity(intent);
                        }
                    }
                }
                else if (type == 1) {
                    // The row's Label entry is what gets passed as the number for the popup.
                    this.activity.showContactPopup(number);
                }
                else if (urlSpan != null) {
                    final Uri uri = Uri.parse(urlSpan.getURL());
                    final Intent intent2 = new Intent();
                    intent2.setData(uri);
                    this.activity.startActivity(intent2);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
