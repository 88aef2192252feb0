/*
 * Updates the settings screen's progress panel from broadcasts, and closes the screen when a
 * login-canceled broadcast arrives. Other actions are ignored.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class ProgressBroadcastReceiver extends BroadcastReceiver {
    final BearDialerProSettingActivity activity;

    ProgressBroadcastReceiver(BearDialerProSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if ("com.privoro.beardialerpro.broadcast.action.update_progress_bar".equals(action)) {
                // A missing "Curr" extra reads as -1, so any broadcast without a non-negative
                // current value hides the panel.
                int currentValue = intent.getIntExtra("Curr", -1);

                if (currentValue >= 0) {
                    // Max defaults to 1 when the extra is absent.
                    int maxValue = intent.getIntExtra("Max", 1);
                    String title = intent.getStringExtra("Title");
                    String message = intent.getStringExtra("Content");
                    // The panel is made visible only if it is not already visible, before the bar
                    // and the texts are set.
                    if (this.activity.progressLayout.getVisibility() != View.VISIBLE) {
                        this.activity.progressLayout.setVisibility(View.VISIBLE);
                    }
                    this.activity.progressBar.setProgress(currentValue);
                    this.activity.progressBar.setMax(maxValue);
                    this.activity.progressStatus.setText(message);
                    this.activity.progressTitle.setText(title);
                } else {
                    this.activity.progressLayout.setVisibility(View.GONE);
                }
            } else if ("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action)) {
                // A login-canceled broadcast closes the settings activity.
                this.activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
