/*
 * Click handler whose onClick does nothing. It only keeps the contact detail activity it was built
 * with.
 */
package com.privoro.beardialerpro;

import android.view.View;

class NoOpContactBarClickListener implements View.OnClickListener {

    NoOpContactBarClickListener(final BearDialerProContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
    }


    final BearDialerProContactDetailActivity activity;
}
