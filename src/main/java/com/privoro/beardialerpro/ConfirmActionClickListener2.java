/*
 * Closes the given dialog, then asks the activity to open its remove-conversation dialog for the
 * stored display name.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class ConfirmActionClickListener2 implements View.OnClickListener {
    private final AlertDialog dialog;
    private final String displayName;
    final BearDialerProActivity activity;
    
    ConfirmActionClickListener2(final BearDialerProActivity activity, final AlertDialog dialog, final String displayName) {
        this.activity = activity;
        this.dialog = dialog;
        this.displayName = displayName;
    }
    
    @Override
    public void onClick(final View v) {
        // Dismissal comes first so the two dialogs never stack; an exception from either call is
        // only printed and the second dialog is then not shown.
        try {
            this.dialog.dismiss();
            this.activity.showRemoveConversationDialog(this.displayName);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
