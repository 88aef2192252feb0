/*
 * Holds the fixed option values 1, 2 and 3, which the instance initializer adds before the
 * constructor stores the activity.
 */
package com.privoro.beardialerpro;

import java.util.ArrayList;

class BackupTypeOptions extends ArrayList<Integer> {

    {
        this.add(Integer.valueOf(1));
        this.add(Integer.valueOf(2));
        this.add(Integer.valueOf(3));
    }

    final BearDialerProSettingActivity activity;

    BackupTypeOptions(BearDialerProSettingActivity activity) {
        this.activity = activity;
    }
}
