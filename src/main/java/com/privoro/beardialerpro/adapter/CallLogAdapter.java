/*
 * Binds each call-log row map to a recycled list row. getView reuses the CallLogViewHolder stored
 * in the view's tag, or inflates the layout and caches its children there, then reads keys such as
 * "ItemType", "DisplayName" and "ContactUri" from data at that position. Item types 0 and 2 show
 * call and SMS counts with read or unread styling and a detail line. Type 1 shows an address and a
 * warning text, and any other type updates only the photo. The constructor resolves themed icons,
 * the secondary color and the default avatar, and setImageCache supplies the cache that photo
 * loading uses.
 */
package com.privoro.beardialerpro.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.image.ContactPhotoLoader;
import com.privoro.beardialerpro.image.ImageCache;

import java.util.List;
import java.util.Map;

/**
 * getView is fully overridden and never calls super, so rows are bound from the maps directly
 * rather than through SimpleAdapter's own binding.
 */
public  class CallLogAdapter extends SimpleAdapter
{
	private final Context          context;
	private final int              callLogIconRead;
	private final int              callLogIconUnread;
	private final int              smsIconRead;
	private final int              smsIconUnread;
	/**
	 * This grey is the fallback until the constructor replaces it with the theme's
	 * listview_font_second color. It is used for read counts and for warning text.
	 */
	private       int              secondaryColor = Color.rgb(0x99, 0x99, 0x99);
	private final ContentResolver  contentResolver;
	private final ContactPhotoLoader photoLoader;

	// 默认联系人头像
	private Bitmap defaultAvatar;

	// 联系人头像缓存信息
	private ImageCache imageCache;

	private       List<?>          data;
	private final int              layout;
	private final String[]         from;
	private final int[]            to;
	private       LayoutInflater   inflater;

	/**
	 * These hold the size requested from the photo loader for the row just bound: the ImageView's
	 * layout size, or 100x100 when that size is not a positive pixel value.
	 */
	int photoWidth;
	int photoHeight;

	public CallLogAdapter(Context context, List<? extends Map<String, ?>> data, int layout, String[] from, int[] to)
	{
		super(context, data, layout, from, to);

		this.context         = context;
		this.data            = data;
		this.layout          = layout;
		this.from            = from;
		this.to              = to;
		this.inflater        = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.contentResolver = context.getContentResolver();
		this.photoLoader     = new ContactPhotoLoader(context);

		// 主题不同，图标就不同
		callLogIconRead   = BearActivityHelper.getThemeAttrResId(context, R.attr.calllog_icon_read, R.drawable.calllog_icon_read);
		// Unread icons are fixed drawables, while read icons come from the theme attribute, with
		// the drawable as the fallback.
		callLogIconUnread = R.drawable.calllog_icon_unread;
		smsIconRead       = BearActivityHelper.getThemeAttrResId(context, R.attr.sms_icon_read, R.drawable.sms_icon_read);
		smsIconUnread     = R.drawable.sms_icon_unread;

		// 次要文字的颜色
		secondaryColor = BearActivityHelper.getThemeColor(context, R.attr.listview_font_second, Color.rgb(0x99, 0x99, 0x99));

		// 默认头像
		int defaultId = BearActivityHelper.getThemeAttrResId(context, R.attr.default_avatar, R.drawable.default_avatar);

		// 读取默认的联系人头像文件
		defaultAvatar = BitmapFactory.decodeResource(context.getResources(), defaultId);
	}

	/**
	 * Until this is called, imageCache is null and that null is what gets passed to loadImage.
	 */
	public void setImageCache(ImageCache imageCache)
	{
		this.imageCache = imageCache;
	}

	/* Holder类 */
	private CallLogViewHolder holder;

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		try
		{
			// holder is a field, not a local, so it is overwritten on every call and only
			// describes the view currently being bound.
			if (view != null)
			{
				// A reused view carries the holder set by setTag below, so the findViewById
				// lookups run once per inflated row.
				holder = ((CallLogViewHolder)view.getTag());
			}
			else
			{
				holder = new CallLogViewHolder();

				// Inflating with attachToRoot false lets the list attach the row itself while the
				// parent's layout params still apply.
				view   = LayoutInflater.from(context).inflate(layout, parent, false);

				holder.nameText           = (TextView)view.findViewById(R.id.TextView_CallLogItem_Id);

				holder.detailText         = (TextView)view.findViewById(R.id.TextView_CallLogItem_Detail);

				holder.warningText        = (TextView)view.findViewById(R.id.TextView_CallLogItem_Warning);

				holder.callCountText      = (TextView)view.findViewById(R.id.TextView_CallLogItem_CallCount);

				holder.callCountIcon      = (ImageView)view.findViewById(R.id.ImageView_CallLogItem_CallCount);

				holder.smsCountText       = (TextView)view.findViewById(R.id.TextView_CallLogItem_SmsCount);
				holder.smsCountIcon       = (ImageView)view.findViewById(R.id.ImageView_CallLogItem_SmsCount);

				holder.photo              = (ImageView)view.findViewById(R.id.ImageView_CallLogItem_Photo);

				holder.singleCallCountText = (TextView)view.findViewById(R.id.TextView_CallLogItem_SingleCallCount);

				holder.singleCallCountIcon = (ImageView)view.findViewById(R.id.ImageView_CallLogItem_SingleCallCount);

				// 2个计数的Layout
				holder.twoCountLayout     = (LinearLayout)view.findViewById(R.id.LinearLayout_CallLogItem_TwoCount);

				// 单个计数的Layout
				holder.singleCountLayout  = (LinearLayout)view.findViewById(R.id.LinearLayout_CallLogItem_SingleCount);

				// 设置Holder
				view.setTag(holder);
			}
		}
		catch ( Exception e )
		{
			// Do nothing
			e.printStackTrace();

			// If inflation or the lookups fail, the view is returned unbound and may be null.
			return view;
		}

