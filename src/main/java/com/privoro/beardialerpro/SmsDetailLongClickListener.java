/*
 * Long-press handler whose switch has only a default branch. Every long press on an attached view
 * is consumed by returning true, and nothing else happens.
 */
package com.privoro.beardialerpro;

import android.view.View;

class SmsDetailLongClickListener implements View.OnLongClickListener {
	final BearDialerProSmsDetailActivity activity;
	SmsDetailLongClickListener(BearDialerProSmsDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onLongClick(View view) {
		try {
			switch (view.getId()) {
			default:
				break;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}
}
