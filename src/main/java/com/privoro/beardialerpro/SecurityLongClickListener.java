/*
 * Long-press handler for the same four security setting rows. Each row shows a window built from
 * that row's title and info strings.
 */
package com.privoro.beardialerpro;

import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class SecurityLongClickListener implements View.OnLongClickListener {
	final BearDialerProSettingSecurity activity;
	
	SecurityLongClickListener(BearDialerProSettingSecurity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.RelativeLayout_SettingSecurity_ActivateLogin:
				// Only the activate-login row uses the help window, with an extra true flag and an
				// illustration drawable; the other rows get a plain info window.
				BearActivityHelper.showHelpWindow(activity,
				        activity.getString(R.string.LoginWhenLaunch),
				        activity.getString(R.string.LoginWhenLaunchInfo),
				        true,
				        R.drawable.help_security_setting);
				break;
				
			case R.id.RelativeLayout_SettingSecurity_SetPassword:
				BearActivityHelper.showInfoWindow(activity, activity
				        .getString(R.string.SetLoginPassword), activity
				        .getString(R.string.SetLoginPasswordInfo));
				break;
				
			case R.id.RelativeLayout_SettingSecurity_LogoutWhenScreenOff:
				BearActivityHelper.showInfoWindow(activity, activity
				        .getString(R.string.LogoutWhenScreenOff), activity
				        .getString(R.string.LogoutWhenScreenOffInfo));
				break;
				
			case R.id.RelativeLayout_SettingSecurity_LogoutWhenAppExit:
				BearActivityHelper.showInfoWindow(activity, activity
				        .getString(R.string.LogoutWhenAppExit), activity
				        .getString(R.string.LogoutWhenAppExitInfo));
				break;
				
			default:
				break;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returning true for every view, including unmatched ids and after an exception, marks the
		// long press as consumed, so no ordinary click follows it.
		return true;
	}
}
