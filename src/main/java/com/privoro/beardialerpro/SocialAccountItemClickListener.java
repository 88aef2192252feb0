/*
 * Opens the account popup for the tapped list row, passing the row position straight to the owner
 * screen; an exception from the popup is printed and the tap otherwise ignored.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class SocialAccountItemClickListener implements OnItemClickListener {
    final BearDialerProContactSocialAccount owner;
    
    
    SocialAccountItemClickListener(final BearDialerProContactSocialAccount owner) {
        this.owner = owner;
    }
    
    
    @Override
    public void onItemClick(AdapterView hostView, View itemView, int position, long id) {
        try {
            this.owner.showAccountPopup(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
