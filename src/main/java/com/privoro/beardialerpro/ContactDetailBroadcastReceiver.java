/*
 * Handles the app's broadcasts for the contact detail screen by matching the action string. A
 * contact change reloads the shown contact and drops its cache entry, and an info-window broadcast
 * shows a title and content. A service-data-loaded broadcast checks login and reloads, a canceled
 * login closes the screen, and a completed login resumes the layout. Reloads use the static
 * BearDialerProContactDetailActivity.contactId, and any action not listed is ignored.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.DebugLog;

class ContactDetailBroadcastReceiver extends BroadcastReceiver
{
  final BearDialerProContactDetailActivity activity;

  ContactDetailBroadcastReceiver(BearDialerProContactDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    try
    {
      String action = intent.getAction();
      if ("com.privoro.beardialerpro.broadcast.action.contact_changed".equals(action))
      {
        DebugLog.logDebug("BearDialerProContactDetailActivity", "### ACTION_CONTACT_CHANGED!!!");
        DebugLog.logDebug("BearDialerProContactDetailActivity", "BearDialerProService.isActiveContactDetailActivity = " + BearDialerProService.contactDetailVisible);
        // The reload runs only while the service reports the detail screen as visible; otherwise
        // the broadcast has no effect.
        if (BearDialerProService.contactDetailVisible)
        {
          activity.refreshDetails(BearDialerProContactDetailActivity.contactId);

          // contactCache is null until the service connects and again after it disconnects.
          if (activity.contactCache != null)
          {
            // The cache entry under the key "BearDialerProContactDetailActivity" is removed only
            // after the reload has been requested.
            activity.contactCache.remove("BearDialerProContactDetailActivity");
          }
        }
      }
      else if ("com.privoro.beardialerpro.broadcast.action.show_info_window".equals(action))
      {
        String title = intent.getStringExtra("Title");
        String content = intent.getStringExtra("Content");

        // Both extras must be present; if either the title or the content is missing, nothing is
        // shown.
        if (title != null && content != null) BearActivityHelper.showInfoWindow(activity, title, content);
      }
      else if ("com.privoro.beardialerpro.broadcast.action.calllog_done_service_data_loaded".equals(action))
      {
        // When requireLogin returns false, reload runs first. The contact is loaded in
        // either case.
        if (!BearActivityHelper.requireLogin(activity))
        {
          activity.resumeLayout();
        }
        activity.refreshDetails(BearDialerProContactDetailActivity.contactId);
      }
      else if ("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action))
      {
        activity.finish();
        // Passing zero for both animations closes the screen without a transition.
        activity.overridePendingTransition(0, 0);
      }
      else if ("com.privoro.beardialerpro.broadcast.action.logined".equals(action))
      {
        activity.resumeLayout();
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
