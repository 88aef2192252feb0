/*
 * Long-pressing a list row opens the same account popup as a tap, for that row's position.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

class SocialAccountItemLongClickListener implements
        OnItemLongClickListener
{
    final BearDialerProContactSocialAccount owner;
    
    
    SocialAccountItemLongClickListener(
            final BearDialerProContactSocialAccount owner)
    {
        this.owner = owner;
    }
    
    
    @Override
    public boolean onItemLongClick(AdapterView hostView, View itemView,
            int position, long id)
    {
        try
        {
            this.owner.showAccountPopup(position);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        // Returning true consumes the long press even if the popup failed, so no ordinary item
        // click follows it.
        return true;
    }
}
