/*
 * Binds each call-log row map to a chat-style bubble row, placing outgoing calls on the right and
 * incoming, missed or unknown types on the left. The constructor builds shared layout parameters
 * from the margin and resolves themed backgrounds, icons and text colors once. getView reuses
 * recycled rows through a CallLogDetailViewHolder tag and applies those values to each row from
 * its "Type", "DateStr" and "InfoStr" map entries. Both methods print and swallow any exception,
 * so a failure leaves a row partly bound instead of stopping the list.
 */
package com.privoro.beardialerpro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privoro.beardialerpro.R;

import java.util.List;
import java.util.Map;

public class CallLogDetailAdapter extends SimpleAdapter {
	
	private LayoutInflater inflater;

	private Context context;
	/**
	 * Row maps looked up by position in getView; each must hold an Integer under "Type" and
	 * Strings under "DateStr" and "InfoStr".
	 */
	private List data;
	private int layoutResource;
	private String[] fromKeys;
	private int[] toIds;
	/**
	 * Call type of the row being bound, overwritten on every getView call and read only within
	 * that call.
	 */
	int callType;
	/**
	 * Holder of the row being bound, reassigned on each getView call from the recycled view's tag
	 * or a fresh holder.
	 */
	private CallLogDetailViewHolder viewHolder;
	/**
	 * Keeps the margin exactly as passed, even when the constructor substitutes 60 for the layout
	 * parameters.
	 */
	int margin;
	/**
	 * These parameter objects are built once and shared, so every row given relativeLeftParams or
	 * relativeRightParams holds the same instance, and changing one at runtime moves all rows
	 * using it.
	 */
	RelativeLayout.LayoutParams relativeLeftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	RelativeLayout.LayoutParams relativeRightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	RelativeLayout.LayoutParams relativeLeftTopParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	RelativeLayout.LayoutParams relativeRightTopParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams linearLeftTopParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams linearRightTopParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams linearLeftParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams linearRightParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams linearTimeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams linearRightGravityParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	/**
	 * Scratch copies of the content layout's padding, captured before the background change and
	 * restored right after it in getView.
	 */
	int paddingTop,paddingBottom,paddingLeft,paddingRight;
	
	/**
	 * Drawable resource ids resolved from the theme in the constructor; they stay 0 if the
	 * constructor's try block throws before reaching them.
	 */
	private int leftBackground;
	private int leftMissedBackground;
	private int rightBackground;
	private int inIcon;
	private int outIcon;
	private int missedIcon;
	/**
	 * Text colors resolved from the theme, with black passed as the fallback for each.
	 */
	private int bodyLeftColor;
	private int bodyRightColor;
	private int timeLeftColor;
	private int timeRightColor;
	private int bodyMissedColor;
	private int timeMissedColor;
	
	
	
