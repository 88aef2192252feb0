/*
 * Ties the speed dial screen to its bound service. On connect it casts the binder, takes the
 * contact repository and speed dial store from it, and redraws; on disconnect it clears all three
 * fields.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SpeedDialServiceConnection implements ServiceConnection {
	final BearDialerProSpeedDial dial;

    SpeedDialServiceConnection(BearDialerProSpeedDial dial) {
        this.dial = dial;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        try {
            dial.speedDialHelper = (ServiceBinder2) service;
            if (dial.speedDialHelper != null) {
                dial.contactStore = dial.speedDialHelper.getContactRepository();
                dial.speedDialStore = dial.speedDialHelper.getSpeedDialStore();
            }
            // The redraw runs whether or not the helper is null.
            dial.refreshSpeedDial2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Clearing the stores makes code that checks speedDialStore for null skip its work until
        // the next connect.
        dial.speedDialHelper = null;
        dial.speedDialStore = null;
        dial.contactStore = null;
    }
}
