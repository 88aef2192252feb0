/*
 * Confirm handler holding a dialog, a ServiceBinder2 and a contact id. The dialog is dismissed
 * before deletion, so it closes even if fetching the repository or deleting throws. Such an
 * exception is printed and swallowed.
 */
package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.ServiceBinder2;

/**
 * Closes the dialog, then removes the contact with the stored id through the provider's contact
 * repository. The id is passed on unchecked.
 */
class RemoveContactConfirmListener implements View.OnClickListener
{
	private final AlertDialog dialog;
	private final ServiceBinder2 provider;
	private final int contactId;
	
	RemoveContactConfirmListener(AlertDialog dialog, ServiceBinder2 provider, int contactId)
	{
		this.dialog = dialog;
		this.provider = provider;
		this.contactId = contactId;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			this.dialog.dismiss();
			this.provider.getContactRepository().deleteRawContact(this.contactId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
