/*
 * Runs 500 ms after a dial-pad touch-down and sends a long press if the finger is still on the
 * pressed key or on the other half of the same merged call or message pad. It clears the shared
 * pressedKey before sending, so the later release sends no click.
 */
package com.privoro.beardialerpro.widget;

 class LongPressChecker implements Runnable {

    final DialPadView owner;

    LongPressChecker(final DialPadView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            final int readyKey = owner.keyAt(owner.touchX, owner.touchY);
            boolean ready = false;
            if ((DialPadView.pressedKey == 0 && readyKey == 4) || (DialPadView.pressedKey == 4 && readyKey == 0)) {
                ready = true;
            }
            else if ((DialPadView.pressedKey == 8 && readyKey == 12) || (DialPadView.pressedKey == 12 && readyKey == 8)) {
                ready = true;
            }
            else if (DialPadView.pressedKey == readyKey) {
                ready = true;
            }
            if (ready) {
                DialPadView.pressedKey = -1;
                owner.sendLongPress(readyKey);
                owner.invalidate();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
