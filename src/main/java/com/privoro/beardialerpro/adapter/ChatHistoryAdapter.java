/*
 * Binds each row of a conversation list to a message bubble. Rows are maps holding either an
 * "IsShowAll" flag with a "MessageCount", or an SmsItem under "BearSmsItem" with a "DateStr" date
 * string. Left and right layout params, theme colors and backgrounds are built once in the
 * constructor and shared by every row; getView picks a set by the item's side. Row views are
 * recycled through a ChatViewHolder kept in the view's tag, so getView sets visibility and colors
 * explicitly in each branch. MMS thumbnails load through ThumbnailLoader with this adapter's own
 * ImageCache.
 */
package com.privoro.beardialerpro.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privoro.beardialerpro.BearDialerProActivity;
import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.model.AppConstants;
import com.privoro.beardialerpro.model.SmsItem;
import com.privoro.beardialerpro.calllog.DebugLog;

import java.util.List;
import java.util.Map;

public class ChatHistoryAdapter extends SimpleAdapter {
    private Context context;
    private List items;
    private int layoutResId;
    private String[] fromKeys;
    private int[] toIds;
    private LayoutInflater inflater; 
    private Uri mmsPartUri = Uri.parse("content://mms/part");
    private com.privoro.beardialerpro.image.ThumbnailLoader thumbnailLoader;
    private ContentResolver contentResolver;
    /**
     * Thumbnail bounds are 150 passed with the screen density through AppConstants.multiply when
     * the density is positive, and plain 150 otherwise; the loader gets them truncated to int.
     */
    private float thumbnailWidth;
    private float thumbnailHeight;
    private int leftBubbleBackground;
    private int rightBubbleBackground;
    private int leftBodyColor;
    private int rightBodyColor;
    private int leftTimeColor;
    private int rightTimeColor;
    /**
     * Holder of the row currently being bound; as a field it is overwritten by every getView call.
     */
    private ChatViewHolder viewHolder;
    /**
     * Cache given to ThumbnailLoader on every load; cleared in the constructor.
     */
    private com.privoro.beardialerpro.image.ImageCache thumbnailCache = new com.privoro.beardialerpro.image.ImageCache();
    private String[] mmsProjection = {"_id", "ct", "text"};
    /**
     * These params objects are shared by every row's views, so changing one after construction
     * changes all rows that use it.
     */
    RelativeLayout.LayoutParams leftBubbleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    RelativeLayout.LayoutParams rightBubbleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    RelativeLayout.LayoutParams leftTimeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    RelativeLayout.LayoutParams rightTimeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Used only for the show-all row, centered horizontally.
     */
    RelativeLayout.LayoutParams centeredParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams leftTimeLinearParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams rightTimeLinearParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams leftBottomLinearParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams rightBottomLinearParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Params for the bottom container of message bubbles; the constructor gives only the right one
     * right gravity.
     */
    LinearLayout.LayoutParams leftBottomParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams rightBottomParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private int bubbleMargin;
    private Bitmap playButtonBitmap;
    /**
     * Placeholders decoded once in the constructor and shown for music and video MMS rows.
     */
    private Bitmap playMusicBitmap;
    private Bitmap playVideoBitmap;
    /**
     * Blue only until the constructor reads the theme, whose fallback is black.
     */
    private int leftLinkColor = Color.BLUE;
    private int rightLinkColor = Color.BLUE;
    /**
     * Padding of the body container is read before setBackgroundResource and written back after
     * it, because a new background can replace the view's padding with the drawable's own.
     */
    int savedPaddingTop;
    int savedPaddingBottom;
    int savedPaddingLeft;
    int savedPaddingRight;
    
