/*
 * Updates the call log settings screen from three broadcast actions. An update_sd_calllog action
 * refreshes the count label from the call log manager. An update_progress_bar action shows, fills
 * or hides the progress panel from the intent extras. A login_canceled action finishes the
 * activity. Other actions are ignored, and exceptions are printed rather than rethrown.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class CallLogBroadcastReceiver extends BroadcastReceiver {
  final BearDialerProSettingCallLog callLog;
  
  CallLogBroadcastReceiver(BearDialerProSettingCallLog log) {
    super();
    callLog = log;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      String action = intent.getAction();
      if ("com.privoro.beardialerpro.broadcast.action.update_sd_calllog".equals(action)) {
        int count = callLog.serviceBinder.getCallLogManager().getCount();
        // A negative count blanks the label, and zero or more is shown in parentheses: a count of
        // 12 becomes "(12)".
        if (count >= 0)
          callLog.clearBackupCallLogCount.setText("(" + count + ")");
        else
          callLog.clearBackupCallLogCount.setText("");
      } else if ("com.privoro.beardialerpro.broadcast.action.update_progress_bar".equals(action)) {
        int curr = intent.getIntExtra("Curr", -1);
        // A missing Curr extra defaults to -1, which takes the else branch and hides the panel
        // with GONE. Max falls back to 1 when absent.
        if (curr >= 0) {
          int max = intent.getIntExtra("Max", 1);
          String title = intent.getStringExtra("Title");
          String text = intent.getStringExtra("Content");
          if (callLog.progressBarLayout.getVisibility() != View.VISIBLE)
            callLog.progressBarLayout.setVisibility(View.VISIBLE);
          callLog.progressBar.setProgress(curr);
          callLog.progressBar.setMax(max);
          callLog.progressBarStatus.setText(text);
          callLog.progressBarTitle.setText(title);
        } else {
          callLog.progressBarLayout.setVisibility(View.GONE);
        }
      } else if ("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action)) {
        callLog.finish();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
