/*
 * Confirm handler that closes its dialog and then hands the phone number captured at construction
 * to BearActivityHelper.addContact with the stored context. The number is fixed per listener, so
 * each number shown needs its own listener.
 */
package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * 添加新联系人的AlertDialog中的“确定”按钮的监听
 */
class AddContactConfirmListener implements View.OnClickListener
{
	// 弹出对话框
	private final AlertDialog dialog;

	// Context
	private final Context     context;

	// 电话号码
	private final String      number;

	/**
	 * 构造函数
	 *
	 * @param dialog  弹出对话框
	 * @param context Context
	 * @param number  电话号码
	 */
	AddContactConfirmListener(final AlertDialog dialog, final Context context, final String number)
	{
		super();

		// 初始化变量
		this.dialog  = dialog;
		// The context is used only to start the add-contact flow.
		this.context = context;
		this.number  = number;
	}

	/**
	 * Dismisses the dialog before adding the contact for the stored number. Exceptions from either
	 * step are printed and swallowed.
	 */
	@Override
	public void onClick(View view)
	{
		try
		{
			// 关闭对话框
			dialog.dismiss();

			// 添加联系人
			BearActivityHelper.addContact(context, number);
		}
		catch ( Exception e ){ e.printStackTrace(); }
	}
}
