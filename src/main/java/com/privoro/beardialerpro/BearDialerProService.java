package com.privoro.beardialerpro;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoro.beardialerpro.image.ImageCache;
import com.privoro.beardialerpro.calllog.BopomofoDictionary;
import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.CalendarProvider;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.calllog.NotificationHelper;
import com.privoro.beardialerpro.calllog.RateLimitCache;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.calllog.SpeedDialStore;
import com.privoro.beardialerpro.calllog.SyncStringSet;
import com.privoro.beardialerpro.calllog.T9Tables;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.adapter.BearActivityHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Background service that watches the contacts, call log and SMS providers. It records which
 * screens have stale data, broadcasts change actions only to screens that are visible, keeps the
 * unread notification current, and floats a location tip window over other apps.
 */
public class BearDialerProService extends Service {

	private final static String TAG = "BearDialerProService";

	public static boolean storesReady = false;

	public static final String BEAR_ACTION_CALL_OUTGOING = "com.privoro.beardialerpro.broadcast.action.call_outgoing";
	public static final String BEAR_ACTION_CALL_RINGING = "com.privoro.beardialerpro.broadcast.action.call_ringing";
	public static final String BEAR_ACTION_CALL_IDLE = "com.privoro.beardialerpro.broadcast.action.call_idle";
	public static final String BEAR_ACTION_CALL_OFFHOOK = "com.privoro.beardialerpro.broadcast.action.call_offhook";

	public static final String BEAR_ACTION_NOTIFY_CONTACT_CHANGED = "com.privoro.beardialerpro.broadcast.action.notify_service_contact_changed";
	public static final String BEAR_ACTION_NOTIFY_CALLLOG_CHANGED = "com.privoro.beardialerpro.broadcast.action.notify_service_calllog_changed";
	public static final String BEAR_ACTION_NOTIFY_SMS_CONVERSATION_CHANGED = "com.privoro.beardialerpro.broadcast.action.notify_service_sms_conversation_changed";
	public static final String BEAR_ACTION_NOTIFY_SMS_CHAT_CHANGED = "com.privoro.beardialerpro.broadcast.action.notify_service_sms_chat_changed";

	public static final String BEAR_ACTION_SMS_DELIVERED = "com.privoro.beardialerpro.broadcast.action.sms_delivered";

	public static final String BEAR_ACTION_CONTACT_CHANGED = "com.privoro.beardialerpro.broadcast.action.contact_changed";
	public static final String BEAR_ACTION_CALLLOG_CHANGED = "com.privoro.beardialerpro.broadcast.action.calllog_changed";

	public static final String BEAR_ACTION_SMS_CONVERSATION_CHANGED = "com.privoro.beardialerpro.broadcast.action.sms_conversation_changed";
	public static final String BEAR_ACTION_SMS_CHAT_HISTORY_CHANGED = "com.privoro.beardialerpro.broadcast.action.sms_chat_history_changed";

	public static final String BEAR_ACTION_CALLLOG_DONE_SERVICE_DATA_LOADED = "com.privoro.beardialerpro.broadcast.action.calllog_done_service_data_loaded";

	public static boolean loggedIn = false;
	public static boolean callLogChangedSinceSync = false;

	public static boolean phoneIdle = true;

	public static String appVersion;
	public static String deviceId;
	public static String hashedDeviceId;

	private String subscriberId;

	private NotificationManager notificationManager;

	public static String pendingCallNumber = null;

	public static int pendingCallType = -1;

	public static boolean mainActivityVisible = false;
	public static boolean callLogActivityVisible = false;
	public static boolean smsChatActivityVisible = false;
	public static boolean callLogDetailVisible = false;
	public static boolean commDetailVisible = false;
	public static boolean otherActivityVisible = false;
	public static boolean contactDetailVisible = false;

	private ServiceBinder binder = new ServiceBinder(this);

	ContentResolver contentResolver;
	CallLogObserver callLogObserver;
	SmsConversationObserver smsObserver;

	RateLimitCache notifier;

