/*
 * Closes its dialog and opens the account's URL in whatever app handles a view intent, adding a
 * scheme when the stored URL lacks one.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.privoro.beardialerpro.model.SocialNetwork;

class SocialAccountOpenUrlListener implements OnClickListener
{
    final BearDialerProContactSocialAccount owner;
    private final AlertDialog dialog;
    private final SocialNetwork account;
    
    
    SocialAccountOpenUrlListener(BearDialerProContactSocialAccount owner,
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
            String url = this.account.getUrl();
            if (
                    url != null
                    &&
                    !"".equals(url)
            )
            {
                if (
                        !url.startsWith("http:")
                        &&
                        !url.startsWith("https://")
                )
                {
                    url = "http://" + url;
                }
                
                // If no app handles the view intent, startActivity throws and the catch below
                // prints it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                this.owner.startActivity(intent);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
