/*
 * Opens the activity's long-press dialog for a detail-list row, passing one id from the row's
 * SetDbId set, or -1 when the set is missing or empty.
 */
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

	CallLogItemLongClickListener(BearDialerProCallLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		try {
			switch (parent.getId()) {
			case R.id.ListView_CallLogDetail:
				int recordId = -1;
				HashMap item = (HashMap) this.activity.detailItems.get(position);
				// 返回 HashMap 中 SetDbId 对应的 Set 子类集合
				HashSet dbIds = (HashSet) item.get("SetDbId");
				if (dbIds != null) {
					// 返回集合中的迭代器
					Iterator iterator = dbIds.iterator();
					// HashSet iteration order is unspecified, so when a row has several ids, which
					// one is passed is not tied to any ordering.
					if (iterator.hasNext()) {
						// 取集合中的第一个数据库 id
						recordId = ((Integer) iterator.next()).intValue();
					}
				}
				this.activity.showLongPressDialog(recordId);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// True is returned even after a caught exception, so the long press is always treated as
		// consumed.
		return true;
	}
}
