/*
 * Forwards to BearDialerProActivity: on each creation or new intent it starts that activity with
 * the "show" action and DisplayType 2, then finishes itself so it does not stay on the back stack.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BearDialerProDialerActivity extends Activity {

	private void launchMainActivity() {
		try {
			Intent dialerActivityIntent = new Intent();
			dialerActivityIntent.setAction("com.privoro.beardialerpro.broadcast.action.show");
			dialerActivityIntent.setClass(BearDialerProDialerActivity.this, BearDialerProActivity.class);
			dialerActivityIntent.putExtra("DisplayType", 2);
			// FLAG_ACTIVITY_NO_ANIMATION suppresses the transition into the main activity.
			dialerActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(dialerActivityIntent);	
			BearDialerProDialerActivity.this.finish();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			launchMainActivity();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		try {
			super.onNewIntent(intent);
			launchMainActivity();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
