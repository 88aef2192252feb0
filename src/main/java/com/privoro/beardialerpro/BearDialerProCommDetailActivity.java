/*
 * Shows one display name's call-log entries and messages in a single list, with popups for each
 * row and a bottom bar whose menu wheel is drawn on a translucent surface. onCreate takes a
 * snapshot of the settings, wires the views and listeners, registers a receiver for six app
 * broadcasts, starts and binds the service, and reads the launching intent. The list itself is
 * filled by a CommDetailLoadThread, which startCommDetailThread launches with the name and a
 * message limit. Taps and long presses look up the row's CallEntry and branch on its slot, 1 for a
 * call and 2 for a message, into call, link or detail dialogs. On each resume checkSettingsChanged
 * either relaunches or reloads the screen, and releaseCallbacks reloads when the service's caches
 * hold this screen's name. State is shared through static fields such as displayName, messageLimit
 * and the saved settings, and many steps do nothing while the service is unbound or its stores are
 * not ready.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.adapter.CommDetailAdapter;
import com.privoro.beardialerpro.adapter.CommunicationAdapter;
import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.calllog.SyncStringSet;
import com.privoro.beardialerpro.model.AppConstants;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.CallEntry;
import com.privoro.beardialerpro.model.DialRecord;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.model.SmsItem;

import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class BearDialerProCommDetailActivity extends Activity{	

	/**
	 * Settings as of the last onCreate or reload. They are static, so a relaunched instance
	 * overwrites them in its own onCreate. checkSettingsChanged compares them with SettingsStore
	 * to choose between relaunching and reloading.
	 */
	private static int savedThemeId = 0, savedLanguage = 0;
	private static int savedDayFormat = 0, savedTimeFormat = 0;
	/**
	 * Holds SettingsStore.isDisplayNumberInCallLog, and the next field holds
	 * isDisplayLocationInCallLog, as of the last snapshot; a change in either one causes a reload
	 * on resume.
	 */
	static boolean savedFlagAa = false;
	static boolean savedFlagAb = false;
	
	/**
	 * Id of the most recently started load thread. Each startCommDetailThread call overwrites it
	 * before starting the thread, so it stays -1 only until the first load.
	 */
	static long threadId = -1;
	/**
	 * Set in onCreate from AppUtils.sha256Hex applied to deviceId, the value that
	 * TelephonyManager.getDeviceId returned.
	 */
	String hashedDeviceId;
	String deviceId;
	
	/**
	 * When either set holds the string "BearDialerProCommDetailActivity", releaseCallbacks treats
	 * this screen as stale, reloads it and removes the string.
	 */
	SyncStringSet callLogCache, smsChatCache;
	/**
	 * Display size in pixels, read once in onCreate; screenWidth also sets the adapter's message
	 * column width.
	 */
	public static int screenHeight = 0, screenWidth = 0;
	
	/**
	 * The message limit passed to the most recent load, read by the type popup's check mark.
	 */
	static int messageLimit;
	/**
	 * Compared with messageLimit by showActivityTypePopup to decide whether the IntegrateAllSms
	 * row shows as checked.
	 */
	static int totalMessageCount;
	
	/**
	 * Binder of the bound service, null until the connection callback sets it; most methods test
	 * it before use.
	 */
	ServiceBinder2 commService = null;
	
	private ArrayList pendingItems = new ArrayList();
	/**
	 * Rows of the main list and the data of commDetailAdapter. Each row is a HashMap whose
	 * "CommDetailItem" key holds a CallEntry, which the click handlers fetch by position.
	 */
	ArrayList commItems = new ArrayList();
	/**
	 * Rows of the link chooser built by showSmsLinks. addLinkItem appends one map per row, and
	 * showSmsLinks clears the list before each use.
	 */
	ArrayList popupItems = new ArrayList();
	
	/**
	 * Parallel lists filled by buildMenuItems. Index i of both lists describes the same wheel
	 * entry, and their order matches the action codes 0 to 6 that handleMenuAction takes.
	 */
	ArrayList menuLabels = new ArrayList();	ArrayList menuIconIds = new ArrayList();
	
	ArrayList cachedListE = new ArrayList();
	ArrayList cachedListF = new ArrayList();
	
	
	/**
	 * Name whose history is shown. It is static and set from the "DisplayName" extra, and it is
	 * read by the load start, the menus and the context popup.
	 */
	public static String displayName;
	
	int surfaceWidth = 0, surfaceHeight = 0;
	
	int screenX = 0;
	int screenY = 0;
	
	float scaleFactor = 1.f;

	Paint textPaint = new Paint();
	Paint borderPaint = new Paint();
	RectF contentRect = new RectF();
	RectF clipRect = new RectF();

	DateFormat dateFormat = null;

	float iconSize;
	
	CommDetailHandler handler;
	/**
	 * Fallback color until onCreate reads the theme's theme_color attribute; it tints the contact
	 * icons in every popup.
	 */
	private int themeColor = 0xFF0000FF;
	/**
	 * Text color for disabled popup rows, read in onCreate from the theme's menu_gray attribute
	 * with a light gray fallback.
	 */
	private int grayColor;
	
	ListView commDetailList;	CommDetailAdapter commDetailAdapter;
	TextView displayNameText;	TextView scrollHintText;
	
	private ImageView typeIcon;	private ImageView menuIcon;	private ImageView ipCallIcon;
	private ImageView callIcon;	private ImageView messageIcon;
	RelativeLayout menuWheelLayout;	SurfaceView menuWheelSurface;	SurfaceHolder surfaceHolder;
	
	private Intent serviceIntent;
	
	String appVersion;
	float arcRadius, wheelRadius;
	
	/**
	 * Listener objects are built during field initialization with a reference to this activity and
	 * are attached to views in onCreate. The click and touch listeners are each shared by all five
	 * bottom-bar icons.
	 */
	View.OnClickListener itemClickListenerButtons = new CommDetailBottomBarListener(this);
	View.OnLongClickListener itemLongClickListenerButtons = new CommDetailLongClickListener(this);
	
	private BroadcastReceiver commReceiver = new DetailBroadcastReceiver(this);
	
	AdapterView.OnItemClickListener listItemClickListener = new CommDetailListClickListener(this);
	AdapterView.OnItemLongClickListener listItemLongClickListener = new CommDetailItemLongClickListener(this);
	
	private AbsListView.OnScrollListener scrollListener = new CommDetailScrollListener(this);
	
	/**
	 * Receives the result of the bind started in onCreate; it is unbound in onDestroy.
	 */
	private ServiceConnection serviceConnection = new CommServiceConnection(this);

	View.OnTouchListener touchListener = new RadialMenuTouchListener(this);
	
	SurfaceHolder.Callback surfaceCallback = new PreviewSurfaceCallback(this);

	/**
	 * Only the ".broadcast.action.show" action is handled, and it always replaces the static
	 * displayName with the intent's extra, even when that extra is null. A requestType of 1,
	 * passed by onNewIntent, also starts a load with SettingsStore.integrateMsgLimit. A
	 * requestType of 0, passed by onCreate, only stores the name.
	 */
	private void handleIntent(Intent intent, int requestType) {
		
		try {
			
			if ("com.privoro.beardialerpro.broadcast.action.show".equals(intent.getAction())) {
				
				displayName = intent.getStringExtra("DisplayName");
				
				if (requestType == 1 && displayName != null) {
					
					startCommDetailThread(displayName, SettingsStore.integrateMsgLimit, 0, -1);
				}
			}
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds the long-press popup for a call row. The info text has a type line, a name line only
	 * when the name is non-empty and differs from the number, a time line and a number line, so an
	 * outgoing call to a saved name gives four lines. The contact row reads View when the name is
	 * a key of the repository's idByName map and Save otherwise. Each action listener also
	 * receives the dialog.
	 */
	private void showCallLogDetailPopup(DialRecord dialRecord) {
		
		try {
			
			if (dialRecord != null) {
				
				final String displayName = dialRecord.getDisplayName();
				
				final String number = dialRecord.getNumber();
				
				final String normalizedNumber = dialRecord.getNormalizedNumber();
				final String location = dialRecord.getLocation();
				
				final long dateValue = dialRecord.getTimestamp();
				
				final int callType = dialRecord.getCallType();
				final HashSet callIds = dialRecord.getCallIds();
				
				// Separate day-only and time-only formats are built from the settings' dayFormat
				// and timeFormat, and formatDateTime joins them into the displayed stamp.
				final DateFormat dayFormat = BearActivityHelper.createDateFormat(0, SettingsStore.dayFormat, 0, 0);
				final DateFormat timeFormat = BearActivityHelper.createDateFormat(0, 0, SettingsStore.timeFormat, 0);
				
				final String dateTime = BearActivityHelper.formatDateTime(dayFormat, timeFormat, new Date(dateValue));
				
				final StringBuilder sb = new StringBuilder();
				
				// The call type is matched against the CallLog.Calls type constants. Any other value
				// is shown as UnknownType.
				switch(callType) {
				
				case CallLog.Calls.INCOMING_TYPE:
					
					sb.append(getString(R.string.IncomingLong) + "\n");
					
					break;
					
				case CallLog.Calls.OUTGOING_TYPE:
					
					sb.append(getString(R.string.OutgoingLong) + "\n");
					
					break;
					
				case CallLog.Calls.MISSED_TYPE:
					
					sb.append(getString(R.string.MissedCallLong) + "\n");
					
					break;
					
				default:
					
					sb.append(getString(R.string.UnknownType) + "\n");
					
					break;
				}
				
				if (displayName != null && !"".equals(displayName) && !displayName.equals(number)) {
					
					sb.append(getString(R.string.DisplayName) + ": " + displayName + "\n");
				}
				
				sb.append(getString(R.string.Time) + ": " + dateTime + "\n");
				
				if (number != null && !"".equals(number)) {
					
					sb.append(getString(R.string.NumberShort) + ": " + number);
				}
				
				boolean isSaved = true;
				
				final HashMap idByName = commService.getContactRepository().getIdByName();
				
				if (!idByName.containsKey(displayName)) {
					
					isSaved = false;
				}
				
				final AlertDialog al2 = new AlertDialog.Builder(BearDialerProCommDetailActivity.this).create();
				// The dialog is shown before its window's content is replaced, and every
				// findViewById below searches that replaced layout, so the custom view has to be
				// set before the lookups.
				al2.show();
				
				al2.getWindow().setContentView(R.layout.popup_longpress_calllog_detail);
				
	 			final TextView tv2 = (TextView) al2.findViewById(R.id.TextView_Popup_LongPressDialDetail_Info);
				
				final RelativeLayout rl2 = (RelativeLayout) al2.findViewById(R.id.RelativeLayout_Popup_LongPressDialDetail_Message);
				final RelativeLayout rl5 = (RelativeLayout) al2.findViewById(R.id.RelativeLayout_Popup_LongPressDialDetail_Call);
				final RelativeLayout rl6 = (RelativeLayout) al2.findViewById(R.id.RelativeLayout_Popup_LongPressDialDetail_IPDial);
				
				final RelativeLayout rl7 = (RelativeLayout) al2.findViewById(R.id.RelativeLayout_Popup_LongPressDialDetail_Remove);
				
				final Button bt2 = (Button) al2.findViewById(R.id.Button_Popup_LongPressDialDetail_Cancel);
				
				final RelativeLayout rl8 = (RelativeLayout) al2.findViewById(R.id.RelativeLayout_Popup_LongPressDialDetail_Contact);
		 		
				final ImageView iv1 = (ImageView) al2.findViewById(R.id.ImageView_Popup_LongPressDialDetail_Contact);
		 		final TextView tv3 = (TextView) al2.findViewById(R.id.TextView_Popup_LongPressDialDetail_Contact);
				
				// Trimming drops the trailing newline left when the number line is skipped; for
				// example "Time: ...\n" becomes "Time: ...".
				tv2.setText(sb.toString().trim());
				
				if (isSaved) {					
					
					tv3.setText(getString(R.string.ViewContact));
					iv1.setImageResource(R.drawable.header_contact);
					iv1.setColorFilter(themeColor);
					
				} else {
					
					tv3.setText(getString(R.string.SaveContact));
					iv1.setImageResource(R.drawable.header_save);
					iv1.setColorFilter(themeColor);
				}
				
				rl8.setOnClickListener(new MapActionListener(this, al2, isSaved, displayName, number));
				rl5.setOnClickListener(new SendWithFlagListener(this, al2, displayName, number, location));
				rl6.setOnClickListener(new FallbackActionListener(this, al2, displayName, number));								
				rl2.setOnClickListener(new StringActionListener(this, al2, normalizedNumber));
				// The removal listener gets the built text together with this row's whole callIds
				// set rather than a single id.
				rl7.setOnClickListener(new RemoveCallLogConfirmListener(this, al2, sb, callIds));
				bt2.setOnClickListener(new DismissCommDetailListener(this, al2));
			} 
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds the long-press popup for a message row: the date, then the body for SMS or the
	 * DefaultMMSText string for MMS. The contact row is View when the sender's name is a key of
	 * idByName, and Save when it is not or when the map is null. Forward and copy-body get
	 * listeners only for SMS; for MMS their labels are grayed and tapping them does nothing.
	 */
	private void showSmsDetailPopup(SmsItem smsItem) {
		
		try {
			
			DebugLog.logDebug("BearDialerProCommDetailActivity", "popupMenuLongPressSmsDetail()...........");
			
			// This popup needs the bound service's stores to be ready. Otherwise a long press on a
			// message does nothing.
			if (commService != null && BearDialerProService.storesReady && smsItem != null) {
				
				final ContactRepository contactRepository = commService.getContactRepository();
				final SmsUtil smsUtil = commService.getSmsUtil();
				
				if (contactRepository != null && smsUtil != null) {
					
					final DateFormat dayFormat = BearActivityHelper.createDateFormat(0, SettingsStore.dayFormat, 0, 0);
					final DateFormat timeFormat = BearActivityHelper.createDateFormat(0, 0, SettingsStore.timeFormat, 0);
					
					final long dateValue = smsItem.getDate();
					
					final String dateTime = BearActivityHelper.formatDateTime(dayFormat, timeFormat, new Date(dateValue));
					
					final String number = smsItem.getAddress();
					final String content = smsItem.getBody();
					
					PhoneNumbers.normalizeNumber(number, SettingsStore.identifyIpPrefix);
					
					boolean isMms = smsItem.isMms();
					
					// Looked up by the raw address. The result is also the key for the
					// saved-contact test and is passed to the contact row's listener.
					final String name = contactRepository.findNameByNumber(number);
					
					final int smsId = smsItem.getId();
					
					boolean isSaved = true;
					
					final HashMap idByName = commService.getContactRepository().getIdByName();
					
					if (idByName == null || !idByName.containsKey(name)) {
						
						isSaved = false;
					}
					
					final StringBuilder sb = new StringBuilder();
					
					sb.append(dateTime + "\n");
					
					if (!isMms) {
						
						if (content != null && !"".equals(content)) {
							
							sb.append(content);
						}
						
					} else {
						
						sb.append(getString(R.string.DefaultMMSText));
					}
					
					final AlertDialog al3 = new AlertDialog.Builder(BearDialerProCommDetailActivity.this).create();
					al3.show();
					
					al3.getWindow().setContentView(R.layout.popup_longpress_sms_detail);
					
					final TextView tv4 = (TextView) al3.findViewById(R.id.TextView_Popup_LongPressSmsDetail_Info);
					
					final ImageView iv2 = (ImageView) al3.findViewById(R.id.ImageView_Popup_LongPressSmsDetail_Contact);
					final TextView tv5 = (TextView) al3.findViewById(R.id.TextView_Popup_LongPressSmsDetail_Contact);
					final RelativeLayout rl11 = (RelativeLayout) al3.findViewById(R.id.RelativeLayout_Popup_LongPressSmsDetail_Contact);
					
					final RelativeLayout rl12 = (RelativeLayout) al3.findViewById(R.id.RelativeLayout_Popup_LongPressSmsDetail_Forward);
					
					final RelativeLayout rl13 = (RelativeLayout) al3.findViewById(R.id.RelativeLayout_Popup_LongPressSmsDetail_CopyBody);
					final RelativeLayout rl14 = (RelativeLayout) al3.findViewById(R.id.RelativeLayout_Popup_LongPressSmsDetail_CopyNumber);
					
					final RelativeLayout rl15 = (RelativeLayout) al3.findViewById(R.id.RelativeLayout_Popup_LongPressSmsDetail_Remove);
					
					final Button bt3 = (Button) al3.findViewById(R.id.Button_Popup_LongPressSmsDetail_Cancel);
					
					final TextView tv6 = (TextView) al3.findViewById(R.id.TextView_Popup_LongPressSmsDetail_Forward);
					final TextView tv8 = (TextView) al3.findViewById(R.id.TextView_Popup_LongPressSmsDetail_CopyBody);
					final TextView tv10 = (TextView) al3.findViewById(R.id.TextView_Popup_LongPressSmsDetail_Remove);
					
					
					tv4.setText(sb.toString().trim());
					
					if (isSaved) {					
						
						tv5.setText(getString(R.string.ViewContact));
						iv2.setImageResource(R.drawable.header_contact);
						iv2.setColorFilter(themeColor);
						
					} else {
						
						tv5.setText(getString(R.string.SaveContact));
						iv2.setImageResource(R.drawable.header_save);
						iv2.setColorFilter(themeColor);
					}
					
					rl11.setOnClickListener(new SmsContactClickListener(this, al3, isSaved, name, number));
					
					// MMS cannot be forwarded or copied as text
					if (isMms) {
						tv6.setTextColor(grayColor);
					} else {
						rl12.setOnClickListener(new CommDetailShareSmsListener(this, al3, content));
					}
					
					if (isMms) {
						tv8.setTextColor(grayColor);
					} else {
						rl13.setOnClickListener(new CommDetailCopyTextListener(this, al3, content));
					}
					
					rl14.setOnClickListener(new CopyTextListener(this, al3, number));
					
					// The removal listener receives the text, smsUtil, the MMS flag and the
					// message id, so it has both the kind of message and its id.
					rl15.setOnClickListener(new RemoveSmsConfirmListener(this, al3, sb, smsUtil, isMms, smsId));
					
					bt3.setOnClickListener(new DismissActivityDialogListener(this, al3));					
				}
			}
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Shows actions for a bare number. Name and location are looked up only when the service and
	 * its repository exist. The location also needs the repository's number helper and is looked
	 * up by the normalized number. A null or empty number opens nothing.
	 */
	void showContactPopup(String number) {
		
		try {
			
			if (number != null && !"".equals(number)) {

				String name = null;	String location = null;
				
				if (commService != null) {				
					
					final ContactRepository contactRepository = commService.getContactRepository();
					
					if (contactRepository != null) {
						
						name = contactRepository.findNameByNumber(number);
						
						if (contactRepository.getNumberHelper() != null) {
							
							final String normalizedNumber = PhoneNumbers.normalizeNumber(number, SettingsStore.identifyIpPrefix);
							location = contactRepository.getNumberHelper().lookup(normalizedNumber);
						}
					}
				}
				
				final AlertDialog al = new AlertDialog.Builder(BearDialerProCommDetailActivity.this).create();
				al.show();
				
				al.getWindow().setContentView(R.layout.popup_press_contact_detail);
				
				final TextView tv2 = (TextView) al.findViewById(R.id.TextView_Popup_PressContactDetail_Info);
	 			
				final LinearLayout ll1 = (LinearLayout) al.findViewById(R.id.LinearLayout_Popup_PressContactDetai_SaveNumber);
				
				final RelativeLayout rl1 = (RelativeLayout) al.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_SaveNumber);
				final RelativeLayout rl4 = (RelativeLayout) al.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_CopyNumber);
				final RelativeLayout rl2 = (RelativeLayout) al.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_Message);
				final RelativeLayout rl5 = (RelativeLayout) al.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_Call);
				final RelativeLayout rl6 = (RelativeLayout) al.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_IPDial);
				
				final Button bt2 = (Button) al.findViewById(R.id.Button_Popup_PressContactDetail_Cancel);
				
				ll1.setVisibility(View.VISIBLE);
				
				final StringBuilder sb = new StringBuilder();
				
				// The name line is left out when the looked-up name equals the number itself.
				if (!number.equals(name)) {
					sb.append(getString(R.string.DisplayName) + ": " + name + "\n");
				}
				
				// The location is listed only when the service is bound, isDisplayLocationOnList
				// is on and the lookup gave a non-empty string.
				boolean isDisplayLocation = commService != null ? SettingsStore.isDisplayLocationOnList : false;
				
				if (location != null && !"".equals(location) && isDisplayLocation) {
					
					sb.append(getString(R.string.LocationShort) + ": " + location + "\n");
				}
				
				sb.append(getString(R.string.NumberShort) + ": " + number);
				
				tv2.setText(sb.toString());					
				
				rl1.setOnClickListener(new SendNumberClickListener(this, al, number));				
				rl4.setOnClickListener(new CopyTextClickListener(this, al, number));				
				rl5.setOnClickListener(new SendMessageClickListener(this, al, name, number, location));
				rl6.setOnClickListener(new ResolvedActionClickListener(this, al, number, name));								
				rl2.setOnClickListener(new DialNumberClickListener(this, al, number));

				bt2.setOnClickListener(new CancelDialogClickListener2(this, al));
			}
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Starts a background load of this screen's rows. The header shows the static displayName
	 * while the thread gets the parameter; every caller shown passes that same static field.
	 * msgLimit is stored in messageLimit first, so the type popup's check mark matches the load in
	 * progress, and threadId always names the newest thread. An exception is printed and leaves
	 * commItems untouched.
	 */
	final void startCommDetailThread(final String displayName, int msgLimit, int sideEffect, int scrollStatus) {
		
		try {
			
			displayNameText.setText(BearDialerProCommDetailActivity.displayName);

			messageLimit = msgLimit;
			
			Thread loadThread = new CommDetailLoadThread(this, displayName, msgLimit, sideEffect, scrollStatus);
			
			threadId = loadThread.getId();
			
			loadThread.start();
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}

	/**
	 * Runs only when the service's stores are ready and the service is bound. Each registry that
	 * holds this screen's name has it removed, and with reload true at most one load starts. For
	 * example, if both sets hold the name, the first branch reloads and sets restarted, and the
	 * second branch only removes its entry. With reload false both entries are removed without a
	 * load.
	 */
	void releaseCallbacks(boolean reload) {
		
		boolean restarted = false;
		
		try {
			
			// Nothing is released while the service's stores are not ready or it is not bound, so
			// the name stays in the registries until a later resume.
			if (BearDialerProService.storesReady && commService != null) {			
				
				if (smsChatCache != null && smsChatCache.contains("BearDialerProCommDetailActivity")) {
					
					if (reload) {
						
						startCommDetailThread(displayName, SettingsStore.integrateMsgLimit, 0, -1);
						restarted = true;
					}
					
					smsChatCache.remove("BearDialerProCommDetailActivity");
				}
				
				if (callLogCache != null && callLogCache.contains("BearDialerProCommDetailActivity")) {
					
					// reload only once even if both registries had this screen
					if (!restarted && reload) {
						
						startCommDetailThread(displayName, SettingsStore.integrateMsgLimit, 0, -1);
					}
					
					callLogCache.remove("BearDialerProCommDetailActivity");
				}
			}
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}

	/**
	 * Handles a tap on row pos. A position at or past the list size is ignored, and a negative one
	 * throws inside the try and is only printed. A call row opens the call confirmation with its
	 * name, number and location; a message row goes to showSmsLinks.
	 */
	void handleItemClick(int pos) {
		
		try {
			
			if (commItems != null && pos < commItems.size()) {

				final HashMap hm = (HashMap) commItems.get(pos);
				
				if (hm != null) {
					
					final CallEntry callEntry = (CallEntry) hm.get("CommDetailItem");
					
					if (callEntry != null) {
						
						// slot 1: call log entry, slot 2: message
						if (callEntry.getSlot() == 1) {
							
							final DialRecord dialRecord = callEntry.getDialRecord();
							
							if (dialRecord != null) {
								
								final String displayName = dialRecord.getDisplayName();
								final String number = dialRecord.getNumber();
								final String location = dialRecord.getLocation();
								
								BearActivityHelper.showCallConfirmDialog(this, commService, displayName, number, location, 1, false);
							}
							
						} else if (callEntry.getSlot() == 2) {
							
							final SmsItem smsItem = callEntry.getSmsItem();
							
							if (smsItem != null) {
								
								showSmsLinks(smsItem);
							}
						}
					}
				}
			}
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * A TextView that is never shown, with auto-link on, parses the body, and its URL spans decide
	 * the outcome. With at least one link, a chooser lists the links and the method returns.
	 * Without links, an MMS that carries an intent is opened directly, and an SMS does nothing.
	 */
	private void showSmsLinks(SmsItem smsItem) {
		
		try {
			
			if (smsItem != null) {

				String body = smsItem.getBody();
				
				DebugLog.logDebug("BearDialerProCommDetailActivity", "body = " + body);
				
				final TextView tv11 = new TextView(this);
				
				tv11.setAutoLinkMask(15); // web, email, phone and map links
				tv11.setText(body);
				
				final URLSpan[] urlSpans = tv11.getUrls();
				
				if (urlSpans.length > 0) {
					
					final AlertDialog al3 = new AlertDialog.Builder(this).create();
					
					al3.show();
					
					al3.getWindow().setContentView(R.layout.popup_select_number);
					
			 		final TextView tv7 = (TextView) al3.findViewById(R.id.TextView_Popup_SelectNumber_Info);
			 		final Button bt7 = (Button) al3.findViewById(R.id.Button_Popup_SelectNumber_Cancel);
			 		final ListView nl3 = (ListView) al3.findViewById(R.id.ListView_Popup_SelectNumber);
			 		
			 		// The adapter wraps popupItems itself, so the clearing and refilling below
			 		// show up after notifyDataSetChanged at the end.
			 		final CommunicationAdapter adapter = new CommunicationAdapter(this, popupItems, R.layout.listview_item_communication, null, null);
					
			 		nl3.setAdapter(adapter);
			 									
			 		// popupItems is a field reused by every chooser, so it is emptied to drop the
			 		// rows of the previous message.
			 		popupItems.clear();
			 		
			 		tv7.setText(getString(R.string.Select));
			 		
			 		// An MMS with an intent gets a leading View row with no span and type 0.
			 		if (smsItem.isMms() && smsItem.getIntent() != null) {		
			 			
			 			addLinkItem(getString(R.string.View), null, 0);
			 		}
			 		
			 		// Holds URLs already listed, so a link that appears twice in the body yields
			 		// one row.
			 		final HashSet items = new HashSet();
			 		
			 		for (int i = 0; i < urlSpans.length; ++i) {
			 			
			 			final URLSpan urlSpan = urlSpans[i];
			 			
			 			DebugLog.logDebug("BearDialerProCommDetailActivity", "url = " + urlSpan.getURL());
			 			
			 			String s = urlSpan.getURL();
			 			
			 			if (!items.contains(s)) {
			 				
			 				items.add(s);
			 				
			 				// 1: phone number, 2: web or e-mail link
			 				int type = 2;
			 				
			 				if (s != null) {
			 					
			 					if (s.startsWith("tel:")) {
			 						
			 						s = s.substring(4);
			 						type = 1;
			 						
			 					} else if (s.startsWith("http://")) {
			 						
			 						s = s.substring(7);
			 						
			 					} else if (s.startsWith("https://")) {
			 						
			 						s = s.substring(8);
			 						
			 					} else if (s.startsWith("mailto:")) {
			 						
			 						s = s.substring(7);
			 					}
			 					
						 		addLinkItem(s, urlSpan, type);			 						 			
			 				}
			 			}
			 		}
			 		
			 		final ViewGroup.LayoutParams lp = nl3.getLayoutParams();
			 		
			 		// More than 7 rows cap the list at 60 percent of the main screen's height, so
			 		// 1920 px gives 1152. A fixed 300 px is used while that height is still 0.
			 		// With 7 rows or fewer the list wraps its content.
			 		if (popupItems.size() > 7) {
			 			
			 			if (BearDialerProActivity.screenHeight > 0) {
			 				
			 				lp.height = (int) (BearDialerProActivity.screenHeight * 0.6);	 				
			 			} else {
			 				
			 				lp.height = 300;	 				
			 			}
			 					 			
			 		} else {
			 			
			 			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;	 				
			 		}
			 		
			 		nl3.setLayoutParams(lp);
			 		
					nl3.setOnItemClickListener(new CommDetailItemClickListener(this, al3, smsItem));
					bt7.setOnClickListener(new DialogCloseClickListener(this, al3));	
					
					adapter.notifyDataSetChanged();
					
					// Returning here keeps an MMS that has links from also being opened directly.
					return;
				}
				
				if (smsItem.isMms()) {
					
					final Intent intent = smsItem.getIntent();
					
					if (intent != null) {							
						
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						
						// The launch skips the opening animation; only for messageType 5 does the
						// intent also carry the name and this item's id.
						if (smsItem.getMessageType() == 5) {
							
							intent.putExtra("DisplayName", displayName);
							intent.putExtra("MmsId", smsItem.getId());			
						}
						
						startActivity(intent);
					}
				}
			}
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Uses the same row lookup and bounds rules as handleItemClick, but call rows open
	 * showCallLogDetailPopup and message rows open showSmsDetailPopup.
	 */
	final void handleItemLongClick(final int pos) {
		
		try {
			
			if (commItems != null && pos < commItems.size()) {
				
				final HashMap hm = (HashMap) commItems.get(pos);
				
				if (hm != null) {
					
					final CallEntry callEntry = (CallEntry) hm.get("CommDetailItem");
					
					if (callEntry != null) {
						
						if (callEntry.getSlot() == 1) {
							
							final DialRecord dialRecord = callEntry.getDialRecord();
							
							if (dialRecord != null) {
																
								showCallLogDetailPopup(dialRecord);
							}
							
						} else if (callEntry.getSlot() == 2) {
							
							final SmsItem smsItem = callEntry.getSmsItem();
							
							if (smsItem != null) {
								
								showSmsDetailPopup(smsItem);
							}
						}
					}
				}
			}
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Shows the chooser that filters the list and highlights the row for the current type: 1 call
	 * log, 2 messages, 3 both, 4 incoming, 5 outgoing, 6 missed. Any other value highlights no
	 * row. Each row's listener receives the dialog and the current type.
	 */
	final void showActivityTypePopup(final int type) {
		
		try {
			
			final AlertDialog al = new AlertDialog.Builder(this).create();
			
			al.show();
			
			final Window wn = al.getWindow();
			
			wn.setContentView(R.layout.popup_select_activity_type);
			
			final RelativeLayout rl3 = (RelativeLayout) wn.findViewById(R.id.RelativeLayout_SelectActivityType_CallLogIncoming);
			final RelativeLayout rl6 = (RelativeLayout) wn.findViewById(R.id.RelativeLayout_SelectActivityType_CallLogOutgoing);
			final RelativeLayout rl9 = (RelativeLayout) wn.findViewById(R.id.RelativeLayout_SelectActivityType_CallLogMissed);
			
			final RelativeLayout rl2 = (RelativeLayout) wn.findViewById(R.id.RelativeLayout_SelectActivityType_CallLog);
			final RelativeLayout rl4 = (RelativeLayout) wn.findViewById(R.id.RelativeLayout_SelectActivityType_Message);
			final RelativeLayout rl5 = (RelativeLayout) wn.findViewById(R.id.RelativeLayout_SelectActivityType_CallLogAndMsg);
			
			final Button bt1 = (Button) wn.findViewById(R.id.Button_Popup_SelectActivityType_Cancel);
			
			final RelativeLayout rl1 = (RelativeLayout) wn.findViewById(R.id.RelativeLayout_SelectActivityType_IntegrateAllSms);
			
			final TextView tv1 = (TextView) wn.findViewById(R.id.TextView_Popup_SelectActivityType_IntegrateAllSms);
			final ImageView iv1 = (ImageView) wn.findViewById(R.id.ImageView_Popup_SelectActivityType_IntegrateAllSms);
			
			// The IntegrateAllSms row is checked when the limit is -1, or when totalMessageCount is
			// not above the limit; for example, 50 messages with a limit of 100 shows it checked.
			if (messageLimit == -1) {
				
				iv1.setImageResource(R.drawable.check_001_checked);
				iv1.setColorFilter(themeColor);
				
			} else {
				
				if (totalMessageCount <= messageLimit) {
					
					iv1.setImageResource(R.drawable.check_001_checked);
					iv1.setColorFilter(themeColor);
					
				} else {
					
					iv1.setImageResource(R.drawable.check_001_unchecked);
				}
			}
			
			// The IntegrateAllSms row's listener gets the dialog and the current type, like the
			// type rows.
			rl1.setOnClickListener(new ResetCommListListener(this, al, type));
			
			// Resolves the selected-row background from the theme attribute, falling back to the
			// bundled selector drawable.
			final int selectedThemeResId = BearActivityHelper.getThemeAttrResId(this, R.attr.selector_selected, R.drawable.selector_selected);
							
			if (type == 1) {					
				rl2.setBackgroundResource(selectedThemeResId);
			} else if (type == 2) {
				rl4.setBackgroundResource(selectedThemeResId);
			} else if (type == 3) {
				rl5.setBackgroundResource(selectedThemeResId);
			} else if (type == 4) {
				rl3.setBackgroundResource(selectedThemeResId);
			} else if (type == 5) {
				rl6.setBackgroundResource(selectedThemeResId);
			} else if (type == 6) {
				rl9.setBackgroundResource(selectedThemeResId);
			} 
			
			rl2.setOnClickListener(new ChooseModeOneListener(this, al, type)); 
			rl4.setOnClickListener(new ChooseModeTwoListener(this, al, type));
			rl5.setOnClickListener(new ChooseModeThreeListener(this, al, type));								
			rl3.setOnClickListener(new ChooseModeFourListener(this, al, type));
			rl6.setOnClickListener(new ChooseModeFiveListener(this, al, type));
			rl9.setOnClickListener(new ConfirmOverlayClickListener(this, al, type));

			bt1.setOnClickListener(new DialogDismissClickListener(this, al));			

		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Runs a menu choice by code, and the codes follow the order in which buildMenuItems fills
	 * menuLabels. Codes outside 0 to 6 do nothing.
	 */
	final void handleMenuAction(int action) {
		
		try {
			
			// 0: contact, 1: timeline, 2: call diary, 3: call statistics, 4: sms diary, 5: sms statistics, 6: setting
			switch(action) { 
			
			case 0: 
				
				// A saved contact always returns here. The detail page opens only if the service
				// has its stores ready, so until they are, choosing this item does nothing.
				if (commService != null && commService.getContactRepository() != null && commService.getContactRepository().getIdByName().containsKey(displayName)) {
					
					if (commService != null && BearDialerProService.storesReady) {		
							
						final ContactRepository contactRepository = commService.getContactRepository();
						
						if (contactRepository != null) {
							
							final HashMap idByName = contactRepository.getIdByName();
							
							if (idByName != null && idByName.containsKey(displayName)) {							
								BearActivityHelper.showContactDetail(this, ((Integer) idByName.get(displayName)).intValue());
							}
						}
					}
					
					return;
				}
				
				// An unsaved name gets the contact popup menu, and again only once the service's
				// stores are ready.
				if (commService != null && BearDialerProService.storesReady) {	
					// A missing repository also fails the saved-contact test above, so control
					// reaches this prompt, which still needs the stores to be ready.
					BearActivityHelper.showAddContactPrompt(BearDialerProCommDetailActivity.this, commService, displayName);
				}
				
				break;
				
			case 1:
				
				BearActivityHelper.showTimeline(BearDialerProCommDetailActivity.this, displayName);					
				break;
				
			case 2:
				
				BearActivityHelper.showDiary(BearDialerProCommDetailActivity.this, displayName);					
				break;
				
			case 3:			
				
				BearActivityHelper.showStatistics(BearDialerProCommDetailActivity.this, displayName);					
				break;					
			
			case 4:					
				
				BearActivityHelper.showSmsDiary(BearDialerProCommDetailActivity.this, displayName);					
				break;
				
			case 5:					
				
				BearActivityHelper.showSmsStatistics(BearDialerProCommDetailActivity.this, displayName);					
				break;
				
			case 6:
				
				BearActivityHelper.openSettings(BearDialerProCommDetailActivity.this);
				break;
			}
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}	
	}
	
	/**
	 * Shows the context popup for this name, graying entries whose data is missing and giving them
	 * no listener. The window is fetched before show, so a null window leaves only the empty
	 * dialog shown and skips all setup.
	 */
	final void showContextMenu() {
		
		try {
			
			final AlertDialog al = new AlertDialog.Builder(this).create();
			
			Window wn = al.getWindow();
			
			CallLogManager callLogManager = null; SmsUtil smsUtil = null;
			
			if (commService != null) {				
				
				smsUtil = commService.getSmsUtil();
				callLogManager = commService.getCallLogManager();
			}
						
			al.show();
			
			if (wn != null) {
				
				wn.setContentView(R.layout.popup_contextmenu_calllogdetail);
				
				final RelativeLayout rl1 = (RelativeLayout) al.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_Diary);					
				final RelativeLayout rl2 = (RelativeLayout) al.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_Statistics);
								
				final RelativeLayout rl3 = (RelativeLayout) al.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_Contact);
				final RelativeLayout rl4 = (RelativeLayout) al.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_Setting);
				
				final RelativeLayout rl5 = (RelativeLayout) al.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_SmsDiary);	
				final RelativeLayout rl6 = (RelativeLayout) al.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_SmsStatistics);				
				
				final RelativeLayout rl7 = (RelativeLayout) al.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_Timeline);
				
				final TextView tv1 = (TextView) al.findViewById(R.id.TextView_Popup_ContextMenu_CallLogDetail_Diary);
				final TextView tv2 = (TextView) al.findViewById(R.id.TextView_Popup_ContextMenu_CallLogDetail_Statistics);
							
				final TextView tv3 = (TextView) al.findViewById(R.id.TextView_Popup_ContextMenu_CallLogDetail_SmsDiary);
				final TextView tv4 = (TextView) al.findViewById(R.id.TextView_Popup_ContextMenu_CallLogDetail_SmsStatistics);
				
				final TextView tv5 = (TextView) al.findViewById(R.id.TextView_Popup_ContextMenu_CallLogDetail_Timeline);
				
				final ScrollView sl = (ScrollView) al.findViewById(R.id.ScrollView_ContextMenu_CallLogDetail);
				
				final TextView tv6 = (TextView) al.findViewById(R.id.TextView_Popup_ContextMenu_CallLogDetail_Contact);
				
				final ImageView iv2 = (ImageView) al.findViewById(R.id.ImageView_Popup_ContextMenu_CallLogDetail_Contact);					
				
				if (displayName != null && !"".equals(displayName)) {
					final TextView tv7 = (TextView) al.findViewById(R.id.TextView_Popup_ContextMenu_CallLogDetail_Info);
					tv7.setText(displayName);
				}
				
				final Button bt1 = (Button) al.findViewById(R.id.Button_Popup_ContextMenu_CallLogDetail_Cancel);
				
				boolean isSaved = false;
				
				// The View/Save choice needs the service's stores to be ready, so until then it
				// always shows Save.
				if (commService != null && BearDialerProService.storesReady && commService.getContactRepository().getIdByName().containsKey(displayName)) {
					isSaved = true;
				}
				
				if (isSaved) {					
					
					tv6.setText(getString(R.string.ViewContact));
					iv2.setImageResource(R.drawable.header_contact);
					iv2.setColorFilter(themeColor);
					
				} else {
					
					tv6.setText(getString(R.string.SaveContact));
					iv2.setImageResource(R.drawable.header_save);
					iv2.setColorFilter(themeColor);
				}
								
				// Asks smsUtil about the display name used as an address; false when the service
				// is not bound.
				final boolean hasSms = smsUtil != null ? smsUtil.hasMessagesByAddress(displayName) : false;						
					
				// For example, a name with 0 call-log groups grays Diary and Statistics, and
				// Timeline stays active only if messages exist.
				final boolean hasCallLogs = callLogManager != null && callLogManager.getGroupCount(displayName) > 0 ? true : false;
								
				// Timeline needs either messages or at least one call-log group. Without
				// both, its label is grayed and it gets no click listener.
				if (!hasSms && !hasCallLogs) {					
					
					tv5.setTextColor(grayColor);					
				} else {
					
					rl7.setOnClickListener(new CommDetailDialogActionFListener(this, al));
				}
				
				// The SMS diary and statistics are enabled only when hasMessagesByAddress reports
				// true for this name.
				if (!hasSms) {					
					
					tv3.setTextColor(grayColor);					
					tv4.setTextColor(grayColor);					
				} else {
					
					rl5.setOnClickListener(new CommDetailDialogActionEListener(this, al));										
					rl6.setOnClickListener(new CommDetailDialogActionDListener(this, al));
				}
								
				if (!hasCallLogs) {				
					
					tv1.setTextColor(grayColor);
					tv2.setTextColor(grayColor);
				
				} else {					
				
					rl1.setOnClickListener(new CommDetailDialogActionBListener(this, al));
					rl2.setOnClickListener(new CommDetailDialogActionCListener(this, al));
				}
				
				// The contact and Settings rows always get listeners, and the contact one is told
				// whether the name is saved.
				rl3.setOnClickListener(new CommDetailDialogConfirmListener(this, al, isSaved));					
				rl4.setOnClickListener(new CommDetailDialogActionCSimpleListener(this, al));
				
				bt1.setOnClickListener(new CommDetailDialogDismissListener(this, al));							
			}
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	
	
	/**
	 * Decides what a resume must do about settings. A changed language or theme finishes this
	 * screen without animation and relaunches it for the same name, returning true, and the new
	 * instance's onCreate refreshes the theme and language snapshot. Otherwise a changed day or
	 * time format or call-log display flag updates the snapshot, rebuilds dateFormat and reloads
	 * with scroll status 0, and the method returns false.
	 */
	private boolean checkSettingsChanged() {
		
		boolean isRecreatingThis = false;
		
		try {
			
			// Theme and language are tested first because either change causes a full relaunch,
			// which makes the smaller reload unneeded.
			if (savedLanguage == SettingsStore.language && savedThemeId == SettingsStore.themeId) {
									
				if (SettingsStore.dayFormat != savedDayFormat 
					|| SettingsStore.timeFormat != savedTimeFormat
					|| SettingsStore.isDisplayNumberInCallLog != savedFlagAa
					|| SettingsStore.isDisplayLocationInCallLog != savedFlagAb) {		
					
					savedDayFormat = SettingsStore.dayFormat;
					savedTimeFormat = SettingsStore.timeFormat;
					
					// Built with the same arguments as the day-only formats in the popups, using
					// the new dayFormat.
					dateFormat = BearActivityHelper.createDateFormat(0, savedDayFormat, 0, 0);
					
					savedFlagAa = SettingsStore.isDisplayNumberInCallLog;
					savedFlagAb = SettingsStore.isDisplayLocationInCallLog;
										
					startCommDetailThread(displayName, SettingsStore.integrateMsgLimit, 0, 0);
				}
				
			} else {				
			
				// theme or language changed: restart this screen
				DebugLog.logDebug("BearDialerProCommDetailActivity", "recreating activity ...........");
							
				finish();
				
				overridePendingTransition(0, 0);
				
				BearActivityHelper.showCommDetail(this, displayName);
				
				isRecreatingThis = true;
			}
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
		
		return isRecreatingThis;
	}
	
	/**
	 * Refills the wheel's label and icon lists. Both lists are cleared first so repeated calls do
	 * not grow them, and they stay empty when the service or its repository is missing. When
	 * filled they hold seven entries, the first being View or Save depending on whether
	 * displayName is a key of idByName.
	 */
	final void buildMenuItems() {
				
		try {
			
			menuLabels.clear(); menuIconIds.clear();
			
			if (commService != null && commService.getContactRepository() != null) {
				
				boolean hasName = false;
				
				final HashMap idByName = commService.getContactRepository().getIdByName();
				
				if (idByName.containsKey(displayName)) {
					hasName = true;
				}
				
				if (hasName) {
					menuLabels.add(getString(R.string.ViewContact)); menuIconIds.add(Integer.valueOf(R.drawable.header_contact));
				} else {
					menuLabels.add(getString(R.string.SaveContact)); menuIconIds.add(Integer.valueOf(R.drawable.header_save));
				}
				
				menuLabels.add(getString(R.string.Timeline)); menuIconIds.add(Integer.valueOf(R.drawable.header_timeline));
				menuLabels.add(getString(R.string.CallDiary)); menuIconIds.add(Integer.valueOf(R.drawable.header_call_diary)); 
				menuLabels.add(getString(R.string.CallStatistics)); menuIconIds.add(Integer.valueOf(R.drawable.header_call_statistics)); 
							
				menuLabels.add(getString(R.string.SmsDiary)); menuLabels.add(getString(R.string.SmsStatistics));
				menuIconIds.add(Integer.valueOf(R.drawable.header_sms_diary)); menuIconIds.add(Integer.valueOf(R.drawable.header_sms_statistics));
				
				menuLabels.add(getString(R.string.Setting)); menuIconIds.add(Integer.valueOf(R.drawable.header_setting));
			}
			
		} catch (Exception ex) {
		
			ex.printStackTrace();
		}
	}
	
	/**
	 * Appends one chooser row to popupItems. Url holds the span, which is null for the View row,
	 * and Type holds the value that showSmsLinks chose. Both IsShow flags are false, and the
	 * background comes from the theme's selector_white_normal attribute.
	 */
	public void addLinkItem(String label, URLSpan urlSpan, int type) {
		
		try {
			
			if (popupItems != null) {
				
				final HashMap hm = new HashMap();
				
	 			hm.put("Label", label);					
	 			hm.put("IsShow1", false); 				
	 			hm.put("IsShow2", false);					
	 			hm.put("Url", urlSpan);					
	 			hm.put("Type", type);
	 			hm.put("BkImageId", BearActivityHelper.getThemeAttrResId(BearDialerProCommDetailActivity.this, R.attr.selector_white_normal, R.drawable.selector_white_normal));  		
	 			
	 			popupItems.add(hm);
			}
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Finishes without calling super and with no transition animation, replacing the default back
	 * handling.
	 */
	@Override
	public void onBackPressed() {		

		try {
			
			finish();
			overridePendingTransition(0, 0);
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * The settings snapshot is taken first, so the first onResume finds no change. The theme is
	 * applied before super.onCreate and setContentView, so the inflated layout uses it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		try {
			
			savedThemeId = SettingsStore.themeId;
			savedLanguage = SettingsStore.language;
			
			savedDayFormat = SettingsStore.dayFormat;
			savedTimeFormat = SettingsStore.timeFormat;
			
			savedFlagAa = SettingsStore.isDisplayNumberInCallLog;
			savedFlagAb = SettingsStore.isDisplayLocationInCallLog;
			
			BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
			
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.layout_comm_detail);
			
			
			grayColor = BearActivityHelper.getThemeColor(this, R.attr.menu_gray, 0xFFCCCCCC);
			
			final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();			
			hashedDeviceId = AppUtils.sha256Hex(deviceId);
						
			handler = new CommDetailHandler(this);			
			
			final DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			themeColor = BearActivityHelper.getThemeColor(this, R.attr.theme_color, 0xFF0000FF);
			
			screenHeight = dm.heightPixels;
			screenWidth = dm.widthPixels;
			
			commDetailList = (ListView) findViewById(R.id.ListView_CommDetail);
			
			typeIcon = (ImageView) findViewById(R.id.ImageView_CommDetail_Bottom_Type);
			menuIcon = (ImageView) findViewById(R.id.ImageView_CommDetail_Bottom_Menu);
			
			displayNameText = (TextView) findViewById(R.id.TextView_CommDetail_Header_DisplayName);
			
			ipCallIcon = (ImageView) findViewById(R.id.ImageView_CommDetail_Bottom_IPCall); 
			
			callIcon = (ImageView) findViewById(R.id.ImageView_CommDetail_Bottom_Call);
			messageIcon = (ImageView) findViewById(R.id.ImageView_CommDetail_Bottom_Message);
			
			scrollHintText = (TextView) findViewById(R.id.TextView_CommDetail_Header_ScrollHint);
			
			menuWheelLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_MenuWheel);
			menuWheelSurface = (SurfaceView) findViewById(R.id.SurfaceView_MenuWheel_Canvas);	
			
			// The message column is one sixth of the screen width; 1080 px gives 180.
			int smsColumWidth = screenWidth/6;
						
			commDetailAdapter = new CommDetailAdapter(this, commItems, R.layout.listview_item_comm_detail, null, null, smsColumWidth);
			
			commDetailList.setAdapter(commDetailAdapter);
			
			commDetailList.setOnItemClickListener(listItemClickListener);
			commDetailList.setOnItemLongClickListener(listItemLongClickListener);
			
			commDetailList.setOnScrollListener(scrollListener);
			
			typeIcon.setOnClickListener(itemClickListenerButtons);
			menuIcon.setOnClickListener(itemClickListenerButtons);
			
			ipCallIcon.setOnClickListener(itemClickListenerButtons);
			
			callIcon.setOnClickListener(itemClickListenerButtons);
			messageIcon.setOnClickListener(itemClickListenerButtons);
			
			typeIcon.setOnTouchListener(touchListener);
			menuIcon.setOnTouchListener(touchListener);
							
			ipCallIcon.setOnTouchListener(touchListener); 
			
			callIcon.setOnTouchListener(touchListener);
			messageIcon.setOnTouchListener(touchListener);
			
			scrollHintText.setVisibility(View.GONE);
			menuWheelLayout.setVisibility(View.GONE);
			
			surfaceHolder = menuWheelSurface.getHolder();	
			
			iconSize = AppConstants.multiply(28.f, BearDialerProActivity.screenDensity);
			
			surfaceHolder.addCallback(surfaceCallback);
			// A translucent pixel format with the surface ordered on top lets the menu wheel be
			// drawn over the list.
			surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
			
			menuWheelSurface.setZOrderOnTop(true);
			
			// The receiver listens for six app actions and stays registered until onDestroy.
			final IntentFilter filter = new IntentFilter();
			filter.addAction("com.privoro.beardialerpro.broadcast.action.show_info_window");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.calllog_done_service_data_loaded");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.sms_chat_history_changed");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.calllog_changed");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.warning_kitkat_sms");
			
			registerReceiver(commReceiver, filter);
			
			// The service is started only when it is not already running. It is then bound by its
			// action with an explicit package, and BIND_AUTO_CREATE creates it if needed.
			if (!AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService")) {
								
				serviceIntent = new Intent(this, BearDialerProService.class);	
				startService(serviceIntent);
			}
			
			bindService(new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro"), serviceConnection, Context.BIND_AUTO_CREATE);	
			
			// requestType 0 stores the launching intent's name without starting a load here.
			handleIntent(getIntent(), 0);
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Releases in order: unbind, pass null to watchConversations on the last binder, then
	 * unregister the receiver. A failure skips the remaining steps, but super.onDestroy sits
	 * outside the try and always runs.
	 */
	@Override
	public void onDestroy() {
		
		try {
						
			DebugLog.logDebug("BearDialerProCommDetailActivity", "onDestory() #########################");		
			
			unbindService(serviceConnection);
			
			if (commService != null) {
				
				commService.watchConversations(null);
			}			
			
			unregisterReceiver(commReceiver);
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * A new "show" intent for this running screen switches the name and reloads, through
	 * requestType 1.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		
		handleIntent(intent, 1);
	}
	
	@Override
	public void onPause() {

		try {
			
			DebugLog.logDebug("BearDialerProCommDetailActivity", "onPause()");
			
			// Static flag on the service class; it is false while this screen is hidden and set
			// true again in onResume when no relaunch is pending.
			BearDialerProService.callLogDetailVisible = false;
			
			super.onPause();
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		
		try {
			
			DebugLog.logDebug("BearDialerProCommDetailActivity", "onResume !!!!!!!!!!!!");
			
			super.onResume();
						
			// When a relaunch is under way the visibility flag and cache release are skipped,
			// since this instance is finishing.
			final boolean isRecreatingThis = checkSettingsChanged();
			
			if (!isRecreatingThis) {
				
				BearDialerProService.callLogDetailVisible = true;
				
				// The callbacks are released only when requireLogin reports false.
				if (!BearActivityHelper.requireLogin(this)) {
					
					releaseCallbacks(true);
				}
			}
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
}
