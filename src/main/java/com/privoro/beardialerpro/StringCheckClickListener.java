/*
 * Holds a text value from the contact detail screen. onClick checks it against null and the empty
 * string, and a click leaves both the screen and the value unchanged.
 */
package com.privoro.beardialerpro;

import android.view.View;

class StringCheckClickListener implements View.OnClickListener {

    StringCheckClickListener(final BearDialerProContactDetailActivity activity, final String valueText) {
        this.activity = activity;
        stringText = valueText;
    }

    @Override
    public void onClick(View paramView) {
        try {
            if (stringText != null) {
                "".equals(stringText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final BearDialerProContactDetailActivity activity;

    private final String stringText;
}
