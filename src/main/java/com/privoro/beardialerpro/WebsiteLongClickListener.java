/*
 * Long-press handler bound to one contact id at construction. It forwards that id, together with
 * the detail activity, to BearActivityHelper.showContactSocialAccount.
 */
package com.privoro.beardialerpro;

import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Opens the social accounts screen of the contact whose website was long-pressed.
 */
class WebsiteLongClickListener implements View.OnLongClickListener {

    WebsiteLongClickListener(final BearDialerProContactDetailActivity activity, final int contactId) {
        this.activity = activity;
        this.contactId = contactId;
    }

    @Override
    public boolean onLongClick(View paramView) {
        BearActivityHelper.showContactSocialAccount(activity, contactId);
        // Returning true consumes the long press, so no regular click follows it.
        return true;
    }


    final BearDialerProContactDetailActivity activity;

    private final int contactId;
}
