/*
 * Long-press counterpart of the tap routing: each of the nine speed dial cells opens
 * showLongPressMenu with its slot number from 1 to 9.
 */
package com.privoro.beardialerpro;

import android.view.View;

class SpeedDialLongClickListener implements View.OnLongClickListener {
	final BearDialerProSpeedDial dial;

    SpeedDialLongClickListener(BearDialerProSpeedDial dial) {
        this.dial = dial;
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            // A view with any other id matches no case and gets no menu.
            switch (v.getId()) {
                // For example, holding RelativeLayout_SpeedDial_9 opens the menu for slot 9.
                case R.id.RelativeLayout_SpeedDial_1:
                    dial.showLongPressMenu(1);
                    break;
                case R.id.RelativeLayout_SpeedDial_2:
                    dial.showLongPressMenu(2);
                    break;
                case R.id.RelativeLayout_SpeedDial_3:
                    dial.showLongPressMenu(3);
                    break;
                case R.id.RelativeLayout_SpeedDial_4:
                    dial.showLongPressMenu(4);
                    break;
                case R.id.RelativeLayout_SpeedDial_5:
                    dial.showLongPressMenu(5);
                    break;
                case R.id.RelativeLayout_SpeedDial_6:
                    dial.showLongPressMenu(6);
                    break;
                case R.id.RelativeLayout_SpeedDial_7:
                    dial.showLongPressMenu(7);
                    break;
                case R.id.RelativeLayout_SpeedDial_8:
                    dial.showLongPressMenu(8);
                    break;
                case R.id.RelativeLayout_SpeedDial_9:
                    dial.showLongPressMenu(9);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true, even after an unmatched id or a caught exception, consumes the long
        // press, so Android does not also deliver a click to the cell.
        return true;
    }
}
