/*
 * Handles the SMS button of a contact dialog. It dismisses the dialog and looks up the contact's
 * group through the call-log manager's name-to-index map. With more than one number it opens the
 * number chooser in mode 3; otherwise it sends an SMS to the single number.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.ContactRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 对话框中“短信”按钮的点击监听
 */
class ContactClickListener implements View.OnClickListener
{
	// Context
	final BearDialerProActivity activity;

	// 弹出对话框
	private final AlertDialog   dialog;

	// 联系人姓名
	private final String        displayName;

	// 联系人 id
	private final int           contactId;

	/**
	 * 构造方法
	 *
	 * @param activity      Context
	 * @param dialog        弹出对话框
	 * @param displayName   联系人姓名
	 * @param contactId     联系人 id
	 */
	ContactClickListener(final BearDialerProActivity activity, final AlertDialog dialog, final String displayName, final int contactId)
	{
		super();

		// 初始化变量
		this.activity    = activity;
		this.dialog      = dialog;
		this.displayName = displayName;
		this.contactId   = contactId;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View view)
	{
		try
		{
			// 关闭对话框
			dialog.dismiss();

			// The map gives each display name's position in the groups list, and the list is read
			// separately so that position can be bounds-checked below.
			HashMap<String, Integer> nameIndexMap = activity.serviceProvider.getCallLogManager().getIndexByName();
			ArrayList<ContactRecord> groups       = activity.serviceProvider.getCallLogManager().getGroups();

			// 如果包含该联系人
			if ( nameIndexMap.containsKey(displayName) )
			{
				// 联系人在列表中的索引
				int index = nameIndexMap.get(displayName);

				// Guards against the map and list being out of step; for example, index 5 with
				// only 5 groups is skipped silently.
				if ( index < groups.size() )
				{
					ContactRecord record = groups.get(index);

					// 若该联系人有多个电话
					if ( record.getNumbers().size() > 1 )
					{
						// 弹出联系人的操作选择框
						BearActivityHelper.showSelectNumberDialog(activity, activity.serviceProvider, displayName, 3, contactId);
					}
					else
					{
						// 联系人的电话号码
						String phoneNumber = record.getNumber();

						// 发送短信
						if ( ( phoneNumber != null ) && !"".equals(phoneNumber) )
						{
							// Null or empty numbers never reach sendSms, so a one-number contact
							// without a usable number does nothing.
							BearActivityHelper.sendSms(activity, phoneNumber);
						}
					}
				}
			}
		}
		catch ( Exception e )
		{
			// Any failure, such as serviceProvider being null, is printed and the click has no
			// further effect.
			e.printStackTrace();
		}
	}
}
