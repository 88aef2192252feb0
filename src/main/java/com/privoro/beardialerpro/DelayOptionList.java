/*
 * Raw list holding six integer options in order: 500, 1000, 1500, 2000, 3000 and -1.
 */
package com.privoro.beardialerpro;

import java.util.ArrayList;

class DelayOptionList extends ArrayList {
	final BearDialerProSettingActivity settings;
	
	DelayOptionList(BearDialerProSettingActivity activity) {
		settings = activity;
		add(500);
		add(1000);
		add(1500);
		add(2000);
		add(3000);
		add(-1);
	}
}
