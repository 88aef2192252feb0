package com.privoro.beardialerpro;

/**
 * Holds a name and number; sent as msg.obj of message 131, though SpeedDialMessageHandler never
 * reads it.
 */
class SpeedDialMessagePayload {
	final BearDialerProSpeedDial dial;
    private String name;
    private String number;

    public SpeedDialMessagePayload(BearDialerProSpeedDial dial, String name, String number) {
        this.dial = dial;
        this.name = name;
        this.number = number;
    }
}
