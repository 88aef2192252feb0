/*
 * Routes taps on the communication-detail bottom bar by view id. The type button opens the
 * activity-type popup, and the call, IP call and message buttons act on the activity's static
 * display name through BearActivityHelper. The menu button opens the context menu.
 */
package com.privoro.beardialerpro;

import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class CommDetailBottomBarListener
  implements View.OnClickListener
{
  final BearDialerProCommDetailActivity activity;

  CommDetailBottomBarListener(BearDialerProCommDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    try {
      switch (view.getId()) {
      case R.id.ImageView_CommDetail_Bottom_Type:
        // The value 3 is handed to the popup unchanged, and ids not listed below fall through with
        // no action.
        this.activity.showActivityTypePopup(3);
        break;
      case R.id.ImageView_CommDetail_Bottom_IPCall:
        BearActivityHelper.showIpDialByName(this.activity, this.activity.commService, BearDialerProCommDetailActivity.displayName);
        break;
      case R.id.ImageView_CommDetail_Bottom_Call:
        BearActivityHelper.showNumberChoices(this.activity, this.activity.commService, BearDialerProCommDetailActivity.displayName, true);
        break;
      case R.id.ImageView_CommDetail_Bottom_Message:
        BearActivityHelper.sendSmsByName(this.activity, this.activity.commService, BearDialerProCommDetailActivity.displayName, true);
        break;
      case R.id.ImageView_CommDetail_Bottom_Menu:
        this.activity.showContextMenu();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
