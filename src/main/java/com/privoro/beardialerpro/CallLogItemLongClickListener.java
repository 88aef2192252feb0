package com.privoro.beardialerpro;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 通话记录列表项长按监听器
 *
 */
class CallLogItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BearDialerProCallLogDetailActivity activity;

	CallLogItemLongClickListener(BearDialerProCallLogDetailActivity paramBearDialerMainMenuActivity) {
		this.activity = paramBearDialerMainMenuActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		try {
			switch (paramAdapterView.getId()) {
			case R.id.ListView_CallLogDetail:
				// Stays -1 when the row has no SetDbId set or the set is empty. The dialog is
				// still shown with -1.
				int i = -1;
				HashMap localHashMap = (HashMap) this.activity.detailItems.get(paramInt);
				// 返回 HashMap 中 SetDbId 对应的 Set 子类集合
				HashSet localHashSet = (HashSet) localHashMap.get("SetDbId");
				if (localHashSet != null) {
					// 返回集合中的迭代器
					Iterator localIterator = localHashSet.iterator();
					// A HashSet has no defined order, so this is any one id from the set, not a
					// particular one.
					if (localIterator.hasNext()) {
						// 取集合中的第一个数据库 id
						int j = ((Integer) localIterator.next()).intValue();
						i = j;
					}
				}
				this.activity.showLongPressDialog(i);
				break;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
