/*
 * Lists the selectable call-log backup limits from 500 to 3000, ending with -1, which
 * CallLogLimitItemClickListener displays as unlimited.
 */
package com.privoro.beardialerpro;

import java.util.ArrayList;

class CallLogLimitOptions extends ArrayList<Integer> {
    {
        add(Integer.valueOf(500));
        add(Integer.valueOf(1000));
        add(Integer.valueOf(1500));
        add(Integer.valueOf(2000));
        add(Integer.valueOf(3000));
        add(Integer.valueOf(-1));
    }

    final BearDialerProSettingCallLog activity;

    CallLogLimitOptions(BearDialerProSettingCallLog activity) {
        this.activity = activity;
    }
}
