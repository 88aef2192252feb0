/*
 * Closes the one dialog passed to its constructor by calling dismiss, so the dialog's cancel
 * listener does not run. No other state is touched.
 */
package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * 弹出对话框的点击监听
 */
class AddContactCancelListener implements View.OnClickListener
{
	// 弹出对话框
	private final AlertDialog dialog;

	/**
	 * 构造方法
	 *
	 * @param dialog Dialog
	 */
	AddContactCancelListener(final AlertDialog dialog)
	{
		super();

		// 初始化变量
		this.dialog = dialog;
	}

	/**
	 * Only closes the dialog; an exception while dismissing is printed, not thrown.
	 */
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
