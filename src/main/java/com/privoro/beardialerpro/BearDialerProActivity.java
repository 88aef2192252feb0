/*
 * Runs the main dialer screen, which has two pages held by a LayoutStack page controller: a call
 * log page with a dial pad, at index 0, and a contact page with search and an alphabet bar, at
 * index 1. onCreate copies settings into static snapshots, applies language and theme, wires views
 * and listeners, registers a global and a local broadcast receiver, then starts and binds the
 * background service before acting on the launching intent. Call log, contact and search loading
 * run on background threads, and each records its thread id in a static field. Refreshes store
 * their filter text but load nothing until serviceProvider is set and
 * BearDialerProService.storesReady is true. On each resume, the snapshots are compared with
 * SettingsStore; a language or theme change recreates the activity, and otherwise pages flagged in
 * the shared SyncStringSet caches are reloaded.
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
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.calllog.SpeedDialStore;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.ContactDetails;
import com.privoro.beardialerpro.model.ContactItem;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.model.SpeedDialEntry;
import com.privoro.beardialerpro.widget.AlphabetBarView;
import com.privoro.beardialerpro.widget.BearRelativeLayout;
import com.privoro.beardialerpro.widget.BearSwipeListView;
import com.privoro.beardialerpro.widget.DialPadView;
import com.privoro.beardialerpro.widget.WheelMenuHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Main activity class for the dialer application.
 */
public class BearDialerProActivity extends Activity {

	/**
	 * Id of the ContactListLoader thread most recently started by refreshContact for a full,
	 * unfiltered load; each new full load overwrites it before the thread starts.
	 */
	static long contactThreadId;
	/**
	 * Last text passed to refreshContact, including the empty string. resumeLayout and
	 * checkSettingsChanged pass it back to refreshContact, so a reload keeps the current contact
	 * filter.
	 */
	static String contactSearchText;
	
	//content of call log
	static String callLogNumber;
	//call log's thread id
	static long callLogThreadId;
	//Dialed number
	static String dialedNumber;
	
	/**
	 * Static snapshots of SettingsStore values taken in onCreate. On resume, checkSettingsChanged
	 * compares each one with the live setting, and that comparison decides whether to reload a
	 * list, swap the number formatter or recreate the activity.
	 */
	private static int savedLanguage;
	private static int savedThemeId;
	private static int savedDayFormat;
	private static int savedTimeFormat;
	private static boolean savedDisplayLocationOnList;
	private static boolean savedDisplayContactPhoto;
	private static boolean savedIntegrateMsg;
	
	/**
	 * This tracks isFormatPhoneNumber.
	 */
	private static boolean savedFormatPhoneNumber = false;
	/**
	 * Keypad letter types captured in onCreate. refreshKeyPad(false) rebuilds the dial pad when
	 * the live settings differ from these; they are assigned only in onCreate.
	 */
	private static int savedKeypadFirstLetterType;
	private static int savedKeypadSecondLetterType;
	
	static boolean hasLoaded = false;
	/**
	 * Id of the search thread most recently started by lookupCallLog or lookupContact. Both
	 * lookups write this one field, so whichever started last owns it; -1 means no search has
	 * started yet.
	 */
	public static long threadId = -1;
	/**
	 * Set by handleNewIntent to 1 for the dial pad request and 3 for the contact request. Type 2
	 * and unknown types leave it unchanged, and it stays -1 until one of those two requests
	 * arrives.
	 */
	static int lastDisplayType = -1;
	
	/**
	 * Display size in pixels, filled from the default display's metrics in onCreate; public and
	 * static so other classes can read it without a reference to the activity.
	 */
	public static int screenHeight = 0;
	public static int screenWidth = 0;
	/**
	 * Display density used to scale the menu-wheel icon size and the alphabet bar dimensions.
	 * onCreate replaces any density below 1.0 with 1.5: a 0.75 screen is treated as 1.5, and a 2.0
	 * screen keeps 2.0.
	 */
	public static float screenDensity = 1.5f;
	
	// placeholder salt
	private static final byte[] obfuscationSalt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	static int licenseRetryCount = 0;
	
	/**
	 * Theme-dependent colors, public and static for other classes. onCreate overwrites each with
	 * the current theme attribute and uses the same literal as the fallback when the attribute is
	 * missing.
	 */
	public static int keypadColorMain = 0xFF0000FF;
	public static int keypadColorSecond = 0xFF888888;
	public static int bottomHeadBarColor = 0xFF888888;
	public static int calendarSelectingColor = 0xFF00FFFF;
	
	/**
	 * Root layouts of the two pages. onCreate registers the call log layout with pageController
	 * first and the contact layout second, which is why showLayout(0) shows call logs and
	 * showLayout(1) shows contacts.
	 */
	private RelativeLayout callLogLayout;
	private BearRelativeLayout contactLayout;
	
	private Button contactCancelButton;
	EditText contactSearchInput;
	LinearLayout contactBottomLayout;
	BearSwipeListView contactListView;
	
	LinearLayout callLogKeyboard;
	BearSwipeListView callLogListView;
	private ImageView backspaceButton; 
	private RelativeLayout callLogHeaderNav;
	RelativeLayout contactHeaderNav;
	RelativeLayout contactSearchLayout;
	RelativeLayout progressBarLayout;
	TextView progressTitle;
	ProgressBar progressBar;
	TextView progressStatus;
	ImageView callLogMenuButton;
	ImageView addContactButton;
	ImageView contactMenuButton;
	TextView statusText;
	private LinearLayout alphabetBarLayout;
	ImageView contactSearchButton;
	ImageView integrateMsgButton;
	RelativeLayout menuWheelLayout;
	SurfaceView menuWheelSurface;
	private TextView contactScrollHint;
	private LinearLayout contactHeaderNavLayout;
	EditText callLogAddressInput;
	private ImageView callLogAddContactButton;
	ImageView dialButton;
	private Button callLogContactTab;
	private RelativeLayout callLogAddressLayout;
	TextView callLogScrollHint;
	LinearLayout callLogHeaderNavLayout;
	AlphabetBarView alphabetSlideBar;
	TextView alphabetHint;
	
	/**
	 * List adapters created in onCreate over callLogItems and contactItems; refreshContact calls
	 * notifyDataSetChanged on the contact adapter, and checkSettingsChanged calls it on the call
	 * log adapter.
	 */
	com.privoro.beardialerpro.adapter.CallLogAdapter callLogAdapter;
	com.privoro.beardialerpro.adapter.ContactAdapter contactAdapter;
	
	/**
	 * Backing lists of the two adapters. Each adapter is built over one of these exact instances
	 * in onCreate, so the lists must be changed in place rather than replaced.
	 */
	ArrayList callLogItems = new ArrayList();
	ArrayList contactItems = new ArrayList();
	
	private ArrayList pendingItems = new ArrayList();
	String appVersion;
	
	/**
	 * Which menu the wheel currently holds: 0 after setContactMenu, 1 after setCallLogMenu. While
	 * it is still -1, handleMenuWheel matches neither branch and ignores the selection.
	 */
	int currentTab = -1;
	/**
	 * Parallel lists of wheel entries, five titles and five icon resource ids. Position i in both
	 * lists is the selectedIndex that handleMenuWheel maps to an action.
	 */
	ArrayList menuTitles = new ArrayList();
	ArrayList menuIcons = new ArrayList();
	/**
	 * Filled by WheelMenuHelper.fillWheelTable with the current menu size each time a menu is set.
	 */
	ArrayList wheelTitles = new ArrayList();
	ArrayList wheelIcons = new ArrayList();
	int surfaceWidth = 0;
	int surfaceHeight = 0;
	int screenX = 0;
	int screenY = 0;
	float wheelScale = 1.0f;
	Paint bluePaint = new Paint();
	Paint grayPaint = new Paint();
	RectF wheelBounds = new RectF();
	RectF wheelClipBounds = new RectF();
	
	/**
	 * Created in onResume and read in playFeedback, always under toneLock. It stays null when the
	 * ToneGenerator constructor throws, and playFeedback then plays no tone.
	 */
	private ToneGenerator toneGenerator;
	/**
	 * Copied from SettingsStore on every resume, so a change made in settings takes effect on the
	 * next return to this screen.
	 */
	boolean beepEnabled = false;
	boolean vibrateEnabled = false;
	private final Object toneLock = new Object();
	Vibrator vibrator;
	/**
	 * Accent color from the theme, applied as a color filter to header icons and dialog icons.
	 */
	int themeColor = 0xFF0000FF;
	/**
	 * Text color for entries of the call log long press dialog that have no data; those entries
	 * also get no click listener, so tapping them does nothing.
	 */
	private int menuGrayColor;
	/**
	 * Stays null until checkSettingsChanged sees a date or subtitle setting change. refreshCallLog
	 * builds its own local formats instead of reading this field.
	 */
	DateFormat dateFormat = null;
	
	/**
	 * A single instance shared by every button wired in onCreate, so it must tell the buttons
	 * apart by the clicked view.
	 */
	View.OnClickListener clickListener = new MainActivityClickListener(this);

	//only backspace field has long click function
	View.OnLongClickListener longClickListener = new CallLogBackspaceLongClickListener(this);

	/**
	 * Registered in onCreate through LocalBroadcastManager for the dial pad click, long press,
	 * call position and message position actions, and unregistered in onDestroy.
	 */
	private BroadcastReceiver callLogReceiver = new DialPadReceiver(this);
	/**
	 * Registered with registerReceiver for the contact, call log, progress, info window, data
	 * loaded, login canceled, SMS conversation and SMS warning actions; onDestroy unregisters it.
	 */
	private BroadcastReceiver broadcastReceiver = new ActivityBroadcastReceiver(this);
	
