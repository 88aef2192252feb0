/*
 * Turns a tap on a row of the call-log detail list into a call confirmation dialog. It uses the
 * row's DisplayName, Address and Location values from the activity's detailItems.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.widget.AdapterView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

import java.util.HashMap;

/**
 * 通话记录列表项点击监听器
 *
 */
class CallLogItemClickListener implements AdapterView.OnItemClickListener {
	final BearDialerProCallLogDetailActivity activity;

	CallLogItemClickListener(BearDialerProCallLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			switch (parent.getId()) {
			case R.id.ListView_CallLogDetail:
				// Positions at or past the end of detailItems are ignored. A list with any other
				// id misses the switch, so nothing is shown.
				if (position < this.activity.detailItems.size()) {
					HashMap item = (HashMap) this.activity.detailItems.get(position);
					String displayName = (String) item.get("DisplayName");
					String number = (String) item.get("Address");
					String location = (String) item.get("Location");
					BearActivityHelper.showCallConfirmDialog(this.activity, this.activity.serviceBinder, displayName, number, location, 1,
							false);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
