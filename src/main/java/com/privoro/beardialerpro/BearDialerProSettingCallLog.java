/*
 * Shows and edits the call-log settings, which live in static SettingsStore fields, and draws each
 * row's on/off icon from two drawables resolved from the theme. onCreate records the theme and
 * language, starts and binds the background service, looks up each row's views, hooks every row to
 * one shared click listener and one shared long-click listener, and registers a receiver for
 * progress and update broadcasts. Each toggle method flips one SettingsStore flag, saves it and
 * repaints only that row's icon, while refreshSettings repaints every row and reads the backup
 * count through serviceBinder, which no method here assigns. Each dialog method builds an
 * AlertDialog and passes this activity and the dialog to a small listener class that acts on the
 * user's choice. onResume recreates the screen when the theme or language changed, and onPause
 * starts a refresh thread when the display-backup flag differs from its value at creation.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.adapter.CommunicationAdapter;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BearDialerProSettingCallLog extends Activity {
	/**
	 * Registered in onCreate for three broadcast actions and unregistered in onDestroy.
	 */
	private BroadcastReceiver updateReceiver = new CallLogBroadcastReceiver(this);
	private RelativeLayout backupCallLogLayout;
	private RelativeLayout displayBackupCallLogLayout;
	private RelativeLayout clearBackupCallLogLayout;
	private RelativeLayout backupCallLogNowLayout;
	private RelativeLayout backupCallLogLimitLayout;
	private RelativeLayout defaultCallLogActionLayout;
	private RelativeLayout notificationCallLogLayout;
	private RelativeLayout displayNumberLayout;
	private RelativeLayout displayLocationLayout;
	private ImageView backupCallLogIcon;
	private ImageView displayBackupCallLogIcon;
	/**
	 * Left package-private, unlike most row views, so the listener classes built with this
	 * activity can reach it directly.
	 */
	ImageView defaultCallLogActionIcon;
	private ImageView notificationCallLogIcon;
	private ImageView displayNumberIcon;
	ImageView displayLocationIcon;
	TextView clearBackupCallLogCount;
	TextView backupCallLogLimitText;
	/**
	 * The progress panel and its three views stay package-private so the receiver and listeners
	 * can drive a running backup; onCreate hides the panel at start.
	 */
	RelativeLayout progressBarLayout;
	TextView progressBarTitle;
	ProgressBar progressBar;
	TextView progressBarStatus;	
	private ArrayList itemList = new ArrayList();
	/**
	 * The limit choices listed in showBackupLimitDialog, read as Integers; a negative entry is
	 * shown as the Unlimited label.
	 */
	private final ArrayList backupLimitOptions = new CallLogLimitOptions(this);
	private final ArrayList actionOptionList = new CallLogLimitList(this);
	private final ArrayList displayOptionList = new CallLogTypeList(this);	
	private int savedThemeId;
	private int savedLanguage;
	/**
	 * Starts null; refreshSettings reaches the backup store through it, and onPause skips the
	 * refresh thread while it is still null.
	 */
	ServiceBinder2 serviceBinder = null;
	/**
	 * The same list object is handed to the adapter in showBackupLimitDialog, so clearing and
	 * refilling it changes what the dialog's list shows.
	 */
	ArrayList selectNumberItems = new ArrayList();
	/**
	 * Static, so it is shared by all instances and overwritten by every onCreate; onPause compares
	 * against it to tell whether the display-backup flag changed on this screen.
	 */
	private static boolean initialDisplayBackupCallLog = false;
	/**
	 * Theme-resolved drawable ids for the on and off row icons, set in onCreate; until then they
	 * are zero.
	 */
	int settingOnResId;
	int settingOffResId;
	
	/**
	 * One listener serves all nine rows, so it has to tell rows apart by the clicked view.
	 */
	View.OnClickListener rowClickListener = new CallLogSettingClickListener(this);

	View.OnLongClickListener rowLongClickListener = new CallLogSettingLongClickListener(this);

	/**
	 * Repaints every row from the current SettingsStore values, so it can be called again whenever
	 * the stored settings may have changed. The whole body shares one try, so an exception in one
	 * step skips all the rows after it.
	 */
	final void refreshSettings() {
		try {
			if (SettingsStore.isBackupCallLog) {
				backupCallLogIcon.setBackgroundResource(settingOnResId);
			} else {
				backupCallLogIcon.setBackgroundResource(settingOffResId);
			}	
			
			if (SettingsStore.isDisplayBackupCallLog) {
				displayBackupCallLogIcon.setBackgroundResource(settingOnResId);
			} else {
				displayBackupCallLogIcon.setBackgroundResource(settingOffResId);
			}
			
			// The count is read only while BearDialerProService.storesReady is set. A negative
			// count clears the text instead of showing "(-1)".
			if (BearDialerProService.storesReady) {
				int backupCount = serviceBinder.getCallLogManager().getCount();
				if (backupCount >= 0) {
					clearBackupCallLogCount.setText("(" + backupCount + ")");
				} else {
					clearBackupCallLogCount.setText("");
				}
			}
			
			// Values 1, 2 and 3 each pick their own header icon; any other value, such as 0, falls
			// back to the same call-log icon as 1.
			switch (SettingsStore.defaultCallLogAction) {
			case 1:
				defaultCallLogActionIcon.setImageResource(R.drawable.header_action_calllog_setting);
				break;
			case 2:
				defaultCallLogActionIcon.setImageResource(R.drawable.header_action_message_setting);
				break;
			case 3:
				defaultCallLogActionIcon.setImageResource(R.drawable.header_action_sms_and_calllog_setting);
				break;
			default:
				defaultCallLogActionIcon.setImageResource(R.drawable.header_action_calllog_setting);
				break;
			}			
			
			if (SettingsStore.isNotifyCallLog) {
				notificationCallLogIcon.setBackgroundResource(settingOnResId);
			} else {
				notificationCallLogIcon.setBackgroundResource(settingOffResId);
			}
			
			if (SettingsStore.isDisplayNumberInCallLog) {
				displayNumberIcon.setBackgroundResource(settingOnResId);
			} else {
				displayNumberIcon.setBackgroundResource(settingOffResId);
			}
			
			if (SettingsStore.isDisplayLocationInCallLog) {
				displayLocationIcon.setBackgroundResource(settingOnResId);
			} else {
				displayLocationIcon.setBackgroundResource(settingOffResId);				
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Asks for confirmation before the stored call-log backup is cleared; only the Remove button's
	 * listener goes on to act.
	 */
	final void showClearBackupDialog() {
		try {
			// The dialog is shown before its window content is replaced, because AlertDialog
			// installs its own layout when first shown and would overwrite content set earlier.
			AlertDialog alert = new AlertDialog.Builder(BearDialerProSettingCallLog.this).create();
			alert.show();
			Window window = alert.getWindow();
			window.setContentView(R.layout.choice_window);
			Button btnYes = (Button) window.findViewById(R.id.Button_ChoiceWindow_Yes);
			Button btnNo = (Button) window.findViewById(R.id.Button_ChoiceWindow_No);
			TextView textViewTitle = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Title);
			TextView textViewHeader = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Info);
			TextView textViewWarning = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Warning);
			// This dialog uses the warning line and hides the info line; the backup-now dialog
			// does the opposite with the same layout.
			textViewWarning.setText(this.getString(R.string.WarningClearBackupCallLog));
			textViewHeader.setVisibility(View.GONE);
			btnYes.setText(this.getString(R.string.Remove));
			btnNo.setText(this.getString(R.string.Cancel));
			textViewTitle.setText(this.getString(R.string.Confirm));
			btnYes.setOnClickListener(new CallLogBackupClickListener(this, alert));
			btnNo.setOnClickListener(new CloseDialogClickListener2(this, alert));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	

	final void showBackupNowDialog() {
		try {
			// Both settings are read when the dialog opens and passed by value to the OK listener,
			// so a later change to SettingsStore does not affect this backup.
			boolean identifyIpPrefix = SettingsStore.identifyIpPrefix;
		    int backupLimit = SettingsStore.callLogBackupLimit;
		    
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.show();
			Window window = alert.getWindow();
			window.setContentView(R.layout.choice_window);
			Button btnYes = (Button) window.findViewById(R.id.Button_ChoiceWindow_Yes);
			Button btnNo = (Button) window.findViewById(R.id.Button_ChoiceWindow_No);
			TextView textViewTitle = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Title);
			TextView textViewHeader = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Info);
			TextView textViewWarning = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Warning);
			textViewHeader.setText(this.getString(R.string.WarningBackupCallLogNow));
			textViewWarning.setVisibility(View.GONE);
			btnYes.setText(this.getString(R.string.OK));
			btnNo.setText(this.getString(R.string.Cancel));
			textViewTitle.setText(this.getString(R.string.Confirm));
			btnYes.setOnClickListener(new BackupStartListener(this, alert, backupLimit, identifyIpPrefix));
			btnNo.setOnClickListener(new CallLogCancelListener(this, alert));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	
	
	/**
	 * The static field is set before the save call, which is given only the context; the icon then
	 * follows the new value.
	 */
	final void toggleBackupCallLog() {
		try {
			boolean tmpStatus = SettingsStore.isBackupCallLog;
			// Flips the flag: true becomes false and false becomes true.
			boolean newStatus = tmpStatus ? false : true;
			SettingsStore.isBackupCallLog = newStatus;
			SettingsStore.saveBackupCallLog(this);
			
			if (newStatus) {
				backupCallLogIcon.setBackgroundResource(settingOnResId);
			} else {
				backupCallLogIcon.setBackgroundResource(settingOffResId);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Same flip, save and repaint pattern as toggleBackupCallLog; onPause compares this flag with
	 * initialDisplayBackupCallLog to decide on a refresh.
	 */
	final void toggleDisplayBackupCallLog() {
		try {
			boolean tmpStatus = SettingsStore.isDisplayBackupCallLog;
			boolean newStatus = tmpStatus ? false : true;
			SettingsStore.isDisplayBackupCallLog = newStatus;
			
			// Logs the value just set, at error level, before it is saved.
			DebugLog.logError("BearDialerProSettingCallLog", "!!! saving setting, BearSetting.isDisplayBackupCallLog = " + SettingsStore.isDisplayBackupCallLog);
			SettingsStore.saveDisplayBackupCallLog(this);
			
			if (newStatus) {
				displayBackupCallLogIcon.setBackgroundResource(settingOnResId);
			} else {
				displayBackupCallLogIcon.setBackgroundResource(settingOffResId);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Same flip, save and repaint pattern, applied to the status-bar notification flag.
	 */
	final void toggleNotificationCallLog() {
		try {
			boolean tmpStatus = SettingsStore.isNotifyCallLog;
			boolean newStatus = tmpStatus ? false : true;
			SettingsStore.isNotifyCallLog = newStatus;
 		
			SettingsStore.saveNotifyCallLog(this);
			
			if (newStatus) {
				notificationCallLogIcon.setBackgroundResource(settingOnResId);
			} else {
				notificationCallLogIcon.setBackgroundResource(settingOffResId);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Returns true only when it has finished this instance and started a new one. For example, if
	 * the screen was created with theme 1 and the stored theme is now 2, 1 != 2, so the activity
	 * restarts and picks up theme 2 in onCreate.
	 */
	private boolean recreateIfSettingsChanged() {
		boolean result = false;
		try {
			if (	savedLanguage != SettingsStore.language ||
					savedThemeId != SettingsStore.themeId) {
				
				DebugLog.logDebug("BearDialerProSettingCallLog", "recreating activity ...........");
				
				// overridePendingTransition(0, 0) right after finish, together with
				// FLAG_ACTIVITY_NO_ANIMATION on the new intent, makes the restart show no
				// transition.
				finish();
				overridePendingTransition(0, 0);
				Intent intent = new Intent();
				intent.setClass(this, this.getClass());
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				result = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Same flip, save and repaint pattern, applied to showing numbers in the call log.
	 */
	final void toggleDisplayNumber() {
		try {
			boolean tmpStatus = SettingsStore.isDisplayNumberInCallLog;
			boolean newStatus = tmpStatus ? false : true;
			SettingsStore.isDisplayNumberInCallLog = newStatus;
			
			SettingsStore.saveDisplayNumberInCallLog(this);
			SettingsStore.isDisplayNumberInCallLog = newStatus;
			if (newStatus) {
				displayNumberIcon.setBackgroundResource(settingOnResId);
			} else {
				displayNumberIcon.setBackgroundResource(settingOffResId);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Turning the option on goes through a confirmation dialog and leaves the flag unchanged here;
	 * turning it off saves and repaints at once.
	 */
	final void toggleDisplayLocation() {
		try {
			boolean tmpStatus = SettingsStore.isDisplayLocationInCallLog;
			boolean newStatus = tmpStatus ? false : true;
		 		
			if (newStatus) {
				AlertDialog alert = new AlertDialog.Builder(this).create();
				alert.show();
				Window window = alert.getWindow();
				window.setContentView(R.layout.choice_window);
				Button btnYes = (Button) window.findViewById(R.id.Button_ChoiceWindow_Yes);
				Button btnNo = (Button) window.findViewById(R.id.Button_ChoiceWindow_No);
				TextView textViewTitle = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Title);
				TextView textViewHeader = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Info);
				TextView textViewWarning = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Warning);
				textViewHeader.setText(this.getString(R.string.WarningDisplayLocation));
				textViewWarning.setVisibility(View.GONE);
				btnYes.setText(this.getString(R.string.OK));
				btnNo.setText(this.getString(R.string.Cancel));
				textViewTitle.setText(this.getString(R.string.Confirm));
				// The OK listener receives newStatus, which is true on this branch, and the
				// dialog, so it can apply the change and close the dialog.
				btnYes.setOnClickListener(new CallLogBackgroundClickListener(this, alert, newStatus));
				btnNo.setOnClickListener(new CancelDialogClickListener3(this, alert));

			} else {
				// On this branch newStatus is false, so the flag is cleared, saved, and the off
				// icon is set.
				SettingsStore.isDisplayLocationInCallLog = newStatus;
				SettingsStore.saveDisplayLocationInCallLog(this);
				if (newStatus) {
					displayLocationIcon.setBackgroundResource(settingOnResId);
				} else {
					displayLocationIcon.setBackgroundResource(settingOffResId);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
  	/**
  	 * Lists the backup-limit choices in a popup and highlights the stored one; picking an item is
  	 * handled by CallLogLimitItemClickListener.
  	 */
  	public void showBackupLimitDialog() {
  		try {
  		    int savedLimit = SettingsStore.callLogBackupLimit;
  			AlertDialog alert = new AlertDialog.Builder(this).create();
  			alert.show();
  			Window window = alert.getWindow();
  			window.setContentView(R.layout.popup_select_number);
  			TextView textViewInfo = (TextView) alert.findViewById(R.id.TextView_Popup_SelectNumber_Info);
  			Button btnCancel = (Button) alert.findViewById(R.id.Button_Popup_SelectNumber_Cancel);			
  			ListView listViewNumberList = (ListView) alert.findViewById(R.id.ListView_Popup_SelectNumber);
  	        // The adapter is bound before the list is refilled; this works because the adapter
  	        // holds the same selectNumberItems object that is cleared and filled below.
  	        CommunicationAdapter adapter = new CommunicationAdapter(this, selectNumberItems, R.layout.listview_item_communication, null, null);    
  	        listViewNumberList.setAdapter(adapter);   
  	        selectNumberItems.clear();
  	      	textViewInfo.setText(this.getString(R.string.BackupCallLogLimit));
  	      	for (Iterator i = backupLimitOptions.iterator(); i.hasNext();) {
  	      		// Each option is unboxed from the raw list, so a non-Integer entry would throw and
  	      		// end the method through the catch.
  	      		final int currentLimit = (Integer) i.next();
				final HashMap item = new HashMap();
  	      		// A zero or positive limit is shown as its number, and a negative limit as the
  	      		// Unlimited string; the raw value is kept under Value so the click listener can
  	      		// read it.
  	      		if (currentLimit >= 0) {
  	      			item.put("Label", String.valueOf(currentLimit));
  	      		} else {
  	      			item.put("Label", this.getString(R.string.Unlimited));
  	      		}
				item.put("Value", currentLimit);
				item.put("IsShow1", false);
				item.put("IsShow2", false);				
				// Only an exact match gets the selected background: if the stored limit is 500 and
				// 500 is among the options, that row is highlighted and all others use the normal
				// white selector.
				if (currentLimit == savedLimit) {
					item.put("BkImageId", BearActivityHelper.getThemeAttrResId(this, R.attr.selector_selected, R.drawable.selector_selected));
				} else {
					item.put("BkImageId", BearActivityHelper.getThemeAttrResId(this, R.attr.selector_white_normal, R.drawable.selector_white_normal));
				}
  	      	    selectNumberItems.add(item);
  	      	}
  	    	ViewGroup.LayoutParams layoutParams2 = listViewNumberList.getLayoutParams();
  	    	// Sets the list height to WRAP_CONTENT so the popup grows with the number of options.
  	    	layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
  	    	listViewNumberList.setLayoutParams(layoutParams2);	 	      	    
  	      	listViewNumberList.setOnItemClickListener(new CallLogLimitItemClickListener(this, alert));
  			btnCancel.setOnClickListener(new CallLogDismissListener(this, alert));
  		} catch (Exception ex) {
  			ex.printStackTrace();
  		}
  	}  	
  	
  	/**
  	 * Offers the three default actions, call log, message, or both, and highlights the stored one.
  	 * Each choice has its own listener, which gets the dialog.
  	 */
  	public void showDefaultActionDialog() {
  		try {
  			AlertDialog alert = new AlertDialog.Builder(this).create();
  			alert.show();
  			Window window = alert.getWindow();
  			window.setContentView(R.layout.popup_select_activity_type);
  			LinearLayout linearLayoutCallLog = (LinearLayout) window.findViewById(R.id.LinearLayout_SelectActivityType_CallLogType);
  			TextView textViewTitle = (TextView) window.findViewById(R.id.TextView_Popup_SelectActivityType_Info);
  			RelativeLayout layoutActivityTypeCallLog = (RelativeLayout) window.findViewById(R.id.RelativeLayout_SelectActivityType_CallLog);
  			RelativeLayout layoutActivityTypeMessage = (RelativeLayout) window.findViewById(R.id.RelativeLayout_SelectActivityType_Message);
  			RelativeLayout layoutActivityTypeSmsAndCallLog = (RelativeLayout) window.findViewById(R.id.RelativeLayout_SelectActivityType_CallLogAndMsg);
  			LinearLayout linearLayoutIntegrateSms = (LinearLayout) window.findViewById(R.id.LinearLayout_SelectActivityType_IntegrateAllSms);
  			
  			Button btnCancel = (Button) window.findViewById(R.id.Button_Popup_SelectActivityType_Cancel);
  			
  			// The shared layout has a call-log type section and an integrate-SMS section, and both
  			// are hidden here.
  			linearLayoutCallLog.setVisibility(View.GONE);
  			linearLayoutIntegrateSms.setVisibility(View.GONE);
  			
  			int selectorSelectedId = BearActivityHelper.getThemeAttrResId(this, R.attr.selector_selected, R.drawable.selector_selected);
  			
  			// Only values 1, 2 and 3 highlight a row; any other stored value opens the dialog with
  			// nothing selected.
  			if (SettingsStore.defaultCallLogAction == 1) {
  				layoutActivityTypeCallLog.setBackgroundResource(selectorSelectedId);
  			} else if (SettingsStore.defaultCallLogAction == 2) {
  				layoutActivityTypeMessage.setBackgroundResource(selectorSelectedId);
  			} else if (SettingsStore.defaultCallLogAction == 3) {
  				layoutActivityTypeSmsAndCallLog.setBackgroundResource(selectorSelectedId);
  			}

  			textViewTitle.setText(this.getString(R.string.DefaultAction));
  			layoutActivityTypeCallLog.setOnClickListener(new CallLogHeaderCallLogClickListener(this, alert));
  			layoutActivityTypeMessage.setOnClickListener(new CallLogHeaderMessageClickListener(this, alert));
  			layoutActivityTypeSmsAndCallLog.setOnClickListener(new CallLogHeaderSmsCallLogClickListener(this, alert));
  			btnCancel.setOnClickListener(new DismissDialogClickListener2(this, alert));
  		} catch (Exception ex) {
  			ex.printStackTrace();
  		}		
  	}
  	
	/**
	 * Passed to bindService in onCreate and to unbindService in onDestroy, so both calls use the
	 * same connection object.
	 */
	private ServiceConnection serviceConnection = new CallLogServiceConnection2(this);
	
	@Override
	public void onBackPressed() {
		try {
			// Closes with no exit animation, the same way recreateIfSettingsChanged does.
			finish();
			overridePendingTransition(0, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// Theme and language are saved before the theme is applied, so onResume can compare
			// them with SettingsStore later.
			savedThemeId = SettingsStore.themeId;
			savedLanguage = SettingsStore.language;
			// Records the display-backup flag when the screen opens; onPause compares the current
			// flag with it.
			initialDisplayBackupCallLog = SettingsStore.isDisplayBackupCallLog;
			
			// The theme is set before super.onCreate and setContentView so the views inflated
			// below use it.
			BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
			
			super.onCreate(savedInstanceState);		

			setContentView(R.layout.layout_setting_calllog);

			// The service is started if it is not running, so it outlives this binding;
			// BIND_AUTO_CREATE alone would create a service that stops again once it is unbound.
			if (!AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService")) {
				startService(new Intent(this, BearDialerProService.class));
			}
			
			// The intent names its package because Android refuses to bind with an implicit
			// service intent from Android 5.0 on.
			bindService(new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro"), serviceConnection, Context.BIND_AUTO_CREATE);

			// Each attribute is resolved from the current theme, with the given drawable as
			// fallback, so the on and off icons follow the theme.
			settingOnResId = BearActivityHelper.getThemeAttrResId(BearDialerProSettingCallLog.this, R.attr.header_setting_on, R.drawable.header_setting_on);
			settingOffResId = BearActivityHelper.getThemeAttrResId(BearDialerProSettingCallLog.this, R.attr.header_setting_off, R.drawable.header_setting_off);

			// look up the views of each setting row
			backupCallLogLayout = (RelativeLayout)	findViewById(R.id.RelativeLayout_Setting_BackupCallLog);
			backupCallLogIcon = (ImageView)	findViewById(R.id.ImageView_Setting_BackupCallLog);
			displayBackupCallLogLayout = (RelativeLayout)	findViewById(R.id.RelativeLayout_Setting_DisplayBackupCallLog);
			displayBackupCallLogIcon = (ImageView)	findViewById(R.id.ImageView_Setting_DisplayBackupCallLog);
			clearBackupCallLogLayout = (RelativeLayout)	findViewById(R.id.RelativeLayout_Setting_ClearBackupCallLog);
			clearBackupCallLogCount = (TextView)	findViewById(R.id.TextView_Setting_ClearBackupCallLog);
			backupCallLogNowLayout = (RelativeLayout)	findViewById(R.id.RelativeLayout_Setting_BackupCallLogNow);
			progressBarLayout = (RelativeLayout)	findViewById(R.id.RelativeLayout_ProgressBar);
			progressBarTitle = 	(TextView)	findViewById(R.id.TextView_ProgressBar_Title);
			progressBar = (ProgressBar)	findViewById(R.id.ProgressBar_ProgressBar);
			progressBarStatus = (TextView)	findViewById(R.id.TextView_ProgressBar_Status);
			backupCallLogLimitLayout = (RelativeLayout)	findViewById(R.id.RelativeLayout_Setting_BackupCallLogLimit);
			backupCallLogLimitText = (TextView)	findViewById(R.id.TextView_Setting_BackupCallLogLimit);
			defaultCallLogActionLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_DefaultCallLogAction);
			defaultCallLogActionIcon = (ImageView) findViewById(R.id.ImageView_Setting_DefaultCallLogAction);
			notificationCallLogLayout = (RelativeLayout)	findViewById(R.id.RelativeLayout_Setting_NotificationCallLogOnStatusBar);
			notificationCallLogIcon = (ImageView)	findViewById(R.id.ImageView_Setting_NotificationCallLogOnStatusBar);
			displayNumberLayout = (RelativeLayout)	findViewById(R.id.RelativeLayout_Setting_DisplayNumberInCallLog);
			displayNumberIcon = (ImageView)	findViewById(R.id.ImageView_Setting_DisplayNumberInCallLog);
			displayLocationLayout = (RelativeLayout)	findViewById(R.id.RelativeLayout_Setting_DisplayLocationInCallLog);
			displayLocationIcon = (ImageView)	findViewById(R.id.ImageView_Setting_DisplayLocationInCallLog);

			// add click listeners for setting rows			
			backupCallLogLayout.setOnClickListener(rowClickListener);
			displayBackupCallLogLayout.setOnClickListener(rowClickListener);
			clearBackupCallLogLayout.setOnClickListener(rowClickListener);
			backupCallLogNowLayout.setOnClickListener(rowClickListener);
			backupCallLogLimitLayout.setOnClickListener(rowClickListener);
			defaultCallLogActionLayout.setOnClickListener(rowClickListener);
			notificationCallLogLayout.setOnClickListener(rowClickListener);
			displayNumberLayout.setOnClickListener(rowClickListener);
			displayLocationLayout.setOnClickListener(rowClickListener);
			
			//add long click listeners for each setting rows
			backupCallLogLayout.setOnLongClickListener(rowLongClickListener);
			displayBackupCallLogLayout.setOnLongClickListener(rowLongClickListener);
			clearBackupCallLogLayout.setOnLongClickListener(rowLongClickListener);
			backupCallLogNowLayout.setOnLongClickListener(rowLongClickListener);
			backupCallLogLimitLayout.setOnLongClickListener(rowLongClickListener);			
			defaultCallLogActionLayout.setOnLongClickListener(rowLongClickListener);
			notificationCallLogLayout.setOnLongClickListener(rowLongClickListener);
			displayNumberLayout.setOnLongClickListener(rowLongClickListener);
			displayLocationLayout.setOnLongClickListener(rowLongClickListener);			
			
			// register the broadcast receiver
			IntentFilter filter = new IntentFilter(); 
			// Progress updates, call-log updates and a cancelled login are all delivered to
			// updateReceiver.
			filter.addAction("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.update_sd_calllog");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
			registerReceiver(updateReceiver, filter);
			
			// Hidden at start; the progress panel is shown later through the package-private
			// fields.
			progressBarLayout.setVisibility(View.GONE); // progress bar hidden initially
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			// Undoes the bindService and registerReceiver calls made in onCreate.
			unbindService(serviceConnection);
			unregisterReceiver(updateReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	
	
	/**
	 * When an existing instance receives a new intent, the rows are repainted from SettingsStore,
	 * since onCreate does not run again.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			refreshSettings();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onPause() {
		try {
			super.onPause();
			// XOR is true only if the flag differs from its value at creation. For example, true
			// at start and false now gives true, so a refresh runs; toggling twice gives false, so
			// no refresh runs.
			if (initialDisplayBackupCallLog ^ SettingsStore.isDisplayBackupCallLog) {
				// serviceBinder starts null. The refresh is skipped when it has not been set yet.
				if (this.serviceBinder != null) {
					new CallLogRefreshThread(this).start();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		try {
			DebugLog.logDebug("BearDialerProSettingCallLog", "onResume()");
			super.onResume();
			// Recreation takes priority; the login check runs only when this instance stays.
			if (!recreateIfSettingsChanged()) {
				BearActivityHelper.requireLogin(this);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	
}
