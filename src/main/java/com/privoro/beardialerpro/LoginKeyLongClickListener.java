/*
 * Long-pressing the login backspace key clears the whole entered password and refreshes its mask.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.view.View.OnLongClickListener;

class LoginKeyLongClickListener implements OnLongClickListener
{
    final BearDialerProLoginActivity activity;
    
    
    LoginKeyLongClickListener(BearDialerProLoginActivity activity)
    {
        this.activity = activity;
    }
    
    
    @Override
    public boolean onLongClick(View v)
    {
        try
        {
            int id = v.getId();
            switch (id)
            {
                case R.id.ImageView_Login_Key_Backspace:
                    this.activity.enteredPassword = "";
                    this.activity.updatePasswordMask();
                    break;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        // Returning true consumes every long press on a view this listener is attached to, so the
        // framework does not also deliver the ordinary click for it.
        return true;
    }
}
