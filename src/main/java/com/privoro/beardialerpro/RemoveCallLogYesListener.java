/*
 * Yes button of the call log removal window: it closes the window and runs the deletions on a new
 * RemoveCallLogThread, so the click returns at once. It passes itself as parent so the thread can
 * reach the activity.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import java.util.HashSet;

class RemoveCallLogYesListener implements View.OnClickListener {
    final RemoveCallLogConfirmListener parent;
    private final AlertDialog dialog;
    private final HashSet ids;

    RemoveCallLogYesListener(RemoveCallLogConfirmListener aParent, AlertDialog aDialog, HashSet aIds) {
        parent = aParent;
        dialog = aDialog;
        ids = aIds;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
            Thread removeThread = new RemoveCallLogThread(this, ids);
            removeThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
