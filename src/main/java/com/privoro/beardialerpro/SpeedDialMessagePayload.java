package com.privoro.beardialerpro;

/**
 * Holds a name and number; SpeedDialMessageHandler expects it as msg.obj of message 131.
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
