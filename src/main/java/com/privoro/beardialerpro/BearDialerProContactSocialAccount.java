/*
 * Shows one contact's social network accounts in a list and lets the user open, edit or remove
 * each one through popup dialogs. The contact comes from the "ContactId" extra of the launching or
 * new intent. Its accounts are read from the ContactRepository reached through contactProvider,
 * which comes from the bound BearDialerProService. Edits and deletions write straight to the
 * contacts provider's Data table and patch the repository's cached list in place, and then
 * refreshUI2 rebuilds the list items. The listener, handler and receiver objects are separate
 * classes, each built with this activity.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.adapter.SocialAccountAdapter;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.ContactDetails;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.model.SocialNetwork;

import java.util.ArrayList;
import java.util.HashMap;

public class BearDialerProContactSocialAccount extends Activity{
	/**
	 * Set in onCreate from the display metrics; being static, the last measured size can be read
	 * without an instance.
	 */
	public static int screenHeight = 0;
	public static int screenWidth = 0;
	
	/**
	 * Backing list shared with the adapter. Each element is a HashMap holding one SocialNetwork
	 * under "BearSocialAccountItem". It must be changed in place and followed by
	 * notifyDataSetChanged, since the adapter keeps this same list.
	 */
	private ArrayList  items = new ArrayList();

	private SocialAccountHandler syncHandler;
	
	private TextView headerText;
	private ListView listView;

	private Intent serviceIntent;	
	final String[] projection = new String[] { Phone.NUMBER };
	
	private SocialAccountAdapter adapter;
	/**
	 * Static, so the contact id is shared by every instance of this activity; it is -1 when the
	 * intent has no "ContactId".
	 */
	private static int contactId;
	
	AdapterView.OnItemClickListener itemClickListener = new SocialAccountItemClickListener(this);
	AdapterView.OnItemLongClickListener itemLongClickListener = new SocialAccountItemLongClickListener(this);
	
	View.OnClickListener clickListener = new SocialAccountClickListener(this);
	View.OnLongClickListener longClickListener = new SocialAccountLongClickListener(this);
	
	private BroadcastReceiver updateReceiver = new SocialAccountReceiver(this);

	private ServiceConnection serviceConnection = new SocialAccountServiceConnection(this);
	
	/**
	 * Stays null until set elsewhere; while it is null, refreshUI2 shows an empty list and
	 * contactAccounts returns null.
	 */
	ServiceBinder2 contactProvider = null;

	/**
	 * Rebuilds items from scratch on each call; the header keeps its old text when the name is
	 * null or empty.
	 */
	final void refreshUI2() {
		try {
			DebugLog.logDebug("BearDialerProContactSocialAccount", "refreshUI()........");
			items.clear();
			if (contactProvider != null) {
				ContactRepository contactRepository = contactProvider.getContactRepository();
				if (contactRepository != null) {
					HashMap contacts = contactRepository.getContactsById();
					if (contacts != null) {
						// Because of the break, the loop runs at most once and acts as an if on
						// the boxed contactId key.
						while (contacts.containsKey(contactId)) {
							ContactDetails contact = (ContactDetails) contacts.get(contactId);
							if (contact != null) {
								String contactName = contact.getDisplayName();
								if (contactName != null && !"".equals(contactName)) {
									headerText.setText(contactName);
								}
								//Get contact's social account informations
								ArrayList socialAccounts = contact.getSocialNetworks();
								if (socialAccounts != null) {
									for (Object network : socialAccounts) {
										HashMap hashMap = new HashMap();
										hashMap.put("BearSocialAccountItem", (SocialNetwork)network);
										items.add(hashMap);
									}										
								}	
							}
							break;
						}						
					}
				}
			}
			// Called even when no contact was found, so the list empties instead of showing stale
			// rows.
			adapter.notifyDataSetChanged();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	void showAccountPopup(int index) {
		try {
			// An index past the end of items is ignored.
			if (items != null && index < items.size()) {
				SocialNetwork network = ((SocialNetwork) ((HashMap) items.get(index)).get("BearSocialAccountItem"));
				if (network != null) {
					String account = network.getLabel();
					int type = network.getOrder();
					DebugLog.logDebug("BearDialerProContactSocialAccount", "account = " + account + ", type = " +type);
					AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					// The custom layout is installed on the dialog's window after show(), and the
					// views below are looked up in that layout.
					alertDialog.show();					
					alertDialog.getWindow().setContentView(R.layout.popup_press_social_account_item);
					TextView infoLabel = (TextView) alertDialog.findViewById(R.id.TextView_Popup_PressSocialAccountItem_Info);
					RelativeLayout open = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_Open);
					RelativeLayout edit = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_Edit);
					RelativeLayout remove = (RelativeLayout) alertDialog.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_Remove);
					Button cancel = (Button) alertDialog.findViewById(R.id.Button_Popup_PressSocialAccountItem_Cancel);
					// The type line maps the account's order value through
					// SocialNetwork.networkName, the same mapping the edit dialog uses for its
					// title.
					infoLabel.setText(getString(R.string.Account) + ": " + account + "\n" + getString(R.string.Type) + ": " + SocialNetwork.networkName(type));
					open.setOnClickListener(new SocialAccountOpenUrlListener(this, alertDialog, network));
					edit.setOnClickListener(new SocialAccountEditListener(this, alertDialog, network));				
					remove.setOnClickListener(new SocialAccountDismissListener(this, alertDialog, network));
					cancel.setOnClickListener(new SocialAccountCloseListener(this, alertDialog));
				}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void handleContactIntent(Intent intent, int type) {
		try {
			// A missing extra gives -1, and the refresh then finds no contact unless the
			// repository holds that key.
			contactId = intent.getIntExtra("ContactId", -1);				
			refreshUI2();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void showEditAccountDialog(SocialNetwork account) {
		try {
			if (account != null) {
				String name = account.getLabel();
				String type = SocialNetwork.networkName(account.getOrder());
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.input_text_window, null);
				alertDialog.setView(dialogView);
				alertDialog.show();
				Window window = alertDialog.getWindow(); 
				// The window's content is replaced with the same layout after show(), so the
				// buttons and the text field are taken from the window, not from dialogView.
				window.setContentView(R.layout.input_text_window);
				Button yes = (Button) window.findViewById(R.id.Button_InputTextWindow_Yes);
				Button no = (Button) window.findViewById(R.id.Button_InputTextWindow_No);
				TextView title = (TextView) window.findViewById(R.id.TextView_InputTextWindow_Title);
				EditText inputText = (EditText) window.findViewById(R.id.EditText_InputTextWindow);
				// Set button text and title
				yes.setText(getString(R.string.Save));
				// Falls back to the generic Edit title when networkName gives null or an empty
				// string.
				if (type != null && !"".equals(type)) {
					title.setText(type);
				} else {
					title.setText(getString(R.string.Edit));						
				}
				if (name != null && !"".equals(name)) {
					inputText.setText(name);
				}
				yes.setOnClickListener(new SocialAccountInputDialogListener(this,
						alertDialog,
						inputText,
						account));					
				no.setOnClickListener(new SocialAccountCancelListener(this, alertDialog));
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Deletes the account's website row (its id is kept in the SocialNetwork) and takes the
	 * account out of the list.
	 */
	void deleteAccount(SocialNetwork account) {
		try {
			// Deletes by the row's _ID alone, so only that one Data row goes and the contact's
			// other data stays.
			getContentResolver().delete(ContactsContract.Data.CONTENT_URI, ContactsContract.Data._ID + " = ?",
					new String[] { String.valueOf(account.getDataId()) });
			ArrayList accounts = contactAccounts();
			if (accounts != null) {
				// Removes the account by equals from the repository's cached list, so the screen
				// updates without reloading contacts.
				accounts.remove(account);
			}
			refreshUI2();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes a new account name into the account's website row, keeping its site: the name is
	 * the end of the address, so only that end is replaced.
	 */
	void updateAccount(SocialNetwork account, String name) {
		try {
			String url = account.getUrl();
			// Example: a url of 30 characters ending in a 5-character label, with name "newname",
			// keeps the first 25 characters and appends "newname". If the label is longer than the
			// url, substring throws before the provider is touched, and the catch leaves
			// everything unchanged.
			url = url.substring(0, url.length() - account.getLabel().length()) + name;
			ContentValues values = new ContentValues();
			values.put(Website.URL, url);
			getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data._ID + " = ?",
					new String[] { String.valueOf(account.getDataId()) });
			ArrayList accounts = contactAccounts();
			int index = accounts != null ? accounts.indexOf(account) : -1;
			if (index >= 0) {
				// The cached entry is replaced by a new SocialNetwork with the same data id, order
				// and contact name but the new label and url. When indexOf finds no match, the
				// cache keeps the old values.
				accounts.set(index, new SocialNetwork(account.getDataId(), account.getOrder(), name, url, account.getContactName()));
			}
			refreshUI2();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** The shown contact's accounts as the bound service's repository holds them, or null. */
	private ArrayList contactAccounts() {
		ContactRepository repository = contactProvider != null ? contactProvider.getContactRepository() : null;
		HashMap contacts = repository != null ? repository.getContactsById() : null;
		// The int contactId is boxed to an Integer key for this lookup.
		ContactDetails contact = contacts != null ? (ContactDetails) contacts.get(contactId) : null;
		return contact != null ? contact.getSocialNetworks() : null;
	}

	void resumeLayout(boolean doInvalidate) {
		try {
			DebugLog.logDebug("BearDialerProContactSocialAccount", "resumeLayout() ..........");
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}	

	@Override
	public void onBackPressed() {
		try { 
			finish();
			// Passing 0, 0 right after finish removes the exit animation.
			overridePendingTransition(0, 0);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	@Override
    public void onCreate(Bundle savedInstanceState) {
		try {
			// The theme is applied before super.onCreate and setContentView so the inflated views
			// pick it up.
			BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_social_account);
			syncHandler = new SocialAccountHandler(this);
			DisplayMetrics outMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			screenHeight = outMetrics.heightPixels;
			screenWidth = outMetrics.widthPixels;
			headerText = (TextView) findViewById(R.id.TextView_SocialAccount_Header);
			listView = (ListView) findViewById(R.id.ListView_SocialAccount);
			adapter = new SocialAccountAdapter(this, items, R.layout.listview_item_social_account, null, null);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
			listView.setOnItemLongClickListener(itemLongClickListener);
			// Register broadcast receiver
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.privoro.beardialerpro.broadcast.action.show_info_window");
			filter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
			// Registered here and unregistered in onDestroy, so the receiver lives as long as the
			// activity.
			this.registerReceiver(updateReceiver, filter);
			// A service started this way keeps running after this activity unbinds in onDestroy.
			if (!AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService")){
				serviceIntent = new Intent(this, BearDialerProService.class);
				this.startService(serviceIntent);	
			}
			// Bind BearDialerProService
			Intent serviceIntent2 = new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro");	
			this.bindService(serviceIntent2, serviceConnection, Context.BIND_AUTO_CREATE);
			// bindService connects asynchronously, so this first refresh can run before
			// contactProvider is set and show an empty list.
			handleContactIntent(getIntent(), 0);
			
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		try {
			// Pairs with the bindService and registerReceiver calls made in onCreate.
			this.unbindService(serviceConnection);			
			this.unregisterReceiver(updateReceiver);
			super.onDestroy();
		}catch (Exception ex) {
			ex.printStackTrace();
		}		
	}		

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads the screen for the ContactId of the new intent; the second argument is not read.
		handleContactIntent(intent, 1);
	}

	@Override
	public void onPause() {
		try {
			DebugLog.logDebug("BearDialerProContactSocialAccount", "onPause() ###########");
			super.onPause();
		}catch (Exception ex) {
			ex.printStackTrace();
		}				
	}
	
	@Override
	public void onResume() {
		try { 
			DebugLog.logDebug("BearDialerProContactSocialAccount", "onResume !!!!!!!!!!!!");
			super.onResume();
			// resumeLayout runs only when BearActivityHelper.requireLogin returns false.
			if (!BearActivityHelper.requireLogin(this)){
				resumeLayout(true);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}	
	}

}
