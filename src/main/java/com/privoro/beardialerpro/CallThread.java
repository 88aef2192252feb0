/*
 * Deletes one contact's grouped call-log entries by name on a background thread, then rebuilds the
 * call and SMS groups. The call-log observer is unregistered for the whole delete-and-reload and
 * registered again before message 118 is posted to the activity's viewHelper. The reload stores
 * this thread's id in CallLogManager.loadThreadId and also passes it to both load calls. If
 * serviceProvider is null nothing runs, and exceptions are only printed.
 */
package com.privoro.beardialerpro;

import android.os.Message;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.model.SettingsStore;

/**
 * 按姓名删除通话记录并重新加载记录的线程
 *
 */
class CallThread extends Thread
{
	// 所属的点击监听
	final CallClickListener owner;

	// 联系人姓名
	private final String    displayName;

	/**
	 * 构造方法
	 *
	 * @param owner              对话框的点击监听
	 * @param displayName        联系人姓名
	 */
	CallThread(final CallClickListener owner, final String displayName)
	{
		super();

		// 初始化变量
		this.owner  = owner;
		this.displayName = displayName;
	}

	/**
	 * This runs on the new thread, so the result reaches the activity as a Message and no view is
	 * touched here.
	 */
	@Override
	public void run()
	{
		try
		{
			// 服务已连接
			if ( owner.activity.serviceProvider != null )
			{
				// 开始更新
				owner.activity.serviceProvider.unregisterCallLogObserver();

				// 按姓名删除该组通话记录
				owner.activity.serviceProvider.getCallLogManager().deleteGroup(displayName);

				// 获得新的线程ID
				long threadId = Thread.currentThread().getId();

				// 设置加载的线程ID
				CallLogManager.loadThreadId = threadId;

				// 重新加载通话记录
				owner.activity.serviceProvider.getCallLogManager().loadCallLogs(false, threadId, SettingsStore.identifyIpPrefix);

				// 重新加载短信记录
				owner.activity.serviceProvider.getCallLogManager().buildGroups(SettingsStore.isDisplaySmsOnCallLog, false, threadId, SettingsStore.identifyIpPrefix);

				// 结束更新
				owner.activity.serviceProvider.registerCallLogObserver();

				// 获取新的消息
				Message message = new Message();

				// WHAT
				message.what = 118;

				message.arg1 = 0;

				// 发送消息
				owner.activity.viewHelper.sendMessage(message);
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
}