	/**
	 * Item click listener for call log and contact lists.
	 */
	AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);

	/**
	 * Item long click listener.
	 */
	AdapterView.OnItemLongClickListener itemLongClickListener = new ListItemLongClickListener(this);

	/**
	 * Attached only to the contact list in onCreate.
	 */
	private AbsListView.OnScrollListener contactScrollListener = new ContactListScrollListener(this);

	private AbsListView.OnScrollListener callLogScrollListener = new ListScrollListener(this);

	/**
	 * Service interface used for contacts, call logs, SMS and speed dials. refreshCallLog,
	 * refreshContact, resumeLayout and the call log long press dialog skip their work while it is
	 * null.
	 */
	ServiceBinder2 serviceProvider = null;

	/**
	 * Assigned only when onCreate has to start the service because it is not running; the bind
	 * step in onCreate uses its own local intent.
	 */
	private Intent serviceIntent;

	/**
	 * The same connection object is passed to bindService in onCreate and to unbindService in
	 * onDestroy, which unbinding requires.
	 */
	private ServiceConnection serviceConnection = new BearServiceConnection(this);

	InputMethodManager inputMethodManager;
	/**
	 * Single formatter instance. checkSettingsChanged adds and removes this exact object, so
	 * removal finds the watcher that was added.
	 */
	private PhoneNumberFormattingTextWatcher phoneNumberWatcher;

	/**
	 * Touch listener of the alphabet slide bar.
	 */
	View.OnTouchListener bottomTouchListener = new IndexTouchListener(this);

	/**
	 * Touch listener of the bottom bar buttons.
	 */
	View.OnTouchListener barTouchListener = new SwipeTouchListener(this);

	/**
	 * Added to the menu wheel's surface holder in onCreate.
	 */
	SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

	SurfaceHolder surfaceHolder;
	
	/**
	 * Menu wheel icon size, derived in onCreate from 28.0f and screenDensity through
	 * AppConstants.multiply.
	 */
	float iconSize;
	float arcRadius;
	float arrowRadius;

	String deviceId;
	String hashedDeviceId;
	
	/**
	 * Container for the single DialPadView; showKeyPad empties it before adding a new one.
	 */
	private LinearLayout keyCanvasLayout;
	com.privoro.beardialerpro.image.ImageCache imageCache;
	
	MainHandler viewHelper;
	/**
	 * Page history controller created in onCreate before any layout is added. Its peekHistory
	 * value (0 call log, 1 contact) drives back handling and the recreate intent.
	 */
	com.privoro.beardialerpro.calllog.LayoutStack pageController;
	
	/**
	 * License callback and checker built in onCreate; the checker is released in onDestroy when it
	 * was created.
	 */
	private LicenseCheckerCallback licenseChecker;
	private LicenseChecker licenseClient;
	
	/**
	 * Sets shared with other components, in which TAG marks this screen's contacts, call log or
	 * SMS conversations as changed. resumeLayout reloads the matching page when TAG is present and
	 * then removes it, so each mark causes one reload.
	 */
	com.privoro.beardialerpro.calllog.SyncStringSet contactCache;
	com.privoro.beardialerpro.calllog.SyncStringSet callLogCache;
	com.privoro.beardialerpro.calllog.SyncStringSet smsConversationCache;
	
	private Button contactCallLogTab;
	
	/**
	 * Display (1) or hide (0) the dial pad.
	 * @param flag
	 */
	void displayDialPad(int flag, boolean clean) {
		try {
			com.privoro.beardialerpro.calllog.DebugLog.logDebug(TAG, "displayDialPad(), flag = " + flag);
			// Flag 0 hides the keypad and restores the call log header; flag 1 shows the keypad
			// and the number entry row. Any other value changes nothing.
			if (flag == 0) {
				callLogKeyboard.setVisibility(View.GONE);

				//change to different drawable style
				int paddingTop = dialButton.getPaddingTop();
				int paddingBottom = dialButton.getPaddingBottom();
				int paddingLeft = dialButton.getPaddingLeft();
				int paddingRight = dialButton.getPaddingRight();

				// Padding is read before setBackgroundResource and set again afterwards, because
				// giving a view a new background drawable can replace its padding with the
				// drawable's own.
				int resTheme = BearActivityHelper.getThemeAttrResId(this, R.attr.selector_btn, R.drawable.selector_btn);
				dialButton.setBackgroundResource(resTheme);
				dialButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

				callLogAddressLayout.setVisibility(View.GONE);
				callLogHeaderNav.setVisibility(View.VISIBLE);
				
				// With clean set, hiding the keypad also drops any number filter: an empty refresh
				// stores "" as callLogNumber and starts a full call log load.
				if (clean) {
					refreshCallLog("", true);
				}
			} else if (flag == 1) {
				//change to different drawable style
				int paddingTop = dialButton.getPaddingTop();
				int paddingBottom = dialButton.getPaddingBottom();
				int paddingLeft = dialButton.getPaddingLeft();
				int paddingRight = dialButton.getPaddingRight();

				int resTheme = BearActivityHelper.getThemeAttrResId(this, R.attr.selector_btn_r, R.drawable.selector_btn_r);
				dialButton.setBackgroundResource(resTheme);
				dialButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

				callLogKeyboard.setVisibility(View.VISIBLE);
				callLogAddressLayout.setVisibility(View.VISIBLE);
				
				//clear dialed number when open keypad
				callLogAddressInput.setText("");
				// The static dialed number is reset together with the text field. Without this,
				// the next key press would append to the old digits while the field shows an empty
				// number.
				BearDialerProActivity.dialedNumber = "";
				
				callLogHeaderNav.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handle new intent.
	 * @param intent
	 */
	private void handleNewIntent(Intent intent, int type) {
		try {
			com.privoro.beardialerpro.calllog.DebugLog.logDebug(TAG, "handleNewIntent()");
			
			// A missing DisplayType extra defaults to 3, so a launch intent without it opens the
			// contact page. 1 opens the call log with the keypad, 2 opens the call log, and other
			// values fall through to the call log.
			int displayType = intent.getIntExtra("DisplayType", 3);
			com.privoro.beardialerpro.calllog.DebugLog.logDebug(TAG, "type = " + displayType);
			
			// Clearing the history first makes the requested page the only entry, so back
			// navigation cannot return to pages from before this intent.
			if (displayType == 2) {
				pageController.clearHistory();
				pageController.showLayout(0, true, true);
	
				refreshCallLog(BearDialerProActivity.callLogNumber, true);
			} else if (displayType == 1) {
				lastDisplayType = 1;
				
				pageController.clearHistory();
				pageController.showLayout(0, true, true);
	
				displayDialPad(1, false);
				callLogAddressInput.setText("");
				BearDialerProActivity.dialedNumber = "";
				
				refreshCallLog(BearDialerProActivity.callLogNumber, true);
			} else if (displayType == 3) {
				lastDisplayType = 3;
				
				pageController.clearHistory();
				pageController.showLayout(1, true, true);
				
				// The alphabet hint is hidden and the contact filter reset to empty, so the
				// contact page opens on the full list.
				alphabetHint.setVisibility(View.GONE);
	
				refreshContact("");
	
				displayDialPad(0, false);
				
				callLogAddressLayout.setVisibility(View.GONE);
				callLogHeaderNav.setVisibility(View.VISIBLE);
			} else {
				//load call history
				pageController.clearHistory();
				pageController.showLayout(0, true, true);
				
				refreshCallLog(BearDialerProActivity.callLogNumber, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Show the long press dialog of a call log item.
	 * 
	 * @param displayName
	 * @param location
	 * @param contactId
	 */
	final void showCallLogLongPressDialog(String displayName, String location, int contactId) {
		try {
			
			// The dialog appears only for a non-empty display name while the service is bound.
			if (displayName != null && !"".equals(displayName) && serviceProvider != null) {
				// The dialog is shown before setContentView, because an AlertDialog installs its
				// own content when first shown and would otherwise replace the custom layout.
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.show();
				Window window = alertDialog.getWindow();
				window.setContentView(R.layout.popup_longpress_calllog);
	
				TextView displayNameView = (TextView) alertDialog.findViewById(R.id.TextView_Popup_LongPressDial_Info);
	
				RelativeLayout diaryLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_LongPressDial_Diary);
				RelativeLayout staticsLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_LongPressDial_Statistics);
				RelativeLayout saveLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_LongPressDial_Save);
				RelativeLayout ipDialLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_LongPressDial_IPDial);
				RelativeLayout callLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_LongPressDial_Call);
				RelativeLayout removeCallLogLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_LongPressDial_RemoveCallLog);
				
				RelativeLayout messageLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_LongPressDial_Message);
				RelativeLayout smsStatisticsLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_LongPressDial_SmsStatistics);
				RelativeLayout smsDiaryLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_LongPressDial_SmsDiary);
				RelativeLayout timelineLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_LongPressDial_Timeline);
				RelativeLayout removeMsgLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_LongPressDial_RemoveMsg);
	
				TextView smsDiaryView = (TextView) alertDialog.findViewById(R.id.TextView_Popup_LongPressDial_SmsDiary);
				TextView smsStatisticsView = (TextView) alertDialog.findViewById(R.id.TextView_Popup_LongPressDial_SmsStatistics);
				TextView timelineView = (TextView) alertDialog.findViewById(R.id.TextView_Popup_LongPressDial_Timeline);
				
				TextView diaryView = (TextView) alertDialog.findViewById(R.id.TextView_Popup_LongPressDial_Diary);
				TextView statisticsView = (TextView) alertDialog.findViewById(R.id.TextView_Popup_LongPressDial_Statistics);
				TextView removeCallLogView = (TextView)alertDialog.findViewById(R.id.TextView_Popup_LongPressDial_RemoveCallLog);
				TextView removeMsgView = (TextView)alertDialog.findViewById(R.id.TextView_Popup_LongPressDial_RemoveMsg);
	
				TextView saveView = (TextView) alertDialog.findViewById(R.id.TextView_Popup_LongPressDial_Save);
				ImageView saveIcon = (ImageView) alertDialog.findViewById(R.id.ImageView_Popup_LongPressDial_Save);
				
				Button cancelButton = (Button) alertDialog.findViewById(R.id.Button_Popup_LongPressDial_Cancel);
				
				//set content of dialog
				displayNameView.setText(displayName);
	
				//check if contact exists
				HashMap contactIdMaps = serviceProvider.getContactRepository().getIdByName();
				
				boolean contactExists = false;
	
				// A contact exists when the name is a key of the map returned by getIdByName.
				// The same map is handed to the save/view listener.
				if (contactIdMaps.containsKey(displayName)) {
					contactExists = true;
				}
				
				//check if existed message
				boolean hasExistedSms = false;
				// A missing SmsUtil counts as having no messages, which grays out the three
				// SMS-related entries.
				com.privoro.beardialerpro.calllog.SmsUtil smsUtil = serviceProvider.getSmsUtil();
				if (smsUtil != null) {
					hasExistedSms = smsUtil.hasMessagesByAddress(displayName);
				}
				
				//check if there are call logs of this number
				CallLogManager callLogManager = serviceProvider.getCallLogManager();
				boolean hasExistedCall = false;
				if (callLogManager != null) {
					// Any group count above zero enables the call log diary, statistics and remove
					// entries. A zero count, or a missing CallLogManager, grays them out.
					int groupCount = callLogManager.getGroupCount(displayName);					
					if (groupCount > 0) {
						hasExistedCall = true;
					} 
				}
				
				//display add or view contact
				if (contactExists) {
					saveView.setText(getString(R.string.ViewContact));
					saveIcon.setImageResource(R.drawable.header_contact);
					saveIcon.setColorFilter(themeColor);
				} else {
					saveView.setText(getString(R.string.SaveContact));
					saveIcon.setImageResource(R.drawable.header_save);
					saveIcon.setColorFilter(themeColor);
				}
				
				//no sms: gray out the sms entries
				if (!hasExistedSms) {
					smsDiaryView.setTextColor(menuGrayColor);
					smsStatisticsView.setTextColor(menuGrayColor);
				} else {
					smsDiaryLayout.setOnClickListener(new DialogCopyClickListener(this, alertDialog, displayName));
					smsStatisticsLayout.setOnClickListener(new ActivityDialogTextListener(this, alertDialog, displayName));
				}

				if (!hasExistedSms) {
					removeMsgView.setTextColor(menuGrayColor);
				} else {
					//remove sms
					removeMsgLayout.setOnClickListener(new ConfirmActionClickListener2(this, alertDialog, displayName));
				}
				
				//neither calls nor sms: gray out the timeline
				if (!hasExistedCall && !hasExistedSms) {
					timelineView.setTextColor(menuGrayColor);
				} else {
					// The timeline entry is enabled when there are either calls or messages for
					// this name, and disabled only when both are missing.
					timelineLayout.setOnClickListener(new ConfirmDialListener(this, alertDialog, displayName));
				}
	
				//no call log: gray out the call log entries
				if (!hasExistedCall) {
					diaryView.setTextColor(menuGrayColor);
					statisticsView.setTextColor(menuGrayColor);
					removeCallLogView.setTextColor(menuGrayColor);
				} else {
					//call log diary
					diaryLayout.setOnClickListener(new ActivityCallConfirmListener(this, alertDialog, displayName));
					//call statistics
					staticsLayout.setOnClickListener(new ContactActionListener(this, alertDialog, displayName));
					//remove call log
					removeCallLogLayout.setOnClickListener(new ActivityActionListener(this, alertDialog, displayName));
				}
				
				//view or save contact
				saveLayout.setOnClickListener(new SmsActionListener(this, alertDialog, contactExists, contactIdMaps, displayName, contactId));
				
				//call
				callLayout.setOnClickListener(new CallLogActionListener(this, alertDialog, displayName, contactId, location));
				//ip dial
				ipDialLayout.setOnClickListener(new SmsSelectActionListener(this, alertDialog, displayName, contactId));
				//send sms to selected address
				messageLayout.setOnClickListener(new ContactClickListener(this, alertDialog, displayName, contactId));
				cancelButton.setOnClickListener(new DismissClickListener(this, alertDialog));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Show the long press dialog of a contact item.
	 *
	 * @param displayName
	 * @param location
	 * @param address
	 * @param contactId
	 */
	final void showContactLongPressDialog(String displayName, String location, String address, int contactId) {
		try {
			// Unlike the call log dialog, this one does not check the name or the service before
			// it is shown; every entry gets a listener.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.show();
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.popup_longpress_contact);
	
			TextView addressView = (TextView) alertDialog.findViewById(R.id.TextView_Popup_LongPressContact_Info);
			RelativeLayout messageLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_LongPressContact_Message);
			RelativeLayout callLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_LongPressContact_Call);
			RelativeLayout ipDialLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_LongPressContact_IPDial);
			RelativeLayout editLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_LongPressContact_Edit);
			RelativeLayout removeLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_LongPressContact_Remove);
			Button cancelButton = (Button) alertDialog.findViewById(R.id.Button_Popup_LongPressContact_Cancel);
	
			//set content of alert dialog
			if (displayName != null && !"".equals(displayName)) {
				// With a null or empty name, the info text keeps whatever the layout defines.
				addressView.setText(displayName);
			}

			//send message
			messageLayout.setOnClickListener(new DismissAndCallListener(this, alertDialog, contactId, address, displayName));

			//ip dial
			ipDialLayout.setOnClickListener(new DismissAndCallDefaultListener(this, alertDialog, contactId, displayName, address));

			//call
			callLayout.setOnClickListener(new DismissAndSmsListener(this, alertDialog, contactId, displayName, address, location));

			//remove contact
			removeLayout.setOnClickListener(new DismissListener(this, alertDialog, contactId));

			//edit contact
			editLayout.setOnClickListener(new ContactEditConfirmListener(this, alertDialog, displayName, contactId));

			//cancel button
			cancelButton.setOnClickListener(new DismissDialogListener(this, alertDialog));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refresh the call log list, filtered by the given number when not empty.
	 */
	void refreshCallLog(String number, boolean clean) {
		try {
			// The filter is stored before the readiness check, so a refresh requested before the
			// service is bound is replayed by the next refresh that passes callLogNumber.
			BearDialerProActivity.callLogNumber = number;
			// Two formatters built from the current settings: one from the day format, one from
			// the time format. Both go to the loader thread together with today's start time.
			DateFormat dateFormat = BearActivityHelper.createDateFormat(0, com.privoro.beardialerpro.model.SettingsStore.dayFormat, 0, 0);
			DateFormat timeFormat = BearActivityHelper.createDateFormat(0, 0, com.privoro.beardialerpro.model.SettingsStore.timeFormat, 0);

			Calendar calendar = Calendar.getInstance();
			// The calendar is reset to 00:00:00 of the current date. At 14:30 it moves back to
			// that morning's midnight, and the loader receives that boundary as todayStartMillis.
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
			long todayStartMillis = calendar.getTimeInMillis();
			
			// Nothing is refreshed until the service is bound and BearDialerProService.storesReady
			// is true. callLogNumber is still stored above, so a later refresh picks it up.
			if (serviceProvider != null && BearDialerProService.storesReady) {				
				CallLogManager callLogManager = serviceProvider.getCallLogManager();
				
				//update message icon on ui
				if(com.privoro.beardialerpro.model.SettingsStore.isDisplaySmsOnCallLog){
					integrateMsgButton.setImageResource(R.drawable.header_integrate_msg_yes);
					integrateMsgButton.setColorFilter(themeColor);
				}else{
					integrateMsgButton.setImageResource(R.drawable.header_integrate_msg_no);
					integrateMsgButton.setColorFilter(themeColor);
				}
				
				// The condition reads (non-empty number) || (no manager). A non-empty number
				// starts a search. An empty number with a manager starts a full load. An empty
				// number with no manager reaches lookupCallLog, which ignores empty input, so
				// nothing loads.
				if (number != null && !"".equals(number) || callLogManager == null) {
					lookupCallLog(number);
				} else {
					// The thread id is stored before start, so the id is in place before the
					// thread begins its work.
					Thread loaderThread = new CallLogLoaderThread2(this, callLogManager, todayStartMillis, timeFormat, dateFormat, clean);
					callLogThreadId = loaderThread.getId();
					loaderThread.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refresh the contact adapter content.
	 */
	void refreshContact(String item) {
		try {
			com.privoro.beardialerpro.calllog.DebugLog.logDebug(TAG, "refreshContact() .............................");
			// The search text is stored even when the service is not ready, so resumeLayout can
			// reapply it later.
			BearDialerProActivity.contactSearchText = item;
			
			if (serviceProvider != null && BearDialerProService.storesReady) {
				// A non-empty item starts a name search thread; an empty or null item starts a
				// full contact load and records its id in contactThreadId.
				if (item != null && !"".equals(item)) {
					lookupContact(item);
				} else {
					Thread loaderThread = new ContactListLoader(this);
					contactThreadId = loaderThread.getId();
					loaderThread.start();
				}
			}
			
			// These run even when the service is not ready, so the list always redraws its current
			// contactItems and returns to the first row.
			contactAdapter.notifyDataSetChanged();
			contactListView.setSelection(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resume screen and refresh its content.
	 * @param refresh
	 */
	void resumeLayout(boolean refresh) {
		try {
			com.privoro.beardialerpro.calllog.DebugLog.logDebug(TAG, "resumeLayout() ..........");
			// Tracks whether the call log was already reloaded during this resume, so later flags
			// do not trigger another reload through the contact or SMS checks.
			boolean callLogChanged = false;
			
			//no page shown yet: show the call log page
			if (pageController != null && pageController.historySize() == 0) {
				// An empty history means no page has been shown yet, as on first start, so the
				// call log page becomes the first entry and the keypad follows
				// isDisplayKeypadByDefault.
				pageController.showLayout(0, true, true);

				boolean showKeyLayout=false;
				if (com.privoro.beardialerpro.model.SettingsStore.isDisplayKeypadByDefault){
					displayDialPad(1, false);
					showKeyLayout=true;
				}
				if(!showKeyLayout){
					displayDialPad(0, false);
				}

				// Both branches end with the address row hidden and the header nav visible; only
				// the keyboard's visibility depends on the setting.
				callLogAddressLayout.setVisibility(View.GONE);
				callLogHeaderNav.setVisibility(View.VISIBLE);
			}
			
			if (BearDialerProService.storesReady && serviceProvider != null) {
				
				//refresh contact activity
				if (contactCache != null && contactCache.contains(TAG)) {
					com.privoro.beardialerpro.calllog.DebugLog.logDebug(TAG, "############ refresh when contactActivitySetUtil in resumeLayout()");
					refreshContact(contactSearchText);
					
					// A contact change can also alter call log entries, so with refresh set the
					// call log is reloaded too and marked as done.
					if (refresh) {
						refreshCallLog(BearDialerProActivity.callLogNumber, true);
						callLogChanged = true;
					}
					
					// TAG is removed only on this path, which requires the service to be ready.
					// Marks set while the service is unavailable remain and are handled on a later
					// resume.
					contactCache.remove(TAG);
				}

				//refresh call activity
				if (callLogCache != null && callLogCache.contains(TAG)) {
					// Skipped when the contact branch already reloaded the call log in this pass;
					// TAG is still removed below either way.
					if (!callLogChanged) {
						com.privoro.beardialerpro.calllog.DebugLog.logDebug(TAG, "############ refresh when calllogActivitySetUtil in resumeLayout()");
						refreshCallLog(BearDialerProActivity.callLogNumber, true);
						if (refresh) {
							refreshCallLog(BearDialerProActivity.callLogNumber, true);
							callLogChanged = true;
						}
					}
					
					callLogCache.remove(TAG);
				}

				//refresh sms conversation activity
				if (smsConversationCache != null && smsConversationCache.contains(TAG)) {
					if (!callLogChanged) {
						com.privoro.beardialerpro.calllog.DebugLog.logDebug(TAG, "############ refresh when smsConversationActivitySetUtil in resumeLayout()");
						// An SMS conversation change triggers a call log reload only when refresh
						// is set and no earlier branch reloaded it.
						if (refresh) {
							refreshCallLog(BearDialerProActivity.callLogNumber, true);
						}
					}
					
					smsConversationCache.remove(TAG);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Close the dial pad or the contact search first, otherwise go back a page.
	 */
	@Override
	public void onBackPressed() {
		try {
			// Back is handled in priority order. An open keypad on the call log page closes and
			// clears its filter. Otherwise an open search on the contact page closes. Otherwise
			// the page controller goes back one page.
			if (callLogKeyboard.getVisibility() == View.VISIBLE && pageController.peekHistory() == 0) {
				displayDialPad(0, true);
			} else if (contactSearchLayout.getVisibility() == View.VISIBLE && pageController.peekHistory() == 1) {
				switchTab(0);
			} else {
				pageController.goBack();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			com.privoro.beardialerpro.calllog.DebugLog.logError(TAG, "### onCreate of main activity, reading setting ...");
			//read general settings
			SettingsStore.loadSettings(this);

			// Settings load first because the snapshots, language and theme all come from
			// SettingsStore, and they are applied before setContentView inflates the layout.
			int defaultThemeId = SettingsStore.themeId;
			int defaultLanguage = SettingsStore.language;
	
			savedDayFormat = SettingsStore.dayFormat;
			savedTimeFormat = SettingsStore.timeFormat;
			// checkSettingsChanged compares savedLanguage with the language and savedThemeId with
			// the theme id, so the activity is recreated when either changes.
			savedLanguage = defaultLanguage;
			savedThemeId = defaultThemeId;
			savedDisplayLocationOnList = SettingsStore.isDisplayLocationOnList;
			savedDisplayContactPhoto = SettingsStore.isDisplayContactPhoto;
			savedIntegrateMsg = SettingsStore.isDisplaySmsOnCallLog;
			savedFormatPhoneNumber = SettingsStore.isFormatPhoneNumber;
	
			savedKeypadFirstLetterType = SettingsStore.keyPadFirstLetterType;
			savedKeypadSecondLetterType = SettingsStore.keyPadSecondLetterType;
	
			//set theme of app
			BearActivityHelper.setLanguage(this, defaultLanguage);
			BearActivityHelper.setAppTheme(this, defaultThemeId);
	
			themeColor = BearActivityHelper.getThemeColor(this, R.attr.theme_color, 0xFF0000FF);
			
			keypadColorMain = BearActivityHelper.getThemeColor(this, R.attr.keypad_color_main, 0xFF0000FF);
			keypadColorSecond = BearActivityHelper.getThemeColor(this, R.attr.keypad_color_second, 0xFF888888);
			
			bottomHeadBarColor = BearActivityHelper.getThemeColor(this, R.attr.bottom_head_bar, 0xFF888888);
			calendarSelectingColor = BearActivityHelper.getThemeColor(this, R.attr.calendar_selecting, 0xFF00FFFF);
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main);
			
			menuGrayColor = BearActivityHelper.getThemeColor(this, R.attr.menu_gray, 0xFFCCCCCC);
	
			//vibrator
			vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
			
			//get device id
			TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = telephonyManager.getDeviceId();
			hashedDeviceId = AppUtils.sha256Hex(deviceId);
			
			//license check
			{
				
				try {
					licenseChecker = new LicenseCallback(this);
					
					licenseClient = new LicenseChecker(this,
								new ServerManagedPolicy(this, new AESObfuscator(obfuscationSalt, getPackageName(), hashedDeviceId)),
								"YOUR_BASE64_PUBLIC_KEY"
					);
					startLicenseCheck();
				} catch (Exception e) {
					e.printStackTrace();
					showInfoDialog(getString(R.string.AppName), getString(R.string.WarningLicenseCheckFail));
				}
			}

			//helper
			viewHelper = new MainHandler(this);
			
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);

			screenHeight = dm.heightPixels;
			screenWidth= dm.widthPixels;
			screenDensity = dm.density;
			// Example: density 0.75 becomes 1.5, while 1.5, 2.0 and higher pass through unchanged.
			if (screenDensity < 1.0f) {
				screenDensity = 1.5f;
			}

			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			// Created before any findViewById call; layouts are added further down in page index
			// order.
			pageController = new com.privoro.beardialerpro.calllog.LayoutStack(this);

			//initialize activity components
			callLogLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_CallLog);
			contactLayout = (BearRelativeLayout) findViewById(R.id.RelativeLayout_Contact);
			contactCancelButton = (Button) findViewById(R.id.Button_Contact_Header_Cancel);
			contactSearchInput = (EditText) findViewById(R.id.EditText_Contact_Header_Search);
			contactBottomLayout = (LinearLayout) findViewById(R.id.LinearLayout_Contact_Bottom);
			contactListView = (BearSwipeListView) findViewById(R.id.ListView_Contact);
			callLogKeyboard = (LinearLayout) findViewById(R.id.LinearLayout_CallLog_Keyboard);
			callLogListView = (BearSwipeListView) findViewById(R.id.ListView_CallLog);
			backspaceButton = (ImageView) findViewById(R.id.ImageView_CallLog_Header_Backspace);
			
			callLogHeaderNav = (RelativeLayout) findViewById(R.id.RelativeLayout_CallLog_Header_Nav);
			contactHeaderNav = (RelativeLayout) findViewById(R.id.RelativeLayout_Contact_Header_Nav);
			contactSearchLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Contact_Header_Search);
			progressBarLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_ProgressBar);
			progressTitle = (TextView) findViewById(R.id.TextView_ProgressBar_Title);
			progressStatus = (TextView) findViewById(R.id.TextView_ProgressBar_Status);
			progressBar = (ProgressBar) findViewById(R.id.ProgressBar_ProgressBar);
			callLogMenuButton = (ImageView) findViewById(R.id.ImageView_CallLog_Bottom_Menu);
			addContactButton = (ImageView) findViewById(R.id.ImageView_Contact_Bottom_AddContact);
			contactMenuButton = (ImageView) findViewById(R.id.ImageView_Contact_Bottom_Menu);
			statusText = (TextView) findViewById(R.id.TextView_ActivityMain_Status);
	
			alphabetBarLayout = (LinearLayout) findViewById(R.id.LinearLayout_Conatct_AlphabetSlideBar);
			alphabetHint = (TextView) findViewById(R.id.TextView_Conatct_AlphabetHint);
			callLogAddressLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_CallLog_Header_Address);
			callLogAddContactButton = (ImageView) findViewById(R.id.ImageView_CallLog_Header_AddContact);
			dialButton = (ImageView) findViewById(R.id.ImageView_CallLog_Bottom_Dial);
			
			callLogContactTab = (Button)findViewById(R.id.Button_CallLog_Header_Contact);
			contactSearchButton = (ImageView) findViewById(R.id.ImageView_Contact_Bottom_Search);
			contactCallLogTab = (Button) findViewById(R.id.Button_Contact_Header_CallLog);
			integrateMsgButton = (ImageView) findViewById(R.id.ImageView_CallLog_Bottom_IntegrateMsg);
			
			menuWheelLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_MenuWheel);
			menuWheelSurface = (SurfaceView) findViewById(R.id.SurfaceView_MenuWheel_Canvas);
			contactScrollHint = (TextView) findViewById(R.id.TextView_Contact_Header_ScrollHint);
			contactHeaderNavLayout = (LinearLayout)findViewById(R.id.LinearLayout_Contact_Header_Nav);
			keyCanvasLayout = (LinearLayout) findViewById(R.id.LinearLayout_CallLog_KeyCanvas);
			callLogAddressInput = (EditText) findViewById(R.id.EditText_CallLog_Header_Address);
			callLogScrollHint = (TextView) findViewById(R.id.TextView_CallLog_Header_ScrollHint);
			callLogHeaderNavLayout = (LinearLayout)findViewById(R.id.LinearLayout_CallLog_Header_Nav);
			
			//set formatter to edit text
			phoneNumberWatcher = new PhoneNumberFormattingTextWatcher();
			// The watcher is attached only when formatting is on. checkSettingsChanged keeps this
			// in step with later changes through savedFormatPhoneNumber.
			if (SettingsStore.isFormatPhoneNumber) {
				callLogAddressInput.addTextChangedListener(phoneNumberWatcher);
			}
	
			//set on touch listener for bottom button
			dialButton.setOnTouchListener(barTouchListener);
			integrateMsgButton.setOnTouchListener(barTouchListener);
			callLogMenuButton.setOnTouchListener(barTouchListener);
			contactSearchButton.setOnTouchListener(barTouchListener);
			addContactButton.setOnTouchListener(barTouchListener);
			contactMenuButton.setOnTouchListener(barTouchListener);
	
			//set listview scroll listener
			contactListView.setOnScrollListener(contactScrollListener);
	
			//set on click listener for buttons
			contactCancelButton.setOnClickListener(clickListener);
			backspaceButton.setOnClickListener(clickListener);
			callLogMenuButton.setOnClickListener(clickListener);
	
			addContactButton.setOnClickListener(clickListener);
			contactMenuButton.setOnClickListener(clickListener);
			callLogAddContactButton.setOnClickListener(clickListener);
			dialButton.setOnClickListener(clickListener);
	
			callLogContactTab.setOnClickListener(clickListener);
			contactSearchButton.setOnClickListener(clickListener);
			contactCallLogTab.setOnClickListener(clickListener);
			integrateMsgButton.setOnClickListener(clickListener);
			
			backspaceButton.setOnLongClickListener(longClickListener);
	
			//initial call log adapter
			callLogAdapter = new com.privoro.beardialerpro.adapter.CallLogAdapter(this, callLogItems, R.layout.listview_item_calllog,
					new String[] { "DisplayName" }, new int[] { R.id.TextView_CallLogItem_Id });
			callLogListView.setAdapter(callLogAdapter);

			// One item click listener and one long click listener serve both the call log list and
			// the contact list.
			callLogListView.setOnItemClickListener(itemClickListener);
			callLogListView.setOnItemLongClickListener(itemLongClickListener);
	
			//initialize contact adapter
			contactAdapter = new com.privoro.beardialerpro.adapter.ContactAdapter(this, contactItems, R.layout.listview_item_contact,
					null, null);
			contactListView.setAdapter(contactAdapter);
			contactListView.setOnItemClickListener(itemClickListener);
			contactListView.setOnItemLongClickListener(itemLongClickListener);
			
			//contact layout size changed listener
			contactLayout.setOnResizeListener(new ScrollPositionListener(this)); 
			
			//contact search input listener
			contactSearchInput.addTextChangedListener(new ContactSearchTextWatcher(this));
	
			//add layout to controller
			pageController.addLayout(callLogLayout);
			// Added second, so the contact layout is page 1 for showLayout and peekHistory.
			pageController.addLayout(contactLayout);
	
			progressBarLayout.setVisibility(View.GONE);
			
			//hide menu wheel
			menuWheelLayout.setVisibility(View.GONE);
	
			surfaceHolder = menuWheelSurface.getHolder();
			iconSize = com.privoro.beardialerpro.model.AppConstants.multiply(28.0f, screenDensity);
	
			surfaceHolder.addCallback(surfaceCallback);
			surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
	
			// Puts the wheel's surface above the activity window, so the translucent wheel is
			// drawn over the lists instead of behind them.
			menuWheelSurface.setZOrderOnTop(true);
	
			//register broadcast receiver
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.privoro.beardialerpro.broadcast.action.contact_changed");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.calllog_changed");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.show_info_window");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.calllog_done_service_data_loaded");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.sms_conversation_changed");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.warning_kitkat_sms");
	
			// Registered with the platform receiver API and unregistered in onDestroy; the dial
			// pad actions below go through the local broadcast manager instead.
			registerReceiver(broadcastReceiver, filter);
			
			//register local broadcast
			IntentFilter callLogfilter = new IntentFilter();
			callLogfilter.addAction("com.privoro.beardialerpro.broadcast.action.click_dial_pad");
			callLogfilter.addAction("com.privoro.beardialerpro.broadcast.action.long_press_dial_pad");
			
			callLogfilter.addAction("com.privoro.beardialerpro.broadcast.action.call_position");
			callLogfilter.addAction("com.privoro.beardialerpro.broadcast.action.message_position");
			
			LocalBroadcastManager.getInstance(this).registerReceiver(callLogReceiver,callLogfilter);
	
			//create slide bar and add it to layout
			alphabetBarLayout.removeAllViews();
			// The bar layout is emptied first, so only one alphabet bar exists; its touch listener
			// is the index listener declared above.
			alphabetSlideBar = new AlphabetBarView(this,0,0,com.privoro.beardialerpro.model.AppConstants.multiply(10f, screenDensity),com.privoro.beardialerpro.model.AppConstants.multiply(18f, screenDensity));
			alphabetSlideBar.setDrawingCacheEnabled(true);
			alphabetBarLayout.setDrawingCacheEnabled(true);
			alphabetSlideBar.setOnTouchListener(bottomTouchListener);
			alphabetBarLayout.addView(alphabetSlideBar);
			alphabetHint.setVisibility(View.GONE);
			
			//start main service if not start
			boolean serviceRunning = AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService");
			// The service is started only when it is not already running, but it is bound in every
			// case, so the connection exists whether or not this call started it.
			if (!serviceRunning) {
				serviceIntent = new Intent(this, BearDialerProService.class);
				startService(serviceIntent);
			}
	
			//bind service to fetch provider
			Intent serviceIntent = new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro");
			// Binding uses an action intent with an explicit package, which newer platform
			// versions require for bindService. Right after this call, handleNewIntent runs; while
			// serviceProvider is still null, its refresh calls only store the requested filter.
			bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
	
			//handle intent data
			handleNewIntent(getIntent(), 0);
			
			refreshKeyPad(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unbind service and unregister receivers.
	 */
	@Override
	public void onDestroy() {
		try {
			// All teardown steps share one try block, so an exception in an early step skips the
			// later ones; super.onDestroy still runs after the block.
			unbindService(serviceConnection);
	
			unregisterReceiver(broadcastReceiver);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(callLogReceiver);
	
			// With the logout-on-exit setting, the service's static login flag is cleared when
			// this screen is destroyed.
			if (SettingsStore.isLogoutWhenExitApp) {
				BearDialerProService.loggedIn = false;
			}
			
			if (licenseClient != null) {
				licenseClient.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Kept outside the try block so the platform's teardown runs even when unbinding or
		// unregistering throws.
		super.onDestroy();
	}

	/**
	 * Overridden to handle new intents.
	 *
	 * @param intent The new intent.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent reuses the existing page controller: handleNewIntent clears its history and
		// shows the requested page.
		handleNewIntent(intent, 1);
	}

	/**
	 * {@inheritDoc}
	 *
	 * Marks the main activity as not visible.
	 *
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		try {
			com.privoro.beardialerpro.calllog.DebugLog.logDebug(TAG, "onPause() ");
			// Cleared before super.onPause; onResume sets it back to true only after the settings
			// check and tone setup.
			BearDialerProService.mainActivityVisible = false;
			
			super.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * This is the counterpart to {@link #onPause()}.
	 *
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		try {
			com.privoro.beardialerpro.calllog.DebugLog.logDebug(TAG, "onResume !!!!!!!!!!!!");
			super.onResume();
	
			//activity is being recreated
			if (checkSettingsChanged()) {
				// When checkSettingsChanged returns true, the activity has already been finished
				// and restarted, so nothing else in onResume runs.
				return;
			}
			
			refreshKeyPad(false);
			
			// The generator is created once and reused. The lock keeps its creation here from
			// overlapping with playFeedback's use of it.
			synchronized (toneLock) {
				if (toneGenerator == null) {
					try {
						// DTMF stream at volume 80. The constructor can throw a RuntimeException
						// when no audio resource is available; the field then stays null and key
						// presses play no tone.
						toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
					} catch (RuntimeException e) {
						toneGenerator = null;
					}
				}
			}
	
			// Feedback flags are read on every resume, after the settings check.
			beepEnabled = SettingsStore.ringWhenDial;
			vibrateEnabled = SettingsStore.vibrateWhenDial;
	
			BearDialerProService.mainActivityVisible = true;
		
			// resumeLayout runs only when requireLogin returns false.
			boolean loginRequired = BearActivityHelper.requireLogin(this);
			// Only when requireLogin returns false do the page refresh and the cache-driven
			// reloads run.
			if (!loginRequired) {
				resumeLayout(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handle the item selected in the menu wheel.
	 *
	 * @param selectedIndex
	 */
	final void handleMenuWheel(int selectedIndex) {
		try {
			// Indices follow the order of setContactMenu: 0 contacts, 1 call statistics, 2 SMS
			// statistics, 3 speed dial, 4 settings. The page is popped before the contact page is
			// shown, replacing the call log page instead of stacking on it.
			if (currentTab == 0) {
				
				switch (selectedIndex) {
					case 0:
						pageController.popHistory();
						pageController.showLayout(1, true, true);
						
						alphabetHint.setVisibility(View.GONE);
			
						refreshContact("");
						break;
	
					case 1:
						BearActivityHelper.showStatistics(this, "");
						break;
	
					case 2:
						BearActivityHelper.showSmsStatistics(this, "");
						break;
	
					case 3:
						BearActivityHelper.openSpeedDial(this);
						break;
	
					case 4:
						BearActivityHelper.openSettings(this);
						break;
					default:
						break;
				}
			} else if (currentTab == 1) {
				// Indices follow setCallLogMenu: 0 call log, 1 add contact, 2 call statistics, 3
				// SMS statistics, 4 settings; any other index does nothing.
				switch (selectedIndex) {
					case 0:
						pageController.popHistory();
						pageController.showLayout(0, true, true);
	
						refreshCallLog("", true);
						break;
	
					case 1:
						//add contact
						BearActivityHelper.showAddContactPrompt(this, serviceProvider, "");
						break;
	
					case 2:
						BearActivityHelper.showStatistics(this, "");
						break;
	
					case 3:
						BearActivityHelper.showSmsStatistics(this, "");
						break;
	
					case 4:
						BearActivityHelper.openSettings(this);
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handle speed dial click.
	 * @param key
	 */
	final void handleSpeedDial(int key) {
		try {
			// Speed dial applies only while no digits have been typed. With any dialed number
			// present, the whole method does nothing.
			if ("".equals(BearDialerProActivity.dialedNumber)) { //speed dial
				if (key == 1) { //voicemail
					// Key 1 is voicemail. With the confirm setting on, a choice dialog asks first;
					// otherwise the voicemail call starts at once.
					if (SettingsStore.isConfirmEditContact) {
						AlertDialog ad = new AlertDialog.Builder(this).create();
						ad.show();
						Window window = ad.getWindow();
						window.setContentView(R.layout.choice_window);
						Button okButton = (Button) window.findViewById(R.id.Button_ChoiceWindow_Yes);
						Button cancelButton = (Button) window.findViewById(R.id.Button_ChoiceWindow_No);
						TextView titleView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Title);
						TextView infoView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Info);
						TextView warningView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Warning);
	
						RelativeLayout notWarningLayout = (RelativeLayout) window.findViewById(R.id.RelativeLayout_ChoiceWindow_NeverAsk);
						ImageView notWarningCheckBox = (ImageView) window.findViewById(R.id.ImageView_ChoiceWindow_NeverAsk);
	
						infoView.setText(getString(R.string.Voicemail));
	
						warningView.setVisibility(View.GONE);
						okButton.setText(getString(R.string.OK));
						cancelButton.setText(getString(R.string.Cancel));
						titleView.setText(getString(R.string.CallConfirm));
	
						notWarningCheckBox.setImageResource(R.drawable.check_001_unchecked);
	
						notWarningLayout.setVisibility(View.VISIBLE);
						notWarningLayout.setOnClickListener(new CheckToggleClickListener(this, notWarningCheckBox));
						
						//set click and dismiss listener for call
						okButton.setOnClickListener(new VoicemailClickListener(this,ad));
						cancelButton.setOnClickListener(new DismissDialogClickListener(this,ad));
					} else {
						// A voicemail-scheme URI with ACTION_CALL asks the platform to call the
						// device's voicemail number.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("voicemail", "", null));
						startActivity(intent);
					}
				} else {
					if (serviceProvider != null) {
						SpeedDialStore speedDialStore = serviceProvider.getSpeedDialStore();
						if (speedDialStore != null) {
							SparseArray speedDials = speedDialStore.getSpeedDials();
							if (speedDials != null) {
								StringBuilder sb = new StringBuilder();
	
								SpeedDialEntry entity = (SpeedDialEntry) speedDials.get(key, null);
								
								// No speed dial stored for this key shows a dialog with the key
								// number formatted into the warning text; otherwise the stored
								// entry is dialed.
								if (entity == null) { //show dialog
									AlertDialog ad = new AlertDialog.Builder(this).create();
									ad.show();
									Window window = ad.getWindow();
									window.setContentView(R.layout.choice_window);
									Button okButton = (Button) window.findViewById(R.id.Button_ChoiceWindow_Yes);
									Button cancelButton = (Button) window.findViewById(R.id.Button_ChoiceWindow_No);
									TextView titleView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Title);
									TextView infoView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Info);
									TextView warningView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Warning);
	
									infoView.setText(String.format(getString(R.string.SpeedDialWarning), key));
	
									warningView.setVisibility(View.GONE);
									okButton.setText(getString(R.string.OK));
									cancelButton.setText(getString(R.string.Cancel));
									titleView.setText(getString(R.string.Confirm));
	
									okButton.setOnClickListener(new CancelAndRunClickListener(this,ad));
									cancelButton.setOnClickListener(new CloseDialogClickListener(this, ad));
								} else { //dial
									int contactId = entity.getContactId();
									String phoneNumber = entity.getNumber();
									
									// An entry with a null or empty number is ignored without any
									// dialog.
									if (phoneNumber != null && !"".equals(phoneNumber)) {
										String contactName = null;
										String locationName = null;
										if (contactId >= 0) { //get contact name
											
											ContactRepository contactRepository = serviceProvider.getContactRepository();
											if (contactRepository != null) {
												HashMap contactMaps = contactRepository.getContactsById();
												if (contactMaps != null && contactMaps.containsKey(contactId)) {
													ContactDetails contactDetails = (ContactDetails) contactMaps.get(contactId);
													contactName = contactDetails.getDisplayName();
													locationName = contactDetails.getLocation();
												}
												
												// The name line is added only when the name does not
												// already contain the number.
												if (contactName != null && !contactName.contains(phoneNumber)) {
													sb.append(getString(R.string.DisplayName)).append(": ").append(contactName).append("\n");
												}
											
												boolean showLocation = false;
												
												if (serviceProvider != null) {
													showLocation = SettingsStore.isDisplayLocationOnList;
												}
												
												if (locationName != null && !"".equals(locationName) && showLocation) {
													sb.append(getString(R.string.LocationShort)).append(": ").append(locationName).append("\n");
												}
												
												sb.append(getString(R.string.NumberShort)).append(": ").append(phoneNumber);
											}
										} else {
											sb.append(phoneNumber);
										}
										
										String displayTitle = null;
										// The dialog title falls back to the number when there is
										// no contact name. A contactId of -1 skips the lookup, so
										// the title is the number and the location is null.
										displayTitle = contactName == null ? phoneNumber : contactName;
										
										BearActivityHelper.showCallConfirmDialog(this, serviceProvider, displayTitle, phoneNumber, locationName, 0, true);
									}
								}
							}
						}
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the indeterminate progress indicator and starts the asynchronous license check, which
	 * reports through licenseChecker. An exception here is only printed and does not stop the
	 * activity.
	 */
	private void startLicenseCheck() {
		
		try {
			setProgressBarIndeterminateVisibility(true);
			licenseClient.checkAccess(licenseChecker);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Send the key to the address input and append its character to the dialed number.
	 */
	final void pressDialKey(int keyEvent) {
		try {
			// The key goes to the number field as a down and up event, so the field and any
			// formatting watcher handle it like typed input.
			callLogAddressInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEvent));
			callLogAddressInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEvent));
	
			String keyChar = null;
	
			switch (keyEvent) {
				case KeyEvent.KEYCODE_0:
					keyChar = "0";
					break;
	
				case KeyEvent.KEYCODE_1:
					keyChar = "1";
					break;
	
				case KeyEvent.KEYCODE_2:
					keyChar = "2";
					break;
	
				case KeyEvent.KEYCODE_3:
					keyChar = "3";
					break;
	
				case KeyEvent.KEYCODE_4:
					keyChar = "4";
					break;
	
				case KeyEvent.KEYCODE_5:
					keyChar = "5";
					break;
	
				case KeyEvent.KEYCODE_6:
					keyChar = "6";
					break;
	
				case KeyEvent.KEYCODE_7:
					keyChar = "7";
					break;
	
				case KeyEvent.KEYCODE_8:
					keyChar = "8";
					break;
	
				case KeyEvent.KEYCODE_9:
					keyChar = "9";
					break;
	
				case KeyEvent.KEYCODE_PLUS:
					keyChar = "+";
					break;
	
				case KeyEvent.KEYCODE_POUND:
					keyChar = "#";
					break;
	
				case KeyEvent.KEYCODE_STAR:
					keyChar = "*";
					break;
				case KeyEvent.KEYCODE_COMMA:
					keyChar = ",";
					break;
				case KeyEvent.KEYCODE_SEMICOLON:
					keyChar = ";";
					break;
				default:
					break;
			}
	
			// Only the listed keys are appended to the raw dialed number; other key codes reach
			// the field but leave dialedNumber unchanged.
			if (keyChar != null) {
				BearDialerProActivity.dialedNumber += keyChar;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flips whether SMS appear in the call log, saves the setting, updates the header icon and
	 * starts a background reload whose id goes into CallLogManager.loadThreadId. Nothing happens
	 * until the service is ready.
	 */
	final void toggleIntegrateMsg() {
		try {
			//ensure service is running
			if (serviceProvider != null && BearDialerProService.storesReady) {
				// toggle display sms or not on call log
				SettingsStore.isDisplaySmsOnCallLog = !SettingsStore.isDisplaySmsOnCallLog;
	
				SettingsStore.saveDisplaySmsOnCallLog(this);
				
				//update call log activity ui
				if(com.privoro.beardialerpro.model.SettingsStore.isDisplaySmsOnCallLog){
					integrateMsgButton.setImageResource(R.drawable.header_integrate_msg_yes);
					integrateMsgButton.setColorFilter(themeColor);
				}else{
					integrateMsgButton.setImageResource(R.drawable.header_integrate_msg_no);
					integrateMsgButton.setColorFilter(themeColor);
				}
				
				//refresh call log
				CallLogManager callLogManager = serviceProvider.getCallLogManager();
				
				if (callLogManager != null) {
					// The reload starts only when a CallLogManager is available; the setting and
					// icon have already changed by then.
					Thread loaderThread = new DataLoadThread(this, callLogManager);
					CallLogManager.loadThreadId = loaderThread.getId();
					loaderThread.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Apply changed settings; returns true when the activity is being recreated.
	 */
	private boolean checkSettingsChanged() {
		try {
			// This value is returned after the restart is scheduled; every path that does not
			// restart returns false at the end.
			boolean showLayout = true;
	
			//changed whether integrate sms or not
			if (savedIntegrateMsg != SettingsStore.isDisplaySmsOnCallLog) {
				// The snapshot is updated before the reload starts, so the same change does not
				// trigger another reload on the next resume.
				savedIntegrateMsg = SettingsStore.isDisplaySmsOnCallLog;
	
				CallLogManager callLogManager = serviceProvider.getCallLogManager();
				if (callLogManager != null) {
					Thread loaderThread = new CallLogLoaderThread(this, callLogManager);
					CallLogManager.loadThreadId = loaderThread.getId();
					loaderThread.start();
				}
			}
	
			//changed whether to format phone numbers or not
			if (savedFormatPhoneNumber != SettingsStore.isFormatPhoneNumber) {
				// The watcher is added or removed only when the setting differs from the
				// snapshot, and the same phoneNumberWatcher instance is used both times. That
				// keeps it attached at most once and lets removal find it.
				savedFormatPhoneNumber = SettingsStore.isFormatPhoneNumber;
	
				if (SettingsStore.isFormatPhoneNumber) {
					callLogAddressInput.addTextChangedListener(phoneNumberWatcher);
				} else {
					callLogAddressInput.removeTextChangedListener(phoneNumberWatcher);
				}
				
				if (callLogAdapter != null) {
					callLogAdapter.notifyDataSetChanged();
				}
			}
			
			//language or layout changed 
			if (savedLanguage != SettingsStore.language || savedThemeId != SettingsStore.themeId) {
				// The running instance finishes and a new one starts without animation. The
				// snapshots are not updated here, because the new instance's onCreate sets them
				// again from SettingsStore.
				com.privoro.beardialerpro.calllog.DebugLog.logDebug(TAG, "recreating activity ...........");
	
				//recreate activity 
				this.finish();
				
				// turn off the window's animation
			    this.overridePendingTransition(0, 0); 
			    
				Intent intent = new Intent();  
				intent.setClass(this, this.getClass()); 
				
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
				if (pageController != null) {
					// The current view is saved in DisplayType: contact page 3, call log with
					// keypad 1, plain call log 2. The new instance's handleNewIntent turns these
					// back into the same view.
					int currentPage = pageController.peekHistory(); 
					
					if (currentPage == 1) { //contact
						intent.putExtra("DisplayType", 3); 
					} else {
						if (callLogKeyboard.getVisibility() == View.VISIBLE) { //dial pad
							intent.putExtra("DisplayType", 1); 
						} else { //call log
							intent.putExtra("DisplayType", 2); 
						}
					}
				} 
				
				startActivity(intent);
				
				return showLayout;
			}
			
			//date format changed or subtitle setting changed.
			if (savedDayFormat != SettingsStore.dayFormat || savedTimeFormat != SettingsStore.timeFormat || savedDisplayLocationOnList != SettingsStore.isDisplayLocationOnList || savedDisplayContactPhoto != SettingsStore.isDisplayContactPhoto) {
				// Date or subtitle changes refresh the snapshots and reload only the visible page.
				// The call log reload uses clean set to false.
				savedDayFormat = SettingsStore.dayFormat;
				savedTimeFormat = SettingsStore.timeFormat;
				savedDisplayLocationOnList = SettingsStore.isDisplayLocationOnList;
				savedDisplayContactPhoto = SettingsStore.isDisplayContactPhoto;
				dateFormat = BearActivityHelper.createDateFormat(0, savedDayFormat, 0, 0);
	
				if (pageController != null) {
					int currentPage = pageController.peekHistory();
					if (currentPage == 0) {
						refreshCallLog(BearDialerProActivity.callLogNumber, false);
					} else if (currentPage == 1) {
						refreshContact(contactSearchText);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	//fill the menu wheel with the entries of the call log page
	final void setContactMenu() {
		try {
			// Tab 0 here goes with the call log page's menu. The titles and icons are added in the
			// order handleMenuWheel's case indices expect, so the two must change together.
			currentTab = 0;
	
			menuTitles.clear();
			menuIcons.clear();
	
			menuTitles.add(getString(R.string.Contact));
			menuTitles.add(getString(R.string.CallStatistics));
			menuTitles.add(getString(R.string.SmsStatistics));
			menuTitles.add(getString(R.string.SpeedDial));
			menuTitles.add(getString(R.string.Setting));
			
	
			menuIcons.add(Integer.valueOf(R.drawable.header_contact));
			menuIcons.add(Integer.valueOf(R.drawable.header_call_statistics));
			menuIcons.add(Integer.valueOf(R.drawable.header_sms_statistics));
			menuIcons.add(Integer.valueOf(R.drawable.header_call));
			menuIcons.add(Integer.valueOf(R.drawable.header_setting));
			
	
			if (menuTitles != null) {
				// The wheel table is sized from the five titles just added.
				WheelMenuHelper.fillWheelTable(wheelTitles, wheelIcons, menuTitles.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//fill the menu wheel with the entries of the contact page
	final void setCallLogMenu() {
		try {
			// Tab 1 is the contact page's menu, with entries in the order of handleMenuWheel's
			// second switch.
			currentTab = 1;
			menuTitles.clear();
			menuIcons.clear();
	
			menuTitles.add(getString(R.string.CallLog));
			menuTitles.add(getString(R.string.AddContact));
			menuTitles.add(getString(R.string.CallStatistics));
			menuTitles.add(getString(R.string.SmsStatistics));
			menuTitles.add(getString(R.string.Setting));
				
			menuIcons.add(Integer.valueOf(R.drawable.header_calllog));
			menuIcons.add(Integer.valueOf(R.drawable.header_add_contact));
			menuIcons.add(Integer.valueOf(R.drawable.header_call_statistics));
			menuIcons.add(Integer.valueOf(R.drawable.header_sms_statistics));
			menuIcons.add(Integer.valueOf(R.drawable.header_setting));
			
			if (menuTitles != null) {
				WheelMenuHelper.fillWheelTable(wheelTitles, wheelIcons, menuTitles.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuild the key pad when forced or when its letter settings changed.
	 */
	private void refreshKeyPad(boolean resize) {
		try {
			// A forced refresh always rebuilds the keypad. Otherwise it is rebuilt only when a
			// letter type differs from the onCreate snapshot.
			if (resize) {
				showKeyPad();
			} else {
				if (savedKeypadFirstLetterType != SettingsStore.keyPadFirstLetterType || savedKeypadSecondLetterType != SettingsStore.keyPadSecondLetterType) {
					showKeyPad();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *Show key pad
	 */
	private void showKeyPad() {
		try {
			// A new DialPadView replaces the old one, so the container always holds exactly one
			// keypad.
			DialPadView dialPadView = new DialPadView(this);
			keyCanvasLayout.removeAllViews();
			keyCanvasLayout.addView(dialPadView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handle a pressed dial pad key
	 * @param index
	 */
	void dialSpeedDial(int index) {
		try {
			// Indices 0 to 11 are digits, star and pound, and each passes its own index as the
			// tone; in ToneGenerator, 10 and 11 are the star and pound DTMF tones. Plus plays the
			// 0 tone, and comma and semicolon play the star tone. An unknown index presses nothing
			// but still refreshes below.
			switch (index) {
				case 0://0
					pressDialKey(KeyEvent.KEYCODE_0);
					playFeedback(0);
					break;
				case 1://1
					pressDialKey(KeyEvent.KEYCODE_1);
					playFeedback(1);
					break;
				case 2://2
					pressDialKey(KeyEvent.KEYCODE_2);
					playFeedback(2);
					break;
				case 3://3
					pressDialKey(KeyEvent.KEYCODE_3);
					playFeedback(3);
					break;
				case 4://4
					pressDialKey(KeyEvent.KEYCODE_4);
					playFeedback(4);
					break;
				case 5://5
					pressDialKey(KeyEvent.KEYCODE_5);
					playFeedback(5);
					break;
				case 6://6
					pressDialKey(KeyEvent.KEYCODE_6);
					playFeedback(6);
					break;
				case 7://7
					pressDialKey(KeyEvent.KEYCODE_7);
					playFeedback(7);
					break;
				case 8://8
					pressDialKey(KeyEvent.KEYCODE_8);
					playFeedback(8);
					break;
				case 9://9
					pressDialKey(KeyEvent.KEYCODE_9);
					playFeedback(9);
					break;
				case 10://*
					pressDialKey(KeyEvent.KEYCODE_STAR);
					playFeedback(10);
					break;
				case 11://#
					pressDialKey(KeyEvent.KEYCODE_POUND);
					playFeedback(11);
					break;
				case 21: // +
					pressDialKey(KeyEvent.KEYCODE_PLUS);
					playFeedback(0);
					break;
				case 22: // ,
					pressDialKey(KeyEvent.KEYCODE_COMMA);
					playFeedback(10);
					break;
				case 23: // ;
					pressDialKey(KeyEvent.KEYCODE_SEMICOLON);
					playFeedback(10);
					break;
			}
			
			//special dial
			if ("*#06#".equals(BearDialerProActivity.dialedNumber)) {
				//show dialog
				if(deviceId != null && !"".equals(deviceId)){
					// After the keys star, pound, 0, 6, pound, dialedNumber equals "*#06#", and
					// the device id is shown while the number and filter are cleared. With no
					// device id, nothing happens and the call log is not refreshed.
					BearActivityHelper.showInfoWindow(this, "IMEI", deviceId);
					callLogAddressInput.setText("");
					BearDialerProActivity.dialedNumber = "";
					
					refreshCallLog("", true);
				}
			} else {
				// Every other press filters the call log by the raw dialed number, which starts a
				// number search in refreshCallLog.
				refreshCallLog(BearDialerProActivity.dialedNumber, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * To play vibrate and beep
	 */
	void playFeedback(int toneType) {
		try {
			//play sound
			if (beepEnabled && toneType >= 0) {
				AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				int ringerMode = audioManager.getRingerMode();
				
				// The tone plays only in normal ringer mode. Silent and vibrate modes skip it, but
				// the vibration below does not depend on the ringer mode.
				if ((ringerMode != AudioManager.RINGER_MODE_SILENT) && (ringerMode != AudioManager.RINGER_MODE_VIBRATE)) {
					synchronized (toneLock) {
						if (toneGenerator != null) {
							toneGenerator.startTone(toneType, 150);
						}
					}
				}
			}
			
			//play vibrate
			if (vibrateEnabled && vibrator != null) {
				// Vibration lasts 25 ms; the tone lasts 150 ms.
				vibrator.vibrate(25);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * To start thread to lookup specify call log
	 * @param phoneNumber
	 */
	private void lookupCallLog(String phoneNumber) {
		try {
	        if (phoneNumber != null && !"".equals(phoneNumber)) {
				// The number is normalized with the IP prefix setting, and the search thread
				// receives both the raw and the normalized forms.
				String strippedNumber = PhoneNumbers.normalizeNumber(phoneNumber, SettingsStore.identifyIpPrefix);
	
				Thread loaderThread = new ContactSearchThread(this, phoneNumber, strippedNumber);
				// The shared threadId is overwritten here, as in lookupContact.
				threadId = loaderThread.getId();
				loaderThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * To show info dialog
	 * @param title
	 * @param message
	 */
	public void showInfoDialog(String title, String message) {
		
		try {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			// Not cancelable, so back and outside taps do not dismiss it; only the Exit button can
			// close it.
			alertDialog.setCancelable(false);
	
			alertDialog.show();
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.info_window);
	
			Button okButton = (Button)window.findViewById(R.id.Button_InfoWindow_OK);
			TextView titleView = (TextView)window.findViewById(R.id.TextView_InfoWindow_Title);
			TextView contentView = (TextView)window.findViewById(R.id.TextView_InfoWindow_Content);
	
			// Only the exact empty string hides the title; a null title leaves the title view
			// visible with no text.
			if (!"".equals(title)) {
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
	
			contentView.setText(message);
			contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
			okButton.setText(getString(R.string.Exit));
	
			okButton.setOnClickListener(new CancelAndFinishListener(this,alertDialog));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * To lookup contact
	 * @param item
	 */
	private void lookupContact(String item) {
		if (item != null && !"".equals(item)) {
			Thread loaderThread = new SearchThread(this, item);
			// Empty or null input starts no thread and leaves threadId unchanged.
			threadId = loaderThread.getId();
			loaderThread.start();
		}
	}
	
	/**
	 * Hide (0) or show (1) the contact search input
	 * @param type
	 */
	void switchTab(int type) {
		try {
			switch (type) {
				case 0:
					contactHeaderNav.setVisibility(View.VISIBLE);
					contactSearchLayout.setVisibility(View.GONE);
					// Clearing the search text happens before the keyboard is hidden, so the
					// contact filter returns to empty when the search closes.
					contactSearchInput.setText("");
					inputMethodManager.hideSoftInputFromWindow(contactSearchInput.getWindowToken(), 0);
	
					//change to different drawable style
					int paddingTop1 = contactSearchButton.getPaddingTop();
					int paddingBottom1 = contactSearchButton.getPaddingBottom();
					int paddingLeft1 = contactSearchButton.getPaddingLeft();
					int paddingRight1 = contactSearchButton.getPaddingRight();
	
					// Padding is saved and set again around the background change, as in
					// displayDialPad.
					int resTheme1 = BearActivityHelper.getThemeAttrResId(this, R.attr.selector_btn, R.drawable.selector_btn);
					contactSearchButton.setBackgroundResource(resTheme1);
					contactSearchButton.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
					
					//display alphabet slide bar
					alphabetBarLayout.setVisibility(View.VISIBLE);
					break;

				case 1:
					contactHeaderNav.setVisibility(View.GONE);
					contactSearchLayout.setVisibility(View.VISIBLE);
	
					//change to different drawable style
					int paddingTop2 = contactSearchButton.getPaddingTop();
					int paddingBottom2 = contactSearchButton.getPaddingBottom();
					int paddingLeft2 = contactSearchButton.getPaddingLeft();
					int paddingRight2 = contactSearchButton.getPaddingRight();
	
					//selector_btn_r
					int resTheme2 = BearActivityHelper.getThemeAttrResId(this, R.attr.selector_btn_r, R.drawable.selector_btn_r);
					contactSearchButton.setBackgroundResource(resTheme2);
					contactSearchButton.setPadding(paddingLeft2, paddingTop2, paddingRight2, paddingBottom2);
					
					//display search input
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					contactSearchInput.requestFocus();
					
					alphabetBarLayout.setVisibility(View.GONE);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Show remove all call log from specify number dialog
	 * @param phoneNumber
	 */
	void showRemoveCallLogDialog(String phoneNumber) {
		try {
			
			if (phoneNumber != null && !"".equals(phoneNumber)) {
				// The summary comes from the call log manager for this number; a null or empty
				// summary means there is nothing to remove and no dialog appears.
				CallLogManager callLogManager = serviceProvider.getCallLogManager();
				String groupSummaryName = callLogManager.getGroupSummaryByName(phoneNumber);
				
				if (groupSummaryName != null && !"".equals(groupSummaryName)) {
					AlertDialog ad = new AlertDialog.Builder(this).create();
					ad.show();
					Window window = ad.getWindow();
					window.setContentView(R.layout.choice_window);
					Button okButton = (Button)window.findViewById(R.id.Button_ChoiceWindow_Yes);
					Button cancelButton = (Button)window.findViewById(R.id.Button_ChoiceWindow_No);
					TextView titleView = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Title);
					TextView messageView = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Info);
					TextView warningView = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Warning);
					
					messageView.setText(groupSummaryName);
					
					warningView.setText(getString(R.string.WarningRemoveCallLog));
					okButton.setText(getString(R.string.Remove));
					cancelButton.setText(getString(R.string.Cancel));
					titleView.setText(getString(R.string.Confirm));
					
					//set click and dismiss listener for remove call log
					okButton.setOnClickListener(new CallClickListener(this,ad,phoneNumber));
					cancelButton.setOnClickListener(new CancelDialogListener(this,ad));	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Show call log (0) or contact (1) context menu
	 * @param type
	 */
	void showContextMenu(int type) {
		try {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			
	        // The window is fetched before show(), but its content is set only after show(),
	        // within each case.
	        Window window = alertDialog.getWindow();
			
			// Type 0 builds the call log menu and type 1 the contact menu; any other type creates
			// a dialog that is never shown.
			switch (type) {
				case 0: //call log list
					alertDialog.show();
					window.setContentView(R.layout.popup_contextmenu_calllog);
					
					RelativeLayout contactLayout = (RelativeLayout)alertDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLog_Contact);
					RelativeLayout statisticsLayout = (RelativeLayout)alertDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLog_Statistics);
					RelativeLayout settingLayout = (RelativeLayout)alertDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLog_Setting);
					RelativeLayout smsStatisticsLayout = (RelativeLayout)alertDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLog_SmsStatistics);
					RelativeLayout speedDialLayout = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_SpeedDial);
					TextView smsStatisticsView = (TextView)alertDialog.findViewById(R.id.TextView_Popup_ContextMenu_CallLog_SmsStatistics);
					
					
					Button okButton = (Button)alertDialog.findViewById(R.id.Button_Popup_ContextMenu_CallLog_Cancel);
					
					//sms statistics
					smsStatisticsLayout.setOnClickListener(new DismissAndClearListener(this,alertDialog));		
					
					//contact
					contactLayout.setOnClickListener(new DismissAndReloadListener(this,alertDialog));
					
					//call statistics
					statisticsLayout.setOnClickListener(new DismissAndSettingsListener(this,alertDialog));
					
					//settings
					settingLayout.setOnClickListener(new DismissAndActionListener(this,alertDialog));
					
					//speed dial
					speedDialLayout.setOnClickListener(new DismissAndHomeListener(this, alertDialog));
					
					//just cancel menu
					okButton.setOnClickListener(new DismissOnlyListener(this,alertDialog));
					
					break;
				case 1: //contact list
					alertDialog.show();
					window.setContentView(R.layout.popup_contextmenu_contact);
					RelativeLayout callLogLayoutItem = (RelativeLayout)alertDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_Contact_CallLog);
					RelativeLayout addContactLayout = (RelativeLayout)alertDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_Contact_AddContact);
					RelativeLayout settingLayout3 = (RelativeLayout)alertDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_Contact_Setting);
					RelativeLayout statisticsLayout3 = (RelativeLayout)alertDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_Contact_Statistics);
					RelativeLayout smsStatisticsLayout3 = (RelativeLayout)alertDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_Contact_SmsStatistics);
					TextView smsStatisticsView3 = (TextView)alertDialog.findViewById(R.id.TextView_Popup_ContextMenu_Contact_SmsStatistics);
					Button okButton3 = (Button)alertDialog.findViewById(R.id.Button_Popup_ContextMenu_Contact_Cancel);
					
					//sms statistics
					smsStatisticsLayout3.setOnClickListener(new DismissAndRefreshListener(this,alertDialog));
						
					//back to call log
					callLogLayoutItem.setOnClickListener(new DismissAndSwitchListener(this,alertDialog));
	
					//add contact
					addContactLayout.setOnClickListener(new DismissAndDialListener(this,alertDialog));
	
					//call statistics
					statisticsLayout3.setOnClickListener(new DismissAndPickListener(this,alertDialog));
	
					//settings
					settingLayout3.setOnClickListener(new DismissAndCallListener2(this,alertDialog));
	
					//just dismiss dialog
					okButton3.setOnClickListener(new DismissOnlyClickListener(this,alertDialog));
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Set up an dialog for user to remove conversation with special number.
	 * @param phoneNumber
	 */
	void showRemoveConversationDialog(String phoneNumber) {
		try {
			//first verify input phone number
			if (phoneNumber != null && !"".equals(phoneNumber) && serviceProvider != null && BearDialerProService.storesReady) {
				com.privoro.beardialerpro.calllog.SmsUtil smsUtil = serviceProvider.getSmsUtil();
				if (smsUtil != null) {
					// A null result shows neither the dialog nor the warning; an empty set still
					// reaches the version check.
					HashSet conversationSet = smsUtil.findConversations(phoneNumber);
					if (conversationSet != null) {
						// From API 19 on, a warning broadcast is sent instead of the dialog. Below
						// 19, the dialog appears only when promptIfNotDefaultSmsApp returns false.
						if (Build.VERSION.SDK_INT >= 19) {
							BearActivityHelper.broadcastKitkatSmsWarning(this, 1);
						}else if (!BearActivityHelper.promptIfNotDefaultSmsApp(this)) {
							//display warning
							AlertDialog alertDialog = new AlertDialog.Builder(this).create();
							alertDialog.show();
							Window window = alertDialog.getWindow();
							window.setContentView(R.layout.choice_window);
							Button okButton = (Button)window.findViewById(R.id.Button_ChoiceWindow_Yes);
							Button cancelButton = (Button)window.findViewById(R.id.Button_ChoiceWindow_No);
							TextView titleView = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Title);
							TextView messageView = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Info);
							TextView warningView = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Warning);
							
							// The count adds the message counts of every conversation found and
							// skips null items; conversations with 3 and 4 messages show 7.
							int smsCount = 0;
							String displayName = phoneNumber;
							
							// count messages of all conversations
							Iterator iterator = conversationSet.iterator();
							while (iterator.hasNext()) {
								ContactItem contactItem = (ContactItem)iterator.next();
								if (contactItem != null) {
									smsCount += contactItem.getMessageCount();
								}
							}
							
							// The dialog lists the number as its display name together with the
							// total, and confirming passes the whole conversation set to the batch
							// listener.
							String message = (getString(R.string.DisplayName) + ": " + displayName + "\n") + (getString(R.string.MessageCount) + ": " + smsCount);
							messageView.setText(message.trim());
							
							warningView.setText(getString(R.string.RemoveConversationWarning1));
							okButton.setText(getString(R.string.Remove));
							cancelButton.setText(getString(R.string.Cancel));
							titleView.setText(getString(R.string.Confirm));
							
							//ok click listener.
							okButton.setOnClickListener(new BatchUpdateListener(this,alertDialog,conversationSet,smsUtil));
							
							//cancel click listener.
							cancelButton.setOnClickListener(new CancelDialogClickListener(this,alertDialog));	
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Used as the log tag and as the marker this screen looks for in the contact, call log and SMS
	 * conversation caches.
	 */
	private static final String TAG = "BearDialerProActivity";

}
