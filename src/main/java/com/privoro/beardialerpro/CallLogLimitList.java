/*
 * A raw ArrayList preloaded, in this order, with the Integer values 5, 50, 100, 200, 500 and -1.
 * The activity passed in is stored but not read by this code.
 */
package com.privoro.beardialerpro;

import java.util.ArrayList;

class CallLogLimitList extends ArrayList {
  final BearDialerProSettingCallLog callLog;
  
  CallLogLimitList(BearDialerProSettingCallLog log) {
    super();
    callLog = log;
    add(Integer.valueOf(5));
    add(Integer.valueOf(50));
    add(Integer.valueOf(100));
    add(Integer.valueOf(200));
    add(Integer.valueOf(500));
    add(Integer.valueOf(-1));
  }
}
