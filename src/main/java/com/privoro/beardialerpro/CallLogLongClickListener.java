/*
 * Long-press handler for views on the call-log detail screen. It reads the view id and returns
 * true, so every long press is reported as consumed.
 */
package com.privoro.beardialerpro;

import android.view.View;

/**
 * 通话记录详情中按钮长按监听器
 *
 */
class CallLogLongClickListener implements View.OnLongClickListener {
	final BearDialerProCallLogDetailActivity activity;

	CallLogLongClickListener(BearDialerProCallLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		try {
			v.getId();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return true;
	}

}
