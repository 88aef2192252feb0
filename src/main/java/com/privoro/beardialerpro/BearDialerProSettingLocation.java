/*
 * Shows the caller-location settings screen with four on/off rows backed by static SettingsStore
 * flags. Turning off any flag, and toggling center alignment either way, takes effect at once.
 * Turning on show-location, display-on-list or identify-IP-prefix first opens a confirm dialog
 * whose OK listener receives the dialog and the old value. onCreate records the theme, language
 * and IP-prefix flag in static fields, starts the app service if it is not running and binds to
 * it, then wires the rows and registers a receiver. When the IP-prefix flag differs from its
 * recorded value and the service reference has been set, onPause starts a background thread, and
 * onResume restarts the screen on a theme or language change.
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.ArrayList;

public class BearDialerProSettingLocation extends Activity {

	private RelativeLayout showCallLocationLayout;
	ImageView showCallLocationIcon;
    private RelativeLayout centerHorizontalLayout;
    private ImageView centerHorizontalIcon;
    private RelativeLayout displayOnListLayout;
    ImageView displayOnListIcon;
    private RelativeLayout identifyIpPrefixLayout;
    ImageView identifyIpPrefixIcon;
    /**
     * Static, so every instance shares them and each onCreate overwrites the values recorded by
     * the previous instance.
     */
    private static int savedLanguage;
	private static int savedThemeId;
	/**
	 * The IP-prefix flag as it was when onCreate ran; onPause compares it with the current flag.
	 */
	private static boolean savedIdentifyIpPrefix;

	int onIconResId;
	int offIconResId;

	/**
	 * Not assigned in this class; it stays null until something else sets it, and onPause does
	 * nothing while it is null.
	 */
	ServiceBinder2 locationService = null;
	private ArrayList locationItems = new ArrayList();
	private ArrayList locationLabels = new ArrayList();
	private final ArrayList delayOptions = new LocationDelayList(this);
	private final ArrayList limitOptions = new LocationLimitList(this);
	private final ArrayList typeOptions = new LocationOptionList(this);

	View.OnClickListener clickListener = new LocationClickListener(this);
	View.OnLongClickListener longClickListener = new LocationLongClickListener(
			this);
	private BroadcastReceiver settingsReceiver = new LocationLoginCanceledReceiver(
			this);

	/**
	 * Passed to bindService in onCreate and to unbindService in onDestroy, so the same object must
	 * be used for both calls.
	 */
	private ServiceConnection serviceConnection = new LocationServiceConnection(
			this);

	/**
	 * Repaints the four icons from SettingsStore; it saves nothing and shows no dialogs.
	 */
	final void refreshState()
	{
		try {
			boolean isShowLocation = SettingsStore.isShowLocation;
			boolean isLocationCenter = SettingsStore.isLocationCenter;
			boolean isDisplayLocationOnList = SettingsStore.isDisplayLocationOnList;
			boolean isIdentifyIpPrefix = SettingsStore.identifyIpPrefix;

			DebugLog.logDebug("BearDialerProSettingLocation"  ,"isLocationCenter = " +isLocationCenter);

			if(isShowLocation) {
				showCallLocationIcon.setBackgroundResource(onIconResId);
			}
			else {
				showCallLocationIcon.setBackgroundResource(offIconResId);
			}
			if(isLocationCenter) {
				centerHorizontalIcon.setBackgroundResource(onIconResId);
			}
			else {
				centerHorizontalIcon.setBackgroundResource(offIconResId);
			}
			if(isDisplayLocationOnList) {
				displayOnListIcon.setBackgroundResource(onIconResId);
			}
			else {
				displayOnListIcon.setBackgroundResource(offIconResId);
			}
			if(isIdentifyIpPrefix){
				identifyIpPrefixIcon.setBackgroundResource(onIconResId);
			}
			else {
				identifyIpPrefixIcon.setBackgroundResource(offIconResId);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Turning on goes through a confirm dialog and leaves the flag unchanged here; turning off
	 * flips, saves and repaints at once.
	 */
	final void toggleShowCallLocation() {
		try {
			boolean isShowLocation = SettingsStore.isShowLocation;
			if (!isShowLocation) {
				final AlertDialog dlg = new AlertDialog.Builder(this).create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.choice_window);
				Button btnOK = (Button) window
						.findViewById(R.id.Button_ChoiceWindow_Yes);
				Button btnCancel = (Button) window
						.findViewById(R.id.Button_ChoiceWindow_No);
				TextView titleTxt = (TextView) window
						.findViewById(R.id.TextView_ChoiceWindow_Title);
				TextView infoTxt = (TextView) window
						.findViewById(R.id.TextView_ChoiceWindow_Info);
				TextView warningTxt = (TextView) window
						.findViewById(R.id.TextView_ChoiceWindow_Warning);
				infoTxt.setText(getString(R.string.WarningDisplayLocation));
				warningTxt.setVisibility(View.GONE);
				btnOK.setText(getString(R.string.OK));
				btnCancel.setText(getString(R.string.Cancel));
				titleTxt.setText(getString(R.string.Confirm));
				// isShowLocation is always false here, so the listener is given the old value of
				// the flag it would turn on.
				btnOK.setOnClickListener(new LocationFlagToggleListener(this,
						dlg, isShowLocation));
				btnCancel
						.setOnClickListener(new LocationFlagCancelListener(this, dlg));
			} else {
				SettingsStore.isShowLocation = !isShowLocation;
				SettingsStore.saveShowLocation(this);
				// This branch runs only when the old value is true, so the off icon is the one
				// set.
				if (isShowLocation) {
					showCallLocationIcon.setBackgroundResource(offIconResId);
				} else {
					showCallLocationIcon.setBackgroundResource(onIconResId);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * No confirmation in either direction: invert, save, then choose the icon from the old value.
	 */
	final void toggleCenterHorizontal() {
		try {
			boolean isLocationCenter = SettingsStore.isLocationCenter;
			SettingsStore.isLocationCenter = !isLocationCenter;
			SettingsStore.saveLocationCenter(this);
			if (!isLocationCenter) {
				centerHorizontalIcon.setBackgroundResource(onIconResId);
			} else {
				centerHorizontalIcon.setBackgroundResource(offIconResId);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Same confirm-before-enable pattern as toggleShowCallLocation, with its own OK and cancel
	 * listeners.
	 */
	final void toggleDisplayLocationOnList() {
		try {
			boolean isDisplayLocationOnList = SettingsStore.isDisplayLocationOnList;
			if (!isDisplayLocationOnList) {
				final AlertDialog dlg = new AlertDialog.Builder(this).create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.choice_window);
				Button btnOK = (Button) window
						.findViewById(R.id.Button_ChoiceWindow_Yes);
				Button btnCancel = (Button) window
						.findViewById(R.id.Button_ChoiceWindow_No);
				TextView titleTxt = (TextView) window
						.findViewById(R.id.TextView_ChoiceWindow_Title);
				TextView infoTxt = (TextView) window
						.findViewById(R.id.TextView_ChoiceWindow_Info);
				TextView warningTxt = (TextView) window
						.findViewById(R.id.TextView_ChoiceWindow_Warning);
				infoTxt.setText(getString(R.string.WarningDisplayLocation));
				warningTxt.setVisibility(View.GONE);
				btnOK.setText(getString(R.string.OK));
				btnCancel.setText(getString(R.string.Cancel));
				titleTxt.setText(getString(R.string.Confirm));
				btnOK.setOnClickListener(new LocationToggleListener(
						this,dlg , isDisplayLocationOnList));
				btnCancel
						.setOnClickListener(new LocationDialogCancelListener(this, dlg));
			} else {
				SettingsStore.isDisplayLocationOnList = !isDisplayLocationOnList;
				SettingsStore.saveDisplayLocationOnList(this);
				// The old value is true in this branch, so the test is false and the off icon is
				// set.
				if (!isDisplayLocationOnList) {
					displayOnListIcon.setBackgroundResource(onIconResId);
				} else {
					displayOnListIcon.setBackgroundResource(offIconResId);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Same confirm-before-enable pattern; the dialog uses the same warning text as the other two
	 * confirmations.
	 */
	final void toggleIdentifyIpPrefix() {
		try {
			boolean isIdentifyIpPrefix = SettingsStore.identifyIpPrefix;
			if (!isIdentifyIpPrefix) {
				final AlertDialog dlg = new AlertDialog.Builder(this).create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.choice_window);
				Button btnOK = (Button) window
						.findViewById(R.id.Button_ChoiceWindow_Yes);
				Button btnCancel = (Button) window
						.findViewById(R.id.Button_ChoiceWindow_No);
				TextView titleTxt = (TextView) window
						.findViewById(R.id.TextView_ChoiceWindow_Title);
				TextView infoTxt = (TextView) window
						.findViewById(R.id.TextView_ChoiceWindow_Info);
				TextView warningTxt = (TextView) window
						.findViewById(R.id.TextView_ChoiceWindow_Warning);
				infoTxt.setText(getString(R.string.WarningDisplayLocation));
				warningTxt.setVisibility(View.GONE);
				btnOK.setText(getString(R.string.OK));
				btnCancel.setText(getString(R.string.Cancel));
				titleTxt.setText(getString(R.string.Confirm));
				btnOK.setOnClickListener(new LocationSwitchListener(this, dlg, isIdentifyIpPrefix));
				btnCancel.setOnClickListener(new LocationCancelListener(this, dlg));
			} else {
				SettingsStore.identifyIpPrefix = !isIdentifyIpPrefix;
				SettingsStore.saveIdentifyIpPrefix(this);
				if (isIdentifyIpPrefix) {
					identifyIpPrefixIcon.setBackgroundResource(offIconResId);
				} else {
					identifyIpPrefixIcon.setBackgroundResource(onIconResId);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * On a theme or language change it finishes and relaunches this class without a transition and
	 * returns true; otherwise it returns false and changes nothing.
	 */
	private boolean recreateIfSettingsChanged() {
		boolean recreated = false;
		try {
			if (savedLanguage !=  SettingsStore.language
					|| savedThemeId !=  SettingsStore.themeId) {
				DebugLog.logDebug("BearDialerProSettingLocation",  "recreating activity ...........");
				finish();
				overridePendingTransition(0, 0);
				Intent i = new Intent();
				i.setClass(this, getClass());
				i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				recreated = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return recreated;
	}

	@Override
	public void onBackPressed() {
		try {
			finish();
			overridePendingTransition(0, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// Recorded before the theme is applied so later resumes compare against the values
			// this instance was built with.
			savedThemeId = SettingsStore.themeId;// save the theme
			savedLanguage = SettingsStore.language;// save the language
			savedIdentifyIpPrefix = SettingsStore.identifyIpPrefix;
			BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.layout_setting_location);
			onIconResId = BearActivityHelper.getThemeAttrResId(this, R.attr.header_setting_on, R.drawable.header_setting_on);
            offIconResId = BearActivityHelper.getThemeAttrResId(this, R.attr.header_setting_off, R.drawable.header_setting_off);
            // Starts the service only if the helper reports it is not running, so that it keeps
            // running beyond the binding below.
            if (!AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService")) {
				startService(new Intent(this, BearDialerProService.class));
			}
			// The intent names the package so that bindService has an explicit target;
			// BIND_AUTO_CREATE creates the service if it is not running.
			bindService(new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro"),
					serviceConnection, Context.BIND_AUTO_CREATE);
			showCallLocationLayout = (RelativeLayout)findViewById(R.id.RelativeLayout_Setting_ShowCallLocation);
			showCallLocationIcon = (ImageView)findViewById(R.id.ImageView_Setting_ShowCallLocation);
			centerHorizontalLayout = (RelativeLayout)findViewById(R.id.RelativeLayout_Setting_CenterHorizontal);
			centerHorizontalIcon = (ImageView)findViewById(R.id.ImageView_Setting_CenterHorizontal);
			displayOnListLayout = (RelativeLayout)findViewById(R.id.RelativeLayout_Setting_DisplayLocationOnList);
			displayOnListIcon = (ImageView)findViewById(R.id.ImageView_Setting_DisplayLocationOnList);
			identifyIpPrefixLayout = (RelativeLayout)findViewById(R.id.RelativeLayout_Setting_IsIdentifyIpPrefix);
			identifyIpPrefixIcon = (ImageView)findViewById(R.id.ImageView_Setting_IsIdentifyIpPrefix);
			// All four rows share one click and one long-click listener, which must tell the rows
			// apart by view.
			showCallLocationLayout.setOnClickListener(clickListener);
			centerHorizontalLayout.setOnClickListener(clickListener);
			displayOnListLayout.setOnClickListener(clickListener);
			identifyIpPrefixLayout.setOnClickListener(clickListener);
			showCallLocationLayout.setOnLongClickListener(longClickListener);
			centerHorizontalLayout.setOnLongClickListener(longClickListener);
			displayOnListLayout.setOnLongClickListener(longClickListener);
			identifyIpPrefixLayout.setOnLongClickListener(longClickListener);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.update_sd_calllog");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
			registerReceiver(settingsReceiver, filter);
			// Runs last, after the icons are found and the resources resolved, so every row shows
			// the stored state.
			refreshState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			// Unbinding comes before unregistering; both share one try, so an exception from
			// unbindService skips unregisterReceiver.
			unbindService(serviceConnection);
			unregisterReceiver(settingsReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			refreshState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		try {
			super.onPause();
			// XOR is true only when the flag differs from its value in onCreate, e.g. recorded
			// false and now true gives true; turning it on and back off gives false.
			boolean changed = savedIdentifyIpPrefix ^ SettingsStore.identifyIpPrefix;
			// The thread starts only when the flag changed and the service reference has been set.
			if(changed && locationService != null){
				(new CallLogRefreshThread2(this,changed)).start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		try {
			DebugLog.logDebug("BearDialerProSettingLocation", "onResume()");
			super.onResume();
			// Login is required only when the screen was not just relaunched, since the new
			// instance checks in its own onResume.
			if (!recreateIfSettingsChanged()) {
				BearActivityHelper.requireLogin(this);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
