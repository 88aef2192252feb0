/*
 * Click handler that closes its social account dialog with dismiss, which, unlike cancel, does not
 * invoke the dialog's cancel listener; any exception is printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class SocialAccountCloseListener implements OnClickListener
{
    final BearDialerProContactSocialAccount owner;
    private final AlertDialog dialog;
    
    
    SocialAccountCloseListener(BearDialerProContactSocialAccount owner,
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
            this.dialog.dismiss();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
