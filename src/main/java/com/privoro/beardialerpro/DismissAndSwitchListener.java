/*
 * Dismisses its dialog, clears the page history, shows page 0 and reloads the call log with an
 * empty filter. This is the counterpart of DismissAndReloadListener, which shows page 1 and
 * reloads contacts.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DismissAndSwitchListener implements View.OnClickListener {
    final BearDialerProActivity activity;
    private final AlertDialog dialog;

    DismissAndSwitchListener(
            final BearDialerProActivity activity,
            final AlertDialog dialog
    ) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
            activity.pageController.clearHistory();
            activity.pageController.showLayout(0, true, true);
            activity.refreshCallLog("", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
