/*
 * Shows and edits interface settings held as static fields in SettingsStore: on/off options such
 * as contact photos, call confirmation and number formatting, plus day and time display formats.
 * onCreate records the theme and language, applies the theme, finds the row views, attaches the
 * shared click and long-click listeners, registers a broadcast receiver and then paints every row
 * from SettingsStore. Each toggle method flips one stored flag, saves it and repaints that row's
 * icon. showFormatDialog fills the shared items list through addItem and shows it in a popup list.
 * onResume restarts the screen if the theme or language changed since onCreate; otherwise it calls
 * BearActivityHelper.requireLogin.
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
import com.privoro.beardialerpro.model.AppConstants;
import com.privoro.beardialerpro.model.SettingsStore;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class BearDialerProSettingInterface extends Activity {

	private RelativeLayout displayContactPhotoLayout;
	private RelativeLayout menuWheelLayout;
	private RelativeLayout dayFormatLayout;
	private RelativeLayout timeFormatLayout;
	private RelativeLayout callConfirmLayout;
	private RelativeLayout addContactConfirmLayout;
	private RelativeLayout editContactConfirmLayout;
	private RelativeLayout formatNumberLayout;

	private ImageView displayContactPhotoImage;
	private ImageView menuWheelImage;
	private ImageView callConfirmImage;
	private ImageView addContactImage;
	private ImageView editContactImage;
	private ImageView formatNumberImage;

	TextView dayFormatText;
	TextView timeFormatText;

	/**
	 * Background resource ids for the on and off states, shared by every toggle icon; they stay 0
	 * until onCreate resolves them from the current theme.
	 */
	private int selectedBackground;
	private int unselectedBackground;

	/**
	 * Format code stored for the dialog being built. showFormatDialog sets it before any addItem
	 * call, because addItem compares each row's code against it to choose the highlighted
	 * background.
	 */
	private int selectedValue;
	/**
	 * Rows for the format popup, one map per row. The adapter in showFormatDialog wraps this same
	 * list, so it is cleared and refilled each time the dialog opens.
	 */
	ArrayList items = new ArrayList();

	// Click listener for all setting rows
	View.OnClickListener clickListener = new InterfaceSettingClickListener(
			this);
	// Long Click Listener for all components
	View.OnLongClickListener longClickListener = new InterfaceSettingLongClickListener(
			this);

	/**
	 * Registered in onCreate for three actions and unregistered in onDestroy.
	 */
	private BroadcastReceiver updateReceiver = new InterfaceBroadcastReceiver(this);

	/**
	 * Copies every setting from SettingsStore onto its row. Format rows show
	 * AppConstants.RELEASE_DATE formatted with the stored code, so the user sees a sample date or
	 * time rather than the code. Any exception, such as a view not found, is printed and the
	 * remaining rows are left as they were.
	 */
	private void updateSettingViews() {
		try {
			boolean isDisplayContactPhoto = SettingsStore.isDisplayContactPhoto;
			int dayFormatValue = SettingsStore.dayFormat;
			int timeFormatValue = SettingsStore.timeFormat;
			boolean isCallConfirm = SettingsStore.isCallConfirm;
			boolean isActivateMenuWheel = SettingsStore.isActivateMenuWheel;

			if (isDisplayContactPhoto) {
				displayContactPhotoImage.setBackgroundResource(selectedBackground);
			} else {
				displayContactPhotoImage
				.setBackgroundResource(unselectedBackground);
			}
			// The day code goes in the second argument and the time code in the third; the unused
			// slots are 0.
			DateFormat dayFormatter = BearActivityHelper.createDateFormat(
					0, dayFormatValue, 0,0);
			dayFormatText.setText(dayFormatter.format(AppConstants.RELEASE_DATE));

			DateFormat timeFormatter = BearActivityHelper.createDateFormat(
					0, 0, timeFormatValue,0);
			timeFormatText.setText(timeFormatter.format(AppConstants.RELEASE_DATE));

			if (isCallConfirm) {
				callConfirmImage.setBackgroundResource(selectedBackground);
			} else {
				callConfirmImage.setBackgroundResource(unselectedBackground);
			}

			if (isActivateMenuWheel) {
				menuWheelImage.setBackgroundResource(selectedBackground);
			} else {
				menuWheelImage.setBackgroundResource(unselectedBackground);
			}

			boolean isConfirmAddContact = SettingsStore.isConfirmAddContact;
			if (isConfirmAddContact) {
				addContactImage.setBackgroundResource(selectedBackground);
			} else {
				addContactImage.setBackgroundResource(unselectedBackground);
			}

			boolean isConfirmEditContact = SettingsStore.isConfirmEditContact;
			if (isConfirmEditContact) {
				editContactImage.setBackgroundResource(selectedBackground);
			} else {
				editContactImage.setBackgroundResource(unselectedBackground);
			}

			boolean isFormatPhoneNumber = SettingsStore.isFormatPhoneNumber;
			if (isFormatPhoneNumber) {
				formatNumberImage.setBackgroundResource(selectedBackground);
			} else {
				formatNumberImage.setBackgroundResource(unselectedBackground);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a list popup of formats: 0 lists day formats, 1 lists time formats. Any other value
	 * leaves the list empty and keeps the layout's own title. The dialog is shown first, and its
	 * window content is then replaced with the popup layout, where the views below are found.
	 */
	final void showFormatDialog(int format) {
		try {
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.popup_select_number);

			TextView textTitle = (TextView) dialog
					.findViewById(R.id.TextView_Popup_SelectNumber_Info);
			Button buttonCancel = (Button) dialog
					.findViewById(R.id.Button_Popup_SelectNumber_Cancel);
			ListView listTypes = (ListView) dialog
					.findViewById(R.id.ListView_Popup_SelectNumber);
			int selectedPos = 0;
			int itemCount = 0;
			// The adapter is built over items before the rows are added. notifyDataSetChanged near
			// the end makes it show them.
			CommunicationAdapter adapter = new CommunicationAdapter(this, items,
					R.layout.listview_item_communication, null, null);
			listTypes.setAdapter(adapter);

			// Clearing removes rows left over from an earlier opening of this dialog.
			items.clear();
			if (format == 0) {
				textTitle.setText(getString(R.string.DayFormat));
				selectedValue = SettingsStore.dayFormat;
				// The Default row always sits at position 0 with code 11. If the stored day format
				// is 11, selectedPos stays 0.
				addItem(getString(R.string.Default)
						+ " ("
						+ BearActivityHelper.createDateFormat(0, 11,
								0,0).format(AppConstants.RELEASE_DATE)+")", 11);
				if (11 == selectedValue) {
					selectedPos = 0;
				}

				for (int dayCode: AppConstants.ALL_CODES) {
					addItem(BearActivityHelper.createDateFormat(0,
							dayCode, 0,0).format(AppConstants.RELEASE_DATE),
							dayCode);

					// itemCount is raised before the comparison, so positions count the Default
					// row as 0. The first code in ALL_CODES sits at position 1, the second at 2,
					// and so on.
					itemCount++;
					if (dayCode== selectedValue) {
						selectedPos = itemCount;
					}
				}
			} else if (format == 1) {
				textTitle.setText(getString(R.string.TimeFormat));
				// Same scheme as the day list, with code 10 as the Default row and EXTRA_CODES as
				// the choices.
				selectedValue = SettingsStore.timeFormat;
				addItem(getString(R.string.Default)
						+ " ("
						+ BearActivityHelper.createDateFormat(0, 0,
								10,0).format(AppConstants.RELEASE_DATE)+")", 10);
				if (10 == selectedValue) {
					selectedPos = 0;
				}

				for (int timeCode: AppConstants.EXTRA_CODES) { {
					addItem(BearActivityHelper.createDateFormat(0,
							0, timeCode,0).format(AppConstants.RELEASE_DATE),
							timeCode);

					itemCount++;
					if (timeCode == selectedValue) {
						selectedPos = itemCount;
					}
				}
				}
			}

			// Setting the list view layout
			ViewGroup.LayoutParams layoutParams = listTypes.getLayoutParams();
			// Long lists get a fixed height so the popup fits. For example, 9 rows on a screen
			// 1280 px high give int(1280 * 0.6) = 768 px. If screenHeight is 0 or below, 300 px is
			// used. With 7 or fewer rows the list wraps its content.
			if (items.size() > 7) {
				if (BearDialerProActivity.screenHeight > 0) {
					layoutParams.height = (int) (BearDialerProActivity.screenHeight * 0.6);
				} else {
					layoutParams.height = 300;
				}
			} else {
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			listTypes.setLayoutParams(layoutParams);

			// click listener of list items
			listTypes
			.setOnItemClickListener(new InterfaceFormatItemClickListener(
					this, dialog, format));

			// click listener of cancel button
			buttonCancel
			.setOnClickListener(new InterfaceDismissClickListener(this,
					dialog));
			adapter.notifyDataSetChanged();
			// Scrolls so the selected row shows with up to two rows above it. selectedPos 5
			// scrolls to row 3; positions 0 and 1 scroll to the top.
			if (selectedPos < 2) {
				listTypes.setSelection(0);
			} else {
				listTypes.setSelection(selectedPos - 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each toggle reads the old value, stores its negation, saves it and then chooses the icon
	 * from the old value. If the old value was false, the setting is now on and gets
	 * selectedBackground. A failure in the save still leaves the static field flipped.
	 */
	final void toggleDisplayContactPhoto() {
		try {
			boolean isDisplayContactPhoto = SettingsStore.isDisplayContactPhoto;
			SettingsStore.isDisplayContactPhoto = !isDisplayContactPhoto;
			SettingsStore.saveDisplayContactPhoto(this);
			if (!isDisplayContactPhoto) {
				displayContactPhotoImage
				.setBackgroundResource(selectedBackground);
			} else {
				displayContactPhotoImage.setBackgroundResource(unselectedBackground);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int initialLanguage;
	private int initialThemeId;

	/**
	 * Returns true only when it has finished this instance and started a fresh one of the same
	 * class. overridePendingTransition(0,0) and FLAG_ACTIVITY_NO_ANIMATION make the swap happen
	 * without animation.
	 */
	private boolean restartIfSettingsChanged() {
		boolean reloaded = false;
		try
		{
			// initialLanguage and initialThemeId are captured in onCreate; a change to either while
			// this screen was away restarts it so the new language or theme is applied.
			if (initialLanguage  != SettingsStore.language || initialThemeId != SettingsStore.themeId) {
				// recreate activity if language or theme changed
				DebugLog.logDebug("BearDialerProSettingInterface", "recreating activity ...........");
				finish();
				overridePendingTransition(0,0);
				Intent intent = new Intent();
				intent.setClass(this, this.getClass());
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				reloaded = true;
			}}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return reloaded;
	}

	/**
	 * Unlike the other toggles, this one has no try/catch, so an exception from the save or the
	 * repaint reaches the caller.
	 */
	final void toggleMenuWheel() {
		boolean isActivateMenuWheel = SettingsStore.isActivateMenuWheel;
		SettingsStore.isActivateMenuWheel = !isActivateMenuWheel;
		SettingsStore.saveActivateMenuWheel(this);
		if (!isActivateMenuWheel) {
			menuWheelImage.setBackgroundResource(selectedBackground);
		} else {
			menuWheelImage.setBackgroundResource(unselectedBackground);
		}
	}

	final void toggleCallConfirm() {
		try {
			boolean isCallConfirm = SettingsStore.isCallConfirm;
			SettingsStore.isCallConfirm = !isCallConfirm;
			SettingsStore.saveCallConfirm(this);
			if (!isCallConfirm) {
				callConfirmImage.setBackgroundResource(selectedBackground);
			} else {
				callConfirmImage.setBackgroundResource(unselectedBackground);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void toggleAddContact() {
		try {
			boolean isConfirmAddContact = SettingsStore.isConfirmAddContact;
			SettingsStore.isConfirmAddContact = !isConfirmAddContact;
			SettingsStore.saveConfirmAddContact(this);
			if (!isConfirmAddContact) {
				addContactImage.setBackgroundResource(selectedBackground);
			} else {
				addContactImage.setBackgroundResource(unselectedBackground);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void toggleEditContact() {
		try {
			boolean isConfirmEditContact = SettingsStore.isConfirmEditContact;
			SettingsStore.isConfirmEditContact = !isConfirmEditContact;
			SettingsStore.saveConfirmEditContact(this);
			if (!isConfirmEditContact) {
				editContactImage.setBackgroundResource(selectedBackground);
			} else {
				editContactImage.setBackgroundResource(unselectedBackground);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void toggleFormatNumber() {
		try {
			boolean isFormatPhoneNumber = SettingsStore.isFormatPhoneNumber;
			SettingsStore.isFormatPhoneNumber = !isFormatPhoneNumber;
			SettingsStore.saveFormatPhoneNumber(this);
			if (!isFormatPhoneNumber) {
				formatNumberImage.setBackgroundResource(selectedBackground);
			} else {
				formatNumberImage.setBackgroundResource(unselectedBackground);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one popup row. Type carries the format code. The row whose code equals selectedValue
	 * gets the theme's selected background; every other row gets the white one. Each background
	 * falls back to a drawable when the theme does not supply the attribute.
	 */
	public void addItem(String label, int formatCode) {
		try {
			if (items != null) {
				HashMap item = new HashMap();
				item.put("Label", label);
				item.put("IsShow1", false);
				item.put("IsShow2", false);
				item.put("Type", formatCode);
				if (formatCode == selectedValue) {
					item.put("BkImageId", BearActivityHelper.getThemeAttrResId(this,
							R.attr.selector_selected,R.drawable.selector_selected));
				} else {
					item.put("BkImageId", BearActivityHelper.getThemeAttrResId(
							this, R.attr.selector_white_normal, R.drawable.selector_white_normal));
				}

				items.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the screen with no exit animation.
	 */
	@Override
	public void onBackPressed() {
		try {
			DebugLog.logDebug("BearDialerProSettingInterface", "onBackPressed() ");

			finish();
			overridePendingTransition(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// Recorded before the theme is applied, so onResume can compare them against
			// SettingsStore and detect a change made while this screen was away.
			initialThemeId = SettingsStore.themeId;
			initialLanguage = SettingsStore.language;

			// The theme is applied before super.onCreate and setContentView, so the layout
			// inflates with it.
			BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
			super.onCreate(savedInstanceState);

			setContentView(R.layout.layout_setting_interface);
			// Resolved after the theme is set, so the on/off icons match the active theme.
			selectedBackground = BearActivityHelper.getThemeAttrResId(this,R.attr.header_setting_on,R.drawable.header_setting_on);
			unselectedBackground = BearActivityHelper.getThemeAttrResId(this,R.attr.header_setting_off,R.drawable.header_setting_off);

			// getting pointers to all views in this layout

			displayContactPhotoLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_DisplayContactPhoto);
			displayContactPhotoImage = (ImageView) findViewById(R.id.ImageView_Setting_DisplayContactPhoto);
			dayFormatLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_DayFormat);
			dayFormatText = (TextView) findViewById(R.id.TextView_Setting_DayFormat);
			timeFormatLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_TimeFormat);
			timeFormatText = (TextView) findViewById(R.id.TextView_Setting_TimeFormat);
			callConfirmLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_CallConfirm);
			callConfirmImage = (ImageView) findViewById(R.id.ImageView_Setting_CallConfirm);
			menuWheelLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_MenuWheel);
			menuWheelImage = (ImageView) findViewById(R.id.ImageView_Setting_MenuWheel);

			addContactConfirmLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_AddContactConfirm);
			addContactImage = (ImageView) findViewById(R.id.ImageView_Setting_AddContact);

			editContactConfirmLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_EditContactConfirm);
			editContactImage = (ImageView) findViewById(R.id.ImageView_Setting_EditContact);

			formatNumberLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_FormatNumber);
			formatNumberImage = (ImageView) findViewById(R.id.ImageView_Setting_FormatNumber);

			// setting click listeners for each view
			displayContactPhotoLayout.setOnClickListener(clickListener);
			dayFormatLayout.setOnClickListener(clickListener);
			timeFormatLayout.setOnClickListener(clickListener);
			callConfirmLayout.setOnClickListener(clickListener);
			menuWheelLayout.setOnClickListener(clickListener);
			addContactConfirmLayout.setOnClickListener(clickListener);
			editContactConfirmLayout.setOnClickListener(clickListener);
			formatNumberLayout.setOnClickListener(clickListener);

			displayContactPhotoLayout
			.setOnLongClickListener(longClickListener);
			dayFormatLayout.setOnLongClickListener(longClickListener);
			timeFormatLayout.setOnLongClickListener(longClickListener);
			callConfirmLayout.setOnLongClickListener(longClickListener);
			menuWheelLayout.setOnLongClickListener(longClickListener);
			addContactConfirmLayout.setOnLongClickListener(longClickListener);
			editContactConfirmLayout.setOnLongClickListener(longClickListener);
			formatNumberLayout.setOnLongClickListener(longClickListener);

			// The handling of these three actions lives in InterfaceBroadcastReceiver.
			IntentFilter updateFilter = new IntentFilter();
			updateFilter.addAction("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
			updateFilter.addAction("com.privoro.beardialerpro.broadcast.action.update_sd_calllog");
			updateFilter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");

			this.registerReceiver(updateReceiver, updateFilter);

			// Painting comes last because it needs the view fields found above.
			updateSettingViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		try {
			DebugLog.logDebug("BearDialerProSettingInterface", "onDestory()"); 
			// If onCreate failed before registerReceiver ran, unregistering throws; the catch
			// absorbs this.
			super.onDestroy();
			this.unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNewIntent(Intent it) {
		super.onNewIntent(it);
		try {
			// The running instance may be reused while settings have changed elsewhere, so the
			// rows are repainted from SettingsStore.
			updateSettingViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		try {
			super.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		try {
			DebugLog.logDebug("BearDialerProSettingInterface","onResume()");

			super.onResume();
			// The login check is skipped when the screen restarts, because the new instance runs
			// its own onResume.
			if (!restartIfSettingsChanged()) {
				BearActivityHelper.requireLogin(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
