/*
 * Acts on a contact chosen from a long-press dialog. After dismissing the dialog, a known
 * contact's detail is opened by looking up displayName in the session's contact repository. An
 * unknown contact leads instead to the add-contact prompt for the raw number.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;

import java.util.HashMap;

class LongPressContactClickListener implements View.OnClickListener {
    final BearDialerProSmsDetailActivity activity;
    private final AlertDialog dialog;
    private final boolean hasContact;
    private final String displayName;
    private final String number;
	LongPressContactClickListener(BearDialerProSmsDetailActivity activity,
            AlertDialog dialog,
            boolean hasContact,
            String displayName,
            String number) {
	    this.activity = activity;
	    this.dialog = dialog;
	    this.hasContact = hasContact;
	    this.displayName = displayName;
	    this.number = number;
    }
	@Override
    public void onClick(View v) {
		try {
		    dialog.dismiss();
			if (hasContact) {
				if (activity.smsSession != null) {
					// Only the lookup path waits for storesReady. If the stores are not ready, the
					// click ends with just the dialog closed.
					if (!BearDialerProService.storesReady) return;
					ContactRepository contactRepository = activity.smsSession.getContactRepository();
					if (contactRepository != null) {
						HashMap<String, Integer> idByName = contactRepository.getIdByName();
						if (idByName != null) {
							// containsKey guards the unboxing of get, which would throw for a name
							// that is missing from the map.
							if (idByName.containsKey(displayName)) {
								int contactId = idByName.get(displayName);
								BearActivityHelper.showContactDetail(activity, contactId);
							}
						}
					}
					
				}
			}
			else {
                // The add path checks neither storesReady nor smsSession; the session is passed as
                // it is, even if null.
                BearActivityHelper.showAddContactPrompt(activity,
        			activity.smsSession, number);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
