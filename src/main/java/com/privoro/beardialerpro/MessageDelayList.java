/*
 * A fixed list of six Integer values, 500 to 3000 followed by -1, built for the message settings
 * screen.
 */
package com.privoro.beardialerpro;

import java.util.ArrayList;

class MessageDelayList extends ArrayList {
	final BearDialerProSettingMessage activity;

	MessageDelayList(BearDialerProSettingMessage activity) {
		this.activity = activity;
		add(Integer.valueOf(500));
		add(Integer.valueOf(1000));
		add(Integer.valueOf(1500));
		add(Integer.valueOf(2000));
		add(Integer.valueOf(3000));
		add(Integer.valueOf(-1));
	}
}
