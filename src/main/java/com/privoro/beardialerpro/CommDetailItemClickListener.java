/*
 * Handles a tap on a row of a popup list. It closes the popup, then reads the row's map from
 * activity.popupItems at the tapped position and acts on its Type. Type 0 opens the intent of the
 * MMS item given to the constructor. Type 1 shows a contact popup for the row's Label. Any other
 * type opens the row's URL span, if it has one.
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

class CommDetailItemClickListener implements AdapterView.OnItemClickListener {
    CommDetailItemClickListener(BearDialerProCommDetailActivity activity, AlertDialog dialog, SmsItem smsItem) {
        this.activity = activity;
        this.dialog = dialog;
        this.smsItem = smsItem;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        try {
            dialog.dismiss();
            // The dialog is closed even when the position is past the end of popupItems; in that
            // case nothing else happens.
            if (position >= activity.popupItems.size()) {
                return;
            }


            HashMap<String, Object> item = (HashMap<String, Object>) activity.popupItems.get(position);
            URLSpan urlSpan = (URLSpan) item.get("Url");
            // A missing Type entry fails on unboxing, and the catch below turns the tap into
            // nothing more than a closed dialog.
            int type = ((Integer) item.get("Type")).intValue();
            String text = (String) item.get("Label");
            if (type == 0) {
                if (smsItem != null && smsItem.isMms()) {
                    Intent intent = smsItem.getIntent();
                    if (intent != null) {
                        // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION.
                        intent.addFlags(65536);
                        // Only message type 5 gets the display name and the message id as extras;
                        // other MMS types open the intent as the item returned it.
                        if (smsItem.getMessageType() == 5) {
                            intent.putExtra("DisplayName", BearDialerProCommDetailActivity.displayName);
                            intent.putExtra("MmsId", smsItem.getId());
                        }
                        activity.startActivity(intent);
                    }
                }
            } else if (type == 1) {
                activity.showContactPopup(text);
            } else if (urlSpan != null) {
                Uri uri = Uri.parse(urlSpan.getURL());
                // Only the data URI is set on this intent, taken from the span's URL.
                Intent intent2 = new Intent();
                intent2.setData(uri);
                activity.startActivity(intent2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    private final SmsItem smsItem;
}
