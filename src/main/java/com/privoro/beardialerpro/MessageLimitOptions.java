/*
 * Lists six fixed option values: 5, 50, 100, 200, 500 and -1. The instance initializer adds them
 * before the constructor stores the settings activity.
 */
package com.privoro.beardialerpro;

import java.util.ArrayList;

class MessageLimitOptions extends ArrayList<Integer> {
    {
        add(Integer.valueOf(5));
        add(Integer.valueOf(50));
        add(Integer.valueOf(100));
        add(Integer.valueOf(200));
        add(Integer.valueOf(500));
        add(Integer.valueOf(-1));
    }

    final BearDialerProSettingActivity activity;

    MessageLimitOptions(BearDialerProSettingActivity activity) {
        this.activity = activity;
    }
}
