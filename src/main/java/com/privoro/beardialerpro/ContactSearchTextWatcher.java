/*
 * Connects a search field to BearDialerProActivity, so that typing filters its contact list.
 */
package com.privoro.beardialerpro;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes the contact list with the search input's text after each change; an empty text
 * restores the full list.
 */
class ContactSearchTextWatcher implements TextWatcher {
	final BearDialerProActivity activity;

	ContactSearchTextWatcher(BearDialerProActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after the edit has been applied, so the whole current text is passed as the filter,
		// not just the changed range.
		activity.refreshContact(s.toString());
	}
}
