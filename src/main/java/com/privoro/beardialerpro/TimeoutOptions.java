/*
 * Fixed list of timeout choices 500, 1000, 1500, 2000, 3000 and -1 in that order, with the
 * settings activity kept as a field.
 */
package com.privoro.beardialerpro;

import java.util.ArrayList;

@SuppressWarnings("serial")
class TimeoutOptions extends ArrayList<Integer> {
	final BearDialerProSettingSecurity settings;
	
	TimeoutOptions(BearDialerProSettingSecurity settings) {
		this.settings = settings;
		
		this.add(500);
		this.add(1000);
		this.add(1500);
		this.add(2000);
		this.add(3000);
		this.add(-1);
	}
}
