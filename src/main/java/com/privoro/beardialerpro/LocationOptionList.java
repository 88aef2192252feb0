/*
 * A fixed list of the Integer values 1, 2 and 3, built for the location settings screen.
 */
package com.privoro.beardialerpro;

import java.util.ArrayList;

class LocationOptionList extends ArrayList {
	final BearDialerProSettingLocation activity;

	LocationOptionList(BearDialerProSettingLocation activity) {
		this.activity = activity;
		add(Integer.valueOf(1));
		add(Integer.valueOf(2));
		add(Integer.valueOf(3));
	}
}
