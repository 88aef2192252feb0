/*
 * Binds each row of a detail list that mixes call-log entries and text or multimedia messages,
 * read from a list of maps whose CommDetailItem value is a CallEntry. The constructor prepares
 * shared layout params from the margin, along with theme-looked-up backgrounds, icons and text
 * colours, a thumbnail size and decoded placeholder bitmaps. Every inflated row holds both a call
 * block and a message block. getView hides one block and fills the other according to the entry's
 * slot, 1 for calls and 2 for messages. Message images go through loadThumbnail, which hands the
 * URI to a ThumbnailLoader backed by one ImageCache shared by all rows.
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
import com.privoro.beardialerpro.image.ImageCache;
import com.privoro.beardialerpro.image.ThumbnailLoader;
import com.privoro.beardialerpro.model.AppConstants;
import com.privoro.beardialerpro.model.CallEntry;
import com.privoro.beardialerpro.model.DialRecord;
import com.privoro.beardialerpro.model.SmsItem;

import java.util.List;
import java.util.Map;

/**
 * Only getView is overridden, so SimpleAdapter still supplies the row count and items over the
 * same list, while the binding itself reads fixed map keys instead of the from/to arrays.
 */
public class CommDetailAdapter extends SimpleAdapter{

	/**
	 * Holder of the row being bound by the current getView call; each call overwrites it, so it
	 * means nothing outside that call.
	 */
	private CommDetailViewHolder currentHolder;
	private Context context;
	
	private List data;
	private int layoutResId;
	private String[] fromKeys;
	private int[] toViewIds;

	private LayoutInflater inflater;
	
