package com.privoro.beardialerpro;

import android.os.Message;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.model.DialRecord;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 删除通话记录后重新加载数据的线程
 *
 */
class LoadDataThread extends Thread {
	final RemoveConfirmClickListener owner;

	/**
	 * Keeps the record map and its key so run() can read the entry to delete on this thread rather
	 * than on the UI thread.
	 */
	LoadDataThread(RemoveConfirmClickListener removeconfirmclicklistener, HashMap hashmap, int i) {
		super();
		owner = removeconfirmclicklistener;
		dataMap = hashmap;
		key = i;
	}

	@Override
	public void run() {
		try {
			// With no bound service there is nothing to delete from or reload, so the thread ends
			// without sending the message.
			if (owner.outer.activity.serviceBinder != null) {
				// 获取要删除的条目
				DialRecord dialrecord = (DialRecord) dataMap.get(key);
				// The service stays stopped while rows are deleted and data reloaded, and is
				// started again only after both steps.
				owner.outer.activity.serviceBinder.unregisterCallLogObserver();
				HashSet hashset = dialrecord.getCallIds();
				// A null id set skips deletion, but the reload and refresh below still run.
				if (hashset != null) {
					// 逐条删除对应的通话记录
					Integer integer;
					for (Iterator iterator = hashset.iterator(); iterator.hasNext(); owner.outer.activity.serviceBinder
							.getCallLogManager().deleteCallLog(
									integer.intValue()))
						integer = (Integer) iterator.next();
				}
				if (owner.outer.activity.callLogCache != null) {
					owner.outer.activity.callLogCache.add("BearDialerProActivity");
				}
				
				// 删除后重新加载数据
				long l = Thread.currentThread().getId();
				// The same thread id is published here and passed to both loaders, tying this
				// reload to this thread.
				CallLogManager.loadThreadId = l;

				owner.outer.activity.serviceBinder.getCallLogManager().loadCallLogs(false, l, SettingsStore.identifyIpPrefix);
				owner.outer.activity.serviceBinder.getCallLogManager().buildGroups(SettingsStore.isDisplaySmsOnCallLog,
						false, l, SettingsStore.identifyIpPrefix);
				owner.outer.activity.serviceBinder.registerCallLogObserver();
				Message message = new Message();
				message.what = 123;
				message.arg1 = 0;
				message.arg2 = 0;
				owner.outer.activity.handler.sendMessage(message);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private final int key;
	private final HashMap dataMap;
}
