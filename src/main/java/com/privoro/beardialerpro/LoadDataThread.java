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
	 * Keeps the record map and the record id so run() can read the entry to delete on this thread
	 * rather than on the UI thread.
	 */
	LoadDataThread(RemoveConfirmClickListener owner, HashMap recordById, int recordId) {
		super();
		this.owner = owner;
		this.recordById = recordById;
		this.recordId = recordId;
	}

	@Override
	public void run() {
		try {
			// With no bound service there is nothing to delete from or reload, so the thread ends
			// without sending the message.
			if (owner.outer.activity.serviceBinder != null) {
				// 获取要删除的条目
				DialRecord record = (DialRecord) recordById.get(recordId);
				// The call-log observer stays unregistered while rows are deleted and data
				// reloaded, and is registered again only after both steps.
				owner.outer.activity.serviceBinder.unregisterCallLogObserver();
				HashSet callLogIds = record.getCallIds();
				// A null id set skips deletion, but the reload and refresh below still run.
				if (callLogIds != null) {
					// 逐条删除对应的通话记录
					Integer callLogId;
					for (Iterator iterator = callLogIds.iterator(); iterator.hasNext(); owner.outer.activity.serviceBinder
							.getCallLogManager().deleteCallLog(
									callLogId.intValue()))
						callLogId = (Integer) iterator.next();
				}
				if (owner.outer.activity.callLogCache != null) {
					owner.outer.activity.callLogCache.add("BearDialerProActivity");
				}
				
				// 删除后重新加载数据
				long threadId = Thread.currentThread().getId();
				// The same thread id is published here and passed to both loaders, tying this
				// reload to this thread.
				CallLogManager.loadThreadId = threadId;

				owner.outer.activity.serviceBinder.getCallLogManager().loadCallLogs(false, threadId, SettingsStore.identifyIpPrefix);
				owner.outer.activity.serviceBinder.getCallLogManager().buildGroups(SettingsStore.isDisplaySmsOnCallLog,
						false, threadId, SettingsStore.identifyIpPrefix);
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

	private final int recordId;
	private final HashMap recordById;
}
