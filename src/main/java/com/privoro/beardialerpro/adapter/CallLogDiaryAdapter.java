/*
 * Binds each call-log map to a single-text diary row whose bubble sits on the right for outgoing
 * calls and on the left otherwise. The constructor prepares shared zero-margin layout parameters
 * and resolves themed backgrounds, icons and colors. getView reuses recycled rows through a
 * CallLogDiaryViewHolder tag and styles each row from the map's "Type" and "InfoStr" entries.
 * Exceptions in both methods are printed and swallowed, so a bad row is left partly bound rather
 * than stopping the list.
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

public class CallLogDiaryAdapter extends SimpleAdapter {
	
	private LayoutInflater inflater;

	private Context context;
	/**
	 * Row maps read by position; each needs an Integer under "Type" and a String under "InfoStr".
	 */
	private List data;
	private int layoutResource;
	private String[] fromKeys;
	private int[] toIds;
	/**
	 * Type of the row currently being bound, rewritten on every getView call.
	 */
	int callType;
	/**
	 * Reassigned on each getView call from the recycled view's tag or a new holder.
	 */
	private CallLogDiaryViewHolder viewHolder;
	/**
	 * Built once and shared by every row that receives them, so a runtime change to one affects
	 * all of those rows.
	 */
	RelativeLayout.LayoutParams relativeLeftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	RelativeLayout.LayoutParams relativeRightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	RelativeLayout.LayoutParams relativeLeftTopParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	RelativeLayout.LayoutParams relativeRightTopParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams linearLeftTopParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams linearRightTopParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams linearLeftParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams linearRightParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams linearDefaultParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams linearGravityParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	/**
	 * Padding snapshot taken before the bubble background is swapped and restored right after it.
	 */
	int paddingTop,paddingBottom,paddingLeft,paddingRight;
	
	/**
	 * Resolved in the constructor; any field not yet reached when a lookup throws stays 0.
	 */
	private int leftBackground;
	private int leftMissedBackground;
	private int rightBackground;
	private int inIcon;
	private int outIcon;
	private int missedIcon;
	/**
	 * Diary rows have no time text, so only the body colors are applied in getView.
	 */
	private int bodyLeftColor;
	private int bodyRightColor;
	private int timeLeftColor;
	private int timeRightColor;
	private int bodyMissedColor;
	private int timeMissedColor;
	
	
	/**
	 * There is no margin argument: every margin below is zero apart from the 5-pixel top gap on
	 * the top variants, so bubbles are not held away from the opposite edge.
	 */
	public CallLogDiaryAdapter(Context context, List data, int layoutResource, String[] fromKeys, int[] toIds) {
		super(context, data, layoutResource, fromKeys, toIds);
		try{
			this.context = context;
			this.data = data;
			this.layoutResource = layoutResource;
			this.fromKeys = fromKeys;
			this.toIds = toIds;
			
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			linearLeftTopParams.setMargins(0, 5, 0, 0);
			linearRightTopParams.setMargins(0, 5, 0, 0);
			linearLeftParams.setMargins(0, 0, 0, 0);
			linearRightParams.setMargins(0, 0, 0, 0);
			linearRightTopParams.gravity = Gravity.RIGHT;// right
			linearRightParams.gravity = Gravity.RIGHT;// right
			linearGravityParams.gravity=Gravity.RIGHT;
			
			relativeLeftTopParams.setMargins(0, 5, 0, 0);
			relativeRightTopParams.setMargins(0, 5, 0, 0);
			relativeLeftParams.setMargins(0, 0, 0, 0);
			relativeRightParams.setMargins(0, 0, 0, 0);
			// These rules need the container's parent to be a RelativeLayout; right alignment is
			// what sets outgoing rows apart.
			relativeRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			relativeRightTopParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//right
			relativeLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);;//left
			relativeLeftTopParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//left
			
			
			// Each lookup passes a theme attribute first, with a bundled drawable as fallback, for
			// the backgrounds and call-type icons.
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
			// Construction goes on with whatever fields were set before the failure.
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Takes the holder from a recycled view's tag, or inflates the layout and caches its five
	 * child views in a new holder. It then sets the text, background, icon and side for the row's
	 * call type, and returns the view even if binding threw.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try{
			String infoString;
			if (view != null) {
				viewHolder = (CallLogDiaryViewHolder) view.getTag();
			} else {
				viewHolder = new CallLogDiaryViewHolder();
				LayoutInflater inflater = LayoutInflater.from(this.context);
				// attachToRoot is false so the list adds the row itself, while the parent still
				// supplies layout parameters during inflation.
				view = inflater.inflate(this.layoutResource, parent,false);
				viewHolder.bodyView = (TextView)view.findViewById(R.id.TextView_CallLogDiaryItem_CallLog_Body);
				viewHolder.containerLayout = (RelativeLayout)view.findViewById(R.id.RelativeLayout_CallLogDiaryItem_CallLog);
				viewHolder.contentLayout = (LinearLayout)view.findViewById(R.id.LinearLayout_CallLogDiaryItem_CallLog_Content);
				viewHolder.leftTypeIcon = (ImageView)view.findViewById(R.id.ImageView_CallLogDiaryItem_CallLog_Type_Left);
				viewHolder.rightTypeIcon = (ImageView)view.findViewById(R.id.ImageView_CallLogDiaryItem_CallLog_Type_Right);
				// The convertView branch reads this tag back, so recycled views must come from
				// this adapter's layout.
				view.setTag(viewHolder);
			}
			
			// A missing or non-Integer "Type" throws on unboxing before the text is set, so a
			// recycled row keeps its previous text.
			callType = (Integer)((Map)data.get(position)).get("Type");
			infoString = (String)((Map)data.get(position)).get("InfoStr");
			viewHolder.bodyView.setText(infoString);
			
			viewHolder.containerLayout.setVisibility(View.VISIBLE);
			// setBackgroundResource can replace padding with the drawable's own padding, so the
			// current values are saved before the switch.
			paddingTop = viewHolder.contentLayout.getPaddingTop();
			paddingBottom = viewHolder.contentLayout.getPaddingBottom();
			paddingLeft = viewHolder.contentLayout.getPaddingLeft();
			paddingRight = viewHolder.contentLayout.getPaddingRight();
			// 1: incoming, 2: outgoing, 3: missed
			switch(callType){
				// Each branch sets the background and both icons' visibility, since a recycled
				// view keeps the previous row's state.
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
				// Unknown types, for example 0, look like incoming calls.
				default:
					viewHolder.contentLayout.setBackgroundResource(leftBackground);
					viewHolder.leftTypeIcon.setVisibility(View.VISIBLE);
					viewHolder.leftTypeIcon.setImageResource(inIcon);
					viewHolder.rightTypeIcon.setVisibility(View.GONE);
					break;
			}
			
			// Restores the padding saved before the background change, keeping the text inset the
			// same for every bubble.
			viewHolder.contentLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			viewHolder.bodyView.setText(infoString);
			
			// Only type 2 is right-aligned; for example type 3 is left-aligned with
			// bodyMissedColor, and type 5 is left-aligned with bodyLeftColor.
			if(callType==2){
				viewHolder.containerLayout.setLayoutParams(relativeRightParams);
				viewHolder.bodyView.setTextColor(bodyRightColor);
			}else{
				viewHolder.containerLayout.setLayoutParams(relativeLeftParams);
				if(callType==3){// missed
					viewHolder.bodyView.setTextColor(bodyMissedColor);
				}else{
					viewHolder.bodyView.setTextColor(bodyLeftColor);
				}
			}
				
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Null only when there was no convertView and inflation threw.
		return view;
	}
	
	
}
