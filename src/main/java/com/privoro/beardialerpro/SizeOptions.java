/*
 * Fixed list of size choices 5, 50, 100, 200, 500 and -1 in that order, with the settings activity
 * kept as a field.
 */
package com.privoro.beardialerpro;

import java.util.ArrayList;

@SuppressWarnings("serial")
class SizeOptions extends ArrayList<Integer> {
	final BearDialerProSettingSecurity settings;
	
	SizeOptions(BearDialerProSettingSecurity settings) {
		this.settings = settings;
		
		this.add(5);
		this.add(50);
		this.add(100);
		this.add(200);
		this.add(500);
		this.add(-1);
	}
}
