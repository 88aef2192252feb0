package com.privoro.beardialerpro;

import android.view.View;

/**
 * 通话记录详情中按钮长按监听器
 *
 */
class CallLogLongClickListener implements View.OnLongClickListener {
	final BearDialerProCallLogDetailActivity activity;

	CallLogLongClickListener(BearDialerProCallLogDetailActivity paramBearDialerMainMenuActivity) {
		this.activity = paramBearDialerMainMenuActivity;
	}

	@Override
	public boolean onLongClick(View paramView) {
		try {
			paramView.getId();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return true;
	}

}
