/*
 * Click handler, usable from any Activity, that closes its dialog and opens the system contact
 * picker for phone entries; the result comes back to the activity with request code 1.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class PickContactListener
    implements android.view.View.OnClickListener
{
	final android.app.Activity activity;
    private final AlertDialog myDialog;

    PickContactListener(android.app.Activity activity, AlertDialog dialog)
    {
        this.activity = activity;
        myDialog = dialog;
    }

    public void onClick(View view)
    {
        try
        {
            Intent intent;
            myDialog.dismiss();
            // setType clears the data URI passed to the constructor, so the picker is resolved by
            // the PICK action and the phone_v2 MIME type alone.
            intent = (new Intent("android.intent.action.PICK", android.provider.ContactsContract.Contacts.CONTENT_URI)).setType("vnd.android.cursor.dir/phone_v2");
            activity.startActivityForResult(intent, 1);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
