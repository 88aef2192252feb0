/*
 * Handles the contact action in the call-log detail dialog for the person named by the static
 * currentDisplayName. If a contact exists, its id is looked up in the service's ContactRepository
 * name-to-id map and its detail screen is opened. Otherwise an add-contact prompt is shown using
 * the service binder.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;

import java.util.HashMap;

/**
 * 通话记录详情中点击操作监听器
 *
 */
class CallLogActionCheckListener implements View.OnClickListener {
	final BearDialerProCallLogDetailActivity activity;

	CallLogActionCheckListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog, boolean contactExists) {
		this.activity = activity;
		this.dialog = dialog;
		this.contactExists = contactExists;
	}

	@Override
	public void onClick(View v) {
		try {
			this.dialog.dismiss();
			// Nothing opens unless the service is bound and BearDialerProService.storesReady is
			// set. The dialog is closed either way.
			if ((this.activity.serviceBinder != null) && (BearDialerProService.storesReady)) {
				// contactExists is fixed when the listener is built, so this branch follows the
				// dialog's state rather than a fresh lookup.
				if (this.contactExists) {
					if ((this.activity.serviceBinder != null) && (BearDialerProService.storesReady)) {
						ContactRepository contactRepository = this.activity.serviceBinder.getContactRepository();
						if (contactRepository != null) {
							HashMap idByName = contactRepository.getIdByName();
							// If the repository or map is null, or the name is missing from the
							// map, the click ends with nothing opened. A null id value throws on
							// intValue, and the catch prints it.
							if ((idByName != null) && (idByName.containsKey(BearDialerProCallLogDetailActivity.currentDisplayName))) {
								int contactId = ((Integer) idByName.get(BearDialerProCallLogDetailActivity.currentDisplayName)).intValue();
								BearActivityHelper.showContactDetail(this.activity, contactId);
							}
						}
					}
				} else if ((this.activity.serviceBinder != null) && (BearDialerProService.storesReady))
					BearActivityHelper.showAddContactPrompt(this.activity, this.activity.serviceBinder, BearDialerProCallLogDetailActivity.currentDisplayName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final AlertDialog dialog;
	private final boolean contactExists;
}
