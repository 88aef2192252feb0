/*
 * Click handler that cancels its dialog rather than dismissing it, so any cancel listener set on
 * the dialog runs before it closes; exceptions are printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class SocialAccountCancelListener implements OnClickListener
{
    final BearDialerProContactSocialAccount owner;
    private final AlertDialog dialog;
    
    
    SocialAccountCancelListener(BearDialerProContactSocialAccount owner,
            AlertDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }
    
    
    @Override
    public void onClick(View v)
    {
        try
        {
            this.dialog.cancel();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
