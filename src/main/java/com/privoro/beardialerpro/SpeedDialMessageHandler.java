/*
 * Handles messages for the speed dial screen: message 131 redraws the grid through
 * refreshSpeedDial2, and every other what value is ignored.
 */
package com.privoro.beardialerpro;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SpeedDialMessageHandler extends Handler {
	private final WeakReference dialRef;
    private BearDialerProSpeedDial dial;

    public SpeedDialMessageHandler(BearDialerProSpeedDial dial) {
        dialRef = new WeakReference(dial);
        // dial is read from the weak reference once, at construction, and handleMessage uses this
        // field.
        this.dial = (BearDialerProSpeedDial) dialRef.get();
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (dial != null) {
                switch (msg.what) {
                    case 131: {
                        dial.refreshSpeedDial2();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