    /**
     * Everything runs inside one try/catch. If a step throws, the fields after it keep their
     * defaults (zero colors, null loader and bitmaps) and the error is only printed.
     */
    public ChatHistoryAdapter(Context context, List items, int layoutResId, String[] fromKeys, int[] toIds, int bubbleMargin) {
		super(context, items, layoutResId, fromKeys, toIds);
        try {
    		this.context = context;
    		this.items = items;
    		this.layoutResId = layoutResId;
    		this.fromKeys = fromKeys;
    		this.toIds = toIds;
    		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		this.bubbleMargin = bubbleMargin;
    		// A non-positive margin falls back to 60 for the params set below; the bubbleMargin
    		// field keeps the value passed in.
    		if (bubbleMargin <= 0) {
    			bubbleMargin = 60;
    		}
    		leftTimeLinearParams.setMargins(0, 5, bubbleMargin, 0);
    		rightTimeLinearParams.setMargins(bubbleMargin, 5, 0, 0);
    		leftBottomLinearParams.setMargins(0, 0, bubbleMargin, 0);
    		rightBottomLinearParams.setMargins(bubbleMargin, 0, 0, 0);

    		rightTimeLinearParams.gravity = Gravity.RIGHT;
    		rightBottomLinearParams.gravity = Gravity.RIGHT;
    		rightBottomParams.gravity = Gravity.RIGHT;
    		
    		
    		leftTimeParams.setMargins(0, 5, bubbleMargin, 0);
    		rightTimeParams.setMargins(bubbleMargin, 5, 0, 0);
    		
    		// Each side's bubble is margined on the far side and aligned to its own parent edge,
    		// so a right bubble stays at least the margin away from the left edge, and a left
    		// bubble the same from the right edge.
    		leftBubbleParams.setMargins(0, 0, bubbleMargin, 0);
    		rightBubbleParams.setMargins(bubbleMargin, 0, 0, 0);
    		
    		rightBubbleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		rightTimeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		
    		leftBubbleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    		leftTimeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    		
    		centeredParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		
    		// Backgrounds and colors come from theme attributes, with the bundled drawables or
    		// black as fallbacks.
    		leftBubbleBackground = BearActivityHelper.getThemeAttrResId(context, R.attr.frame_bk_chat_left, R.drawable.frame_bk_chat_left);
    		rightBubbleBackground = BearActivityHelper.getThemeAttrResId(context, R.attr.frame_bk_chat_right, R.drawable.frame_bk_chat_right);
    		
    		leftBodyColor = BearActivityHelper.getThemeColor(context, R.attr.chat_detail_body_left, Color.BLACK);
    		rightBodyColor = BearActivityHelper.getThemeColor(context, R.attr.chat_detail_body_right, Color.BLACK);
    		
    		
    		leftTimeColor = BearActivityHelper.getThemeColor(context, R.attr.chat_detail_time_left, Color.BLACK);
    		rightTimeColor = BearActivityHelper.getThemeColor(context, R.attr.chat_detail_time_right, Color.BLACK);
    		
    		leftLinkColor = BearActivityHelper.getThemeColor(context, R.attr.chat_detail_link_left, Color.BLACK);
    		rightLinkColor = BearActivityHelper.getThemeColor(context, R.attr.chat_detail_link_right, Color.BLACK);


    		
    		thumbnailLoader = new com.privoro.beardialerpro.image.ThumbnailLoader(context);
    		float screenDensity = BearDialerProActivity.screenDensity;
    		if (screenDensity > 0) {
    			this.thumbnailWidth = AppConstants.multiply(150f, screenDensity);
    			this.thumbnailHeight = AppConstants.multiply(150f, screenDensity);
    		}
    		else {
    			this.thumbnailWidth = 150f;
    			this.thumbnailHeight = 150f;
    		}
    		this.contentResolver = context.getContentResolver();
    		this.thumbnailCache.clear();

    		playButtonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mms_play_btn);
    		playMusicBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mms_play_music);
    		playVideoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mms_play_video);

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
	}	
	
	/**
	 * Does nothing when the view or URI is null, leaving whatever image the view had. Otherwise it
	 * tags the view with the URI it was last asked to show, then asks ThumbnailLoader to load into
	 * it using the fixed bounds and this adapter's cache; errors are printed.
	 */
	private void loadThumbnail(ImageView targetImage, Uri thumbnailUri) {
		if (targetImage == null || thumbnailUri == null) {
			return;
		}
    	try {
    		targetImage.setTag(thumbnailUri);
    		
    		thumbnailLoader.loadImage(targetImage, contentResolver, thumbnailUri, (int)thumbnailWidth, (int)thumbnailHeight, null, thumbnailCache, -1);

    	}
		catch (Exception ex) {
            ex.printStackTrace();
		}
	}
	
    /**
     * Reuses convertView with its tagged holder when given, or else inflates layoutResId and looks
     * up the children once into a new holder. Any exception is printed and the view reached so far
     * is returned, which is null if inflation itself failed.
     */
    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
    	View returnedView = null;
    	
    	try {
    		returnedView = convertView;
    		if (returnedView != null) {
    			viewHolder = (ChatViewHolder) convertView.getTag();
    		}
    		else {
        		viewHolder = new ChatViewHolder();
        		returnedView = LayoutInflater.from(context).inflate(this.layoutResId, parent, false);
    			// use findviewbyid function to get all the reference
        		viewHolder.bubbleLayout = (RelativeLayout)returnedView.findViewById(R.id.RelativeLayout_SmsDetailItem_Message);
        		viewHolder.bodyContainer = (LinearLayout)returnedView.findViewById(R.id.LinearLayout_SmsDetailItem_Message);
        		viewHolder.bodyText = (TextView)returnedView.findViewById(R.id.TextView_SmsDetailItem_Message_Body);
        		viewHolder.bottomContainer = (LinearLayout)returnedView.findViewById(R.id.LinearLayout_SmsDetailItem_Message_Bottom);
        		viewHolder.timeText = (TextView)returnedView.findViewById(R.id.TextView_SmsDetailItem_Message_Time);
        		viewHolder.statusIcon = (ImageView)returnedView.findViewById(R.id.ImageView_SmsDetailItem_Message_Status);
        		viewHolder.contentImage = (ImageView)returnedView.findViewById(R.id.ImageView_SmsDetailItem_Message_Content);
        		returnedView.setTag(viewHolder);

    		}

    		
    		
    		
    		
            
    		// Every row map must hold "IsShowAll": a missing value fails unboxing, and the catch
    		// then returns the reused view without rebinding it.
    		boolean isShowAll = (Boolean) ((Map) items.get(position)).get("IsShowAll");
    		if (isShowAll) {
    			DebugLog.logDebug("BearAdapterChatHistory", "isShowAll!!!!!!!!!!!");//$NON-NLS-1$

    			int showAllCount = (Integer) ((Map) items.get(position)).get("MessageCount");

        		// Padding is saved before the background change and put back right after it.
        		savedPaddingTop = viewHolder.bodyContainer.getPaddingTop();
        		savedPaddingBottom = viewHolder.bodyContainer.getPaddingBottom();
        		savedPaddingLeft = viewHolder.bodyContainer.getPaddingLeft();
        		savedPaddingRight = viewHolder.bodyContainer.getPaddingRight();
    			
    			viewHolder.bodyContainer.setBackgroundResource(R.drawable.btn_normal);
    			viewHolder.bodyContainer.setPadding(savedPaddingLeft, savedPaddingTop, savedPaddingRight, savedPaddingBottom);

    			
    			// Body and image are hidden so that only the time text shows the label; the
    			// SmsItem branch makes the body visible again when the view is reused.
    			viewHolder.bodyText.setVisibility(View.GONE);
    			viewHolder.contentImage.setVisibility(View.GONE);
    			// The label is the ShowAll string followed by the count in parentheses, so a count
    			// of 12 ends in "(12)".
    			viewHolder.timeText.setText(this.context.getString(R.string.ShowAll) + "(" + showAllCount + ")");
    			// Centered params replace any bubble params a recycled view carried.
    			viewHolder.bodyContainer.setLayoutParams(centeredParams);
    			viewHolder.statusIcon.setVisibility(View.GONE);
    			viewHolder.timeText.setTextColor(leftBodyColor);
    			
    			return returnedView;
    		}

            // A row with no SmsItem leaves a recycled view exactly as it was last bound.
            SmsItem tempSmsItem = (SmsItem) ((Map) items.get(position)).get("BearSmsItem");
            if (tempSmsItem != null) {

				viewHolder.bodyText.setVisibility(View.VISIBLE);
				viewHolder.bodyContainer.setVisibility(View.VISIBLE);

				// For plain SMS, getType 1 means the left bubble and any other value the right;
				// MMS rows use getMmsSide with the same rule.
				int side = tempSmsItem.getType();
				int mmsSide = tempSmsItem.getMmsSide();
				boolean isMms = tempSmsItem.isMms();
				int status = tempSmsItem.getStatus();

				String date = (String) ((Map) items.get(position)).get("DateStr");
				
				String bodyText = tempSmsItem.getBody();

        		savedPaddingTop = viewHolder.bodyContainer.getPaddingTop();
        		savedPaddingBottom = viewHolder.bodyContainer.getPaddingBottom();
        		savedPaddingLeft = viewHolder.bodyContainer.getPaddingLeft();
        		savedPaddingRight = viewHolder.bodyContainer.getPaddingRight();
				
				viewHolder.timeText.setText(date);
				
				if (isMms == false) {
					
	        		viewHolder.bodyText.setVisibility(View.VISIBLE);
					viewHolder.bodyText.setText(bodyText);
					
					// Hides any MMS image a recycled view still shows.
					viewHolder.contentImage.setVisibility(View.GONE);
					viewHolder.bodyText.setVisibility(View.VISIBLE);


					
					if (side == 1) {
						viewHolder.bodyContainer.setBackgroundResource(leftBubbleBackground);
						viewHolder.bodyContainer.setLayoutParams(leftBubbleParams);
						viewHolder.bottomContainer.setLayoutParams(leftBottomParams);
						viewHolder.statusIcon.setVisibility(View.GONE);
						viewHolder.bodyText.setTextColor(leftBodyColor);
						viewHolder.bodyText.setLinkTextColor(leftLinkColor);
						viewHolder.timeText.setTextColor(leftTimeColor);
					}
					else {
						viewHolder.bodyContainer.setBackgroundResource(rightBubbleBackground);
						viewHolder.bodyContainer.setLayoutParams(rightBubbleParams);
						viewHolder.bottomContainer.setLayoutParams(rightBottomParams);
						// The status icon appears only on right-side SMS with status 0; left-side
						// SMS always hide it.
						if (status == 0) {
							viewHolder.statusIcon.setVisibility(View.VISIBLE);
						}
						else {
							viewHolder.statusIcon.setVisibility(View.GONE);
						}
						viewHolder.bodyText.setTextColor(rightBodyColor);
						viewHolder.bodyText.setLinkTextColor(rightLinkColor);
						viewHolder.timeText.setTextColor(rightTimeColor);

					}
					
				}
				else {

					// 1 and 5 show the item's thumbnail, 2 and 3 the video and music placeholders
					int contentType = tempSmsItem.getMessageType();
					if (contentType == 1) {
						// Type 1 shows the image only when a media URI exists; with none,
						// loadThumbnail returns at once.
						viewHolder.contentImage.setVisibility(tempSmsItem.getMediaUri() != null ? View.VISIBLE : View.GONE);
						Uri thumbnailUri = tempSmsItem.getMediaUri();
						loadThumbnail(viewHolder.contentImage, thumbnailUri);
					}
					else if (contentType == 2) {
						viewHolder.contentImage.setVisibility(View.VISIBLE);
						viewHolder.contentImage.setImageBitmap(playVideoBitmap);
					}
					else if (contentType == 3) {
						viewHolder.contentImage.setVisibility(View.VISIBLE);
						viewHolder.contentImage.setImageBitmap(playMusicBitmap);
					}
					else if (contentType == 5) {
						Uri thumbnailUri = tempSmsItem.getMediaUri();
						if (thumbnailUri != null) {
							viewHolder.contentImage.setVisibility(View.VISIBLE);
							loadThumbnail(viewHolder.contentImage, thumbnailUri);
						}
						else {
							viewHolder.contentImage.setVisibility(View.GONE);
						}
					}
					else {
						viewHolder.contentImage.setVisibility(View.GONE);
						// Types other than 1, 2, 3 and 5 show no image, and fall back to the
						// DefaultMMSText string when the body is null or empty.
						if (bodyText == null || "".equals(bodyText)) {
							bodyText = context.getString(R.string.DefaultMMSText);
						}
					}

					// Type 5 never shows body text; other types show it only when it is non-empty.
					// For example, type 2 with an empty body shows just the video placeholder, and
					// type 4 with an empty body shows the default text.
					if (bodyText != null && !"".equals(bodyText) && contentType != 5) {
						viewHolder.bodyText.setVisibility(View.VISIBLE);
						viewHolder.bodyText.setText(bodyText);
					}
					else {
						viewHolder.bodyText.setVisibility(View.GONE);
					}



	        		// MMS rows never show the status icon.
	        		viewHolder.statusIcon.setVisibility(View.GONE);

					if (mmsSide == 1) {
						viewHolder.bodyContainer.setBackgroundResource(leftBubbleBackground);
						viewHolder.bodyContainer.setLayoutParams(leftBubbleParams);
						viewHolder.bottomContainer.setLayoutParams(leftBottomParams);
						viewHolder.bodyText.setTextColor(leftBodyColor);
						viewHolder.bodyText.setLinkTextColor(leftLinkColor);
						viewHolder.timeText.setTextColor(leftTimeColor);

					}
					else {
						viewHolder.bodyContainer.setBackgroundResource(rightBubbleBackground);
						viewHolder.bodyContainer.setLayoutParams(rightBubbleParams);
						viewHolder.bottomContainer.setLayoutParams(rightBottomParams);
						viewHolder.bodyText.setTextColor(rightBodyColor);
						viewHolder.bodyText.setLinkTextColor(rightLinkColor);
						viewHolder.timeText.setTextColor(rightTimeColor);

					}
					
				}
				
	    		// Restores the padding saved before either side's background was set.
	    		viewHolder.bodyContainer.setPadding(savedPaddingLeft, savedPaddingTop, savedPaddingRight, savedPaddingBottom);
				
				
				
            }
    	}
    	catch (Exception ex) {
            ex.printStackTrace();
    	}
    	return returnedView;
    }

}
