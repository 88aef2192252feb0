/*
 * Applies the text typed into an account's input dialog to that account through the owner screen,
 * closing the dialog first.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.privoro.beardialerpro.model.SocialNetwork;

/**
 * Save button of the account input dialog: a non-empty entry becomes the account's new name.
 */
class SocialAccountInputDialogListener implements OnClickListener
{
    final BearDialerProContactSocialAccount owner;
    private final AlertDialog dialog;
    private final EditText input;
    private final SocialNetwork account;
    
    
    SocialAccountInputDialogListener(BearDialerProContactSocialAccount owner,
            AlertDialog dialog, EditText input, SocialNetwork account)
    {
        this.owner = owner;
        this.dialog = dialog;
        this.input = input;
        this.account = account;
    }
    
    
    @Override
    public void onClick(View v)
    {
        try
        {
            // The dialog is cancelled before the text is read, so it closes whether or not a
            // rename follows.
            this.dialog.cancel();
            String newName = this.input.getText().toString();
            // An empty entry changes nothing: the dialog has already closed and updateAccount is
            // not called.
            if (
                    newName != null
                    &&
                    !"".equals(newName)
            )
            {
                this.owner.updateAccount(this.account, newName);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
