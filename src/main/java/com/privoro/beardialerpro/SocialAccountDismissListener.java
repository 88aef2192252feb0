/*
 * Closes the dialog, then asks the owner screen to delete the account captured at construction;
 * because both calls share one try block, an exception from dismiss skips the delete and is only
 * printed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.privoro.beardialerpro.model.SocialNetwork;

class SocialAccountDismissListener implements OnClickListener
{
    final BearDialerProContactSocialAccount owner;
    private final AlertDialog dialog;
    private final SocialNetwork account;
    
    
    SocialAccountDismissListener(BearDialerProContactSocialAccount owner,
            AlertDialog dialog, SocialNetwork account)
    {
        this.owner = owner;
        this.dialog = dialog;
        this.account = account;
    }
    
    
    @Override
    public void onClick(View v)
    {
        try
        {
            this.dialog.dismiss();
            this.owner.deleteAccount(this.account);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
