/*
 * Composes and sends a text message to one recipient, keeping an unsent body as a draft through
 * the service's SmsUtil. onCreate builds the views, registers a broadcast receiver, starts the
 * service if it is not running, binds to it and passes the launching intent to handleNewIntent.
 * handleNewIntent sets the static recipient, thread id and pending body, then calls refreshUI,
 * which shows the contact name and loads any stored draft. onPause saves or deletes the draft from
 * the editor text. sendSms hands the body to a background thread and closes the screen.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.CallRecord;
import com.privoro.beardialerpro.model.SettingsStore;

public class BearDialerProSendSmsActivity extends Activity {

	/**
	 * Filled in onCreate from the default display's pixel size, and stay 0 until then; shared by
	 * every instance because they are static.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	private TextView nameView;
	private TextView countView;
    EditText bodyEdit;
	private Button sendButton;
	private Button mmsButton;
	private Button cancelButton;

    /**
     * Draft loaded for currAddress by refreshUI(true); when null, saveDraft creates a new draft
     * instead of updating or deleting a stored one.
     */
    private CallRecord currDraft;

	/**
	 * Starts null and is not assigned in this class; every service-dependent step checks it, so
	 * while it is null refreshUI only shows the address and saveDraft and sendSms do nothing.
	 */
	ServiceBinder2 dialerService = null;

	private SmsHandler smsHandler;

	/**
	 * Used both to count message parts in updateCount and as a precondition in sendSms.
	 */
	private SmsManager smsManager = SmsManager.getDefault();
	private Intent serviceIntent;
	private InputMethodManager inputMethodManager;

	/**
	 * Static, so it outlives a single instance: -1 for the show action, otherwise the thread_id
	 * extra, which defaults to 0.
	 */
	static long currThreadId;
	/**
	 * Recipient number shared by all instances; null or empty means there is no recipient, which
	 * disables draft saving and triggers the discard warning in confirmExit.
	 */
	static String currAddress; 	

	/**
	 * One click listener serves the send, MMS and cancel buttons as well as the name view.
	 */
	View.OnClickListener clickListener = new SmsButtonListener(this);
	View.OnLongClickListener longClickListener = new SmsLongClickListener(this);

	/**
	 * Registered in onCreate for three app broadcast actions and unregistered in onDestroy.
	 */
	private BroadcastReceiver infoReceiver = new SmsInfoReceiver(this);
	private ServiceConnection serviceConnection = new SmsServiceConnection(
			this);
	
	/**
	 * Body passed in the sms_body extra; refreshUI uses it only when no draft is stored for the
	 * address.
	 */
	private static String pendingBody; 
	

	/**
	 * shows a popup to either select a contact or input a number
	 * @param address
	 */
	public void showAddSpeedDialDialog(final String address) {
		// The window's content view is set only after show(), and the views are looked up after
		// that, so dialog.findViewById searches the popup layout; any exception is printed and the
		// dialog stays as far as it was built.
		try {
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();

			final Window window = dialog.getWindow();
			window.setContentView(R.layout.popup_add_speeddial);

			RelativeLayout selectContactLayout = (RelativeLayout) dialog.findViewById(R.id.RelativeLayout_Popup_AddSpeedDial_SelectContact);
            RelativeLayout inputNumberLayout = (RelativeLayout) dialog.findViewById(R.id.RelativeLayout_Popup_AddSpeedDial_InputNumber);
			TextView infoView = (TextView) dialog.findViewById(R.id.TextView_Popup_AddSpeedDial_Info);
			Button btnCancel = (Button) dialog.findViewById(R.id.Button_Popup_AddSpeedDial_Cancel);

			infoView.setText(this.getString(R.string.Select));

            // Both choice rows get the dialog together with the activity, next to the cancel
            // button's listener.
            selectContactLayout.setOnClickListener(new PickContactListener(this, dialog));
            inputNumberLayout.setOnClickListener(new SendNumberListener(this, dialog));

			btnCancel.setOnClickListener(new DismissListener2(this, dialog));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * sets focus to the EditText box and toggles the soft keyboard
     */
	private void showKeyboard(boolean except) {
        try{
            DebugLog.logDebug("BearDialerProSendSmsActivity", "resumeLayout() ..........");

            // Focus moves to the body before the keyboard call, so toggled input goes to the
            // message editor.
            bodyEdit.requestFocus();
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch(Exception e){
            e.printStackTrace();
        }
	}

    /**
     * With getDraftBody true the editor text is replaced by the stored draft or pendingBody; with
     * false, as after picking a contact, the typed text is kept and only the name line changes.
     */
    final void refreshUI(boolean getDraftBody){
        try{
            // currDraft is cleared first so that, if no draft is found, saveDraft() stores a new
            // draft with dbId -1 rather than overwriting the draft of a previous recipient.
            currDraft = null;
            DebugLog.logDebug("BearDialerProSendSmsActivity", "refreshUI() ...............");

            DebugLog.logDebug("BearDialerProSendSmsActivity", "bearDialerService == null ? " + (dialerService == null));


            // Stays null when there is no service or repository, so the display falls back to the
            // raw address.
            String contactName = null;
            // refresh name
            if(dialerService != null){
                ContactRepository contactRepository = dialerService.getContactRepository();
                if(contactRepository != null){
                    contactName = contactRepository.findNameByNumber(currAddress);
                }


                if(getDraftBody){
                    boolean hasDraftInDb = false;
                    SmsUtil smsUtil = dialerService.getSmsUtil();
                    if(smsUtil != null){
                        currDraft = smsUtil.loadDraftByAddress(currAddress);
                        if(currDraft != null){
                            hasDraftInDb = true;
                            String draftBody = currDraft.getBody();

                            // set draft content to EditText
                            if(draftBody != null && !"".equals(draftBody)){
                                bodyEdit.setText(draftBody);
                                bodyEdit.setSelection(draftBody.length());
                            }
                            else{
                                bodyEdit.setText("");
                            }
                        }


                        // Without a stored draft, the editor shows pendingBody or is cleared, so
                        // text typed for an earlier recipient does not carry over.
                        if(!hasDraftInDb){
                            if(pendingBody != null && !"".equals(pendingBody)){
                                bodyEdit.setText(pendingBody);
                            }
                            else{
                                bodyEdit.setText("");
                            }
                        }
                    }
                }

            }

            // For contact "Ann" and address "555" the line reads "Ann (555)"; if the lookup
            // returns the address itself it appears once; with neither, the AddContact string is
            // shown.
            if (contactName != null && !"".equals(contactName)){
                if(currAddress == null){
                    nameView.setText(contactName);
                }
                else if(currAddress.equals(contactName)){
                    nameView.setText(currAddress);
                }
                else{
                    nameView.setText(contactName + " (" + currAddress + ")");
                }
            }
            else if(currAddress != null){
                nameView.setText(currAddress);
            }
            else{
                nameView.setText(this.getString(R.string.AddContact));
            }

        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * setText() of EditText may cause onTextChanged(), 
	 * so this method will be called
	 */
	final void updateCount(){
		try{
			// Runs on every text change, because setText fires the text watcher.
			String body= bodyEdit.getText().toString();
			
			// The count reads "a/b": a comes from AppUtils.remainingCharsInSmsPart and b is the
			// number of parts SmsManager would split the text into. For example, 200 plain GSM
			// characters give 2 parts.
			if(smsManager != null){
				countView.setText(AppUtils.remainingCharsInSmsPart(body) + 
						"/" + smsManager.divideMessage(body).size());
			}
			else{
				countView.setText("0/0");
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

    /**
     * called by Activity onPause()
     * @param body the text which has been entered in the EditText
     */
	private void saveDraft(String body){
        try{
            DebugLog.logDebug("BearDialerProSendSmsActivity", "saveDraft(), currAddress = " + currAddress + ", body = \"" + body + "\" .........");
            DebugLog.logDebug("BearDialerProSendSmsActivity", "bearDialerService == null ? " + (dialerService == null));

            // Without a service or recipient nothing is written, so the typed text is not kept
            // once the activity is gone.
            if(dialerService == null  || currAddress == null || "".equals(currAddress)){
                return;
            }

            SmsUtil smsUtil = dialerService.getSmsUtil();
            if(smsUtil == null){
                return;
            }

            if(body == null || "".equals(body)){
                DebugLog.logDebug("BearDialerProSendSmsActivity", "currBearSmsDraftItem == null ? " + (currDraft == null));
                if(currDraft != null){
                    // remove draft in database
                    int rowId = currDraft.getDraftId();
                    DebugLog.logDebug("BearDialerProSendSmsActivity", "removeing draft, dbId = " + rowId);

                    // A negative id marks a draft with no database row, so there is nothing to
                    // delete.
                    if(rowId >= 0){
                        smsUtil.deleteSms(BearDialerProSendSmsActivity.this, rowId); 
                    }
                }
            }

            else{
                if(currDraft == null){
                    smsUtil.saveDraft(null, -1, currAddress, body);
                    BearActivityHelper.showToast(BearDialerProSendSmsActivity.this, this.getString(R.string.DraftSaved), false);
                }
                else{
                    // compare body
                    boolean same = true;
                    String oldBody = currDraft.getBody();
                    if(oldBody == null || !oldBody.equals(body)){
                        same = false;
                    }

                    // only save when there are difference
                    if(same == false){
                        smsUtil.saveDraft(currDraft.getThreadId(), currDraft.getDraftId(), currAddress, body);
                        BearActivityHelper.showToast(BearDialerProSendSmsActivity.this, this.getString(R.string.DraftSaved), false);
                    }
                }
            }

            return;
        }
        catch(Exception e){
            e.printStackTrace();
        }
	}
	
	/**
	 * Needs smsManager, the service and its SmsUtil; if any is missing the call does nothing and
	 * shows no message.
	 */
	final void sendSms() {
        try{
            if(smsManager != null && dialerService != null){
                SmsUtil smsUtil = dialerService.getSmsUtil();
                if(smsUtil != null){
                    String body = bodyEdit.getText().toString();
                    DebugLog.logDebug("BearDialerProSendSmsActivity", "sending sms, address = " + currAddress + ", body = " + body);

                    if(body == null || "".equals(body)){
                        BearActivityHelper.showInfoWindow(this,
                                this.getString(R.string.Error), this.getString(R.string.WarningEmptySMS));
                    }
                    else{
                        // clears body before beginning sending
                        bodyEdit.setText("");

                        // The thread gets its own copy of the body and sends after the activity
                        // has closed; finish() does not wait for it.
                        new SmsSendThread(this, body).start();
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
	}
	
	final void showSpeedDialDialog(String number) {
        try{
            final AlertDialog dialog = new AlertDialog.Builder(this).create();

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // An inflated copy of the same layout is set before show() so the dialog holds a
            // text-input view, which lets the soft keyboard open for numberEdit; setContentView
            // then replaces it with a fresh copy.
            dialog.setView(layoutInflater.inflate(
                            R.layout.input_text_window, null)
            );
            dialog.show();

            final Window window = dialog.getWindow();
            window.setContentView(R.layout.input_text_window);

            Button btnOk = (Button) window.findViewById(R.id.Button_InputTextWindow_Yes);
            Button btnCancel = (Button) window.findViewById(R.id.Button_InputTextWindow_No);
            TextView titleView = (TextView) window.findViewById(R.id.TextView_InputTextWindow_Title);
            EditText numberEdit = (EditText) window.findViewById(R.id.EditText_InputTextWindow);

            btnOk.setText(this.getString(R.string.OK));
            titleView.setText(this.getString(R.string.SpeedDial));

            // The field starts with the given number or empty, never with stale text.
            if (number != null && !"".equals(number)){
                numberEdit.setText(number);
            }
            else{
                numberEdit.setText("");
            }


            btnOk.setOnClickListener(new SmsNumberSaveListener(this, dialog, numberEdit));
            btnCancel.setOnClickListener(new DismissDialogListener2(this, dialog));
        }
        catch(Exception e){
            e.printStackTrace();
        }

	}

	/**
	 * An empty body closes at once; a body with no recipient asks for confirmation, since
	 * saveDraft cannot keep it; a body with a recipient closes and leaves saving to onPause.
	 */
	final void confirmExit() {
        try{
            // if body is empty, discard operation
            String body = bodyEdit.getText().toString();
            if(body == null || "".equals(body)){
                finish();
                overridePendingTransition(0, 0);
                return;
            }

            // if there's no recipient, remind
            if(currAddress == null || "".equals(currAddress)){
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.show();

                final Window window = dialog.getWindow();
                window.setContentView(R.layout.choice_window);

                Button btnOk = (Button) window.findViewById(R.id.Button_ChoiceWindow_Yes);
                Button btnCancel = (Button) window.findViewById(R.id.Button_ChoiceWindow_No);
                TextView titleView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Title);
                TextView infoView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Info);
                TextView warningView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Warning);

                warningView.setVisibility(View.GONE);
                infoView.setText(this.getString(R.string.WarningDiscardMsgWhenNoRecipient));
                btnOk.setText(this.getString(R.string.OK));
                btnCancel.setText(this.getString(R.string.Cancel));
                titleView.setText(this.getString(R.string.Warning));

                btnOk.setOnClickListener(new CancelAndFinishListener2(this, dialog));
                btnCancel.setOnClickListener(new CancelDialogListener2(this, dialog));

            }

            // there are body and recipients
            else{
                finish();
                overridePendingTransition(0, 0);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
	}

    /**
     * reads the recipient, thread id and body from the intent
     * @param intent
     * @param mode
     */
	private void handleNewIntent(Intent intent, int mode){
        try{
            if(intent != null){

                if("com.privoro.beardialerpro.broadcast.action.show".equals(intent.getAction())){
                    // when the intent is ACTION_SHOW, threadId is -1
                    currAddress = intent.getStringExtra("Address");

                    currThreadId = -1;
                    pendingBody = "";

                    refreshUI(true);
                }

                else {
                    // Reset first so a recipient from an earlier intent is not kept when the new
                    // one carries none.
                    currAddress = null;
                    long threadId = intent.getLongExtra("thread_id", 0);
                    currThreadId = threadId;
                    pendingBody = intent.getStringExtra("sms_body");

                    Uri uri = intent.getData();
                    if(uri != null && threadId <= 0){
                        currAddress = BearActivityHelper.stripQuery(uri);
                    }

                    refreshUI(true);
                }
            }

            DebugLog.logDebug("BearDialerProSendSmsActivity", "after handleNewIntent(), currThreadId = " + currThreadId + ", currAddress = " + currAddress);
        }
        catch(Exception e){
            e.printStackTrace();
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only request code 1 with RESULT_OK is handled; the returned URI is queried for phone
		// data and the number column becomes the recipient.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case Activity.RESULT_OK:
				try{
					Uri contactUri = data.getData();
					String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.DATA1 };

					String address = "";

					Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);

					// Only the first row is read, because the loop breaks after it; an empty
					// cursor leaves the address empty.
					while (cursor.moveToNext()) {
						int contactId = cursor.getInt(0);
						String contactName = cursor.getString(1);
						String contactNumber = cursor.getString(2);

						address = contactNumber;
						break;
					}
					cursor.close();

					// An empty number leaves the current recipient unchanged; refreshUI(false)
					// then updates the name line without touching the typed body.
					if(address != null && !"".equals(address)){
						currAddress = address;
					}

					refreshUI(false);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackPressed(){
        try{
            // Back closes without the confirmation in confirmExit; onPause still saves the draft.
            finish();
            overridePendingTransition(0, 0);
        }
        catch(Exception e){
            e.printStackTrace();
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        try{
            // The theme is applied before super.onCreate and setContentView so the inflated layout
            // uses it.
            BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_send_message);

            smsHandler = new SmsHandler(this);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;

            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            nameView = (TextView) this.findViewById(R.id.TextView_SendMsg_Name);
            countView = (TextView) this.findViewById(R.id.TextView_SendMsg_Count);
            bodyEdit = (EditText) this.findViewById(R.id.EditText_SendMsg_Body);
            sendButton = (Button) this.findViewById(R.id.Button_SendMsg_Send);
            mmsButton = (Button) this.findViewById(R.id.Button_SendMsg_MMS);
            cancelButton = (Button) this.findViewById(R.id.Button_SendMsg_Cancel);

            sendButton.setOnClickListener(clickListener);
            mmsButton.setOnClickListener(clickListener);
            cancelButton.setOnClickListener(clickListener);
            nameView.setOnClickListener(clickListener);

            bodyEdit.addTextChangedListener(new BodyTextWatcher(this));

            // Registered before binding so broadcasts sent while the service is loading are
            // received.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.privoro.beardialerpro.broadcast.action.show_info_window");
            filter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
            filter.addAction("com.privoro.beardialerpro.broadcast.action.calllog_done_service_data_loaded");
            registerReceiver(infoReceiver, filter);

            // Starting the service explicitly lets it keep running after this activity unbinds; it
            // is started only when not already running.
            if(!AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService")){
                serviceIntent = new Intent(this, BearDialerProService.class);
                startService(serviceIntent);
            }

            // Sets the count for the empty editor; later setText calls from handleNewIntent
            // refresh it through the text watcher.
            updateCount();

            // The package is set on the intent because binding needs an explicit service intent on
            // newer Android versions; BIND_AUTO_CREATE creates the service if it is missing.
            Intent intent = new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro");
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);

            // bindService connects asynchronously, so the service-dependent parts of refreshUI run
            // here only if dialerService is already set.
            handleNewIntent(getIntent(), 0);
        }
        catch(Exception e){
            e.printStackTrace();
        }
	}

	@Override
	public void onDestroy(){
		try{
			// Releases the binding and receiver set up in onCreate; super.onDestroy runs even if
			// either call throws.
			unbindService(serviceConnection);
			unregisterReceiver(infoReceiver);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		
		// A reused activity takes the new intent's recipient and reloads its draft, replacing what
		// was shown.
		handleNewIntent(intent, 1);
	}

	@Override
	public void onPause() {
        try{
            DebugLog.logDebug("BearDialerProSendSmsActivity", "onPause() ###########");
            super.onPause();

            // Runs on every pause, including the pause after sendSms has cleared the editor, which
            // deletes the draft.
            saveDraft(bodyEdit.getText().toString());
        }
        catch(Exception e){
            e.printStackTrace();
        }
	}

	@Override
	public void onResume() {
        try{
            DebugLog.logDebug("BearDialerProSendSmsActivity", "onResume !!!!!!!!!!!!");
            super.onResume();

            // The keyboard is opened only when requireLogin returns false.
            if(!BearActivityHelper.requireLogin(this)){
                showKeyboard(true);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
}
