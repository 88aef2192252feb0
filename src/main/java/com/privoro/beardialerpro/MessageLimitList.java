/*
 * A fixed list of six Integer values, 5 to 500 followed by -1, built for the message settings
 * screen.
 */
package com.privoro.beardialerpro;

import java.util.ArrayList;

class MessageLimitList extends ArrayList {
	final BearDialerProSettingMessage activity;

	MessageLimitList(BearDialerProSettingMessage activity) {
		this.activity = activity;
		add(Integer.valueOf(5));
		add(Integer.valueOf(50));
		add(Integer.valueOf(100));
		add(Integer.valueOf(200));
		add(Integer.valueOf(500));
		add(Integer.valueOf(-1));
	}
}
