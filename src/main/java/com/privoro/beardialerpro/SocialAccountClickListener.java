/*
 * Click listener for the social account screen that switches on the clicked view's id inside a try
 * block that prints any exception, holding the owner screen it was built with.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.view.View.OnClickListener;

class SocialAccountClickListener implements OnClickListener
{
    final BearDialerProContactSocialAccount owner;
    
    
    SocialAccountClickListener(BearDialerProContactSocialAccount owner)
    {
        this.owner = owner;
    }
    
    
    @Override
    public void onClick(View v)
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
    }
}
