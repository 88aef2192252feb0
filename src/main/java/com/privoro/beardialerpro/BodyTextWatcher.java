/*
 * Ties a message body field to the sending activity, so that the activity's part counter follows
 * the text as it is typed.
 */
package com.privoro.beardialerpro;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the SMS part counter each time the message body changes.
 */
class BodyTextWatcher implements TextWatcher {
	final BearDialerProSendSmsActivity activity;

	BodyTextWatcher(BearDialerProSendSmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs during every edit, before afterTextChanged. The activity recomputes the count
		// itself, so none of the callback arguments are passed on.
		activity.updateCount();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
