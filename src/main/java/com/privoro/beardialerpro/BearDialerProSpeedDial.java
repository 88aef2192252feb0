/*
 * Shows a grid of nine speed-dial slots and lets the user add, inspect and manage entries through
 * popup dialogs. onCreate finds the name, number and photo views for each slot and collects them
 * into parallel arrays indexed by slot minus one. It also starts the dialer service if it is not
 * running, binds to it, and attaches click and long-click handlers to slots 2 to 9. Slot entries
 * come from speedDialStore, and contact names, photos and locations come from contactStore;
 * refreshSpeedDial2 paints slots 2 to 9 from the two stores. Adding a contact runs through
 * showAddSpeedDialPopup, which records the slot in the static pendingSlot, and then
 * onActivityResult, which saves the picked number to that slot and posts the result to the message
 * handler.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.model.SpeedDialEntry;
import com.privoro.beardialerpro.image.ContactPhotoLoader;

import java.util.HashMap;

public class BearDialerProSpeedDial extends Activity {

	/**
	 * Slot chosen in the add popup and kept until the contact picker returns. Because it is
	 * static, every instance of this activity shares it, and it stays -1 until the first add popup
	 * sets it.
	 */
	private static int pendingSlot = -1;
	
	private TextView nameView1;
	private TextView nameView2;
	private TextView nameView3;
	private TextView nameView4;
	private TextView nameView5;
	private TextView nameView6;
	private TextView nameView7;
	private TextView nameView8;
	private TextView nameView9;
	private ImageView photoView1;
	private ImageView photoView2;
	private ImageView photoView3;
	private ImageView photoView4;
	private ImageView photoView5; 
	private ImageView photoView6;
	private ImageView photoView7;
	private ImageView photoView8;
	private ImageView photoView9;
	/**
	 * Parallel arrays built in onCreate, where index i holds the views of slot i+1. So index 0 is
	 * slot 1 and index 8 is slot 9.
	 */
	private TextView[] nameViews;
	private ImageView[] photoViews;
	private RelativeLayout slotLayout1;
	private RelativeLayout slotLayout2;
	private RelativeLayout slotLayout3;
	private RelativeLayout slotLayout4;
	private RelativeLayout slotLayout5;
	private RelativeLayout slotLayout6;
	private RelativeLayout slotLayout7;
	private RelativeLayout slotLayout8;
	private RelativeLayout slotLayout9;
	/**
	 * Decoded once in onCreate from the theme's avatar resource. It is shown for entries with no
	 * matching contact and is passed to the photo loader on every load.
	 */
	private Bitmap defaultAvatar;
	private TextView typeView2;
	private TextView typeView1;
	private TextView[] typeViews;
	private TextView typeView3;
	private TextView typeView4;
	private TextView typeView5;
	private TextView typeView6;
	private TextView typeView7;
	private TextView typeView8;
	private TextView typeView9;
	private SpeedDialMessageHandler handler;
	/**
	 * grayTextColor dims the long-press options that need an entry, and themeColor tints the add
	 * icon. Both are resolved from theme attributes in onCreate, with light gray and blue passed
	 * as the defaults.
	 */
	private int grayTextColor;
	private int themeColor = Color.BLUE;
	private ContactPhotoLoader imageLoader;
	/**
	 * Size last requested by loadPhoto, overwritten on each call.
	 */
	int photoWidth;
	int photoHeight;
	private Intent serviceIntent;
	/**
	 * Language and theme in effect when this instance was created; onResume compares them with the
	 * current settings to detect a change.
	 */
	private int savedLanguage;
	private int savedThemeId;
	
	ServiceBinder2 speedDialHelper = null;
	/**
	 * Both start null and nothing in this class assigns them. Until they are set from elsewhere in
	 * the package, refreshSpeedDial2 shows every slot as empty and the long-press menu opens
	 * nothing.
	 */
	com.privoro.beardialerpro.calllog.SpeedDialStore speedDialStore = null;
	com.privoro.beardialerpro.calllog.ContactRepository contactStore = null;
	
	// long-press handler for the speed-dial slots
	View.OnLongClickListener slotLongClickListener = new SpeedDialLongClickListener(this);
	
	// click handler for the speed-dial slots
	View.OnClickListener slotClickListener = new SpeedDialClickListener(this);
	
	private BroadcastReceiver loginCanceledReceiver = new LoginCanceledReceiver(
			this);
	private ServiceConnection serviceConnection = new SpeedDialServiceConnection(
			this);

	/**
	 * Chooses the popup for a slot. An existing entry opens the long-press menu; otherwise any
	 * slot but 1 opens the add popup, so slot 1 without an entry does nothing. Example: slot 4
	 * with no entry, or with speedDialStore still null, goes to openAddSpeedDial(4).
	 */
	final void onSlotSelected(int slotId) {
		try {
			boolean isShown = false;
			if (speedDialStore != null) {
				SparseArray speedDials = speedDialStore.getSpeedDials();
				if (speedDials != null) {
					SpeedDialEntry entry = (SpeedDialEntry) speedDials.get(slotId, null);
					if (entry != null) {
						// entry exists: open the long-press menu
						showLongPressMenu(slotId);
						isShown = true;
					}
				}
			}

			
			if (!isShown && slotId != 1) {
				openAddSpeedDial(slotId);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void handleIntent(Intent intent, int state) {
		
	}

	
	/**
	 * Asks the photo loader to fill the view for a contact URI at the view's layout size, passing
	 * defaultAvatar along with the content resolver.
	 */
	private void loadPhoto(ImageView imageView, Uri contactUri) {
		try {
			// tag the view with the contact it shows
			imageView.setTag(contactUri);
			// get width and height of this view
			photoWidth = imageView.getLayoutParams().width;
			photoHeight = imageView.getLayoutParams().height;
			// Layout params are -1 for match_parent, -2 for wrap_content and 0 for a weighted 0dp
			// side. If either side is not positive, both sides become 100, so a wrap_content view
			// asks for 100x100 rather than -2x-2.
			if (photoWidth <= 0 || photoHeight <= 0) {
				photoWidth = 100;
				photoHeight = 100;
			}
			this.imageLoader.loadImage(imageView, getContentResolver(),
					contactUri, photoWidth, photoHeight, defaultAvatar, null,
					-1);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns true after finishing this instance and starting a fresh one because the language or
	 * theme differs from the snapshot taken in onCreate. The new instance's onCreate then applies
	 * the new settings; onResume ignores the return value.
	 */
	private boolean recreateIfConfigChanged() {
		boolean recreated = false;
		
		try {
			if (savedLanguage != SettingsStore.language
					|| savedThemeId != SettingsStore.themeId) {
				DebugLog.logDebug("BearDialerProSpeedDial", "recreating activity ...........");
				// finish comes before startActivity and both transitions are zeroed, so the swap
				// shows no animation; FLAG_ACTIVITY_NO_ANIMATION covers the entering side.
				finish();
				this.overridePendingTransition(0, 0);
				Intent i = new Intent();
				i.setClass(this, this.getClass());
				i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				recreated = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return recreated;
	}
	
	/**
	 * Repaints slots 2 to 9, reading both stores once per call. Each slot ends in one of three
	 * states: a known contact shows its name, number and loaded photo. An entry without a known
	 * contact shows its number as the name, a blank second line and the default avatar. No entry
	 * shows the add icon with both texts hidden.
	 */
	final void refreshSpeedDial2() {
		try {
			DebugLog.logDebug("BearDialerProSpeedDial", "refreshSpeedDial()");
			SparseArray<SpeedDialEntry> speedDials = null;
			HashMap<Integer, com.privoro.beardialerpro.model.ContactDetails> contactDetails = null;
			
			if (speedDialStore != null) {
				speedDials = speedDialStore.getSpeedDials();
			}
			
			if (contactStore != null)
				contactDetails = contactStore.getContactsById();
			
			// index 0 (slot 1) is left as it is
			for (int i = 1; i < 9; i++) {
				// Array index i is slot i+1, so this loop covers slots 2 to 9, the same slots that
				// get click handlers in onCreate.
				int slotId = i + 1;
				
				boolean isContactFound = false;
				boolean isFromSpeedDial = false;
				
				String displayName = "";
				String phoneNumber = "";
				
				// Visibility is reset on each pass because an empty slot is set to GONE below.
				// Without this reset, a slot that later gains an entry would keep its text hidden.
				nameViews[i].setVisibility(View.VISIBLE);
				typeViews[i].setVisibility(View.VISIBLE);
				
				com.privoro.beardialerpro.model.SpeedDialEntry entry = null;
				if (speedDials != null) {
					entry = speedDials.get(slotId, null);
				}
					
				if (entry == null) {
					nameViews[i].setText("");
					typeViews[i].setText("");
				} else {
					isFromSpeedDial = true;
					
					int contactId = entry.getContactId();
					phoneNumber = entry.getNumber();
					
					// A negative contact id skips the contact lookup and leaves the slot
					// number-only; onActivityResult saves -1 when the picker returned no row.
					if (contactId >= 0) {
						if (contactDetails != null
								&& contactDetails.containsKey(contactId)) {
							com.privoro.beardialerpro.model.ContactDetails details = contactDetails
									.get(contactId);
							if (details != null) {
								isContactFound = true;
								displayName = details.getDisplayName();
								Uri photoUri = details.getPhotoUri();
								
								//load photo
								ImageView photoView = photoViews[i];
								loadPhoto(photoView, photoUri);
							}
						}
					}
					// With both a number and a name, the name goes on top and the number below.
					// With a number but no name, the number goes on top and the line below is
					// blank. Without a number, both lines are blank even if a name was found.
					// Example: number 555 with a contact id missing from the map shows 555 on top
					// with the default avatar.
					if (phoneNumber != null && !"".equals(phoneNumber)) {
						if (displayName != null && !"".equals(displayName)) {
							nameViews[i].setText(displayName);
							if (phoneNumber != null
									&& !"".equals(phoneNumber)) {
								typeViews[i].setText(phoneNumber);
							} else {
								typeViews[i].setText("");
							}
						} else {
							if (phoneNumber != null
									&& !"".equals(phoneNumber)) {
								nameViews[i].setText(phoneNumber);
							} else {
								nameViews[i].setText("");
							}
							typeViews[i].setText("");
						}
					} else {
						nameViews[i].setText("");
						typeViews[i].setText("");
					}
				}
				
				// isContactFound is set whenever details exist, even if their display name is
				// empty. Such a slot keeps the loaded photo while showing its number as the name.
				if (!isContactFound) {
					if (isFromSpeedDial) {
						ImageView photoView = photoViews[i];
						photoView.setImageBitmap(defaultAvatar);
					} else {
						ImageView photoView = photoViews[i];
						photoView.setImageResource(R.drawable.add_speed_dial);
						nameViews[i].setVisibility(View.GONE);
						typeViews[i].setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Opens the per-slot menu and returns without a dialog if either store is null. With an entry,
	 * it fills the info text and attaches listeners to the call, IP dial, message, edit and remove
	 * rows, giving each the number, name, location or slot its constructor takes. Without an
	 * entry, it grays the entry-only options and relabels edit as add.
	 */
	final void showLongPressMenu(int slotId) {
		try {
			if (speedDialStore == null || contactStore == null)
				return;
			
			
			SparseArray<SpeedDialEntry> speedDials = speedDialStore.getSpeedDials();
			HashMap<Integer, com.privoro.beardialerpro.model.ContactDetails> contactDetails = contactStore.getContactsById();
			
			
			if (speedDials != null) {
				com.privoro.beardialerpro.model.SpeedDialEntry entry = speedDials.get(slotId, null);
				// show() runs before setContentView because AlertDialog installs its own layout
				// when first shown. Setting the window content afterwards replaces that layout, so
				// findViewById then searches the popup layout.
				AlertDialog dialog = new AlertDialog.Builder(this).create();
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.popup_longpress_speeddial);

				TextView infoTextView = (TextView) dialog
						.findViewById(R.id.TextView_Popup_LongPressSpeedDiall_Info);

				Button cancelButton = (Button) dialog
						.findViewById(R.id.Button_Popup_LongPressSpeedDiall_Cancel);

				RelativeLayout messageButton = (RelativeLayout) dialog
						.findViewById(R.id.RelativeLayout_Popup_LongPressSpeedDial_Message);

				RelativeLayout callLayout = (RelativeLayout) dialog
						.findViewById(R.id.RelativeLayout_Popup_LongPressSpeedDial_Call);

				RelativeLayout ipdialLayout = (RelativeLayout) dialog
						.findViewById(R.id.RelativeLayout_Popup_LongPressSpeedDial_IPDial);

				RelativeLayout editLayout = (RelativeLayout) dialog
						.findViewById(R.id.RelativeLayout_Popup_LongPressSpeedDial_Edit);

				RelativeLayout removeButton = (RelativeLayout) dialog
						.findViewById(R.id.RelativeLayout_Popup_LongPressSpeedDial_Remove);

				// included text view and icon view elements
				TextView label_edit = (TextView) dialog
						.findViewById(R.id.TextView_Popup_LongPressSpeedDial_Edit);
				TextView label_send_message = (TextView) dialog
						.findViewById(R.id.TextView_Popup_LongPressSpeedDial_Message);
				TextView label_normal_call = (TextView) dialog
						.findViewById(R.id.TextView_Popup_LongPressSpeedDial_Call);
				TextView label_ip_call = (TextView) dialog
						.findViewById(R.id.TextView_Popup_LongPressSpeedDial_IPDial);
				TextView label_remove = (TextView) dialog
						.findViewById(R.id.TextView_Popup_LongPressSpeedDial_Remove);

				ImageView iconView_edit = (ImageView) dialog
						.findViewById(R.id.ImageView_Popup_LongPressSpeedDial_Edit);
				
				cancelButton.setOnClickListener(new SpeedDialDialogDismissListener(this, dialog));
					
				if (entry != null) {
					String number = entry.getNumber();
					String name = null;
					
					int contactId = entry.getContactId();
					String location = null;
					
					// Name and location stay null when the contact id is not in the map, so the
					// info text then holds only the number line.
					if (contactDetails != null && contactDetails.containsKey(contactId)) {
						com.privoro.beardialerpro.model.ContactDetails details = contactDetails
								.get(contactId);
						name = details.getDisplayName();
						location = details.getLocation();
					}
					
					StringBuilder info = new StringBuilder();
					// The name line is skipped when the name contains the number, so a contact
					// named by its own number does not repeat it. Example: name Ann with number
					// 123 and no location gives two lines, name then number. The number line
					// always comes last and has no trailing newline.
					if (name != null && !name.contains(number)) {
						info.append(getString(R.string.DisplayName) + ": " +
								name + "\n");
					}
					if (location != null && !"".equals(location)) {
						// The location line needs both a non-empty location and the list-location
						// setting turned on.
						if (SettingsStore.isDisplayLocationOnList) {
							info.append(getString(R.string.LocationShort) + ": " +
								location + "\n");
						}
					}
					
					info.append(getString(R.string.NumberShort) + ": " + number);
					
					infoTextView.setText(info.toString());

					callLayout
							.setOnClickListener(new SpeedDialCallConfirmListener(this,
									dialog, name, number, location));

					ipdialLayout
							.setOnClickListener(new SpeedDialLookupCallListener(this, dialog,
									number, name));

					messageButton
							.setOnClickListener(new SpeedDialLookupNameListener(this, dialog,
									number));
					
					// The edit and remove rows each get a listener built with this slot id, so
					// whichever they run targets this slot.
					editLayout
							.setOnClickListener(new SpeedDialRemoveListener(this,
									dialog, slotId));

					removeButton
							.setOnClickListener(new SpeedDialEntryClickListener(this,
									dialog, slotId));

				} else {
					// In this branch only the cancel button and the edit row get listeners; the
					// grayed call, IP dial, message and remove rows get none here.
					infoTextView.setText(getString(R.string.SpeedDial));
					// gray out the options that need an entry
					label_send_message.setTextColor(grayTextColor);
					label_normal_call.setTextColor(grayTextColor);
					label_ip_call.setTextColor(grayTextColor);
					label_remove.setTextColor(grayTextColor);

					// change icon for edit_Entry
					label_edit.setText(getString(R.string.Add));
					iconView_edit
							.setImageResource(R.drawable.header_add_contact);
					iconView_edit.setColorFilter(themeColor);

					editLayout
							.setOnClickListener(new SpeedDialOptionClickListener(this, dialog,
									slotId));
				}  //end of else (entry == null)
			}  //end of (speedDials != null)
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Path onSlotSelected uses for slots without an entry; any exception from building the popup
	 * is caught and printed here.
	 */
	final void openAddSpeedDial(int slotId) {
		try {
			showAddSpeedDialPopup(slotId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Records slotId in pendingSlot before any listener can run. onActivityResult takes the slot
	 * for the picked contact from pendingSlot, not from the result intent.
	 */
	final void showAddSpeedDialPopup(int slotId) {
		try {
			pendingSlot = slotId;
			
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.popup_add_speeddial);

			RelativeLayout selectContactButton = (RelativeLayout) dialog
					.findViewById(R.id.RelativeLayout_Popup_AddSpeedDial_SelectContact);

			RelativeLayout inputNumberButton = (RelativeLayout) dialog
					.findViewById(R.id.RelativeLayout_Popup_AddSpeedDial_InputNumber);

			Button cancelButton = (Button) dialog
					.findViewById(R.id.Button_Popup_AddSpeedDial_Cancel);

			// The select-contact row is given only the dialog, while the input-number row is also
			// given the slot id.
			selectContactButton
					.setOnClickListener(new PickContactListener(this, dialog));

			inputNumberButton
					.setOnClickListener(new SpeedDialMenuClickListener(this, dialog,
							slotId));

			cancelButton.setOnClickListener(new SpeedDialDismissListener(this, dialog));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows a yes/no confirmation for the entry in a slot, using the same info text as the
	 * long-press menu plus a warning line. The yes button's listener is given the slot id, while
	 * the no button's listener is given only the dialog.
	 */
	final void showRemoveConfirm(int slotId) {
		try {
			if (speedDialStore == null || speedDialStore == null)
				return;
			
			SparseArray<SpeedDialEntry> speedDials = speedDialStore.getSpeedDials();
			HashMap<Integer, com.privoro.beardialerpro.model.ContactDetails> contactDetails = contactStore.getContactsById();
			
			if (speedDials != null) {
				SpeedDialEntry entry = speedDials.get(slotId, null);
				
				AlertDialog dialog = new AlertDialog.Builder(this).create();
				dialog.show();
				Window window = dialog.getWindow();
				// Views are looked up on the window after setContentView, so they come from
				// choice_window. All four labels are set here rather than taken from that layout.
				window.setContentView(R.layout.choice_window);

				Button removeButton = (Button) window
						.findViewById(R.id.Button_ChoiceWindow_Yes);

				Button cancelButton = (Button) window
						.findViewById(R.id.Button_ChoiceWindow_No);

				TextView titleView = (TextView) window
						.findViewById(R.id.TextView_ChoiceWindow_Title);

				TextView infoView = (TextView) window
						.findViewById(R.id.TextView_ChoiceWindow_Info);

				TextView warningView = (TextView) window
						.findViewById(R.id.TextView_ChoiceWindow_Warning);
				
				String number = entry.getNumber();
				String name = null;
				
				int contactId = entry.getContactId();
				String location = null;
				
				if (contactDetails != null && contactDetails.containsKey(contactId)) {
					com.privoro.beardialerpro.model.ContactDetails details = contactDetails
							.get(contactId);
					name = details.getDisplayName();
					location = details.getLocation();
				}
				
				// Same text rules as the long-press menu: a name line unless the name contains the
				// number, a location line only when non-empty and enabled, and the number last.
				StringBuilder info = new StringBuilder();
				if (name != null && !name.contains(number)) {
					info.append(getString(R.string.DisplayName) + ": " +
							name + "\n");
				}
				if (location != null && !"".equals(location)) {
					if (SettingsStore.isDisplayLocationOnList) {
						info.append(getString(R.string.LocationShort) + ": " +
							location + "\n");
					}
				}
				
				info.append(getString(R.string.NumberShort) + ": " + number);
				
				infoView.setText(info.toString());
				
				warningView.setText(getString(R.string.WarningRemoveEntry));
				removeButton.setText(getString(R.string.Remove));
				cancelButton.setText(getString(R.string.Cancel));
				titleView.setText(getString(R.string.Confirm));
				
				removeButton.setOnClickListener(new SpeedDialAssignClickListener(this,
						dialog, slotId));

				cancelButton.setOnClickListener(new SpeedDialCancelListener(this,
						dialog));
						
				
			}  //end of (speedDials != null)
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows a text-entry popup for a slot. The field is cleared, and the OK listener is given the
	 * EditText itself together with the slot id.
	 */
	final void showInputTextDialog(int slotId) {
		try {
			//Popup the input-text dialog
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			
			LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A view inflated from input_text_window is set before show(), then after show() the
			// window content is replaced with a fresh inflation of the same layout. The buttons
			// and field found below belong to that second inflation.
			dialog.setView(factory.inflate(R.layout.input_text_window, null));
			dialog.show();
			
			Window window = dialog.getWindow();
			window.setContentView(R.layout.input_text_window);

			Button okButton = (Button) window
					.findViewById(R.id.Button_InputTextWindow_Yes);

			Button cancelButton = (Button) window
					.findViewById(R.id.Button_InputTextWindow_No);

			TextView titleView = (TextView) window
					.findViewById(R.id.TextView_InputTextWindow_Title);
			
			EditText numberField = (EditText) window
					.findViewById(R.id.EditText_InputTextWindow);
			
			okButton.setText(getString(R.string.OK));
			titleView.setText(getString(R.string.SpeedDial));
			numberField.setText("");
			
			okButton.setOnClickListener(new SpeedDialNameSaveListener(this, dialog, numberField, slotId));

			cancelButton.setOnClickListener(new SpeedDialCloseListener(this, dialog));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 1 is handled as the contact-picker result. Other codes do nothing, and a
		// result other than RESULT_OK leaves every slot unchanged.
		switch (requestCode) {
		
		
		//retrieve number from the contact picker
		case (1) : {
			if (resultCode == Activity.RESULT_OK) {
				try {
					
					Uri uri = data.getData();
					String number = "";
					String name = "";
					// Columns are read by position below: index 0 is the contact id, 1 the display
					// name and 2 the number. Reordering this array changes what each getter reads.
					String[] projection = {
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER };

					Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

					int contactId = -1;

					// Only the first row is read. With no row, the entry is saved with contact id
					// -1 and an empty name and number.
					if (cursor.moveToNext()) {
						contactId = cursor
								.getInt(0);
						name = cursor
								.getString(1);
						number = cursor
								.getString(2);
					}

					cursor.close();
					SpeedDialMessagePayload payload = new SpeedDialMessagePayload(this, 
							name, number);
					
					//update SpeedDialStore to keep things in sync
					if (speedDialStore != null) {
						// The slot comes from pendingSlot as set by showAddSpeedDialPopup; if no
						// add popup has run in this process, it is still -1.
						com.privoro.beardialerpro.model.SpeedDialEntry entry = new com.privoro.beardialerpro.model.SpeedDialEntry(pendingSlot, number, 
								contactId);
						speedDialStore.addDial(entry, true);
					}
					
					// The handler receives message code 131 carrying the name and number payload.
					// The message is sent whether or not speedDialStore existed to be updated.
					Message msg = new Message();
					msg.what = 131;
					msg.obj = payload;
					
					//hand the result to the UI handler
					handler.sendMessage(msg);
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		}
		}
	}
	
	/**
	 * Finishes with zero transitions so leaving the screen has no animation, like the recreate
	 * path.
	 */
	@Override
	public void onBackPressed() {
		try {
			finish();
			this.overridePendingTransition(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Snapshots theme and language before the theme is applied, so onResume can later tell whether
	 * either changed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			savedThemeId = SettingsStore.themeId;
			savedLanguage = SettingsStore.language;
			
			// The theme helper runs before super.onCreate and setContentView, so the layout and
			// the theme-attribute colors read below are resolved after it.
			BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_speed_dial);
			
			// The service is started only when not already running, then bound in either case. A
			// started service keeps running after this activity unbinds, which BIND_AUTO_CREATE
			// alone would not give.
			if (! AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService")) {
				serviceIntent = new Intent(this, com.privoro.beardialerpro.BearDialerProService.class);
				startService(serviceIntent);
			}
			
			// The bind intent names the service by action and is limited to this package with
			// setPackage, since Android rejects implicit intents for binding services.
			Intent intent = new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro");

			bindService(intent, serviceConnection, BIND_AUTO_CREATE);

			handler = new SpeedDialMessageHandler(this);

			grayTextColor = BearActivityHelper.getThemeColor(this, R.attr.menu_gray, Color.LTGRAY);
			themeColor = BearActivityHelper.getThemeColor(this, R.attr.theme_color, Color.BLUE);

			slotLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout_SpeedDial_1);
			slotLayout2 = (RelativeLayout) findViewById(R.id.RelativeLayout_SpeedDial_2);
			slotLayout3 = (RelativeLayout) findViewById(R.id.RelativeLayout_SpeedDial_3);
			slotLayout4 = (RelativeLayout) findViewById(R.id.RelativeLayout_SpeedDial_4);
			slotLayout5 = (RelativeLayout) findViewById(R.id.RelativeLayout_SpeedDial_5);
			slotLayout6 = (RelativeLayout) findViewById(R.id.RelativeLayout_SpeedDial_6);
			
			slotLayout7 = (RelativeLayout) findViewById(R.id.RelativeLayout_SpeedDial_7);
			slotLayout8 = (RelativeLayout) findViewById(R.id.RelativeLayout_SpeedDial_8);
			slotLayout9 = (RelativeLayout) findViewById(R.id.RelativeLayout_SpeedDial_9);

			
			photoView1 = (ImageView) findViewById(R.id.ImageView_SpeedDial_1);
			photoView2 = (ImageView) findViewById(R.id.ImageView_SpeedDial_2);
			photoView3 = (ImageView) findViewById(R.id.ImageView_SpeedDial_3);
			photoView4 = (ImageView) findViewById(R.id.ImageView_SpeedDial_4);
			photoView5 = (ImageView) findViewById(R.id.ImageView_SpeedDial_5);
			photoView6 = (ImageView) findViewById(R.id.ImageView_SpeedDial_6);
			
			photoView7 = (ImageView) findViewById(R.id.ImageView_SpeedDial_7);
			photoView8 = (ImageView) findViewById(R.id.ImageView_SpeedDial_8);
			photoView9 = (ImageView) findViewById(R.id.ImageView_SpeedDial_9);

			nameView1 = (TextView) findViewById(R.id.TextView_SpeedDial_1);
			nameView2 = (TextView) findViewById(R.id.TextView_SpeedDial_2);
			nameView3 = (TextView) findViewById(R.id.TextView_SpeedDial_3);
			nameView4 = (TextView) findViewById(R.id.TextView_SpeedDial_4);
			nameView5 = (TextView) findViewById(R.id.TextView_SpeedDial_5);
			nameView6 = (TextView) findViewById(R.id.TextView_SpeedDial_6);
			nameView7 = (TextView) findViewById(R.id.TextView_SpeedDial_7);
			nameView8 = (TextView) findViewById(R.id.TextView_SpeedDial_8);			
			nameView9 = (TextView) findViewById(R.id.TextView_SpeedDial_9);
			
			typeView1 = (TextView) findViewById(R.id.TextView_SpeedDial_Type_1);
			typeView2 = (TextView) findViewById(R.id.TextView_SpeedDial_Type_2);
			typeView3 = (TextView) findViewById(R.id.TextView_SpeedDial_Type_3);
			typeView4 = (TextView) findViewById(R.id.TextView_SpeedDial_Type_4);
			typeView5 = (TextView) findViewById(R.id.TextView_SpeedDial_Type_5);
			typeView6 = (TextView) findViewById(R.id.TextView_SpeedDial_Type_6);
			typeView7 = (TextView) findViewById(R.id.TextView_SpeedDial_Type_7);
			typeView8 = (TextView) findViewById(R.id.TextView_SpeedDial_Type_8);
			typeView9 = (TextView) findViewById(R.id.TextView_SpeedDial_Type_9);

			nameViews = new TextView[] {
					nameView1,
					nameView2,
					nameView3,
					nameView4,
					nameView5,
					nameView6,
					nameView7,
					nameView8,
					nameView9
			};
			
			photoViews = new ImageView[] {
					photoView1,
					photoView2,
					photoView3,
					photoView4,
					photoView5,
					photoView6,
					photoView7,
					photoView8,
					photoView9
			};
			
			typeViews = new TextView[] {
					typeView1,
					typeView2,
					typeView3,
					typeView4,
					typeView5,
					typeView6,
					typeView7,
					typeView8,
					typeView9
			};

			// Only slots 2 to 9 get click and long-click handlers, the same range
			// refreshSpeedDial2 paints; slot 1 gets neither here.
			slotLayout2.setOnClickListener(slotClickListener);
			slotLayout3.setOnClickListener(slotClickListener);
			slotLayout4.setOnClickListener(slotClickListener);
			slotLayout5.setOnClickListener(slotClickListener);
			slotLayout6.setOnClickListener(slotClickListener);
			
			slotLayout7.setOnClickListener(slotClickListener);
			slotLayout8.setOnClickListener(slotClickListener);
			slotLayout9.setOnClickListener(slotClickListener);

			slotLayout2.setOnLongClickListener(slotLongClickListener);
			slotLayout3.setOnLongClickListener(slotLongClickListener);
			slotLayout4.setOnLongClickListener(slotLongClickListener);
			slotLayout5.setOnLongClickListener(slotLongClickListener);
			slotLayout6.setOnLongClickListener(slotLongClickListener);
			
			slotLayout7.setOnLongClickListener(slotLongClickListener);
			slotLayout8.setOnLongClickListener(slotLongClickListener);
			slotLayout9.setOnLongClickListener(slotLongClickListener);

			handleIntent(getIntent(), 0);
			
			// register login canceled receiver
			IntentFilter intentFilter = new IntentFilter();
			// Registered here and unregistered in onDestroy alongside the service unbind, so both
			// are tied to this instance's lifetime.
			intentFilter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
			registerReceiver(loginCanceledReceiver, intentFilter);
			
			//prepare photo loader
			imageLoader = new ContactPhotoLoader(this);
			
			// The avatar resource id comes from the current theme, with default_avatar passed as
			// the fallback id.
			int avatarResId = BearActivityHelper.getThemeAttrResId(this, R.attr.default_avatar, 
					R.drawable.default_avatar);
			
			defaultAvatar = BitmapFactory.decodeResource(getResources(), avatarResId);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		try {

			// Undoes the bind and receiver registration made in onCreate; unbinding does not stop
			// a service that was started.
			unbindService(serviceConnection);
			unregisterReceiver(loginCanceledReceiver);
			
			
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		handleIntent(intent, 1);
	}

	
	@Override
	public void onResume() {
		try {
			// Recreation is checked on every resume, so a language or theme change made while this
			// screen was in the background rebuilds it. The login check below still runs even when
			// a new instance has just been started.
			super.onResume();
			//recreate if language or theme has been changed
			recreateIfConfigChanged();
			
			BearActivityHelper.requireLogin(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
