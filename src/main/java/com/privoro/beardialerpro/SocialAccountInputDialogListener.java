package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

/**
 * Confirm handler for the keyword input dialog.
 */
class SocialAccountInputDialogListener implements OnClickListener
{
    final BearDialerProContactSocialAccount owner;
    private final AlertDialog dialog;
    private final EditText input;
    
    
    SocialAccountInputDialogListener(BearDialerProContactSocialAccount owner,
            AlertDialog dialog, EditText input)
    {
        this.owner = owner;
        this.dialog = dialog;
        this.input = input;
    }
    
    
    @Override
    public void onClick(View v)
    {
        try
        {
            // The dialog is cancelled before the text is read, so it closes even if reading the
            // input throws.
            this.dialog.cancel();
            String keyword = this.input.getText().toString();
            if (
                    keyword != null
                    &&
                    !"".equals(keyword)
            )
            {
                
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
