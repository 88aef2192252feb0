/*
 * Routes taps on the nine speed dial cells to onSlotSelected, passing the slot number from 1 to 9
 * that matches the tapped layout's id.
 */
package com.privoro.beardialerpro;

import android.view.View;

class SpeedDialClickListener implements View.OnClickListener {
	final BearDialerProSpeedDial dial;

    SpeedDialClickListener(BearDialerProSpeedDial dial) {
        this.dial = dial;
    }

    @Override
    public void onClick(View v) {
        try {
            // Ids outside the nine cells match no case and do nothing, which lets one instance
            // serve all nine cells.
            switch (v.getId()) {
                // For example, a tap on RelativeLayout_SpeedDial_4 calls onSlotSelected(4); slot
                // numbers start at 1, not 0.
                case R.id.RelativeLayout_SpeedDial_1:
                    dial.onSlotSelected(1);
                    break;
                case R.id.RelativeLayout_SpeedDial_2:
                    dial.onSlotSelected(2);
                    break;
                case R.id.RelativeLayout_SpeedDial_3:
                    dial.onSlotSelected(3);
                    break;
                case R.id.RelativeLayout_SpeedDial_4:
                    dial.onSlotSelected(4);
                    break;
                case R.id.RelativeLayout_SpeedDial_5:
                    dial.onSlotSelected(5);
                    break;
                case R.id.RelativeLayout_SpeedDial_6:
                    dial.onSlotSelected(6);
                    break;
                case R.id.RelativeLayout_SpeedDial_7:
                    dial.onSlotSelected(7);
                    break;
                case R.id.RelativeLayout_SpeedDial_8:
                    dial.onSlotSelected(8);
                    break;
                case R.id.RelativeLayout_SpeedDial_9:
                    dial.onSlotSelected(9);
                    break;
            }
        } catch (Exception e) {
            // An exception from onSlotSelected is printed here and not passed back to the click
            // dispatch.
            e.printStackTrace();
        }
    }
}
