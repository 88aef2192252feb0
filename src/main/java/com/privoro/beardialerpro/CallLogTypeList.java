/*
 * A raw ArrayList preloaded with the Integer values 1, 2 and 3 in that order. The activity
 * reference is stored but not read here.
 */
package com.privoro.beardialerpro;

import java.util.ArrayList;

class CallLogTypeList extends ArrayList {
  final BearDialerProSettingCallLog callLog;
  
  CallLogTypeList(BearDialerProSettingCallLog log) {
    super();
    callLog = log;
    add(Integer.valueOf(1));
    add(Integer.valueOf(2));
    add(Integer.valueOf(3));
  }
}
