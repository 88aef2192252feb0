/*
 * Dispatches four broadcast actions to the activity: short presses and long presses on dial pad
 * keys, and calling or messaging the list entry at a given position. Key events are ignored unless
 * BearDialerProService.mainActivityVisible is true. Position events use
 * pageController.peekHistory() to choose between the call-log list (page 0) and the contacts list
 * (page 1), then read the entry's "DisplayName". Long presses on handled keys vibrate for 25 ms,
 * and every exception is swallowed.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.HashMap;

/**
 * 接收拨号盘点击、长按以及按位置拨号、发短信的广播
 *
 */
class DialPadReceiver extends BroadcastReceiver
{
	// Context
	final BearDialerProActivity activity;

	/**
	 * 构造方法
	 *
	 * @param activity Context
	 */
	DialPadReceiver(final BearDialerProActivity activity)
	{
		super();

		// 初始化变量
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Exceptions, such as a null serviceProvider or a list item that is not a map, are caught
		// without logging, so a failed broadcast has no visible effect.
		try
		{
			// Only the long-press branch reads this flag, so short presses never vibrate in this
			// receiver.
			boolean shouldVibrate = true;
			// A null action matches none of the four strings, so the broadcast is ignored.
			String  action   = intent.getAction();

			// 短按触发的事件
			if ( "com.privoro.beardialerpro.broadcast.action.click_dial_pad".equals(action) )
			{
				// 仅当Activity可见的时候才处理
				if ( BearDialerProService.mainActivityVisible )
				{
					// Keys 0 to 11 go straight to dialSpeedDial with the same value. Key 12 opens
					// the number menu and key 13 sends an SMS for the dialed number. A missing
					// extra reads as -1 and matches no case.
					switch ( intent.getIntExtra("Key", -1) )
					{
						case 0:{
							activity.dialSpeedDial(0);

							break;
						}

						case 1:{
							activity.dialSpeedDial(1);

							break;
						}

						case 2:{
							activity.dialSpeedDial(2);

							break;
						}

						case 3:{
							activity.dialSpeedDial(3);

							break;
						}

						case 4:{
							activity.dialSpeedDial(4);

							break;
						}

						case 5:{
							activity.dialSpeedDial(5);

							break;
						}

						case 6:{
							activity.dialSpeedDial(6);

							break;
						}

						case 7:{
							activity.dialSpeedDial(7);

							break;
						}

						case 8:{
							activity.dialSpeedDial(8);

							break;
						}

						case 9:{
							activity.dialSpeedDial(9);

							break;
						}

						case 10:{
							activity.dialSpeedDial(10);

							break;
						}

						case 11:{
							activity.dialSpeedDial(11);

							break;
						}

						case 12:{
							BearActivityHelper.showCallByNumber(activity, activity.serviceProvider, BearDialerProActivity.dialedNumber);

							break;
						}

						case 13:{
							BearActivityHelper.sendSms(activity, BearDialerProActivity.dialedNumber);

							break;
						}
					}
				}
			}
			// 长按触发的事件
			else if ( "com.privoro.beardialerpro.broadcast.action.long_press_dial_pad".equals(action) )
			{
				// 仅当Activity可见的时候才处理
				if ( BearDialerProService.mainActivityVisible )
				{
					// On long press, keys 1 to 9 go to handleSpeedDial with the same value, while
					// keys 0, 10 and 11 become dialSpeedDial codes 21, 22 and 23; keys 12 and 13
					// act as they do on a short press.
					switch ( intent.getIntExtra("Key", -1) )
					{
						case 0:{
							activity.dialSpeedDial(21);

							break;
						}

						case 1:{
							activity.handleSpeedDial(1);

							break;
						}

						case 2:{
							activity.handleSpeedDial(2);

							break;
						}

						case 3:{
							activity.handleSpeedDial(3);

							break;
						}

						case 4:{
							activity.handleSpeedDial(4);

							break;
						}

						case 5:{
							activity.handleSpeedDial(5);

							break;
						}

						case 6:{
							activity.handleSpeedDial(6);

							break;
						}

						case 7:{
							activity.handleSpeedDial(7);

							break;
						}

						case 8:{
							activity.handleSpeedDial(8);

							break;
						}

						case 9:{
							activity.handleSpeedDial(9);

							break;
						}

						case 10:{
							activity.dialSpeedDial(22);

							break;
						}

						case 11:{
							activity.dialSpeedDial(23);

							break;
						}

						case 12:{
							BearActivityHelper.showCallByNumber(activity, activity.serviceProvider, BearDialerProActivity.dialedNumber);

							break;
						}

						case 13:{
							BearActivityHelper.sendSms(activity, BearDialerProActivity.dialedNumber);

							break;
						}

						// A missing Key extra reads as -1 and lands here as well, so it neither
						// acts nor vibrates.
						default:{
							// 未知的按键不震动
							shouldVibrate = false;

							break;
						}
					}

					// The vibration happens only for a handled key, and only when the activity
					// holds a vibrator.
					if ( shouldVibrate && ( activity.vibrator != null ) )
					{
						activity.vibrator.vibrate((long)25);
					}
				}
			}
			else if ( "com.privoro.beardialerpro.broadcast.action.call_position".equals(action) )
			{
				// Unlike the key events, this branch does not check mainActivityVisible. A missing
				// Index extra gives -1, which fails the range check, so nothing opens, but the log
				// line still runs.
				int position = intent.getIntExtra("Index", -1);

				// 当前的页面
				int page = activity.pageController.peekHistory();

				// 在通话记录界面
				if ( page == 0 )
				{
					// 合理的位置
					if ( ( position >= 0 ) && ( position < activity.callLogItems.size() ) )
					{
						// Each list item is a map. An entry whose DisplayName is null or empty is
						// skipped, and pages other than 0 and 1 do nothing.
						String displayName = (String) ((HashMap) activity.callLogItems.get(position)).get("DisplayName");

						// 如果是联系人
						if ( ( displayName != null ) && !"".equals(displayName) )
						{
							// 弹出拨号对话框
							BearActivityHelper.showNumbersForName(activity, activity.serviceProvider, displayName, SettingsStore.isCallConfirm);
						}
					}
				}
				// 在通讯录界面
				else if ( page == 1 )
				{
					// 合理的位置
					if ( ( position >= 0 ) && ( position < activity.contactItems.size() ) )
					{
						// The contacts page uses showNumberChoices instead of showNumbersForName,
						// and it also passes SettingsStore.isCallConfirm.
						String displayName = (String) ((HashMap) activity.contactItems.get(position)).get("DisplayName");

						DebugLog.logDebug("BearDialerProActivity", "displayName = " + displayName);

						// 如果是联系人
						if ( ( displayName != null ) && !"".equals(displayName) )
						{
							// 弹出联系人的拨号对话框
							BearActivityHelper.showNumberChoices(activity, activity.serviceProvider, displayName, SettingsStore.isCallConfirm);
						}
					}
				}

				// This is logged for every call_position broadcast, including out-of-range
				// positions.
				DebugLog.logDebug("BearDialerProActivity", "### calling index = " + position);
			}
			else if ( "com.privoro.beardialerpro.broadcast.action.message_position".equals(action) )
			{
				int position = intent.getIntExtra("Index", -1);

				// 当前的页面
				int page = activity.pageController.peekHistory();

				// 在通话记录界面
				if ( page == 0 )
				{
					// 合理的位置
					if ( ( position >= 0 ) && ( position < activity.callLogItems.size() ) )
					{
						// On the call-log page the SMS goes through sendSmsByConversationName with
						// a fixed false rather than the confirm setting.
						String displayName = (String) ((HashMap) activity.callLogItems.get(position)).get("DisplayName");

						// 如果是联系人
						if ( ( displayName != null ) && !"".equals(displayName) )
						{
							// 发送短信
							BearActivityHelper.sendSmsByConversationName(activity, activity.serviceProvider, displayName, false);
						}
					}
				}
				// 在通讯录界面
				else if ( page == 1 )
				{
					// 合理的位置
					if ( ( position >= 0 ) && ( position < activity.contactItems.size() ) )
					{
						// On the contacts page, sendSmsByName receives
						// SettingsStore.isCallConfirm, as the call path does.
						String displayName = (String) ((HashMap) activity.contactItems.get(position)).get("DisplayName");

						DebugLog.logDebug("BearDialerProActivity", "displayName = " + displayName);

						// 如果是联系人
						if ( ( displayName != null ) && !"".equals(displayName) )
						{
							// 显示发送短信的菜单
							BearActivityHelper.sendSmsByName(activity, activity.serviceProvider, displayName, SettingsStore.isCallConfirm);
						}
					}
				}

				DebugLog.logDebug("BearDialerProActivity", "### sending message index = " + position);
			}
		}
		catch ( Exception e )
		{
			// Do nothing
		}
	}
}
