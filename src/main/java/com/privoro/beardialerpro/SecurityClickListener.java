/*
 * Routes clicks on the four security setting rows, by view id, to the matching toggle or password
 * action on the settings activity. Other views are ignored, and any exception is printed rather
 * than thrown.
 */
package com.privoro.beardialerpro;

import android.view.View;

class SecurityClickListener implements View.OnClickListener {
	final BearDialerProSettingSecurity settings;
	
	SecurityClickListener(BearDialerProSettingSecurity settings) {
		this.settings = settings;
	}
	
	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.RelativeLayout_SettingSecurity_ActivateLogin:
				settings.toggleActivateLogin();
				break;
				
			case R.id.RelativeLayout_SettingSecurity_SetPassword:
				settings.openSetPassword();
				break;
				
			case R.id.RelativeLayout_SettingSecurity_LogoutWhenScreenOff:
				settings.toggleLogoutScreenOff();
				break;
				
			case R.id.RelativeLayout_SettingSecurity_LogoutWhenAppExit:
				settings.toggleLogoutAppExit();
				break;
				
			default:
				break;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
