/*
 * Fixed list of the level choices 1, 2 and 3 in that order, with the settings activity kept as a
 * field.
 */
package com.privoro.beardialerpro;

import java.util.ArrayList;

@SuppressWarnings("serial")
class LevelOptions extends ArrayList<Integer> {
	final BearDialerProSettingSecurity settings;
	
	LevelOptions(BearDialerProSettingSecurity settings) {
		this.settings = settings;
		
		this.add(1);
		this.add(2);
		this.add(3);
	}
}