		try
		{
			// 项的类型
			int     itemType          = (Integer)( (Map<String, Object>)data.get(position) ).get("ItemType");
			// Unboxing casts throw when a key is missing, which sends control to the catch below
			// and returns the view only partly bound.
			boolean isDisplayLocation = (Boolean)( (Map<String, Object>)data.get(position) ).get("IsDisplayLocation");

			// 是否显示联系人头像
			boolean isDisplayContactPhoto = (Boolean)( (Map<String, Object>)data.get(position) ).get("IsDisplayContactPhoto");

			// 获取联系人url
			Uri contactUri = (Uri)( (Map<String, Object>)data.get(position) ).get("ContactUri");

			// 显示名称
			String displayName = (String)( (Map<String, Object>)data.get(position) ).get("DisplayName");

			// 如果非空
			if ( displayName != null )
			{
				// 格式化显示名称
				displayName = PhoneNumbers.formatDisplayNumber(displayName, true);
			}

			// 如果显示联系人头像
			if ( isDisplayContactPhoto )
			{
				// The photo is made visible again because a recycled row may have been hidden by
				// an earlier row without photos.
				holder.photo.setVisibility(View.VISIBLE);

				// 是否可以进行头像加载
				if ( contentResolver != null )
				{
					// 设置标志
					holder.photo.setTag(contactUri);

					// 获取ImageView的宽度
					photoWidth  = holder.photo.getLayoutParams().width;
					photoHeight = holder.photo.getLayoutParams().height;

					// 尺寸无效时使用默认尺寸
					if ( ( photoWidth <= 0 ) || ( photoHeight <= 0 ) )
					{
						// For example, a MATCH_PARENT width (-1) or WRAP_CONTENT height (-2) falls
						// back to 100x100.
						photoWidth  = 100;
						photoHeight = 100;
					}

					// 加载头像
					photoLoader.loadImage(holder.photo, contentResolver, contactUri, photoWidth, photoHeight, defaultAvatar, imageCache, position);
				}
				else
				{
					// 设置默认的头像
					holder.photo.setImageBitmap(defaultAvatar);
				}
			}
			else
			{
				// Hidden photos take no space, so the text shifts left.
				holder.photo.setVisibility(View.GONE);
			}

			// 正常显示项
			if ( ( itemType == 0 ) || ( itemType == 2 ) )
			{
				// 首先隐藏告警信息
				holder.warningText.setVisibility(View.GONE);

				// 类型
				int         type          = (Integer)   ( (Map<String, Object>)data.get(position) ).get("Type");
				int         duration      = (Integer)   ( (Map<String, Object>)data.get(position) ).get("Duration");
				int         count         = (Integer)   ( (Map<String, Object>)data.get(position) ).get("Count");
				String      dateStr       = (String)    ( (Map<String, Object>)data.get(position) ).get("DateStr");
				String      location      = (String)    ( (Map<String, Object>)data.get(position) ).get("Location");
				boolean     isDisplaySms  = (Boolean)   ( (Map<String, Object>)data.get(position) ).get("IsDisplaySmsOnCallLog");
				boolean     isUnreadCall  = (Boolean)   ( (Map<String, Object>)data.get(position) ).get("HasUnreadCallLog");
				boolean     isUnreadMsg   = (Boolean)   ( (Map<String, Object>)data.get(position) ).get("HasUnreadMsg");
				SpannableString matchStr  = (SpannableString)( (Map<String, Object>)data.get(position) ).get("MatchStr");

				// 未读通话
				if ( isUnreadCall )
				{
					// Both the two-count and single-count widgets are styled on every bind,
					// because which layout shows is decided later by IsDisplaySmsOnCallLog.
					holder.callCountText.setTextColor(Color.RED);
					holder.callCountIcon.setImageResource(callLogIconUnread);
					holder.singleCallCountText.setTextColor(Color.RED);
					holder.singleCallCountIcon.setImageResource(callLogIconUnread);
				}
				else
				{
					holder.callCountText.setTextColor(secondaryColor);
					holder.callCountIcon.setImageResource(callLogIconRead);
					holder.singleCallCountText.setTextColor(secondaryColor);
					holder.singleCallCountIcon.setImageResource(callLogIconRead);
				}

				// 未读短信
				if ( isUnreadMsg )
				{
					holder.smsCountText.setTextColor(Color.RED);
					holder.smsCountIcon.setImageResource(smsIconUnread);
				}
				else
				{
					holder.smsCountText.setTextColor(secondaryColor);
					holder.smsCountIcon.setImageResource(smsIconRead);
				}

				// 联系人
				holder.nameText.setText(displayName);

				// 日期
				// 如果存在搜索结果
				if ( ( matchStr != null ) && !"".equals(matchStr) )
				{
					// String.equals is false for a SpannableString, so any non-null match string
					// takes priority over the date and location.
					holder.detailText.setText(  matchStr );
				}
				else if ( !"".equals(dateStr) && ( dateStr != null ) )
				{
					// With a date present, the location is appended after two spaces only if it is
					// non-empty and IsDisplayLocation is true, e.g. "10:30" and "Paris" give
					// "10:30  Paris".
					holder.detailText.setVisibility(View.VISIBLE);

					// 而且位置信息不为空
					if ( ( location != null ) && ( ! "" .equals(location) ) && isDisplayLocation )
					{
						// 那么就同时显示日期和位置信息
						holder.detailText.setText(new StringBuilder(dateStr).append("  ").append(location).toString());
					}
					else
					{
						// 否则只显示日期
						holder.detailText.setText(dateStr);
					}
				}
				else if ( ( "" .equals(location) ) || ( location == null ) || !isDisplayLocation )
				{
					// 不显示
					holder.detailText.setVisibility(View.GONE);
				}
				else
				{
					// With no date but a location to show, the location alone fills the detail
					// line.
					holder.detailText.setVisibility(View.VISIBLE);
					holder.detailText.setText(location);
				}

				// 显示短信开启，则隐去singleCountLayout，显示twoCountLayout
				if ( isDisplaySms )
				{
					// With SMS display on, the call and message counts sit side by side; MsgCount
					// is read only in this case.
					holder.twoCountLayout.setVisibility(View.VISIBLE);
					holder.singleCountLayout.setVisibility(View.GONE);

					// 短信数量
					int msgCount = (Integer)( (Map<String, Object>)data.get(position) ).get("MsgCount");

					holder.callCountText.setText(String.valueOf(count));
					holder.smsCountText.setText(String.valueOf(msgCount));
				}
				else
				{
					holder.twoCountLayout.setVisibility(View.GONE);
					holder.singleCountLayout.setVisibility(View.VISIBLE);

					// With SMS display off, only the call count shows, using the single-count
					// widgets styled above.
					holder.singleCallCountText.setText(String.valueOf(count));
				}
			}
			// 告警项
			else if ( itemType == 1 )
			{
				// Warning rows reuse Location as the warning text and show AddressStr, or an empty
				// detail line, under the name.
				String          location = (String) ( (Map<String, Object>)data.get(position) ).get("Location");
				String          address  = (String) ( (Map<String, Object>)data.get(position) ).get("AddressStr");
				SpannableString matchStr = (SpannableString)( (Map<String, Object>)data.get(position) ).get("MatchStr");

				holder.warningText.setTextColor(secondaryColor);

				holder.nameText.setText(displayName);

				// 如果存在搜索结果
				if ( ( matchStr != null ) && !"".equals(matchStr) )
				{
					holder.detailText.setText(  matchStr );
				}
				else if ( address != null )
				{
					holder.detailText.setText( address );
				}
				else
				{
					// 避免detailText文本被重用
					holder.detailText.setText("");
				}

				// Both count layouts are hidden because warning rows carry no counts.
				holder.twoCountLayout.setVisibility(View.GONE);
				holder.singleCountLayout.setVisibility(View.GONE);

				// 告警信息
				if ( ( ( location != null ) && !"".equals(location) ) )
				{
				    holder.warningText.setText(location);
				    holder.warningText.setTextColor(secondaryColor);
				    holder.warningText.setVisibility(View.VISIBLE);
				}
				else
				{
				    holder.warningText.setVisibility(View.GONE);
				}
			}
		}
		catch ( Exception e )
		{
			// Do nothing
			e.printStackTrace();

			// A failed bind still returns the view, so any field not reached keeps what the
			// recycled row showed before.
			return view;
		}

		return view;
	}
}
