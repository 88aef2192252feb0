/*
 * Handles the bottom bar buttons of the contact detail screen by view id. The comm detail button
 * opens the comm detail for the static contactName, the edit button calls confirmEditContact and
 * the menu button opens the context menu. Other ids do nothing, and exceptions are printed.
 */
package com.privoro.beardialerpro;

import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class ContactDetailClickListener implements View.OnClickListener {

    ContactDetailClickListener(BearDialerProContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.ImageView_ContactDetail_Bottom_CommDetail:
                    // A null or empty contactName makes the comm detail button do nothing.
                    if (BearDialerProContactDetailActivity.contactName != null && !"".equals(BearDialerProContactDetailActivity.contactName)) {
                        BearActivityHelper.showCommDetail(activity, BearDialerProContactDetailActivity.contactName);
                    }
                    break;
                case R.id.ImageView_ContactDetail_Bottom_Edit:
                    activity.confirmEditContact();
                    break;
                case R.id.ImageView_ContactDetail_Bottom_Menu:
                    activity.showContextMenu();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final BearDialerProContactDetailActivity activity;

}
