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

	CallLogItemClickListener(BearDialerProCallLogDetailActivity paramBearDialerMainMenuActivity) {
		this.activity = paramBearDialerMainMenuActivity;
	}

	@Override
	public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		try {
			// Only clicks on the detail list are handled. Other adapter views are ignored.
			switch (paramAdapterView.getId()) {
			case R.id.ListView_CallLogDetail:
				// Positions at or past the end of detailItems are ignored.
				if (paramInt < this.activity.detailItems.size()) {
					HashMap localHashMap = (HashMap) this.activity.detailItems.get(paramInt);
					String str1 = (String) localHashMap.get("DisplayName");
					String str2 = (String) localHashMap.get("Address");
					String str3 = (String) localHashMap.get("Location");
					// Any missing key is passed on as null.
					BearActivityHelper.showCallConfirmDialog(this.activity, this.activity.serviceBinder, str1, str2, str3, 1,
							false);
				}
				break;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