	BopomofoDictionary bopomofoDictionary;
	ContactRepository contactRepository;
	CalendarProvider calendarProvider;
	SpeedDialStore speedDialStore;
	SmsUtil smsUtil;
	CallLogManager callLogManager;
	
	Uri mmsSmsUri = Uri.parse("content://mms-sms/conversations");

	SyncStringSet contactCache = new SyncStringSet();
	SyncStringSet callLogCache = new SyncStringSet();
	SyncStringSet smsConversationCache = new SyncStringSet();
	SyncStringSet smsChatCache = new SyncStringSet();

	private SyncStringSet tempCache = new SyncStringSet();

	HashSet<SmsChatObserver> smsChatObservers = new HashSet<SmsChatObserver>();

	///////////////////////////////////////////////////////////////////////

	ImageCache imageCache;

	private BroadcastReceiver mediaMountReceiver = new MediaMountedReceiver(
			this);

	private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);

	private BroadcastReceiver actionReceiver = new ServiceBroadcastReceiver(
			this);

//////////////////////////////////////////////////////////////////////////////

	Handler handler = new ServiceMessageHandler(this);

	/**
	 * Removes the floating tip and saves where it was, so the next popup can reopen at the same
	 * spot. Nulling locationView makes a second call do nothing. The position is saved only once
	 * params exist.
	 */
	final void hidePhoneLocationTip() {
		try {
			if (locationView != null && windowManager != null) {
				windowManager.removeView(locationView);
				locationView = null;
				if (locationParams != null) {
					SettingsStore.lastLocationTipX = locationParams.x;
					SettingsStore.lastLocationTipY = locationParams.y;
					SettingsStore.saveLastLocationTip(this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void onLocationUpdate(int x, int y) {
	}

	// / fly location popup dialog
	final void popupLocationDialog(int type, String location, int x, int y) {
		try {
			DebugLog.logDebug(TAG, "popupLocationDialog(), type = " + type
					+ " , location = " + location + ",  x = " + x + "y = " + y
					+ ".................");
			// An empty location returns before the old tip is hidden, so any tip already shown
			// stays up.
			if (location == null || "".equals(location)) {
				return;
			}
			// Only one tip view is attached at a time. Adding a new view without removing the old
			// one would leave the old one on screen.
			hidePhoneLocationTip();

			Context context = this;
			locationView = View
					.inflate(context, R.layout.phone_location_tip_window, null);

			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);

			// The params are built once and then reused. Their x and y carry over from the last
			// popup unless new coordinates are given below.
			if (locationParams == null) {
				locationParams = new WindowManager.LayoutParams();
				locationParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				locationParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				locationParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				locationParams.format = PixelFormat.TRANSLUCENT;
				locationParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			}
			// With x equal to -1000000, the reused params keep their previous position, and both x
			// and y are left alone.
			if (x != -1000000) {
				locationParams.y = y;

				// Centred mode forces x to 0 but still takes the given y.
				if (SettingsStore.isLocationCenter) {
					locationParams.x = 0;
				} else {
					locationParams.x = x;
				}
			}

			windowManager.addView(locationView, locationParams);
			locationText = (TextView) locationView
					.findViewById(R.id.TextView_PhoneLocationTip);
			// Only the ringing and offhook states get a label prefix. Any other type shows the
			// location text alone.
			if (type == TelephonyManager.CALL_STATE_RINGING) {
				locationText.setText(this.getString(R.string.IncomingLocation)
						+ ": " + location);
			} else if (type == TelephonyManager.CALL_STATE_OFFHOOK) {
				locationText.setText(this.getString(R.string.OutgoingLocation)
						+ ": " + location);
			} else {
				locationText.setText(location);
			}

			RelativeLayout locationLayout = (RelativeLayout) locationView
					.findViewById(R.id.RelativeLayout_PhoneLocationTip);
			ImageView closeBtn = (ImageView) locationView
					.findViewById(R.id.ImageView_PhoneLocationTip_Close);
			locationLayout.setOnTouchListener(new ServiceTouchListener(this));
			closeBtn.setOnClickListener(new ServiceClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void notifyContactChanged(boolean uithread) {
		try {
			if (contactCache != null) {
				// The marks are added whether or not a broadcast follows, so they stay recorded
				// for screens that are not visible now.
				contactCache.add("BearDialerProActivity");
				contactCache.add("BearDialerProContactDetailActivity");
			}

			// Broadcasts only when called on the UI thread and at least one screen that shows
			// contacts is visible. Unlike the call log and SMS paths, this one does not refresh
			// the notification.
			if (!uithread || (!mainActivityVisible && !contactDetailVisible)) {
				return;
			}
			final Intent intent = new Intent(BEAR_ACTION_CONTACT_CHANGED);
			this.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void dumpState() {
		try
		{
			if (contactCache != null) {
				StringBuilder sb = new StringBuilder();
				sb.append("Contact: \n");
				Iterator it = contactCache.getItems().iterator();
				while (it.hasNext()) {
					sb.append("    " + it.next() + "\n");
				}
				DebugLog.logDebug(TAG, sb.toString());
			}

			if (callLogCache != null) {
				StringBuilder sb = new StringBuilder();
				sb.append("CallLog: \n");
				Iterator it = callLogCache.getItems().iterator();
				while (it.hasNext()) {
					sb.append("    " + it.next() + "\n");
				}
				DebugLog.logDebug(TAG, sb.toString());
			}

			if (smsConversationCache != null) {
				StringBuilder sb = new StringBuilder();
				sb.append("Sms Conversation: \n");
				Iterator it = smsConversationCache.getItems().iterator();
				while (it.hasNext()) {
					sb.append("    " + it.next() + "\n");
				}
				DebugLog.logDebug(TAG, sb.toString());
			}

			if (smsChatCache != null) {
				StringBuilder sb = new StringBuilder();
				sb.append("Sms Chat: \n");
				Iterator it = smsChatCache.getItems().iterator();
				while (it.hasNext()) {
					sb.append("    " + it.next() + "\n");
				}
				DebugLog.logDebug(TAG, sb.toString());
			}

			DebugLog.logDebug(TAG, "Activity: ");
			DebugLog.logDebug(TAG, "    Main: " + mainActivityVisible);
			DebugLog.logDebug(TAG, "    CallLog: " + callLogActivityVisible);
			DebugLog.logDebug(TAG, "    SmsChat: " + smsChatActivityVisible);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	final void notifyCallLogChanged(boolean uithread) {
		try {
			if (callLogCache != null) {
				callLogCache.add("BearDialerProActivity");
				callLogCache.add("BearDialerProCallLogDetailActivity");
				callLogCache.add("BearDialerProCommDetailActivity");
			}

			// The notification is refreshed before the visibility check, so it updates even when
			// every screen is hidden.
			updateNotification();
			if (!uithread || (!mainActivityVisible
                    && !callLogActivityVisible
                    && !callLogDetailVisible
                    && !commDetailVisible)) {
				return;
			}

			sendBroadcast(new Intent(BEAR_ACTION_CALLLOG_CHANGED));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A fixed ID means each show replaces the same notification, and cancel removes exactly that
	 * one.
	 */
	public static final int BEAR_NOTIFICATION_ID = 1685090928;

	/**
	 * Shows "HasNew CallLog & Message", or just one of the two, when a category has unread items
	 * and its setting is on. Otherwise it cancels the notification, so calling it again is
	 * harmless. A category whose helper is still null is treated as having nothing unread.
	 */
	final void updateNotification() {
		try {
			boolean hasCallLog = false;
			boolean hasMessage = false;

			StringBuilder text = new StringBuilder();
			text.append(getString(R.string.HasNew) + " ");
			if (callLogManager != null && callLogManager.hasUnreadMissed()
					&& SettingsStore.isNotifyCallLog) {
				text.append(getString(R.string.CallLog));
				hasCallLog = true;
			}
			if (smsUtil != null && smsUtil.hasUnread()
					&& SettingsStore.isNotifyMessage) {
				if (hasCallLog) {
					text.append(" & ");
				}
				text.append(getString(R.string.Message));
				hasMessage = true;
			}
			if (hasCallLog || hasMessage) {
				NotificationHelper.showNotification(this, notificationManager,
						BEAR_NOTIFICATION_ID, getString(R.string.AppName),
						text.toString().trim(), true);
			} else {
				NotificationHelper.cancelNotification(notificationManager,
						BEAR_NOTIFICATION_ID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void notifySmsConversationChanged(boolean uithread) {
		try {
			if (smsConversationCache != null) {
				smsConversationCache.add("BearDialerProActivity");
			}

			updateNotification();
			// Only the main screen lists conversations, so it is the only visibility that triggers
			// this broadcast.
			if (!uithread || !mainActivityVisible) {
				return;
			}
			sendBroadcast(new Intent(BEAR_ACTION_SMS_CONVERSATION_CHANGED));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void noopUpdate() {
	}

	final void notifySmsChatChanged(boolean uithread) {
		try {
			if (smsChatCache != null) {
				smsChatCache.add("BearDialerProSmsConversationActivity");
				smsChatCache.add("BearDialerProCommDetailActivity");
			}

			if (!uithread || (!smsChatActivityVisible
                    && !callLogDetailVisible && !commDetailVisible)) {
				return;
			}
			sendBroadcast(new Intent(BEAR_ACTION_SMS_CHAT_HISTORY_CHANGED));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

///////////////////////////////////////////////////////////////////////////////////
	WindowManager.LayoutParams locationParams;

	WindowManager.LayoutParams params;

	WindowManager windowManager;

	View locationView;

	View overlayView;

	private TextView locationText;

	private GestureDetector closeGestureDetector;

	GestureDetector locationGestureDetector;

	GestureDetector.OnGestureListener locationGestureListener = new WindowGestureListener(this);

	GestureDetector.OnGestureListener closeGestureListener = new WindowDragListener(this);

///////////////////////////////////////////////////////////////////////////
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * The order matters here. The data files are copied before ServiceInitThread starts, so that
	 * thread finds them in place. Everything shares one try block, so an exception skips every
	 * later step, including the observer and receiver registration.
	 */
	@Override
	public void onCreate() {
		try {
			DebugLog.logDebug(TAG, "### onCreate of Service");
			T9Tables.detectLanguage();
			BearActivityHelper.detectLanguageType();

			imageCache = new ImageCache();

			super.onCreate();

			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			notifier = new RateLimitCache(this);

			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// A missing version name is stored as "" so later string use never sees null.
			if (appVersion == null || appVersion.length() <= 0) {
				appVersion = "";
			}

			deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			hashedDeviceId = AppUtils.sha256Hex(deviceId);

			contentResolver = getContentResolver();
			
			subscriberId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();

			//////////////////////////////////////
			{
				String bearLocationFile = getFilesDir() + "/BearLocation.bear";
				File f = new File(bearLocationFile);
				// The location data is copied only when the file is absent. An existing copy is
				// never replaced by a newer asset.
				if (!f.exists())
				{
					AssetManager assetManager = getAssets();
					try
					{
						File dir = new File(f.getParent());
						if (!dir.exists())
						{
							dir.mkdirs();
						}

						FileOutputStream fos = null;

						InputStream inputStream = assetManager.open("BearLocation.bear");

						// false opens the file for overwrite, not append, so a partial copy left
						// by an earlier run is replaced.
						fos = new FileOutputStream(f, false);

						byte[] buffer = new byte[8192];

						int len = -1;

						// read returns -1 at end of stream. With an 8192-byte buffer it never
						// returns 0, so the loop stops only at the end.
						while((len = inputStream.read(buffer))>0)
						{
							fos.write(buffer, 0, len);
						}

						inputStream.close();

						fos.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			}
			//////////////////////////////////////

			//////////////////////////////////////
			{
				String bopomofoFile = getFilesDir() + "/BearBopomofo.bear";
				File f = new File(bopomofoFile);
				// The file is copied when it is missing or the stored version is below 1. Raising
				// the asset version means raising both this bound and the value saved below.
				if (!f.exists() || 1 > SettingsStore.verZhuYinFuHaoDbFile)
				{
					DebugLog.logDebug(TAG, "### copying zhuyin data file...");
					AssetManager assetManager = getAssets();
					try
					{
						File dir = new File(f.getParent());
						if (!dir.exists())
						{
							dir.mkdirs();
						}

						FileOutputStream fos = null;

						InputStream inputStream = assetManager.open("BearBopomofo.bear");

						fos = new FileOutputStream(f, false);

						byte[] buffer = new byte[8192];

						int len = -1;

						while((len = inputStream.read(buffer))>0)
						{
							fos.write(buffer, 0, len);
						}

						inputStream.close();

						fos.close();

						// The version is saved only after a full copy. After an IOException it
						// stays below 1, so the copy is retried on the next start.
						SettingsStore.verZhuYinFuHaoDbFile = 1;
						SettingsStore.saveVerZhuYinFuHaoDbFile(this);
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			}
			//////////////////////////////////////

			storesReady = false;

			new ServiceInitThread(this).start();

			//////////////////////////////////////

			ContactObserver contactObserver = new ContactObserver(this, handler);
			// The true flag makes the observer also fire for changes under child URIs of the
			// contacts table. The observers are given the handler, so their callbacks run on that
			// handler's thread.
			contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);

			callLogObserver = new CallLogObserver(this, handler);
			contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);

			smsObserver = new SmsConversationObserver(this, handler);
			// This URI covers SMS and MMS conversations together, so one observer sees both.
			contentResolver.registerContentObserver(mmsSmsUri, true, smsObserver);

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(BEAR_ACTION_CALL_OUTGOING);
			intentFilter.addAction(BEAR_ACTION_CALL_RINGING);
			intentFilter.addAction(BEAR_ACTION_CALL_IDLE);
			intentFilter.addAction(BEAR_ACTION_CALL_OFFHOOK);

			intentFilter.addAction(BEAR_ACTION_CALLLOG_DONE_SERVICE_DATA_LOADED);

			// TIME_TICK is delivered only to receivers registered at runtime, about once a minute.
			intentFilter.addAction(Intent.ACTION_TIME_TICK);

			intentFilter.addAction(BEAR_ACTION_SMS_CONVERSATION_CHANGED);

			intentFilter.addAction("com.privoro.beardialerpro.broadcast.action.show_debug_info");

			intentFilter.addAction(BEAR_ACTION_NOTIFY_CALLLOG_CHANGED);
			intentFilter.addAction(BEAR_ACTION_NOTIFY_CONTACT_CHANGED);
			intentFilter.addAction(BEAR_ACTION_NOTIFY_SMS_CONVERSATION_CHANGED);
			intentFilter.addAction(BEAR_ACTION_NOTIFY_SMS_CHAT_CHANGED);

			intentFilter.addAction(BEAR_ACTION_SMS_DELIVERED);

			intentFilter.addAction("com.privoro.beardialerpro.broadcast.action.reload_contact");

//Language locale change
			intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);

			// From Android 13 the export flag can be passed. RECEIVER_NOT_EXPORTED keeps other
			// apps from sending these custom actions, while system broadcasts such as TIME_TICK
			// and LOCALE_CHANGED still arrive.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(actionReceiver, intentFilter);
			}

			IntentFilter mediaFilter = new IntentFilter();
			mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			// MEDIA_MOUNTED carries a file: data URI. A filter without this scheme would never
			// match it.
			mediaFilter.addDataScheme("file");
			registerReceiver(mediaMountReceiver, mediaFilter);

			IntentFilter screenOffFilter = new IntentFilter();
			screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
			// SCREEN_OFF is delivered only to receivers registered at runtime, not to ones
			// declared in the manifest.
			registerReceiver(screenOffReceiver, screenOffFilter);

			locationGestureDetector = new GestureDetector(this, locationGestureListener);

			closeGestureDetector = new GestureDetector(this, closeGestureListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();

			// Each receiver is unregistered in turn. If one of these calls throws, the receivers
			// after it are left registered.
			unregisterReceiver(actionReceiver);

			unregisterReceiver(mediaMountReceiver);

			unregisterReceiver(screenOffReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
