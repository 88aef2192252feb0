package com.privoro.beardialerpro;

import java.util.ArrayList;

/**
 * Three option values, 1, 2 and 3, added in this order.
 */
class MessageOptionList extends ArrayList {
	final BearDialerProSettingMessage message;

	MessageOptionList(BearDialerProSettingMessage message) {
		this.message = message;
		add(Integer.valueOf(1));
		add(Integer.valueOf(2));
		add(Integer.valueOf(3));
	}
}
