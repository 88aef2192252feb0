/*
 * Shows one contact's detail screen. The header holds the name, the avatar, the last-contact date
 * and the call and SMS counts. Below it are grouped rows for phones, emails, IM, nicknames,
 * websites, SIP addresses, postal addresses, relations and notes. Header data and phone numbers
 * come from the bound dialer service's contact repository and call-log manager once its stores are
 * ready; the other groups come from direct ContactsContract queries. onCreate starts and binds the
 * service and registers a broadcast receiver. refreshDetails rebuilds every row from scratch and
 * is reached from onNewIntent, from resumeLayout and after a date-format change. Popup dialogs
 * hand their actions to listener classes that receive this activity.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.calllog.SyncStringSet;
import com.privoro.beardialerpro.image.ContactPhotoLoader;
import com.privoro.beardialerpro.model.AddressEntry;
import com.privoro.beardialerpro.model.AppConstants;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.ContactDetails;
import com.privoro.beardialerpro.model.ContactRecord;
import com.privoro.beardialerpro.model.SettingsStore;

import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Most listener fields below are built together with the activity. onCreate wires the
 * bottom-button click and touch listeners, the surface callback, the receiver and the service
 * connection; the popup methods create their own listener objects for each dialog.
 */
public class BearDialerProContactDetailActivity extends Activity {

	/**
	 * The theme, language, day format and time format seen by onCreate. They are static, so they
	 * outlive an instance. recreateIfSettingsChanged compares them with SettingsStore on every
	 * resume to choose between recreating the screen, refreshing it or doing nothing.
	 */
	private static int savedThemeId;
	
	private static int savedLanguage;
	
	private static int savedDayFormat;
	
	private static int savedTimeFormat;
	
	/**
	 * Screen size in pixels, read from the default display's metrics in onCreate. Being public
	 * static, it holds the values of the most recently created instance.
	 */
	public static int screenHeight = 0;
	
	public static int screenWidth = 0;
	
	private ContentResolver resolver;
	
	private InputMethodManager inputMethodManager;
	
	private ContactDetailHandler contactDetailHandler;
	
	private LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
	/**
	 * The current contact, shared statically. A contactId of -1 from the intent means no id was
	 * given. refreshDetails empties contactName before it fills it from the repository, so an
	 * unknown id leaves the name as the empty string.
	 */
	static String contactName;
	
	static int contactId;
	
	private Intent serviceIntent;
	
	private RelativeLayout detailLayout;
	
	private TextView displayNameView;
	
	private ImageView editButton;
	
	/**
	 * Requested avatar size passed to the photo loader. loadAvatar sets it from the view's layout
	 * params and falls back to 100 by 100 when either side is not a fixed positive size.
	 */
	int avatarWidth;
	
	int avatarHeight;
	
	private ContactPhotoLoader photoLoader;
	
	/**
	 * Placeholder bitmap decoded in onCreate from the theme's default_avatar attribute, or from
	 * the default drawable if that attribute is absent. It is handed to the photo loader with
	 * every avatar request.
	 */
	private Bitmap defaultAvatar;
	
	private ImageView avatarView;
	
	private TextView lastContactView;
	
	private TextView callCountView;
	
	private TextView smsCountView;

	private ImageView menuButton;
	
	/**
	 * Container that refreshDetails empties and then refills with header and content rows for each
	 * contact-data group.
	 */
	private LinearLayout detailsLayout;
	
	private ImageView commDetailButton;
	
	/**
	 * The menu-wheel overlay starts hidden. Its surface is drawn above the window and uses a
	 * translucent format so the activity shows through it.
	 */
	RelativeLayout menuWheelLayout;
	
	SurfaceHolder surfaceHolder;
	
	SurfaceView menuWheelSurface;

	/**
	 * The telephony device id and its SHA-256 hex digest, both set in onCreate.
	 */
	String deviceId;
	
	String hashedDeviceId;
	
	/**
	 * Stays null until the service connection supplies the bound service. Every use in this class
	 * checks for null first, and most uses also require BearDialerProService.storesReady.
	 */
	ServiceBinder2 dialerService = null;
	
	private int grayColor = Color.rgb(105, 105, 105);
	
	private int blueColor = Color.rgb(39, 172, 242);
	
	private String emptyText = "";
	
	ArrayList menuTitles = new ArrayList();
	
	ArrayList menuIcons = new ArrayList();
	
	/**
	 * Theme color (light gray by default) applied to popup rows that are disabled; those rows also
	 * get no click listener.
	 */
	private int menuGrayColor;
	
	/**
	 * Radius of the menu wheel: 28 multiplied by the screen density from BearDialerProActivity, so
	 * the wheel keeps the same physical size on different screens.
	 */
	float wheelRadius;
	
	float wheelCenterX;
	
	float wheelLeft;
	
	ArrayList wheelTable = new ArrayList();
	
	ArrayList wheelIndexTable = new ArrayList();
	
	int surfaceWidth = 0;
	
	int surfaceHeight = 0;
	
	String appVersion;
	
	int screenX = 0;
	
	int screenY = 0;
	
	float scale = 1;
	
	Paint normalPaint = new Paint();
	
	Paint highlightPaint = new Paint();
	
	RectF outerRect = new RectF();
	
	RectF innerRect = new RectF();
	
	
	/**
	 * A string set that works as a one-shot refresh flag: resumeLayout rebuilds the details when
	 * the set contains this activity's class name, then removes the name.
	 */
	SyncStringSet contactCache;
	
	View.OnClickListener bottomClickListener = new ContactDetailClickListener(this);
	
	View.OnLongClickListener longClickListener = new ContactDetailLongClickListener(this);
	
	private BroadcastReceiver changeReceiver = new ContactDetailBroadcastReceiver(this);
	
	AdapterView.OnItemClickListener itemClickListener = new ContactDetailItemClickListener(this);
	
	AdapterView.OnItemLongClickListener itemLongClickListener = new ContactDetailItemLongClickListener(this);
	
	private ServiceConnection serviceConnection = new ContactDetailServiceConnection(this);
	
	View.OnTouchListener touchListener = new ContactDetailTouchListener(this);
	