	/**
	 * One instance of each layout-params object is shared by every row that is given it, so
	 * changing its margins, gravity or rules moves all those rows together; the constructor fills
	 * them in once.
	 */
	RelativeLayout.LayoutParams bodyLeftParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
	RelativeLayout.LayoutParams bodyRightParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
	RelativeLayout.LayoutParams timeLeftParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
	RelativeLayout.LayoutParams timeRightParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);

	LinearLayout.LayoutParams messageLeftMarginParams = new LinearLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);	
	LinearLayout.LayoutParams messageRightParams = new LinearLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);	
	LinearLayout.LayoutParams messageBottomMarginParams = new LinearLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);	
	LinearLayout.LayoutParams messageLeftParams = new LinearLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams timeMarginParams = new LinearLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams messageTimeParams = new LinearLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
	
	/**
	 * Keeps the margin exactly as passed, including zero or negative values; the 60 px fallback is
	 * applied only to a local copy in the constructor.
	 */
	int marginSize;
	/**
	 * callType, timestamp, itemType and the four paddings are scratch values that getView rewrites
	 * for each row and reads only within that call.
	 */
	int callType;
	long timestamp;
	int itemType;
	int paddingTop, paddingBottom, 
		paddingLeft, paddingRight;

	//call log resources
	private int callLogBgLeft;
	private int callLogBgMissed;
	private int callLogBgRight;
	private int callLogInIcon;
	private int callLogOutIcon;
	private int callLogMissedIcon;
	
	//message resources
	private int chatBgLeft;
	private int chatBgRight;
	
	private int callBodyColorLeft;
	private int callBodyColorRight;
	private int callTimeColorLeft;
	private int callTimeColorRight;
	
	private int chatBodyColorLeft;
	private int chatBodyColorRight;
	private int chatTimeColorLeft;
	private int chatTimeColorRight;
	private int chatLinkColorLeft;
	private int chatLinkColorRight;

	private int callMissedBodyColor;
	private int callMissedTimeColor;
	
	private ContentResolver contentResolver;
	
	private ThumbnailLoader thumbnailLoader;
	/**
	 * Created with the adapter and shared by every thumbnail request it makes.
	 */
	private ImageCache imageCache = new ImageCache();
	private float thumbWidth;
	private float thumbHeight;
	
	private Bitmap playButtonBitmap;
	private Bitmap musicIconBitmap;
	private Bitmap videoIconBitmap;
	
	/**
	 * margin is the horizontal inset, in pixels, between a bubble and the side opposite it. The
	 * whole body sits in one try, so if any lookup throws, every field after it keeps its default
	 * of zero or null and the exception is only printed.
	 */
	public CommDetailAdapter(Context context, List data, int resource,
			String[] from, int[] to, int margin ) {
		super(context, data, resource, from, to);
		
		try {
			this.context = context;
			this.data = data;
			this.layoutResId = resource;
			this.fromKeys = from;
			this.toViewIds = to;
			
			inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			this.marginSize = margin;
			int hMargin = this.marginSize;
			// A margin of zero or less falls back to 60; for example, margin 0 gives
			// bodyRightParams a left margin of 60 and bodyLeftParams a right margin of 60.
			if ( hMargin <= 0 ) {
				hMargin = 60;
			}

			//set message margin...
			messageLeftMarginParams.setMargins(0, 5, hMargin, 0);
			messageRightParams.setMargins(hMargin, 5, 0, 0);
			messageBottomMarginParams.setMargins(0, 0, hMargin, 0);
			messageLeftParams.setMargins(hMargin, 0, 0, 0);
			// Right gravity matters for the LinearLayout params that getView uses on the right
			// side: messageTimeParams right-aligns an outgoing call's time text and a sent
			// message's bottom row inside their bubble.
			messageRightParams.gravity = Gravity.RIGHT;
			messageLeftParams.gravity = Gravity.RIGHT;
			messageTimeParams.gravity = Gravity.RIGHT;
			
			//time text full line
			timeLeftParams.setMargins(0, 5, hMargin, 0);
			timeRightParams.setMargins(hMargin, 5, 0, 0);
			
			//set call log margin...
			bodyLeftParams.setMargins(0, 0, hMargin, 0);
			bodyRightParams.setMargins(hMargin, 0, 0, 0);

			// Right-side params pin their view to the parent's right edge and left-side params pin
			// theirs to the left, so each bubble sits on one side with the hMargin gap toward the
			// other.
			bodyRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			timeRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			bodyLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			timeLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			
			//load call log resources
			this.callLogBgLeft = BearActivityHelper.getThemeAttrResId( context, R.attr.frame_bk_call_left
					, R.drawable.frame_bk_call_left );
			// Each lookup pairs a theme attribute with the bundled drawable of the same name; the
			// returned resource id is what getView later sets as a background or icon.
			this.callLogBgMissed = BearActivityHelper.getThemeAttrResId( context, R.attr.frame_bk_call_left_missed
					, R.drawable.frame_bk_call_left_missed );
			this.callLogBgRight = BearActivityHelper.getThemeAttrResId( context, R.attr.frame_bk_call_right
					, R.drawable.frame_bk_call_right );
			this.callLogInIcon = BearActivityHelper.getThemeAttrResId( context, R.attr.call_log_in
					, R.drawable.call_log_in );
			this.callLogOutIcon = BearActivityHelper.getThemeAttrResId( context, R.attr.call_log_out
					, R.drawable.call_log_out );
			this.callLogMissedIcon = BearActivityHelper.getThemeAttrResId( context, R.attr.call_log_missed
					, R.drawable.call_log_missed );
			
			//load message resources
			this.chatBgLeft = BearActivityHelper.getThemeAttrResId( context, R.attr.frame_bk_chat_left
					, R.drawable.frame_bk_chat_left );
			this.chatBgRight = BearActivityHelper.getThemeAttrResId( context, R.attr.frame_bk_chat_right
					, R.drawable.frame_bk_chat_right );

			// Colours are looked up the same way, with Color.BLACK passed alongside. The left
			// colours serve incoming calls and received messages, the right colours serve outgoing
			// calls and sent messages, and the missed pair replaces the left pair for missed
			// calls.
			this.callBodyColorLeft = BearActivityHelper.getThemeColor(context, 
					R.attr.call_detail_body_left, Color.BLACK);
			this.callBodyColorRight = BearActivityHelper.getThemeColor(context, 
					R.attr.call_detail_body_right, Color.BLACK);
			this.callTimeColorLeft = BearActivityHelper.getThemeColor(context, 
					R.attr.call_detail_time_left, Color.BLACK);
			this.callTimeColorRight = BearActivityHelper.getThemeColor(context, 
					R.attr.call_detail_time_right, Color.BLACK);
			
			this.chatBodyColorLeft = BearActivityHelper.getThemeColor(context, 
					R.attr.chat_detail_body_left, Color.BLACK);
			this.chatBodyColorRight = BearActivityHelper.getThemeColor(context, 
					R.attr.chat_detail_body_right, Color.BLACK);
			this.chatTimeColorLeft = BearActivityHelper.getThemeColor(context, 
					R.attr.chat_detail_time_left, Color.BLACK);
			this.chatTimeColorRight = BearActivityHelper.getThemeColor(context, 
					R.attr.chat_detail_time_right, Color.BLACK);
			this.chatLinkColorLeft = BearActivityHelper.getThemeColor(context, 
					R.attr.chat_detail_link_left, Color.BLACK);
			this.chatLinkColorRight = BearActivityHelper.getThemeColor(context, 
					R.attr.chat_detail_link_right, Color.BLACK);

			this.callMissedBodyColor = BearActivityHelper.getThemeColor(context, 
					R.attr.call_detail_body_missed, Color.BLACK);
			this.callMissedTimeColor = BearActivityHelper.getThemeColor(context, 
					R.attr.call_detail_time_missed, Color.BLACK);
			
			// The resolver and the loader are kept for loadThumbnail, which reads multimedia
			// images through them.
			this.contentResolver = context.getContentResolver();
			thumbnailLoader = new ThumbnailLoader(context);
			// Each side starts at 150 and is passed with the screen density to
			// AppConstants.multiply only when a positive density has been recorded; otherwise the
			// raw 150 is used. loadThumbnail casts both values to int.
			if ( BearDialerProActivity.screenDensity > 0 ) {
				thumbWidth = (float) 150;
				thumbWidth = AppConstants.multiply(thumbWidth, BearDialerProActivity.screenDensity);
				thumbHeight = (float) 150;
				thumbHeight = AppConstants.multiply(thumbHeight, BearDialerProActivity.screenDensity);
			} else {
				thumbWidth = 150;
				thumbHeight = 150;
			}
			
			
			// The placeholder bitmaps are decoded once here; the video and audio ones are then set
			// on every matching message row, so getView never decodes them itself.
			this.playButtonBitmap = BitmapFactory.decodeResource( context.getResources()
					, R.drawable.mms_play_btn );
			
	    	this.musicIconBitmap = BitmapFactory.decodeResource( context.getResources()
					, R.drawable.mms_play_music );

	    	this.videoIconBitmap = BitmapFactory.decodeResource( context.getResources()
					, R.drawable.mms_play_video );

		} catch ( Exception e ) {
			// The failure is printed and swallowed, which leaves a partly initialised adapter
			// instead of failing construction.
			e.printStackTrace();
		}
	}

	
	/**
	 * Asks the loader to put a thumbnail of imageUri, sized thumbWidth by thumbHeight, into view,
	 * with no default bitmap, the shared cache and -1 as the position argument. A null view or URI
	 * returns without touching the view, and any exception from the loader is printed and
	 * swallowed.
	 */
	private void loadThumbnail( ImageView view, Uri imageUri ) {
		try {
			if ( view == null || imageUri == null ) {
				return;
			}

			// Tagging the view before the request means a recycled image view always carries the
			// URI of its latest request.
			view.setTag(imageUri);
			thumbnailLoader.loadImage(view, contentResolver, imageUri
					, (int) thumbWidth, (int) thumbHeight, null
					, imageCache, -1 );
			
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses or inflates the view, reads the row map, then branches on the entry's slot. Slot 1
	 * hides the message block and fills the call block, and slot 2 does the reverse. A null entry
	 * or any other slot leaves the view untouched, which on a recycled view means the previous
	 * row's content. Exceptions are printed and the view is returned as far as it got bound.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		String body = "";
		String dateStr = "";

		try {
			// A recycled view already carries its holder in its tag, so the findViewById lookups
			// run only once per inflated view.
			if (view != null) {
				currentHolder = (CommDetailViewHolder) view.getTag();
			} else {
				currentHolder = new CommDetailViewHolder();
				view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
				currentHolder.layout = (RelativeLayout) view.findViewById(R.id.RelativeLayout_CommDetailItem_CallLog);
				currentHolder.bodyText = (TextView) view.findViewById(R.id.TextView_CommDetailItem_CallLog_Body);
				currentHolder.timeText = (TextView) view.findViewById(R.id.TextView_CommDetailItem_CallLog_Time);
				currentHolder.contentLayout = (LinearLayout) view.findViewById(R.id.LinearLayout_CommDetailItem_CallLog_Content);
				currentHolder.leftTypeIcon = (ImageView) view.findViewById(R.id.ImageView_CommDetailItem_CallLog_Type_Left);
				currentHolder.rightTypeIcon = (ImageView) view.findViewById(R.id.ImageView_CommDetailItem_CallLog_Type_Right);

				currentHolder.messageLayout = (RelativeLayout) view.findViewById(R.id.RelativeLayout_CommDetailItem_Message);
				currentHolder.messageContentLayout = (LinearLayout) view.findViewById(R.id.LinearLayout_CommDetailItem_Message);
				currentHolder.messageBodyText = (TextView) view.findViewById(R.id.TextView_CommDetailItem_Message_Body);
				currentHolder.messageBottomLayout = (LinearLayout) view.findViewById(R.id.LinearLayout_CommDetailItem_Message_Bottom);
				currentHolder.messageTimeText = (TextView) view.findViewById(R.id.TextView_CommDetailItem_Message_Time);
				currentHolder.messageStatusIcon = (ImageView) view.findViewById(R.id.ImageView_CommDetailItem_Message_Status);
				currentHolder.messageImage = (ImageView) view.findViewById(R.id.ImageView_CommDetailItem_Message_Content);

				view.setTag(currentHolder);
			}

			// Row map contract: CommDetailItem holds a CallEntry, while Body and DateStr hold
			// strings; a null Body or DateStr becomes an empty string, so later checks and setText
			// calls see empty text.
			final CallEntry item = (CallEntry) ((Map<String, Object>) data.get(position))
					.get("CommDetailItem");
			body = (String) ((Map<String, Object>) data.get(position)).get("Body");
			dateStr = (String) ((Map<String, Object>) data.get(position)).get("DateStr");
		
			if ( body == null ) {
				body = "";
			}
			
			if ( dateStr == null ) {
				dateStr = "";
			}
			
			if ( item != null ) {
				timestamp = item.getTimestamp();
				itemType = item.getSlot();
				if ( itemType == 1 ) {
					//call log item
					currentHolder.messageLayout.setVisibility(View.GONE);
					DialRecord dialItem = item.getDialRecord();
					// Slot-1 row maps must carry a Boolean under IsDisplayLocation; a missing
					// value throws on unboxing before any call field is set, and the outer catch
					// then returns the view unbound.
					boolean showLocation = (Boolean) ((Map<String, Object>) data.get(position))
							.get("IsDisplayLocation");
					if ( dialItem != null ) {
						currentHolder.layout.setVisibility(View.VISIBLE);
						
						callType = dialItem.getCallType();

						// Padding is captured before setBackgroundResource and restored after it,
						// because setting a background drawable can replace the view's padding
						// with the drawable's own; without this, the content inset would follow
						// whichever background was applied last.
						paddingTop = currentHolder.contentLayout.getPaddingTop();
					    paddingBottom = currentHolder.contentLayout.getPaddingBottom();
					    paddingLeft = currentHolder.contentLayout.getPaddingLeft();
					    paddingRight = currentHolder.contentLayout.getPaddingRight();
				    
					    // Only type 2 puts the icon on the right. Every other type, unknown values
					    // included, shows the left icon on a left background, and type 3 gets its
					    // own background and icon.
					    switch( callType ) {
						    case 1:
						    	//incoming
								currentHolder.contentLayout.setBackgroundResource( callLogBgLeft );
						    	currentHolder.leftTypeIcon.setVisibility(View.VISIBLE);
						    	currentHolder.leftTypeIcon.setImageResource( callLogInIcon );
						    	currentHolder.rightTypeIcon.setVisibility(View.GONE);
						    	break;
						    case 2:
						    	//outgoing
								currentHolder.contentLayout.setBackgroundResource( callLogBgRight );
						    	currentHolder.leftTypeIcon.setVisibility(View.GONE);
						    	currentHolder.rightTypeIcon.setVisibility(View.VISIBLE);
						    	currentHolder.rightTypeIcon.setImageResource( callLogOutIcon );
						    	break;
						    case 3:
						    	//missed
								currentHolder.contentLayout.setBackgroundResource( callLogBgMissed );
						    	currentHolder.leftTypeIcon.setVisibility(View.VISIBLE);
						    	currentHolder.leftTypeIcon.setImageResource( callLogMissedIcon );
						    	currentHolder.rightTypeIcon.setVisibility(View.GONE);
						    	break;
						    default:
						    	//incoming
								currentHolder.contentLayout.setBackgroundResource( callLogBgLeft );
						    	currentHolder.leftTypeIcon.setVisibility(View.VISIBLE);
						    	currentHolder.leftTypeIcon.setImageResource( callLogInIcon );
						    	currentHolder.rightTypeIcon.setVisibility(View.GONE);
					    }

			            currentHolder.contentLayout.setPadding( paddingLeft, paddingTop, paddingRight, paddingBottom );

						currentHolder.bodyText.setText(body);
						currentHolder.timeText.setText(dateStr);
						
						// Placement and colours follow the same split: type 2 goes right with
						// right-gravity time text, everything else goes left, and only type 3
						// swaps in the missed colours. Because every branch sets the params and
						// colours, a recycled view never keeps the previous row's side or colour.
						if ( callType == 2 ) {
							currentHolder.layout.setLayoutParams(bodyRightParams);
							currentHolder.timeText.setLayoutParams(messageTimeParams);
							currentHolder.bodyText.setTextColor(this.callBodyColorRight);
							currentHolder.timeText.setTextColor(this.callTimeColorRight);
						} else {
							currentHolder.layout.setLayoutParams(bodyLeftParams);
							currentHolder.timeText.setLayoutParams(timeMarginParams);
							
							if ( callType == 3 ) {
								currentHolder.bodyText.setTextColor(this.callMissedBodyColor);
								currentHolder.timeText.setTextColor(this.callMissedTimeColor);
							} else {
								currentHolder.bodyText.setTextColor(this.callBodyColorLeft);
								currentHolder.timeText.setTextColor(this.callTimeColorLeft);
							}
						}
					} else {
						// A slot-1 entry without a DialRecord hides the call block; the message
						// block is already hidden above, so the row shows nothing.
						currentHolder.layout.setVisibility(View.GONE);
					}
				} else if ( itemType == 2 ) {
					//message item
					SmsItem messageItem = item.getSmsItem();
					// The call block is hidden before the null check, so a recycled call-log view
					// cannot show through in a message row.
					currentHolder.layout.setVisibility(View.GONE);

					if ( messageItem != null ) {
						currentHolder.messageLayout.setVisibility(View.VISIBLE);
						currentHolder.messageContentLayout.setVisibility(View.VISIBLE);
						int type = messageItem.getType();
						int mmsSide = messageItem.getMmsSide();
						boolean hasMedia = messageItem.isMms();
						int status = messageItem.getStatus();
						
						// Saved for the same reason as in the call branch and restored once the
						// bubble background has been chosen.
						paddingTop = currentHolder.messageContentLayout.getPaddingTop();
					    paddingBottom = currentHolder.messageContentLayout.getPaddingBottom();
					    paddingLeft = currentHolder.messageContentLayout.getPaddingLeft();
					    paddingRight = currentHolder.messageContentLayout.getPaddingRight();

					    currentHolder.messageTimeText.setText(dateStr);
					    // A plain text message always shows its body and hides the image. Type 1
					    // is drawn on the left; any other type is drawn on the right, where a
					    // status of 0 shows the status icon.
					    if ( !hasMedia ) {
					    	currentHolder.messageImage.setVisibility(View.GONE);
					    	currentHolder.messageBodyText.setText(body);
					    	currentHolder.messageBodyText.setVisibility(View.VISIBLE);
					    	if ( type == 1 ) {
						    	currentHolder.messageContentLayout.setBackgroundResource( chatBgLeft );
						    	currentHolder.messageContentLayout.setLayoutParams(bodyLeftParams);
						    	currentHolder.messageBottomLayout.setLayoutParams(timeMarginParams);
						    	currentHolder.messageStatusIcon.setVisibility(View.GONE);
						    	
						    	currentHolder.messageBodyText.setTextColor(this.chatBodyColorLeft);
						    	currentHolder.messageBodyText.setLinkTextColor(this.chatLinkColorLeft);
								currentHolder.messageTimeText.setTextColor(this.chatTimeColorLeft);
					    	} else {
						    	currentHolder.messageContentLayout.setBackgroundResource( chatBgRight );
						    	currentHolder.messageContentLayout.setLayoutParams(bodyRightParams);
						    	currentHolder.messageBottomLayout.setLayoutParams(messageTimeParams);
						    	
						    	currentHolder.messageBodyText.setTextColor(this.chatBodyColorRight);
						    	currentHolder.messageBodyText.setLinkTextColor(this.chatLinkColorRight);
								currentHolder.messageTimeText.setTextColor(this.chatTimeColorRight);

						    	if ( status == 0 ) {
						    		//send failed
						    		currentHolder.messageStatusIcon.setVisibility(View.VISIBLE);
						    	} else {
						    		currentHolder.messageStatusIcon.setVisibility(View.GONE);
						    	}
					    	}
					    } else {
					    	//mms
					    	int mediaType = messageItem.getMessageType();
					    	// Media types: 1 loads a thumbnail of the media URI, 2 and 3 show the
					    	// shared video or audio placeholder, 5 loads a thumbnail only when a
					    	// URI exists, and any other value hides the image. For type 5 with a
					    	// null URI, the image view's visibility is left as it was.
					    	if ( mediaType == 1 ) {
					    		//image
					    		currentHolder.messageImage.setVisibility(View.VISIBLE);
					    		loadThumbnail( currentHolder.messageImage, messageItem.getMediaUri() );
					    	} else if ( mediaType == 2 ) {
					    		//video
					    		currentHolder.messageImage.setVisibility(View.VISIBLE);
					    		currentHolder.messageImage.setImageBitmap( videoIconBitmap );
					    	} else if ( mediaType == 3 ) {
					    		//audio
					    		currentHolder.messageImage.setVisibility(View.VISIBLE);
					    		currentHolder.messageImage.setImageBitmap( musicIconBitmap );
					    		
					    	} else if ( mediaType == 5 ) {
					    		//thumbnail only, the body text is hidden below
					    		if ( messageItem.getMediaUri() != null ) {
						    		currentHolder.messageImage.setVisibility(View.VISIBLE);
						    		loadThumbnail( currentHolder.messageImage, messageItem.getMediaUri() );
					    		}
					    	} else {
					    		//other media types
					    		currentHolder.messageImage.setVisibility(View.GONE);
					    		// Only unrecognised media types substitute the DefaultMMSText
					    		// string for an empty body; for example, type 4 with body "" shows
					    		// that string.
					    		if ( body == null || "".equals(body) ) {
					    			body = context.getString( R.string.DefaultMMSText );
					    		}
					    	}
					    	
					    	// The body is hidden when it is empty or the type is 5. For example, a
					    	// video (type 2) with an empty body shows only the video icon, while
					    	// an image (type 1) with body "hi" shows both the thumbnail and the
					    	// text.
					    	if ( body == null || "".equals(body) || mediaType == 5) {
					    		currentHolder.messageBodyText.setVisibility(View.GONE);
					    	} else {
					    		currentHolder.messageBodyText.setVisibility(View.VISIBLE);
					    		currentHolder.messageBodyText.setText(body);
					    	}
					    	
					    	
				    		// Media messages never show the status icon, and their side comes from
				    		// mmsSide instead of the message type: 1 is drawn on the left, any
				    		// other value on the right.
				    		currentHolder.messageStatusIcon.setVisibility(View.GONE);
					    	if ( mmsSide == 1 ) {
						    	currentHolder.messageContentLayout.setBackgroundResource( chatBgLeft );
						    	currentHolder.messageContentLayout.setLayoutParams(bodyLeftParams);
						    	currentHolder.messageBottomLayout.setLayoutParams(timeMarginParams);

						    	currentHolder.messageBodyText.setTextColor(this.chatBodyColorLeft);
						    	currentHolder.messageBodyText.setLinkTextColor(this.chatLinkColorLeft);
								currentHolder.messageTimeText.setTextColor(this.chatTimeColorLeft);
					    	} else {
						    	currentHolder.messageContentLayout.setBackgroundResource( chatBgRight );
						    	currentHolder.messageContentLayout.setLayoutParams(bodyRightParams);
						    	currentHolder.messageBottomLayout.setLayoutParams(messageTimeParams);
						    	
						    	currentHolder.messageBodyText.setTextColor(this.chatBodyColorRight);
						    	currentHolder.messageBodyText.setLinkTextColor(this.chatLinkColorRight);
								currentHolder.messageTimeText.setTextColor(this.chatTimeColorRight);
					    	}
					    }
			            // Restores the padding saved above after either branch has set its
			            // background.
			            currentHolder.messageContentLayout.setPadding( paddingLeft, paddingTop, paddingRight, paddingBottom );
					} else {
						// A slot-2 entry without an SmsItem hides the message content, and the
						// call block is already hidden, so the row is left blank.
						currentHolder.messageContentLayout.setVisibility(View.GONE);
					}
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		// The view is returned even after an exception, possibly only partly bound.
		return view;
	}

}
