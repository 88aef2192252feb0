/*
 * Shows the keypad settings screen, where tapping a row flips one of the static flags in
 * SettingsStore, saves it and swaps the row's on/off icon, and two rows open a list dialog for
 * choosing the first and second letter type. onCreate records the theme and language, inflates the
 * layout, resolves the two icon resources, attaches the shared click and long-click listeners to
 * all seven rows, registers a receiver and calls refreshState. The listener objects are built with
 * this activity and call back into its package-private toggle and dialog methods. On each resume
 * the screen restarts itself if the theme or language changed since onCreate, and otherwise asks
 * the helper to require login.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.adapter.CommunicationAdapter;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.language.LanguageHelper;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;

public class BearDialerProSettingKeypad extends Activity {
	/**
	 * Each setting has a tappable row layout and an ImageView whose background shows on or off;
	 * only the rows get listeners, and only the icons change.
	 */
	private RelativeLayout toneWhenPressingLayout;
	private ImageView toneWhenPressingIcon;
	private RelativeLayout vibrateWhenPressingLayout;
	private ImageView vibrateWhenPressingIcon;
	private RelativeLayout displayKeypadLayout;
	private ImageView displayKeypadIcon;
	private RelativeLayout keypadFirstLetterLayout;
	TextView keypadFirstLetterText;
	private RelativeLayout keypadSecondLetterLayout;
	TextView keypadSecondLetterText;
	private RelativeLayout t9ZhuYinLayout;
	private ImageView t9ZhuYinIcon;
	private RelativeLayout t9PinYinLayout;
	private ImageView t9PinYinIcon;

	/**
	 * Resolved in onCreate from the current theme, with the drawables as fallback; refreshState
	 * and the toggles read them, so they must be set before either runs.
	 */
	private int onIconResId;
	private int offIconResId;

	private int savedLanguage;
	private int savedThemeId;
	/**
	 * Raw list of HashMap rows backing the letter picker dialog; each showLetterPickerDialog call
	 * clears and refills it.
	 */
	ArrayList popupItems = new ArrayList();

	// listeners for the setting rows
	View.OnClickListener clickListener = new KeypadSettingClickListener(this);
	View.OnLongClickListener longClickListener = new KeypadSettingLongClickListener(
			this);
	// define BroadcastReceiver
	private BroadcastReceiver settingsReceiver = new KeypadLoginCanceledReceiver(
			this);

	/**
	 * Repaints every icon and both letter labels from the current SettingsStore values, so it can
	 * run at any time without saving anything.
	 */
	private void refreshState()
	{
		try {
			if(SettingsStore.ringWhenDial) {
				toneWhenPressingIcon.setBackgroundResource(onIconResId);
			}
			else{
				toneWhenPressingIcon.setBackgroundResource(offIconResId);
			}
			if(SettingsStore.vibrateWhenDial)  {
				vibrateWhenPressingIcon.setBackgroundResource(onIconResId);
			}
			else {
				vibrateWhenPressingIcon.setBackgroundResource(offIconResId);
			}
			if(SettingsStore.isDisplayKeypadByDefault) {
				displayKeypadIcon.setBackgroundResource(onIconResId);
			}
			else {
				displayKeypadIcon.setBackgroundResource(offIconResId);
			}
			if(SettingsStore.isUsingZhuYinFuHao) {
				t9ZhuYinIcon.setBackgroundResource(onIconResId);
			}
			else {
				t9ZhuYinIcon.setBackgroundResource(offIconResId);
			}
			if(SettingsStore.isUsingT9PinYin) {
				t9PinYinIcon.setBackgroundResource(onIconResId);
			}
			else {
				t9PinYinIcon.setBackgroundResource(offIconResId);
			}
			// The false argument differs from the true used when building picker rows; a null or
			// empty name falls back to the localized None text.
			String firstLetterName = LanguageHelper.getLanguageName(this, SettingsStore.keyPadFirstLetterType, false);
			if(firstLetterName == null || "".equals(firstLetterName)) {
				keypadFirstLetterText.setText(getString(R.string.None));
			}
			else {
				keypadFirstLetterText.setText(firstLetterName);
			}
			String secondLetterName = LanguageHelper.getLanguageName(this, SettingsStore.keyPadSecondLetterType, false);
			if(secondLetterName == null || "".equals(secondLetterName)) {
				keypadSecondLetterText.setText(getString(R.string.None));
			}
			else {
				keypadSecondLetterText.setText(secondLetterName);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * dialogType 1 builds the first-letter list and 2 the second-letter list; any other value
	 * shows an empty list with no title.
	 */
	final void showLetterPickerDialog(int dialogType) {
		try {
			int currentType = 0;
			// The dialog is shown before its window content is replaced, and the views are then
			// looked up through the dialog.
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.popup_select_number);

			TextView infoTxt = (TextView) dlg
					.findViewById(R.id.TextView_Popup_SelectNumber_Info);
			Button btnCancel = (Button) dlg
					.findViewById(R.id.Button_Popup_SelectNumber_Cancel);
			ListView listView = (ListView) dlg
					.findViewById(R.id.ListView_Popup_SelectNumber);
			// The adapter is given popupItems before the list is refilled below;
			// notifyDataSetChanged at the end tells it the rows changed.
			CommunicationAdapter adapter = new CommunicationAdapter(this,
					popupItems, R.layout.listview_item_communication, null, null);
			listView.setAdapter(adapter);

			popupItems.clear();
			if (dialogType == 1) {
				infoTxt.setText(getString(R.string.KeypadFirstLetter));
				currentType = SettingsStore.keyPadFirstLetterType;
				// Types 0 to 7 except 1, so the first-letter list always has 7 rows.
				int maxItems = 8;
				for (int i = 0; i < maxItems; i++) {
					if (i == 1) {
						continue;
					}
					addLetterItem(LanguageHelper.getLanguageName(this,i, true), i, SettingsStore.keyPadFirstLetterType);
				}
			} else if (dialogType == 2) {
				infoTxt.setText(getString(R.string.KeypadSecondLetter));
				currentType = SettingsStore.keyPadSecondLetterType;
				// All types 0 to 7, so the second-letter list always has 8 rows.
				int maxItems = 8;
				for (int i = 0; i < maxItems; i++) {
					addLetterItem(LanguageHelper.getLanguageName(this,i, true),i,SettingsStore.keyPadSecondLetterType);
				}
			}
			android.view.ViewGroup.LayoutParams lp = listView
					.getLayoutParams();
			// Only the 8-row list passes this test; it gets 60% of the screen height, e.g. 1280
			// gives 768, or 300 when screenHeight is not yet positive, while the 7-row list wraps
			// its content.
			if (popupItems.size() > 7) {
				if (BearDialerProActivity.screenHeight > 0) {
					lp.height = (int) (BearDialerProActivity.screenHeight * 0.6);
				} else {
					lp.height = 300;
				}
			} else {
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			listView.setLayoutParams(lp);
			// The picker listener gets the dialog and dialogType so it knows which setting a
			// tapped row belongs to.
			listView.setOnItemClickListener(new KeypadTypePickListener(this,
					dlg, dialogType));
			btnCancel
					.setOnClickListener(new KeypadDialogDismissListener(this, dlg));
			adapter.notifyDataSetChanged();
			int position = 0;
			// Types 0 and 1 scroll to the top; any higher type scrolls to type minus 2, e.g. type
			// 5 gives row 3.
			if (currentType < 2) {
				position = 0;
			} else {
				position = currentType - 2;
			}
			listView.setSelection(position);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Compares the theme and language saved in onCreate with the current ones; on a mismatch it
	 * finishes and starts a fresh instance of the same class with no transition, and returns true
	 * so onResume skips the login check.
	 */
	private boolean recreateIfSettingsChanged() {
		boolean recreated = false;
		try {
			if (savedLanguage !=  SettingsStore.language
					|| savedThemeId !=  SettingsStore.themeId) {
				DebugLog.logDebug("BearDialerProSettingInterface",
						"recreating activity ...........");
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

	/**
	 * Each toggle inverts a flag, saves it, then picks the icon from the old value: old true shows
	 * the off icon and old false the on icon. The other toggles below work the same way.
	 */
	final void toggleToneWhenPressing() {
		try {
			boolean old =  SettingsStore.ringWhenDial;
			SettingsStore.ringWhenDial = !  SettingsStore.ringWhenDial;
			SettingsStore.saveRingWhenDial(this);
			if(old) {
				toneWhenPressingIcon.setBackgroundResource(offIconResId);
			}
			else {
				toneWhenPressingIcon.setBackgroundResource(onIconResId);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	final void toggleVibrateWhenPressing() {
		try {
			boolean old =  SettingsStore.vibrateWhenDial;
			SettingsStore.vibrateWhenDial = !SettingsStore.vibrateWhenDial;
			SettingsStore.saveVibrateWhenDial(this);
			if(old) {
				vibrateWhenPressingIcon.setBackgroundResource(offIconResId);
			}
			else {
				vibrateWhenPressingIcon.setBackgroundResource(onIconResId);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	final void toggleDisplayKeypad() {
		try {
			boolean old =  SettingsStore.isDisplayKeypadByDefault;
			SettingsStore.isDisplayKeypadByDefault = !SettingsStore.isDisplayKeypadByDefault;
			SettingsStore.saveDisplayKeypadByDefault(this);
			if(old) {
				displayKeypadIcon.setBackgroundResource(offIconResId);
			}
			else {
				displayKeypadIcon.setBackgroundResource(onIconResId);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	final void toggleT9ZhuYin() {
		try {
			boolean old =  SettingsStore.isUsingZhuYinFuHao;
			SettingsStore.isUsingZhuYinFuHao = !SettingsStore.isUsingZhuYinFuHao;

			SettingsStore.saveUsingZhuYinFuHao(this);
			if(old) {
				t9ZhuYinIcon.setBackgroundResource(offIconResId);
			}
			else {
				t9ZhuYinIcon.setBackgroundResource(onIconResId);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	final void toggleT9PinYin() {
		try {
			boolean old =  SettingsStore.isUsingT9PinYin;
			SettingsStore.isUsingT9PinYin = !SettingsStore.isUsingT9PinYin;

			SettingsStore.saveUsingT9PinYin(this);
			if(old) {
				t9PinYinIcon.setBackgroundResource(offIconResId);
			}
			else {
				t9PinYinIcon.setBackgroundResource(onIconResId);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Appends one picker row whose Type is the given type; the row whose type matches the current
	 * keyPadLetterType gets the selected background, and every other row gets the normal white
	 * one.
	 */
	public void addLetterItem(String typeName, int type, int keyPadLetterType) {
		try {
			if (popupItems != null) {
				HashMap map = new HashMap();
				map.put("Label", typeName);
				// Both IsShow flags are false for every letter row; the map keys are the ones
				// CommunicationAdapter reads.
				map.put("IsShow1", false);
				map.put("IsShow2", false);
				map.put("Type", type);
				if (type == keyPadLetterType) {
					map.put("BkImageId", BearActivityHelper.getThemeAttrResId(
							this, R.attr.selector_selected,
							R.drawable.selector_selected));
				} else {
					map.put(
							"BkImageId",
							BearActivityHelper
									.getThemeAttrResId(this,
											R.attr.selector_white_normal,
											R.drawable.selector_white_normal));
				}
				popupItems.add(map);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			DebugLog.logDebug("BearDialerProSettingInterface", "onBackPressed() ");
			finish();
			overridePendingTransition(0, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// Saved before anything else so recreateIfSettingsChanged can later tell whether the
			// theme or language changed while this screen was open.
			savedThemeId = SettingsStore.themeId;// save the theme
			savedLanguage = SettingsStore.language;
			// Called before super.onCreate and setContentView, so the layout is inflated after the
			// theme has been applied.
			BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.layout_setting_keypad);
			
			onIconResId = BearActivityHelper.getThemeAttrResId(this, R.attr.header_setting_on, R.drawable.header_setting_on);
            offIconResId = BearActivityHelper.getThemeAttrResId(this, R.attr.header_setting_off, R.drawable.header_setting_off);

            toneWhenPressingLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_ToneWhenPressingDialerPad);
            toneWhenPressingIcon = (ImageView) findViewById(R.id.ImageView_Setting_ToneWhenPressingDialerPad);
            vibrateWhenPressingLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_VibrateWhenPressingDialerPad);
            vibrateWhenPressingIcon = (ImageView) findViewById(R.id.ImageView_Setting_VibrateWhenPressingDialerPad);
            keypadFirstLetterLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_KeypadFirstLetter);
            keypadFirstLetterText = (TextView) findViewById(R.id.TextView_Setting_KeypadFirstLetter);
            keypadSecondLetterLayout  = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_KeypadSecondLetter);
            keypadSecondLetterText = (TextView) findViewById(R.id.TextView_Setting_KeypadSecondLetter);
            displayKeypadLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_DisplayKeypad);
            displayKeypadIcon = (ImageView) findViewById(R.id.ImageView_Setting_DisplayKeypad);
            t9ZhuYinLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_T9ZhuYinFuHao);
            t9ZhuYinIcon = (ImageView) findViewById(R.id.ImageView_Setting_T9ZhuYinFuHao);
            t9PinYinLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_T9PinYin);
            t9PinYinIcon = (ImageView) findViewById(R.id.ImageView_Setting_T9PinYin);
		    // One click listener and one long-click listener serve all seven rows, so they must
		    // tell the rows apart by the view they receive.
		    toneWhenPressingLayout.setOnClickListener(clickListener);
		    vibrateWhenPressingLayout.setOnClickListener(clickListener);
            displayKeypadLayout.setOnClickListener(clickListener);
            keypadFirstLetterLayout.setOnClickListener(clickListener);
            keypadSecondLetterLayout.setOnClickListener(clickListener);
            t9ZhuYinLayout.setOnClickListener(clickListener);
            t9PinYinLayout.setOnClickListener(clickListener);
            toneWhenPressingLayout.setOnLongClickListener(longClickListener);
            vibrateWhenPressingLayout.setOnLongClickListener(longClickListener);
            displayKeypadLayout.setOnLongClickListener(longClickListener);
            keypadFirstLetterLayout.setOnLongClickListener(longClickListener);
            keypadSecondLetterLayout.setOnLongClickListener(longClickListener);
            t9ZhuYinLayout.setOnLongClickListener(longClickListener);
            t9PinYinLayout.setOnLongClickListener(longClickListener);
			// register Broadcast Receiver
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.update_sd_calllog");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
			// Receives the three app broadcasts for as long as the activity exists; onDestroy
			// unregisters it.
			registerReceiver(settingsReceiver, filter);
			refreshState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		try {
			DebugLog.logDebug("BearDialerProSettingInterface", "onDestory()");
			// If super.onDestroy throws, unregisterReceiver is skipped because both calls share
			// one try.
			super.onDestroy();
			unregisterReceiver(settingsReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			// Repaints from SettingsStore when an existing instance is brought back with a new
			// intent.
			refreshState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		try {
			super.onPause();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		try {
			DebugLog.logDebug("BearDialerProSettingInterface", "onResume()");
			super.onResume();
			// The login check runs only when the screen was not just recreated, since a recreated
			// screen makes the same check in its own onResume.
			if (!recreateIfSettingsChanged()) {
				BearActivityHelper.requireLogin(this);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
