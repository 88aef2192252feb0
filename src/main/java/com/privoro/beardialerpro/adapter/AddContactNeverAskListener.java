/*
 * Click handler for a check image that toggles the shared static SettingsStore.isConfirmAddContact
 * flag. Each click flips the flag, saves it through the given context and redraws the image to
 * match. The checked image marks confirmation as turned off.
 */
package com.privoro.beardialerpro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.model.SettingsStore;

/**
 * CheckBox的点击事件监听
 */
class AddContactNeverAskListener implements View.OnClickListener
{
	// Context
	private final Context   context;

	// 勾选图标
	private final ImageView checkImage;

	// 勾选后的颜色
	private final int       checkedColor;

	/**
	 * 构造方法
	 *
	 * @param context      Context
	 * @param checkImage   勾选图标
	 * @param checkedColor 勾选后的颜色
	 */
	AddContactNeverAskListener(Context context, ImageView checkImage, int checkedColor)
	{
		super();

		// 初始化变量
		this.context      = context;
		this.checkImage   = checkImage;
		// Tint applied to the image only in its checked state; the unchecked state always uses
		// gray.
		this.checkedColor = checkedColor;
	}

	/**
	 * Flips the confirm-add-contact setting, persists it, then updates the icon. The static field
	 * must change before saveConfirmAddContact, because that call receives only the context.
	 */
	@Override
	public void onClick(View view)
	{
		try
		{
			// 读取当前设置
			boolean confirmAddContact = SettingsStore.isConfirmAddContact;

			// 取反
			confirmAddContact = !confirmAddContact;

			// 设置
			SettingsStore.isConfirmAddContact = confirmAddContact;

			// 保存此设置
			SettingsStore.saveConfirmAddContact(context);

			// 根据勾选情况显示图标
			if ( confirmAddContact )
			{
				checkImage.setImageResource(R.drawable.check_001_unchecked);
				checkImage.setColorFilter(Color.GRAY);
			}
			else
			{
				checkImage.setImageResource(R.drawable.check_001_checked);
				checkImage.setColorFilter(checkedColor);
			}
		}
		catch ( Exception e ){ e.printStackTrace(); }
	}
}
