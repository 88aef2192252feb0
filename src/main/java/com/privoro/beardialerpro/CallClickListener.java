package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

/**
 * 对话框中确认按钮的点击监听，关闭对话框后启动后台线程
 */
class CallClickListener implements View.OnClickListener
{
	// Context
	final BearDialerProActivity activity;

	// 弹出对话框
	private final AlertDialog   dialog;

	// 联系人姓名
	private final String        displayName;

	/**
	 * 构造方法
	 *
	 * @param activity     Context
	 * @param dialog       弹出对话框
	 * @param displayName  联系人姓名
	 */
	CallClickListener(final BearDialerProActivity activity, final AlertDialog dialog, final String displayName)
	{
		super();

		// 初始化变量
		this.activity    = activity;
		this.dialog      = dialog;
		this.displayName = displayName;
	}

	/**
	 * The dialog is cancelled first. The reload work then runs on a new thread, so this handler
	 * returns at once.
	 */
	@Override
	public void onClick(View view)
	{
		try
		{
			// 关闭对话框
			dialog.cancel();

			// 启动后台线程
			new CallThread(this, displayName ).start();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
}
