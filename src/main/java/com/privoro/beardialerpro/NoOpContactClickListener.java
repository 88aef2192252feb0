/*
 * Click handler with an empty onClick. It only stores the contact detail activity passed to its
 * constructor.
 */
package com.privoro.beardialerpro;

import android.view.View;

class NoOpContactClickListener implements View.OnClickListener {

    NoOpContactClickListener(final BearDialerProContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
    }


    final BearDialerProContactDetailActivity activity;
}
