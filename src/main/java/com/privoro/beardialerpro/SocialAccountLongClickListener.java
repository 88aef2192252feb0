/*
 * Long-click listener for the social account screen that switches on the view's id inside a try
 * block that prints any exception.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.view.View.OnLongClickListener;

class SocialAccountLongClickListener implements OnLongClickListener
{
    final BearDialerProContactSocialAccount owner;
    
    
    SocialAccountLongClickListener(BearDialerProContactSocialAccount owner)
    {
        this.owner = owner;
    }
    
    
    @Override
    public boolean onLongClick(View v)
    {
        try
        {
            int id = v.getId();
            switch (id)
            {
                
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        // Always returns true, consuming the long press so no click follows.
        return true;
    }
}