	/**
	 * margin is the side gap in pixels that keeps a bubble away from the opposite edge; a value of
	 * zero or less is replaced by 60 for the parameters built here.
	 */
	public CallLogDetailAdapter(Context context, List data, int layoutResource, String[] fromKeys, int[] toIds, int margin) {
		super(context, data, layoutResource, fromKeys, toIds);
		
		try{
			this.context = context;
			this.data = data;
			this.layoutResource = layoutResource;
			this.fromKeys = fromKeys;
			this.toIds = toIds;
			
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			this.margin = margin;
			// Only the local is replaced; for example margin -5 leaves the field at -5 while left
			// bubbles get a right margin of 60 and right bubbles a left margin of 60.
			if(margin<=0)
				margin = 60;
			// Top variants add a 5-pixel top gap; left bubbles take the margin on their right side
			// and right bubbles on their left, so a bubble never reaches the far edge.
			linearLeftTopParams.setMargins(0, 5, margin, 0);
			linearRightTopParams.setMargins(margin, 5, 0, 0);
			linearLeftParams.setMargins(0, 0, margin, 0);
			linearRightParams.setMargins(margin, 0, 0, 0);
			linearRightTopParams.gravity = Gravity.RIGHT;// right
			linearRightParams.gravity = Gravity.RIGHT;// right
			linearRightGravityParams.gravity=Gravity.RIGHT;
			
			relativeLeftTopParams.setMargins(0, 5, margin, 0);
			relativeRightTopParams.setMargins(margin, 5, 0, 0);
			relativeLeftParams.setMargins(0, 0, margin, 0);
			relativeRightParams.setMargins(margin, 0, 0, 0);
			// These alignment rules take effect only when the container's parent is a
			// RelativeLayout; right alignment is what moves outgoing calls to the right side.
			relativeRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			relativeRightTopParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//right
			relativeLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);;//left
			relativeLeftTopParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//left
			
			// Each lookup passes a theme attribute with a bundled drawable as fallback, so a theme
			// can override bubble backgrounds and type icons.
			leftBackground = BearActivityHelper.getThemeAttrResId(context, R.attr.frame_bk_call_left, R.drawable.frame_bk_call_left);
			leftMissedBackground = BearActivityHelper.getThemeAttrResId(context, R.attr.frame_bk_call_left_missed, R.drawable.frame_bk_call_left_missed);
			rightBackground = BearActivityHelper.getThemeAttrResId(context, R.attr.frame_bk_call_right, R.drawable.frame_bk_call_right);
			inIcon = BearActivityHelper.getThemeAttrResId(context, R.attr.call_log_in, R.drawable.call_log_in);
			outIcon = BearActivityHelper.getThemeAttrResId(context, R.attr.call_log_out, R.drawable.call_log_out);
			missedIcon = BearActivityHelper.getThemeAttrResId(context, R.attr.call_log_missed, R.drawable.call_log_missed);
			
			bodyLeftColor = BearActivityHelper.getThemeColor(context, R.attr.call_detail_body_left, Color.BLACK);
			bodyRightColor = BearActivityHelper.getThemeColor(context, R.attr.call_detail_body_right, Color.BLACK);
			timeLeftColor = BearActivityHelper.getThemeColor(context, R.attr.call_detail_time_left, Color.BLACK);
			timeRightColor = BearActivityHelper.getThemeColor(context, R.attr.call_detail_time_right, Color.BLACK);
			bodyMissedColor = BearActivityHelper.getThemeColor(context, R.attr.call_detail_body_missed, Color.BLACK);
			timeMissedColor = BearActivityHelper.getThemeColor(context, R.attr.call_detail_time_missed, Color.BLACK);
			
		}catch(Exception e){
			// The adapter is still constructed, keeping whatever fields were set before the
			// failure.
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Reuses convertView when given and reads its holder from the tag; otherwise it inflates
	 * layoutResource and caches the six child views in a new holder. It then styles the row by
	 * call type and returns the view even when binding threw.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try{
			String dateString;
			String infoString;
			if (view != null) {
				viewHolder = (CallLogDetailViewHolder) view.getTag();
			} else {
				viewHolder = new CallLogDetailViewHolder();
				LayoutInflater inflater = LayoutInflater.from(this.context);
				// attachToRoot is false so the list adds the row itself, while the parent still
				// supplies the layout parameters used during inflation.
				view = inflater.inflate(this.layoutResource, parent,false);
				
				viewHolder.bodyView = (TextView)view.findViewById(R.id.TextView_CallLogDetail_CallLog_Body);
				viewHolder.timeView = (TextView)view.findViewById(R.id.TextView_CallLogDetail_CallLog_Time);
				viewHolder.containerLayout = (RelativeLayout)view.findViewById(R.id.RelativeLayout_CallLogDetail_CallLog);
				viewHolder.contentLayout = (LinearLayout)view.findViewById(R.id.LinearLayout_CallLogDetail_CallLog_Content);
				viewHolder.leftTypeIcon = (ImageView)view.findViewById(R.id.ImageView_CallLogDetail_CallLog_Type_Left);
				viewHolder.rightTypeIcon = (ImageView)view.findViewById(R.id.ImageView_CallLogDetail_CallLog_Type_Right);
				// The convertView branch reads this tag back, so a recycled view must come from
				// this adapter's own layout.
				view.setTag(viewHolder);
			}
			
			// Unboxing throws if "Type" is missing or is not an Integer; the catch then prints it
			// and the row is returned before its texts are set, so a recycled view still shows the
			// previous row's text.
			callType = (Integer)((Map)data.get(position)).get("Type");
			dateString = (String)((Map)data.get(position)).get("DateStr");
			infoString = (String)((Map)data.get(position)).get("InfoStr");
			viewHolder.timeView.setText(dateString);
			viewHolder.bodyView.setText(infoString);
			
			viewHolder.containerLayout.setVisibility(View.VISIBLE);
			
			// setBackgroundResource can replace a view's padding with the drawable's own padding,
			// so the current values are saved here and put back after the switch.
			paddingTop = viewHolder.contentLayout.getPaddingTop();
			paddingBottom = viewHolder.contentLayout.getPaddingBottom();
			paddingLeft = viewHolder.contentLayout.getPaddingLeft();
			paddingRight = viewHolder.contentLayout.getPaddingRight();
			// 1: incoming, 2: outgoing, 3: missed
			switch(callType){
				// Every branch sets the background and the visibility of both icons, because a
				// recycled view still carries whatever the previous row set.
				case 1:
					viewHolder.contentLayout.setBackgroundResource(leftBackground);
					viewHolder.leftTypeIcon.setVisibility(View.VISIBLE);
					viewHolder.leftTypeIcon.setImageResource(inIcon);
					viewHolder.rightTypeIcon.setVisibility(View.GONE);
					break;
				case 2:
					viewHolder.contentLayout.setBackgroundResource(rightBackground);
					viewHolder.leftTypeIcon.setVisibility(View.GONE);
					viewHolder.rightTypeIcon.setVisibility(View.VISIBLE);
					viewHolder.rightTypeIcon.setImageResource(outIcon);
					break;
				case 3:
					viewHolder.contentLayout.setBackgroundResource(leftMissedBackground);
					viewHolder.leftTypeIcon.setVisibility(View.VISIBLE);
					viewHolder.leftTypeIcon.setImageResource(missedIcon);
					viewHolder.rightTypeIcon.setVisibility(View.GONE);
					break;
				// Any other type, for example 0 or 4, is drawn like an incoming call, with the
				// left background and the incoming icon.
				default:
					viewHolder.contentLayout.setBackgroundResource(leftBackground);
					viewHolder.leftTypeIcon.setVisibility(View.VISIBLE);
					viewHolder.leftTypeIcon.setImageResource(inIcon);
					viewHolder.rightTypeIcon.setVisibility(View.GONE);
					break;
			}
			
			
			// Puts back the padding captured above, so the text inset stays the same whichever
			// bubble drawable was applied.
			viewHolder.contentLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			viewHolder.bodyView.setText(infoString);
			viewHolder.timeView.setText(dateString);
			
			// Only type 2 goes right. For example, type 3 gets leftMissedBackground, the missed
			// icon on the left, relativeLeftParams and the missed body and time colors.
			if(callType==2){
				viewHolder.containerLayout.setLayoutParams(relativeRightParams);
				// Right gravity aligns the time text within the bubble; the left branch swaps in
				// plain parameters so a recycled row does not keep it.
				viewHolder.timeView.setLayoutParams(linearRightGravityParams);
				viewHolder.bodyView.setTextColor(bodyRightColor);
				viewHolder.timeView.setTextColor(timeRightColor);
			}else{
				viewHolder.containerLayout.setLayoutParams(relativeLeftParams);
				viewHolder.timeView.setLayoutParams(linearTimeParams);
				if(callType==3){//missed
					viewHolder.bodyView.setTextColor(bodyMissedColor);
					viewHolder.timeView.setTextColor(timeMissedColor);
				}else{
					viewHolder.bodyView.setTextColor(bodyLeftColor);
					viewHolder.timeView.setTextColor(timeLeftColor);
				}
			}
				
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Returned even after an exception; it is null only when convertView was null and
		// inflation itself threw.
		return view;
	}
	
	
}
