package com.privoro.beardialerpro.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// 通话记录Holder类
class CallLogViewHolder
{
	TextView     nameText;              // 姓名
	TextView     detailText;            // 详细信息
	TextView     warningText;           // 告警文本
	TextView     callCountText;         // 通话记录计数
	ImageView    callCountIcon;         // 通话记录图标
	TextView     smsCountText;          // 短信计数
	ImageView    smsCountIcon;          // 短信图标
	ImageView    photo;                 // 联系人头像
	/**
	 * These widgets are used when SMS counts are hidden, and the adapter restyles them on every
	 * bind.
	 */
	TextView     singleCallCountText;   // 单一的电话计数
	ImageView    singleCallCountIcon;   // 对应的图标
	/**
	 * This layout is shown instead of singleCountLayout when IsDisplaySmsOnCallLog is true, and
	 * warning rows hide both.
	 */
	LinearLayout twoCountLayout;        // 两个计数的元素
	LinearLayout singleCountLayout;     // 单一计数元素
}