	SurfaceHolder.Callback surfaceCallback = new ContactDetailSurfaceCallback(this);
	
	/**
	 * Copies the DisplayName and ContactId extras of the show action into the static fields; any
	 * other action leaves them unchanged. With page 0, which onCreate passes, the values are only
	 * stored and no rows are built here. With page 1, from onNewIntent, a valid id refreshes at
	 * once. If only a name arrived, the id is looked up by name in the repository. Example:
	 * ContactId is missing and defaults to -1, DisplayName is "Ann", and the map gives 42;
	 * contactId becomes 42 and refreshDetails(42) runs.
	 */
	private void handleIntent(Intent intent, int page) {
		try {
			if("com.privoro.beardialerpro.broadcast.action.show".equals(intent.getAction())) {
				contactName = intent.getStringExtra("DisplayName");
				contactId = intent.getIntExtra("ContactId", -1);
				if(page == 1) {
					if(contactId != -1) {
						refreshDetails(contactId);
					} else if(contactName != null && !"".equals(contactName) && dialerService != null && BearDialerProService.storesReady) {
						ContactRepository contactRepository = dialerService.getContactRepository();
						if(contactRepository != null) {
							HashMap contactMap = contactRepository.getIdByName();
							if(contactMap != null && contactMap.containsKey(contactName)) {
								contactId = (Integer)contactMap.get(contactName);
								refreshDetails(contactId);
							}
						}
					}
				}
			}

		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Builds the contact context popup. Diary and statistics rows are enabled only when the
	 * contact has call history. SMS rows are enabled only when the SMS utility reports messages
	 * for the name. Timeline needs either one. Edit, settings and cancel are always active. A
	 * disabled row is grayed and gets no listener, so tapping it does nothing.
	 */
	final void showContextMenu() {
		try{
			AlertDialog dialog = new AlertDialog.Builder(BearDialerProContactDetailActivity.this).create();
			Window window = dialog.getWindow();
			final SmsUtil smsUtil = (dialerService != null) ? dialerService.getSmsUtil() : null;
			boolean contactInCallDiary = false;
			boolean enableCallData = false;
			boolean enableSMSData = false;
			
	    	// The dialog is shown before its window content is replaced, so the custom layout is
	    	// what ends up in the window. Every findViewById below depends on that layout being
	    	// installed.
	    	dialog.show();
	    	window.setContentView(R.layout.popup_contextmenu_contactdetail);
	    	RelativeLayout relativeLayoutDiary = (RelativeLayout)window.findViewById(R.id.RelativeLayout_Popup_ContextMenu_ContactDetail_Diary);
	    	RelativeLayout relativeLayoutStatistics = (RelativeLayout)window.findViewById(R.id.RelativeLayout_Popup_ContextMenu_ContactDetail_Statistics);
	    	RelativeLayout relativeLayoutEdit = (RelativeLayout)window.findViewById(R.id.RelativeLayout_Popup_ContextMenu_ContactDetail_EditContact);	    	
	    	RelativeLayout relativeLayoutSetting = (RelativeLayout)window.findViewById(R.id.RelativeLayout_Popup_ContextMenu_ContactDetail_Setting);
	    	RelativeLayout relativeLayoutSMSDiary = (RelativeLayout)window.findViewById(R.id.RelativeLayout_Popup_ContextMenu_ContactDetail_SmsDiary);
	    	RelativeLayout relativeLayoutSMSStatistics = (RelativeLayout)window.findViewById(R.id.RelativeLayout_Popup_ContextMenu_ContactDetail_SmsStatistics);
	    	RelativeLayout relativeLayoutTimeline = (RelativeLayout)window.findViewById(R.id.RelativeLayout_Popup_ContextMenu_ContactDetail_Timeline);
	    	TextView textViewDiary = (TextView)window.findViewById(R.id.TextView_Popup_ContextMenu_ContactDetail_Diary);
	    	TextView textViewStatistics = (TextView)window.findViewById(R.id.TextView_Popup_ContextMenu_ContactDetail_Statistics);
	    	TextView textViewSMSDiary = (TextView)window.findViewById(R.id.TextView_Popup_ContextMenu_ContactDetail_SmsDiary);
	    	TextView textViewSMSStatistics = (TextView)window.findViewById(R.id.TextView_Popup_ContextMenu_ContactDetail_SmsStatistics);
	    	TextView textViewTimeline = (TextView)window.findViewById(R.id.TextView_Popup_ContextMenu_ContactDetail_Timeline);
	    	ScrollView scrollView = (ScrollView)window.findViewById(R.id.ScrollView_Popup_ContextMenu_ContactDetail);
	    	
	    	Button cancel = (Button)window.findViewById(R.id.Button_Popup_ContextMenu_ContactDetail_Cancel);
	    	
	    	// The info line keeps the layout's default text when no contact name is known.
	    	if(contactName != null && !"".equals(contactName)) {
	    		TextView info = (TextView)window.findViewById(R.id.TextView_Popup_ContextMenu_ContactDetail_Info);
	    		info.setText(contactName);
	    	}
	    	
	    	// The call diary counts as present only when the service is bound and its stores ready,
	    	// the name is in the index map, the index is within the record list, and that record
	    	// has at least one call.
	    	if(dialerService != null && BearDialerProService.storesReady) {
	    		HashMap nameMap = dialerService.getCallLogManager().getIndexByName();
	    		if(nameMap != null && nameMap.containsKey(contactName)) {
					int groupPosition;
					groupPosition = (Integer)nameMap.get(contactName);
					ArrayList dataList = dialerService.getCallLogManager().getGroups();
			    	ContactRecord data = null;
			    	
					// The index from the name map must fall inside the group list. A stale index
					// past the end leaves the call rows disabled instead of throwing.
					if(dataList != null && groupPosition < dataList.size()) {
						data = (ContactRecord)dataList.get(groupPosition);
						if(data != null && data.getCallHistory() != null && data.getCallHistory().size() > 0) {
							contactInCallDiary = true;
						}
					}
	    		}
	    	}
	    	// Example: the record exists but its call history is empty, so contactInCallDiary
	    	// stays false and both call rows are grayed.
	    	if(!contactInCallDiary) {
	    		textViewDiary.setTextColor(menuGrayColor);
	    		textViewStatistics.setTextColor(menuGrayColor);
	    	} else {
	    		// call diary
		    	relativeLayoutDiary.setOnClickListener(new DialogCheckedActionClickListener(this, dialog, contactInCallDiary));
		    	relativeLayoutStatistics.setOnClickListener(new DialogCheckedSecondActionClickListener(this, dialog, contactInCallDiary));
	    		enableCallData = true;
	    	}
	    	
	    	// When no service is bound, smsUtil is null and the SMS rows stay disabled without any
	    	// lookup.
	    	if(smsUtil != null)
	    		enableSMSData = smsUtil.hasMessagesByAddress(contactName);
	    	// Example: no calls but at least one message, so enableCallData is false,
	    	// enableSMSData is true and Timeline stays usable while the call rows are grayed.
	    	if(enableCallData || enableSMSData) {
		    	relativeLayoutTimeline.setOnClickListener(new DialogFirstActionClickListener(this, dialog));
	    	} else {
	    		textViewTimeline.setTextColor(menuGrayColor);
	    	}
	    	
			if(!enableSMSData) {
	    		textViewSMSDiary.setTextColor(menuGrayColor);
	    		textViewSMSStatistics.setTextColor(menuGrayColor);
	    	} else {
	    		// SMS diary
		    	relativeLayoutSMSDiary.setOnClickListener(new DialogSecondActionClickListener(this, dialog));
		    	relativeLayoutSMSStatistics.setOnClickListener(new DialogThirdActionClickListener(this, dialog));
	    	}
	    
	    	
	    	// edit contact info
	    	relativeLayoutEdit.setOnClickListener(new DialogDismissThenRefreshClickListener(this, dialog));
	    	
	    	// setting
	    	relativeLayoutSetting.setOnClickListener(new DialogDismissThenCloseClickListener(this, dialog));
	    	
	    	cancel.setOnClickListener(new DialogDismissOnlyClickListener(this, dialog));
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	
	/**
	 * Runs the menu-wheel entry at the given index. The index follows the order built by
	 * initMenuItems: 0 edit, 1 timeline, 2 call diary, 3 call statistics, 4 SMS diary, 5 SMS
	 * statistics, 6 settings. Any other index is ignored. Apart from edit and settings, the
	 * actions are keyed by the current static contactName. Example: index 3 calls showStatistics
	 * with that name.
	 */
	final void performMenuAction(int index) {
		try {
			switch(index) {
				case 0:
					confirmEditContact();
					break;
				case 1:
					BearActivityHelper.showTimeline(this, contactName);
					break;
				case 2:
					BearActivityHelper.showDiary(this, contactName);
					break;
				case 3:
					BearActivityHelper.showStatistics(this, contactName);
					break;
				case 4:
					BearActivityHelper.showSmsDiary(this, contactName);
					break;
				case 5:
					BearActivityHelper.showSmsStatistics(this, contactName);
					break;
				case 6:
					BearActivityHelper.openSettings(this);
					break;
				default:
					break;
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Rebuilds the whole screen for one contact id and stores that id in the static field first.
	 * Data is filled in only when the service is bound, its stores are ready and the repository
	 * knows the id; otherwise the detail rows stay empty. After the data step, the last-contact
	 * and call-count fields are set to Never and 0 unless a non-empty call history was found. The
	 * SMS count is not part of that reset.
	 */
	final void refreshDetails(int contactId) {
		try {
			DebugLog.logDebug("BearDialerProContactDetailActivity", "refreshContactDetailTable(), contactId = " + contactId);
			BearDialerProContactDetailActivity.contactId = contactId;
			contactName = "";
			boolean hasData = false;
			
			
			ContentResolver resolver = BearDialerProContactDetailActivity.this.getContentResolver();
			
			// All old rows are removed first, so repeated refreshes never stack duplicate
			// sections.
			detailsLayout.removeAllViews();
			
			
			if(dialerService != null && BearDialerProService.storesReady) {
				boolean displayLocation = SettingsStore.isDisplayLocationOnList;						
				CallLogManager callLogManager = dialerService.getCallLogManager();
				HashMap contactsById = dialerService.getContactRepository().getContactsById();
				// Both the contact entry and the call-log manager must exist. If either is
				// missing, everything below is skipped and only the fallback at the end runs.
				if(contactsById.containsKey(contactId) && callLogManager != null) {
					ContactDetails detail = (ContactDetails)contactsById.get(contactId);
					contactName = detail.getDisplayName();
					ArrayList telList = detail.getPhones();
					HashMap nameMap = callLogManager.getIndexByName();
					ArrayList dataList = callLogManager.getGroups();
					
					Uri photoUri = detail.getPhotoUri();
					
					// Without a photo URI, the avatar view keeps whatever image it already had.
					if(photoUri != null) {
						loadAvatar(avatarView, photoUri);
					}
					
					
					displayNameView.setText(contactName);
					
					// The call-log record is found through a name-to-index map, so matching is by
					// display name, not by contact id. Because the map holds one index per name,
					// contacts with the same name resolve to the same record.
					if(nameMap.containsKey(contactName) && dataList != null) {
						int groupPosition = (Integer)nameMap.get(contactName);
						ContactRecord data = null;
						
						
						
						if(dataList != null && groupPosition < dataList.size()) {
							data = (ContactRecord)dataList.get(groupPosition);
							// The date pattern comes from the configured day format. The stored
							// millisecond timestamp is wrapped in java.sql.Date, which is a
							// subclass of java.util.Date and so accepted by DateFormat.
							DateFormat dateFormat = BearActivityHelper.createDateFormat(0, SettingsStore.dayFormat, 0, 0);
							long last = data.getLastContacted();
							String display = dateFormat.format(new Date(last));
							lastContactView.setText(display);
							ArrayList calllogList = data.getCallHistory();
							if(calllogList != null) {
								callCountView.setText(String.valueOf(calllogList.size()));
								// Only a non-empty call history sets hasData. A record whose
								// history is empty still writes its date here, but the fallback at
								// the end then replaces it with Never.
								if(calllogList.size() > 0) {
									hasData = true;
								}
							} else {
								callCountView.setText("0");
							}
							int smsCount = data.getMessageCount();
							smsCountView.setText(String.valueOf(smsCount));
						}
					}
						
					LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					
					// *** tel ***
					if(telList.size() > 0) {
						View itemView = inflater.inflate(R.layout.layout_item_contactdetail_header, null);
						TextView headerInfo = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Header);
						headerInfo.setText(getString(R.string.LabelGroupPhone));
						detailsLayout.addView(itemView, params);
						for(Iterator it = telList.iterator(); it.hasNext(); ) {
							AddressEntry address = (AddressEntry)it.next();
							int type = address.getType();
							String number = address.getNumber();
							String location = address.getLocation();
							String label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(), type, getString(R.string.UnknownType)).toString();
							
							itemView = inflater.inflate(R.layout.layout_item_contactdetail_content, null);
							
							TextView info = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Info);
							TextView hint = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Hint);
							LinearLayout linearLayout = (LinearLayout)itemView.findViewById(R.id.LinearLayout_Item_ContactDetail_Content);
							String displayText = null;
							// A null or empty number, or a formatter that returns nothing, gives a
							// blank info line while the row is still added.
							if(number != null && !"".equals(number)) {
								displayText = PhoneNumbers.formatDisplayNumber(number, true);
								if(displayText != null && !"".equals(displayText)) {
									info.setText(displayText);
								} else {
									info.setText("");
								}
							} else
								info.setText("");
							// The location is appended after five spaces only when location
							// display is enabled and a location exists; otherwise the hint is just
							// the type label.
							if(displayLocation && location != null && !"".equals(location)) {
								hint.setText(label + "     " + address.getLocation());
							} else {
								hint.setText(label);
							}
							
							// Each row's listener keeps its own AddressEntry, so a tap acts on
							// that number and not on the last one in the loop.
							linearLayout.setOnClickListener(new ContactInfoClickListener(this, address));
							
							detailsLayout.addView(itemView, params);
						}
					}
					
					
					// The sections below query ContactsContract directly, with the contact id
					// bound as a selection argument. Each section adds a header only when its
					// cursor has rows and closes the cursor when done.
					if(resolver != null) {
						// *** email ***
						Cursor cursor = null;
						cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
								new String[] {ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.DATA}, 
								"contact_id = ?", new String[] {String.valueOf(contactId)}, null);
						if(cursor != null) {
							// Email rows come from Email.CONTENT_URI, which already holds only
							// email data rows, so the contact id is the only filter needed. The
							// first column is read as the type and turned into a label.
							if(cursor.getCount() > 0) {
								View itemView = inflater.inflate(R.layout.layout_item_contactdetail_header, null);
								TextView headerInfo = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Header);
								headerInfo.setText(getString(R.string.LabelGroupEmail));
								detailsLayout.addView(itemView, params);
								while(cursor.moveToNext()) {
									int type = cursor.getInt(0);
									String email = cursor.getString(1);									
									String label = ContactsContract.CommonDataKinds.Email.getTypeLabel(getResources(), type, getString(R.string.UnknownType)).toString();
									
									itemView = inflater.inflate(R.layout.layout_item_contactdetail_content, null);
									
									TextView info = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Info);
									TextView hint = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Hint);
									
									LinearLayout linearLayout = (LinearLayout)itemView.findViewById(R.id.LinearLayout_Item_ContactDetail_Content);
									info.setText(email);
									hint.setText(label);
									
									linearLayout.setOnClickListener(new EmailClickListener(this, email));
									
									detailsLayout.addView(itemView, params);									
								}
							}
							
							cursor.close();
						}
							
						// *** IM (messaging) ***
						cursor = resolver.query(ContactsContract.Data.CONTENT_URI, 
								new String[] {ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.DATA},
								"contact_id = ? AND " + ContactsContract.Data.MIMETYPE + "=" + "'" + ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE + "'", 
								new String[] {String.valueOf(contactId)}, null);	
						// Data.CONTENT_URI mixes all data kinds, so the selection also pins the IM
						// mimetype. The first column is read as an int and turned into a label
						// through Im.getTypeLabel.
						if(cursor != null)  {								
							if(cursor.getCount() > 0) {
								View itemView = inflater.inflate(R.layout.layout_item_contactdetail_header, null);
								TextView headerInfo = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Header);
								headerInfo.setText(getString(R.string.LabelGroupIM));
								detailsLayout.addView(itemView, params);
								while(cursor.moveToNext()) {
									int type = cursor.getInt(0);
									String im = cursor.getString(1);	
									String label = ContactsContract.CommonDataKinds.Im.getTypeLabel(getResources(), type, getString(R.string.UnknownType)).toString();

									
									itemView = inflater.inflate(R.layout.layout_item_contactdetail_content, null);
									
									TextView info = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Info);
									TextView hint = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Hint);
									LinearLayout linearLayout = (LinearLayout)itemView.findViewById(R.id.LinearLayout_Item_ContactDetail_Content);
									
									info.setText(im);
									hint.setText(label);
									
									linearLayout.setOnClickListener(new ValueCheckClickListener(this, im));
									
									detailsLayout.addView(itemView, params);									
								}
							}
							
							cursor.close();
						}
						
						
						// *** nickname ***
						cursor = resolver.query(ContactsContract.Data.CONTENT_URI, 
								new String[] {ContactsContract.CommonDataKinds.Nickname.DATA}, 
								"contact_id = ? AND " + ContactsContract.Data.MIMETYPE + "=" + "'" + ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE + "'", 
								new String[] {String.valueOf(contactId)}, null);
						if(cursor != null) {
							if(cursor.getCount() > 0) {
								// For nicknames the header is added lazily at the first non-empty
								// value. A cursor that has rows but only empty nicknames therefore
								// produces no header and no rows. The hint line is hidden because
								// nicknames have no type label.
								boolean hasHeader = false;
								while(cursor.moveToNext()) {
									String nickname = cursor.getString(0);
									if(nickname != null && !"".equals(nickname)) {
										if(!hasHeader) {
											hasHeader = true;
											View itemView = inflater.inflate(R.layout.layout_item_contactdetail_header, null);
											TextView headerInfo = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Header);
											headerInfo.setText(getString(R.string.LabelGroupNickname));
											detailsLayout.addView(itemView, params);
										}
										
										View itemView = inflater.inflate(R.layout.layout_item_contactdetail_content, null);
										
										TextView info = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Info);
										TextView hint = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Hint);
										LinearLayout linearLayout = (LinearLayout)itemView.findViewById(R.id.LinearLayout_Item_ContactDetail_Content);
										
										hint.setVisibility(View.GONE);
										info.setText(nickname);
										
										linearLayout.setOnClickListener(new NoOpContactClickListener(this));
										
										detailsLayout.addView(itemView, params);								
									}
								}
							}
							
							cursor.close();
						}
						
						// *** website ***
						cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] {ContactsContract.CommonDataKinds.Website.DATA}, 
								"contact_id = ? AND " + ContactsContract.Data.MIMETYPE + "=" + "'" + ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE + "'", 
								new String[] {String.valueOf(contactId)}, null);
						if(cursor != null) {
							// Websites are handled differently from nicknames: the header appears
							// whenever rows exist, and even empty values get a row.
							if(cursor.getCount() > 0) {
								View itemView = inflater.inflate(R.layout.layout_item_contactdetail_header, null);
								TextView headerInfo = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Header);
								headerInfo.setText(getString(R.string.LabelGroupWebsite));
								detailsLayout.addView(itemView, params);
							}
							while(cursor.moveToNext()) {
								String web = cursor.getString(0);
								
								View itemView = inflater.inflate(R.layout.layout_item_contactdetail_content, null);
								
								TextView info = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Info);
								TextView hint = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Hint);
								LinearLayout linearLayout = (LinearLayout)itemView.findViewById(R.id.LinearLayout_Item_ContactDetail_Content);
								
								info.setText(web);	
								hint.setVisibility(View.GONE);
								
								linearLayout.setOnClickListener(new WebsiteClickListener(this, web));
								// A long press lists the contact's social accounts.
								linearLayout.setOnLongClickListener(new WebsiteLongClickListener(this, contactId));
								
								detailsLayout.addView(itemView, params);
							}
							
							cursor.close();
						}
						
						// The SIP address kind is only queried on API 9 and later. This query has
						// its own try block, so a failure here still lets the address,
						// relationship and note sections below be built.
						if(Build.VERSION.SDK_INT >= 9) {
							// *** internet call ***
							try {
									cursor = resolver.query(
										ContactsContract.Data.CONTENT_URI,
										new String[] {ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS},
										"contact_id" + " = ? AND " + ContactsContract.Data.MIMETYPE + "=" + "'" + ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE + "'", 
										new String[] {String.valueOf(contactId)}, null);
										
		
								if (cursor != null) {
									if (cursor.getCount() > 0) {
										View itemView = inflater.inflate(R.layout.layout_item_contactdetail_header, null);
										TextView headerInfo = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Header);
										headerInfo.setText(getString(R.string.LabelGroupInternetCall));
										detailsLayout.addView(itemView, params);
										
										while (cursor.moveToNext()) {
											String sip = cursor.getString(0);
											
											itemView = inflater.inflate(R.layout.layout_item_contactdetail_content, null);
											
											TextView info = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Info);
											TextView hint = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Hint);
											LinearLayout linearLayout = (LinearLayout)itemView.findViewById(R.id.LinearLayout_Item_ContactDetail_Content);
											
											info.setText(sip);										
											hint.setVisibility(View.GONE);
											
											linearLayout.setOnClickListener(new SipCallClickListener(this, sip));
											
											detailsLayout.addView(itemView, params);	
										}
									}
									cursor.close();
								}
							} catch(Exception ex) {
								ex.printStackTrace();
							}
						}
						// *** address ***
						cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] {ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
								ContactsContract.CommonDataKinds.StructuredPostal.DATA},
								"contact_id = ? AND " + ContactsContract.Data.MIMETYPE + "=" + "'" + ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE + "'", new String[] {String.valueOf(contactId)}, null);
						if(cursor != null) {
							// Each postal row's listener receives the formatted address text from
							// the data column.
							if(cursor.getCount() > 0) {
								View itemView = inflater.inflate(R.layout.layout_item_contactdetail_header, null);
								TextView headerInfo = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Header);
								headerInfo.setText(getString(R.string.LabelGroupAddress));
								detailsLayout.addView(itemView, params);
							}
							while(cursor.moveToNext()) {
								int type = cursor.getInt(0);
								String address = cursor.getString(1);
								String label = ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(getResources(), type, getString(R.string.UnknownType)).toString();
								
								View itemView = inflater.inflate(R.layout.layout_item_contactdetail_content, null);
								
								TextView info = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Info);
								TextView hint = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Hint);
								LinearLayout linearLayout = (LinearLayout)itemView.findViewById(R.id.LinearLayout_Item_ContactDetail_Content);
								
								info.setText(address);
								hint.setText(label);
								
								linearLayout.setOnClickListener(new MapLocationClickListener(this, address));
								
								detailsLayout.addView(itemView, params);									
							}
							
							cursor.close();
						}
						
						// *** relationship ***
						cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] {ContactsContract.CommonDataKinds.Relation.TYPE, ContactsContract.CommonDataKinds.Relation.DATA}, 
								"contact_id = ? AND " + ContactsContract.Data.MIMETYPE + "=" + "'" + ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE + "'", 
								new String[] {String.valueOf(contactId)}, null);
						if(cursor != null) {
							if(cursor.getCount() > 0) {
								View itemView = inflater.inflate(R.layout.layout_item_contactdetail_header, null);
								TextView headerInfo = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Header);
								headerInfo.setText(getString(R.string.LabelGroupRelationship));
								detailsLayout.addView(itemView, params);
							}
							while(cursor.moveToNext()) {
								int type = cursor.getInt(0);
								String relation = cursor.getString(1);
								
								View itemView = inflater.inflate(R.layout.layout_item_contactdetail_content, null);
								
								TextView info = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Info);
								TextView hint = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Hint);
								LinearLayout linearLayout = (LinearLayout)itemView.findViewById(R.id.LinearLayout_Item_ContactDetail_Content);
								
								String label = null;
								// Relation.getTypeLabel is only called on API 11 and later. On
								// older versions the label stays null and the hint line is hidden,
								// as it also is when the label is empty.
								if(Build.VERSION.SDK_INT >= 11) {
									label = ContactsContract.CommonDataKinds.Relation.getTypeLabel(getResources(), type, getString(R.string.UnknownType)).toString();
								}
								
								info.setText(relation);
								if(label != null && !"".equals(label)) {
									hint.setText(label);
								} else {
									hint.setVisibility(View.GONE);
								}
								
								// Each relation row's listener keeps the relation text of that
								// row.
								linearLayout.setOnClickListener(new StringCheckClickListener(this, relation));
								
								detailsLayout.addView(itemView, params);
							}
							
							cursor.close();
						}
						
						
						// *** note ***
						cursor = resolver.query(ContactsContract.Data.CONTENT_URI, 
								new String[] {ContactsContract.CommonDataKinds.Nickname.DATA}, 
								"contact_id = ? AND " + ContactsContract.Data.MIMETYPE + "=" + "'" + ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE + "'", 
								new String[] {String.valueOf(contactId)}, null);
						// Notes follow the nickname pattern: the header is added at the first
						// non-empty note, and empty notes are skipped entirely. The query reads
						// the first data column of note-type rows.
						if(cursor != null) {
							if(cursor.getCount() > 0) {
								boolean hasHeader = false;
								while(cursor.moveToNext()) {
									String note = cursor.getString(0);
									if(note != null && !"".equals(note)) {
										if(!hasHeader) {
											hasHeader = true;
											View itemView = inflater.inflate(R.layout.layout_item_contactdetail_header, null);
											TextView headerInfo = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Header);
											headerInfo.setText(getString(R.string.LabelGroupNotes));
											detailsLayout.addView(itemView, params);
										}
											
										View itemView = inflater.inflate(R.layout.layout_item_contactdetail_content, null);
										
										TextView info = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Info);
										TextView hint = (TextView)itemView.findViewById(R.id.TextView_Item_ContactDetail_Hint);
										LinearLayout linearLayout = (LinearLayout)itemView.findViewById(R.id.LinearLayout_Item_ContactDetail_Content);
										
										hint.setVisibility(View.GONE);
										info.setText(note);
										
										linearLayout.setOnClickListener(new NoOpContactBarClickListener(this));
										
										detailsLayout.addView(itemView, params);
									}
								}
							}
							
							cursor.close();
						}				
					}
				}
			}
			
			// Reached when the service or the contact was unavailable, or when the call history
			// was missing or empty; the header then shows Never and a zero call count.
			if(!hasData) {
				lastContactView.setText(getString(R.string.Never));
				callCountView.setText("0");
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns true when the activity finished and restarted itself. That happens on a language or
	 * theme change: the activity finishes with no transition animation and opens the detail screen
	 * again for the same contactId. The saved values are not updated here, because the new
	 * instance's onCreate takes them again. A change that only affects date or time format updates
	 * the saved values and refreshes in place. Example: dayFormat moves from 0 to 1 with the theme
	 * unchanged, so the details are redrawn and false is returned.
	 */
	private boolean recreateIfSettingsChanged() {

		boolean recreated = false;
		try {
			if(savedLanguage != SettingsStore.language || savedThemeId != SettingsStore.themeId) {
				DebugLog.logDebug("BearDialerProContactDetailActivity", "recreating activity ...........");
				
				finish();
				overridePendingTransition(0, 0);
				
				BearActivityHelper.showContactDetail(this, contactId);			
				
				
				recreated = true; 
				
			} else {
				if(savedDayFormat != SettingsStore.dayFormat || savedTimeFormat != SettingsStore.timeFormat) {
					savedDayFormat = SettingsStore.dayFormat;
					savedTimeFormat = SettingsStore.timeFormat;
					refreshDetails(contactId);
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return recreated;
	}
	
	
	/**
	 * Consumes the refresh flag: the details are rebuilt once and the class name is removed, so
	 * the next resume does not rebuild again unless something adds the flag back.
	 */
	final void resumeLayout() {
		try {
			DebugLog.logDebug("BearDialerProContactDetailActivity", "resumeLayout() ..........");
			if(contactCache != null && contactCache.contains("BearDialerProContactDetailActivity")) {
				DebugLog.logDebug("BearDialerProContactDetailActivity", "############ refresh when contactActivitySetUtil in resumeLayout()");
				refreshDetails(contactId);
				contactCache.remove("BearDialerProContactDetailActivity");
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Fills the wheel titles and icons as two parallel lists with seven entries each, in the order
	 * performMenuAction expects. Clearing first keeps repeated calls from doubling the lists. The
	 * SMS titles are added before their icons, but both pairs keep the same relative order, so
	 * each index still pairs the right title with the right icon.
	 */
	final void initMenuItems() {
		try {
			menuTitles.clear();
			menuIcons.clear();
			menuTitles.add(getString(R.string.EditContact));
			menuIcons.add(Integer.valueOf(R.drawable.header_edit));
			menuTitles.add(getString(R.string.Timeline));
			menuIcons.add(Integer.valueOf(R.drawable.header_timeline));
			menuTitles.add(getString(R.string.CallDiary));
			menuIcons.add(Integer.valueOf(R.drawable.header_call_diary));
			menuTitles.add(getString(R.string.CallStatistics));
			menuIcons.add(Integer.valueOf(R.drawable.header_call_statistics));
			menuTitles.add(getString(R.string.SmsDiary));
			menuTitles.add(getString(R.string.SmsStatistics));
			menuIcons.add(Integer.valueOf(R.drawable.header_sms_diary));
			menuIcons.add(Integer.valueOf(R.drawable.header_sms_statistics));
			menuTitles.add(getString(R.string.Setting));
			menuIcons.add(Integer.valueOf(R.drawable.header_setting));
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * With edit confirmation enabled, a yes/no dialog with a never-ask toggle is shown, and its OK
	 * and Cancel buttons go to listener objects. With confirmation disabled, the contact editor
	 * opens directly for the current contactId.
	 */
	final void confirmEditContact() {
		try {
			if(SettingsStore.isConfirmEditContact) {
				AlertDialog dialog = new AlertDialog.Builder(BearDialerProContactDetailActivity.this).create();
				// The dialog is shown before its content view is set, for the same reason as in
				// the context popup.
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.choice_window);
				
				Button yes = (Button)window.findViewById(R.id.Button_ChoiceWindow_Yes);
				Button no = (Button)window.findViewById(R.id.Button_ChoiceWindow_No);
				TextView textViewTitle = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Title);
				TextView textViewInfo = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Info);
				TextView textViewWarning = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Warning);
				RelativeLayout neverAskLayout = (RelativeLayout)window.findViewById(R.id.RelativeLayout_ChoiceWindow_NeverAsk);
				final ImageView neverAskCheck = (ImageView)window.findViewById(R.id.ImageView_ChoiceWindow_NeverAsk);
				
				textViewInfo.setText(getString(R.string.ConfirmEditConatct));
				textViewWarning.setVisibility(View.GONE);
				yes.setText(getString(R.string.OK));
				no.setText(getString(R.string.Cancel));
				textViewTitle.setText(getString(R.string.Confirm));			
				
				final int themeColor = BearActivityHelper.getThemeColor(BearDialerProContactDetailActivity.this, R.attr.theme_color, Color.BLUE);
				
				// In this branch the setting is already true, so the never-ask row always starts
				// visible, unchecked and tinted gray.
				if(SettingsStore.isConfirmEditContact) {
					neverAskCheck.setImageResource(R.drawable.check_001_unchecked);
					neverAskLayout.setVisibility(View.VISIBLE);
					neverAskCheck.setColorFilter(Color.GRAY);
				} else {
					neverAskLayout.setVisibility(View.GONE);
					neverAskCheck.setImageResource(R.drawable.check_001_checked);
					neverAskCheck.setColorFilter(themeColor);
				}
				
				// The toggle listener receives the check image and the theme color, which it uses
				// to redraw the checked state.
				neverAskLayout.setOnClickListener(new CheckToggleClickListener2(this, neverAskCheck, themeColor));
				
				
				yes.setOnClickListener(new DialogCancelActionClickListener(this, dialog));
				
				no.setOnClickListener(new DialogCancelClickListener(this, dialog));
			} else {
				BearActivityHelper.editContact(BearDialerProContactDetailActivity.this, contactId);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The view's tag is set to the URI before the request is made. Layout params of WRAP_CONTENT
	 * or MATCH_PARENT are negative, so only fixed sizes are used. Example: a width of -2 falls
	 * back to a 100 by 100 request.
	 */
	private void loadAvatar(ImageView avatar, Uri uri) {
		try {
			avatar.setTag(uri);
			avatarWidth = avatar.getLayoutParams().width;
			avatarHeight = avatar.getLayoutParams().height;
			if(avatarWidth <= 0 || avatarHeight <= 0) {
				avatarWidth = 100;
				avatarHeight = 100;
			}
			photoLoader.loadImage(avatar, BearDialerProContactDetailActivity.this.getContentResolver(), uri, avatarWidth, avatarHeight, defaultAvatar, null, -1);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Opens the action popup for one phone row: call, dial by alternative route, message and
	 * cancel. A null entry or an empty number shows nothing. The info text lists the display name,
	 * the location and the number, one per line.
	 */
	final void showPhonePopup(AddressEntry entry) {
		try {
			if(entry != null) {
				String number = entry.getNumber();
				if(number != null && !"".equals(number)) {
					String displayName = entry.getDisplayName();
					String location = entry.getLocation();
					
					AlertDialog dialog = new AlertDialog.Builder(BearDialerProContactDetailActivity.this).create();
					dialog.show();
					dialog.getWindow().setContentView(R.layout.popup_press_contact_detail);
					TextView infoView = (TextView)dialog.findViewById(R.id.TextView_Popup_PressContactDetail_Info);
					RelativeLayout relativeLayoutMessage = (RelativeLayout)dialog.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_Message);
					RelativeLayout relativeLayoutCall = (RelativeLayout)dialog.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_Call);
					RelativeLayout relativeLayoutIPDial = (RelativeLayout)dialog.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_IPDial);
					Button cancel = (Button)dialog.findViewById(R.id.Button_Popup_PressContactDetail_Cancel);
					String displayNumber = number;
					
					StringBuilder infoStringBuilder = new StringBuilder();
					
					// The name line is skipped when the display name equals the number. Example:
					// an entry whose name is the raw number shows only "Number: ..." plus the
					// location line if that applies.
					if(!number.equals(displayName)) {
						infoStringBuilder.append(getString(R.string.DisplayName) + ": " + displayName + "\n");
					}
					
					// The location is shown only while the service is bound and the location
					// setting is on.
					boolean showLocation = (dialerService != null) ? SettingsStore.isDisplayLocationOnList : false;
					
					if(location != null && !"".equals(location) && showLocation) {
						infoStringBuilder.append(getString(R.string.LocationShort) + ": " + location + "\n");
					}
					infoStringBuilder.append(getString(R.string.NumberShort) + ": " + displayNumber);
					infoView.setText(infoStringBuilder.toString());
					relativeLayoutCall.setOnClickListener(new DialogCallClickListener(this, dialog, displayName, displayNumber, location));
					
					relativeLayoutIPDial.setOnClickListener(new DialogCallWithNumberClickListener(this, dialog, entry, displayName, displayNumber));
					
					relativeLayoutMessage.setOnClickListener(new DialogDialNumberClickListener(this, dialog, entry, number));
					
					cancel.setOnClickListener(new DialogDismissClickListener2(this, dialog));
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Closes the screen without a transition animation, matching the way recreateIfSettingsChanged
	 * leaves it.
	 */
	@Override
	public void onBackPressed() {
		try{
			this.finish();
			this.overridePendingTransition(0, 0);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * The settings are captured and the theme applied before super.onCreate, so the theme is in
	 * place before any view is inflated. After the views are looked up and the listeners wired,
	 * the broadcast receiver is registered and the service is started if needed and then bound.
	 * The photo loader is created, and finally the launch intent is stored with page 0. Any
	 * exception stops the rest of the setup.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			savedThemeId = SettingsStore.themeId;
			savedLanguage = SettingsStore.language;
			savedDayFormat = SettingsStore.dayFormat;
			savedTimeFormat = SettingsStore.timeFormat;
			BearActivityHelper.setAppTheme(this, savedThemeId);
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.layout_contact_detail);
			
			menuGrayColor = BearActivityHelper.getThemeColor(BearDialerProContactDetailActivity.this, R.attr.menu_gray, Color.LTGRAY);
			
			deviceId = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getDeviceId();
			// Only the SHA-256 hex form of the device id is kept alongside the raw value.
			hashedDeviceId = AppUtils.sha256Hex(deviceId);
			
			int defaultAvatarId = BearActivityHelper.getThemeAttrResId(BearDialerProContactDetailActivity.this, R.attr.default_avatar, R.drawable.default_avatar);
			defaultAvatar = BitmapFactory.decodeResource(getResources(), defaultAvatarId);
			
			contactDetailHandler = new ContactDetailHandler(this);
			
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;
			
			resolver = BearDialerProContactDetailActivity.this.getContentResolver();

			inputMethodManager = (InputMethodManager)BearDialerProContactDetailActivity.this.getSystemService(INPUT_METHOD_SERVICE);
			
			
			detailLayout = (RelativeLayout)findViewById(R.id.RelativeLayout_ContactDetail);
			displayNameView = (TextView)findViewById(R.id.TextView_ContactDetail_Header_DisplayName);			
			editButton = (ImageView)findViewById(R.id.ImageView_ContactDetail_Bottom_Edit);	
			avatarView = (ImageView)findViewById(R.id.ImageView_ContactDetail_Avatar);			
			lastContactView = (TextView)findViewById(R.id.TextView_ContactDetail_LastContact);			
			callCountView = (TextView)findViewById(R.id.TextView_ContactDetail_CallCount);			
			smsCountView = (TextView)findViewById(R.id.TextView_ContactDetail_SMSCount);						
			menuButton = (ImageView)findViewById(R.id.ImageView_ContactDetail_Bottom_Menu);
			
			detailsLayout = (LinearLayout)findViewById(R.id.LinearLayout_ContactDetail_Details);			
			commDetailButton = (ImageView)findViewById(R.id.ImageView_ContactDetail_Bottom_CommDetail);
			
			menuWheelLayout = (RelativeLayout)findViewById(R.id.RelativeLayout_MenuWheel);
			menuWheelSurface = (SurfaceView)findViewById(R.id.SurfaceView_MenuWheel_Canvas);
			
			editButton.setOnClickListener(bottomClickListener);
			
			menuButton.setOnClickListener(bottomClickListener);
			
			commDetailButton.setOnClickListener(bottomClickListener);
			
			editButton.setOnTouchListener(touchListener);
			menuButton.setOnTouchListener(touchListener);
			commDetailButton.setOnTouchListener(touchListener);
			
			menuWheelLayout.setVisibility(View.GONE);
			
			surfaceHolder = menuWheelSurface.getHolder();
			wheelRadius = AppConstants.multiply(28.0F, BearDialerProActivity.screenDensity);
			
			surfaceHolder.addCallback(surfaceCallback);		
			// transparent surface format
			surfaceHolder.setFormat(-3);

			menuWheelSurface.setZOrderOnTop(true);
			
			// The receiver listens for contact changes, info-window requests, call-log loading
			// finished in the service, and cancelled login; the responses live in the receiver
			// class.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.privoro.beardialerpro.broadcast.action.contact_changed");
			intentFilter.addAction("com.privoro.beardialerpro.broadcast.action.show_info_window");
			intentFilter.addAction("com.privoro.beardialerpro.broadcast.action.calllog_done_service_data_loaded");
			intentFilter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
			registerReceiver(changeReceiver, intentFilter);
			
			// The service is started explicitly, not only bound, so it keeps running after this
			// activity unbinds in onDestroy.
			if(!AppUtils.isServiceRunning(BearDialerProContactDetailActivity.this, "com.privoro.beardialerpro.BearDialerProService")) {
				serviceIntent = new Intent(BearDialerProContactDetailActivity.this, BearDialerProService.class);
				startService(serviceIntent);
			}
			// Binding uses the service's action name limited to this package. BIND_AUTO_CREATE
			// creates the service if it is not running yet.
			bindService(new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro"), serviceConnection, BIND_AUTO_CREATE);
			
			photoLoader = new ContactPhotoLoader(BearDialerProContactDetailActivity.this);
			
			// With page 0 the contact is only recorded; building the rows is left to later
			// refreshes.
			handleIntent(getIntent(), 0);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	
	/**
	 * Unbinding and unregistering each get their own try, so a failure in one still lets the other
	 * run, and super.onDestroy is always reached.
	 */
	@Override
	public void onDestroy() {
		try {
			unbindService(serviceConnection);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		try {
			unregisterReceiver(changeReceiver);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// With page 1 a new show request refreshes the screen right away, because the service may
		// already be bound.
		handleIntent(intent, 1);
	}

	@Override
	public void onPause() {
		try {
			DebugLog.logDebug("BearDialerProContactDetailActivity", "onPause() ");
			// Tells the service that the detail screen is no longer in front.
			BearDialerProService.contactDetailVisible = false;
			super.onPause();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		try {
			DebugLog.logDebug("BearDialerProContactDetailActivity", "onResume !!!!!!!!!!!!");
			super.onResume();
			
			// When the activity restarted itself, the visibility flag and the layout work are
			// skipped. Otherwise the flag is set, and the flagged refresh runs only when no login
			// is required.
			if(!recreateIfSettingsChanged()) {
				BearDialerProService.contactDetailVisible = true;
				if(!BearActivityHelper.requireLogin(BearDialerProContactDetailActivity.this)) {
					resumeLayout();
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
}
