/*
 * Dismisses its dialog, clears the page history and shows page 1. It then hides the alphabet hint
 * and refreshes contacts with an empty filter. This is the counterpart of
 * DismissAndSwitchListener, which shows page 0 and reloads the call log.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DismissAndReloadListener implements View.OnClickListener {
    final BearDialerProActivity activity;
    private final AlertDialog dialog;

    DismissAndReloadListener(
            final BearDialerProActivity activity,
            final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
            // The history is cleared before showLayout, so page 1 becomes the only recorded page.
            activity.pageController.clearHistory();
            activity.pageController.showLayout(1, true, true);
            activity.alphabetHint.setVisibility(View.GONE);
            activity.refreshContact("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
