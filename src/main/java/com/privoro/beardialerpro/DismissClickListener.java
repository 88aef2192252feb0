/*
 * Closes its dialog when the cancel button is clicked, and prints any exception from dismiss. The
 * activity reference is kept but not read here.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

/**
 * 对话框中的“取消”按钮的点击监听
 */
class DismissClickListener implements View.OnClickListener
{
	// Context
	final BearDialerProActivity activity;

	// 弹出对话框
	private final AlertDialog   dialog;

	/**
	 * 构造方法
	 *
	 * @param activity Context
	 * @param dialog   弹出对话框
	 */
	DismissClickListener(final BearDialerProActivity activity, final AlertDialog dialog)
	{
		super();

		// 初始化变量
		this.activity = activity;
		this.dialog   = dialog;
	}

	@Override
	public void onClick(View view)
	{
		try
		{
			// 关闭对话框
			dialog.dismiss();
		}
		catch ( Exception e ){ e.printStackTrace(); }
	}
}
