/*
 * Settings screen that reads and writes the shared static values in SettingsStore and reacts when
 * they differ from the snapshot it took at creation. onCreate records the theme, language,
 * private-mode and IP-prefix values, applies the theme, starts the dialer service if needed and
 * binds to it, points every row at one shared click listener and one shared long-click listener,
 * and listens for progress broadcasts. On each resume, a changed language or theme makes the
 * activity restart itself; otherwise a login check runs. On each pause, a private-mode value that
 * differs from the snapshot starts a ContactSyncThread. The confirmation dialogs reuse one
 * choice_window layout and pass their buttons to listener objects built with this activity and the
 * dialog.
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
import com.privoro.beardialerpro.model.AppConstants;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.LanguageEntry;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;

public class BearDialerProSettingActivity extends Activity {
    private RelativeLayout mainLayout;
    private LinearLayout proSettingLayout;
    private RelativeLayout themeLayout;
    private RelativeLayout callLogLayout;
    private RelativeLayout interfaceLayout;
    private RelativeLayout locationLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout timelineLayout;
    private RelativeLayout smsDiaryLayout;
    private RelativeLayout smsStatisticsLayout;
    private RelativeLayout languageLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout ratingLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout twitterLayout;
    private RelativeLayout faqLayout;
    private RelativeLayout discountLayout;
    private RelativeLayout securitySettingLayout;
    private RelativeLayout privateModeLayout;
    private RelativeLayout dialerPadLayout;
    private TextView timelineTitle;
    private TextView smsDiaryTitle;
    private TextView smsStatisticsTitle;
    private TextView privateModeTitle;
    ImageView privateModeIcon;
    private TextView languageText;
    RelativeLayout progressLayout;
    TextView progressTitle;
    ProgressBar progressBar;
    TextView progressStatus;
    int headerOnDrawable;
    int headerOffDrawable;
    /**
     * Theme and language read in onCreate, before the theme is applied; recreateIfChanged compares
     * them with SettingsStore to decide whether to restart.
     */
    private int themeAtCreate;
    private int languageAtCreate;
    /**
     * Static, so every instance of this class shares the value, and each onCreate overwrites it.
     * onPause compares it with the live private-mode flag.
     */
    public static boolean wasPrivateModeAtCreate;
    public static boolean identifyIpPrefixAtCreate;
    private Intent serviceIntent;
    ServiceBinder2 serviceHelper = null;
    private ArrayList items = new ArrayList();
    ArrayList languageItems = new ArrayList();
    /**
     * Language id whose row gets the selected background in addLanguageItem. showLanguageDialog
     * sets it before it builds the rows.
     */
    private int selectedLanguage;

    String appVersion;
    String hashedDeviceId;
    String deviceId;

    private final ArrayList delayOptions = new DelayOptionList(this);
    private final ArrayList messageLimitOptions = new MessageLimitOptions(this);
    private final ArrayList backupTypeOptions = new BackupTypeOptions(this);

    View.OnClickListener clickListener = new SettingsClickListener(this);
    View.OnLongClickListener longClickListener = new SettingsHelpLongClickListener(this);
    private ServiceConnection serviceConnection = new SettingServiceConnection(this);
    private BroadcastReceiver updateReceiver = new ProgressBroadcastReceiver(this);

    /**
     * Brings the visible state back in line with SettingsStore: the pro-setting block is hidden,
     * the private-mode icon follows the current flag, and the language label is redrawn. The null
     * check on proSettingLayout lets this run even if onCreate stopped before that view was looked
     * up.
     */
    final void refreshSettings() {
        try {
            if (proSettingLayout != null) {
                proSettingLayout.setVisibility(View.GONE);
            }

            if (SettingsStore.isActivatePrivateMode)  {
                privateModeIcon.setBackgroundResource(headerOnDrawable);
            } else {
                privateModeIcon.setBackgroundResource(headerOffDrawable);
            }

            setLanguageLabel(SettingsStore.language);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps a language id to its label: -1 is the system default and 1 to 15 are the named
     * languages. Any other value, 0 included, leaves the current label text unchanged. For
     * example, 7 shows the Deutsch string.
     */
    final void setLanguageLabel(int type) {
        try {
            if(type == -1){
                languageText.setText(getString(R.string.SystemDefault));
            } else if(type == 1){
                languageText.setText(getString(R.string.English));
            } else if(type == 2){
                languageText.setText(getString(R.string.ChineseSimplified));
            } else if(type == 3){
                languageText.setText(getString(R.string.ChineseTraditional));
            } else if(type == 4){
                languageText.setText(getString(R.string.Japanese));
            } else if(type == 5){
                languageText.setText(getString(R.string.Korean));
            } else if(type == 6){
                languageText.setText(getString(R.string.Russian));
            } else if(type == 7){
                languageText.setText(getString(R.string.Deutsch));
            } else if(type == 8){
                languageText.setText(getString(R.string.Spanish));
            } else if(type == 9){
                languageText.setText(getString(R.string.French));
            } else if(type == 10){
                languageText.setText(getString(R.string.Portuguese));
            } else if(type == 11){
                languageText.setText(getString(R.string.Italian));
            } else if(type == 12){
                languageText.setText(getString(R.string.Nederlands));
            } else if(type == 13){
                languageText.setText(getString(R.string.Turkish));
            } else if(type == 14){
                languageText.setText(getString(R.string.Arabic));
            } else if(type == 15){
                languageText.setText(getString(R.string.Greece));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a Remove/Cancel confirmation with only the warning line visible, because the info
     * line is hidden. Both buttons get listener objects that hold this dialog.
     */
    final void showClearBackupDialog() {
        try {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            // show() is called before the window content is replaced, so the custom choice_window
            // layout is set on a window that the dialog has already created.
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.choice_window);

            Button button1 = (Button) window.findViewById(R.id.Button_ChoiceWindow_Yes);
            Button button2 = (Button) window.findViewById(R.id.Button_ChoiceWindow_No);
            TextView title = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Title);
            TextView info = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Info);
            TextView warning = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Warning);

            warning.setText(getString(R.string.WarningClearBackupCallLog));
            info.setVisibility(View.GONE);

            button1.setText(getString(R.string.Remove));
            button2.setText(getString(R.string.Cancel));
            title.setText(getString(R.string.Confirm));

            button1.setOnClickListener(new ConfirmSyncClickListener(this, dialog));
            button2.setOnClickListener(new CancelButtonListener(this, dialog));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks whether to back up the call log now. This dialog shows the info line and hides the
     * warning line, the reverse of showClearBackupDialog.
     */
    final void showBackupDialog() {
        try {
            // Both settings are copied into locals when the dialog opens. The OK listener
            // therefore receives these primitive values, and a change to SettingsStore while the
            // dialog is open does not reach it.
            boolean identifyIpPrefix = SettingsStore.identifyIpPrefix;
            int backupLimit = SettingsStore.callLogBackupLimit;
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.choice_window);

            Button button1 = (Button) window.findViewById(R.id.Button_ChoiceWindow_Yes);
            Button button2 = (Button) window.findViewById(R.id.Button_ChoiceWindow_No);
            TextView title = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Title);
            TextView info = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Info);
            TextView warning = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Warning);

            info.setText(getString(R.string.WarningBackupCallLogNow));
            warning.setVisibility(View.GONE);
            button1.setText(getString(R.string.OK));
            button2.setText(getString(R.string.Cancel));
            title.setText(getString(R.string.Confirm));

            button1.setOnClickListener(new ApplyDelayClickListener(this, dialog, backupLimit, identifyIpPrefix));
            button2.setOnClickListener(new DialogCancelListener2(this, dialog));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Switching private mode on needs a confirmation dialog. Switching it off happens at once: the
     * flag is written and saved with no prompt.
     */
    final void togglePrivateMode() {
        try {
            boolean isEncrypt = SettingsStore.isActivatePrivateMode;

            if(!isEncrypt) {
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.show();
                Window window = dialog.getWindow();
                window.setContentView(R.layout.choice_window);

                Button button1 = (Button) window.findViewById(R.id.Button_ChoiceWindow_Yes);
                Button button2 = (Button) window.findViewById(R.id.Button_ChoiceWindow_No);
                TextView title = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Title);
                TextView info = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Info);
                TextView warning = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Warning);

                info.setText(getString(R.string.ActivatePrivateModeWarning1));
                warning.setText(getString(R.string.ActivatePrivateModeWarning2));
                button1.setText(getString(R.string.OK));
                button2.setText(getString(R.string.Cancel));
                title.setText(getString(R.string.Confirm));

                // isEncrypt is always false in this branch, so the listener receives the
                // pre-change value. SettingsStore is not changed here; any change is left to that
                // listener.
                button1.setOnClickListener(new ThemeToggleListener(this, dialog, isEncrypt));
                button2.setOnClickListener(new CancelDialogListener3(this, dialog));
            } else {
                // This branch runs only when the mode is on, so it stores false, saves it, and the
                // check below picks the off header drawable.
                SettingsStore.isActivatePrivateMode = !isEncrypt;
                SettingsStore.saveActivatePrivateMode(this);
                if(!isEncrypt)
                    privateModeIcon.setBackgroundResource(headerOnDrawable);
                else
                    privateModeIcon.setBackgroundResource(headerOffDrawable);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when it has started a replacement instance. Either a language or a theme that
     * differs from the onCreate snapshot triggers the restart; for example, a snapshot language of
     * 1 with SettingsStore.language now 3 restarts the screen. onResume uses the result to skip
     * its login check.
     */
    final boolean recreateIfChanged() {
        boolean result = false;
        try {
            if(languageAtCreate != SettingsStore.language || themeAtCreate != SettingsStore.themeId){
                DebugLog.logDebug("BearDialerProSettingActivity", "recreating activity ...........");

                // The current instance finishes first, and then an explicit intent for the same
                // runtime class is started. The new instance's onCreate takes fresh snapshots and
                // applies the new theme before it inflates the layout.
                finish();
                // Passing zero for both transitions, along with FLAG_ACTIVITY_NO_ANIMATION, makes
                // the restart show no animation.
                overridePendingTransition(0, 0);
                Intent intent = new Intent();
                intent.setClass(BearDialerProSettingActivity.this, BearDialerProSettingActivity.this.getClass());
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
     * Shows a scrollable list of the languages in AppConstants.LANGUAGES, with the language from
     * creation time highlighted. Item clicks and Cancel go to listener objects that hold the
     * dialog.
     */
    final void showLanguageDialog() {
        try {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.popup_select_number);
            TextView info = (TextView) dialog.findViewById(R.id.TextView_Popup_SelectNumber_Info);
            Button cancel = (Button) dialog.findViewById(R.id.Button_Popup_SelectNumber_Cancel);
            ListView typeList = (ListView) dialog.findViewById(R.id.ListView_Popup_SelectNumber);
            // The adapter wraps the languageItems list itself. Clearing and refilling that same
            // list below, followed by notifyDataSetChanged, is how the rows reach the ListView.
            CommunicationAdapter communicationAdapter = new CommunicationAdapter(this, languageItems, R.layout.listview_item_communication, null, null);
            typeList.setAdapter(communicationAdapter);

            languageItems.clear();
            int selectedPosition = 0;
            int index = -1;

            info.setText(getString(R.string.Language));
            // This must be set before the loop, because addLanguageItem reads selectedLanguage to
            // choose each row's background. It uses the creation-time value, not the live
            // SettingsStore.language.
            selectedLanguage = languageAtCreate;
            LanguageEntry[] allEntries = AppConstants.LANGUAGES;
            // Null entries are skipped and are not counted in index, so selectedPosition matches
            // the row's position in the list. With entries [A, null, B], B ends up at position 1.
            for(LanguageEntry e : allEntries) {
                if(e != null) {
                    int value = e.getLanguageId();
                    String label = getString(e.getLabelResId());
                    addLanguageItem(label, value);
                    index++;
                    if(value == languageAtCreate) {
                        selectedPosition = index;
                    }
                }
            }

            ViewGroup.LayoutParams params = typeList.getLayoutParams();
            // More than seven rows caps the list height at 60 percent of the screen height, for
            // example 1920 becomes 1152. If the height is unknown (zero or less), a fixed 300 is
            // used. Seven rows or fewer wrap their content.
            if(languageItems.size() > 7){
                if(BearDialerProActivity.screenHeight > 0)
                    params.height = (int) (BearDialerProActivity.screenHeight * 0.6);
                else
                    params.height = 300;
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            typeList.setLayoutParams(params);

            typeList.setOnItemClickListener(new TypeItemClickListener(this, dialog));
            cancel.setOnClickListener(new DismissDialogListener3(this, dialog));

            communicationAdapter.notifyDataSetChanged();
            // keep the selected language roughly in view
            if(selectedPosition < 2) {
                typeList.setSelection(0);
            } else {
                typeList.setSelection(selectedPosition - 2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds one row map to languageItems. Label, the two IsShow flags, Type and BkImageId are the
     * keys the adapter receives, and Type holds the language id that is stored as an Integer. If
     * the list is null, nothing is added.
     */
    public void addLanguageItem(String title, int type) {
        try {
            if(languageItems != null) {
                HashMap item = new HashMap();
                item.put("Label", title);
                item.put("IsShow1", false);
                item.put("IsShow2", false);
                item.put("Type", type);
                if(type == selectedLanguage){
                    // The selected row gets the theme's selected selector and every other row gets
                    // the white normal selector. Each resource id comes from getThemeAttrResId,
                    // called with a theme attribute and a fallback drawable.
                    item.put("BkImageId", BearActivityHelper.getThemeAttrResId(this, R.attr.selector_selected, R.drawable.selector_selected));
                } else {
                    item.put("BkImageId", BearActivityHelper.getThemeAttrResId(this, R.attr.selector_white_normal, R.drawable.selector_white_normal));
                }
                languageItems.add(item);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finishes without calling super and turns off the exit transition, matching the restart in
     * recreateIfChanged.
     */
    @Override
    public void onBackPressed() {
        try {
            finish();
            overridePendingTransition(0, 0);
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The settings must be loaded before the snapshot fields below are read, or the
            // snapshots would hold unloaded values.
            SettingsStore.reloadSettingIfNotLoaded(this);
            themeAtCreate = SettingsStore.themeId;
            languageAtCreate = SettingsStore.language;
            wasPrivateModeAtCreate = SettingsStore.isActivatePrivateMode;
            identifyIpPrefixAtCreate = SettingsStore.identifyIpPrefix;

            // The theme has to be applied before super.onCreate and setContentView so the layout
            // inflates with it. The header drawables below are also resolved after this point, so
            // they come from the same theme.
            BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_setting);

            headerOnDrawable = BearActivityHelper.getThemeAttrResId(this, R.attr.header_setting_on, R.drawable.header_setting_on);
            headerOffDrawable = BearActivityHelper.getThemeAttrResId(this, R.attr.header_setting_off, R.drawable.header_setting_off);

            // The service is started only if it is not already running. The binding below uses
            // BIND_AUTO_CREATE, so the service exists for as long as the binding lasts either way.
            if(!AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService")) {
                serviceIntent = new Intent(this, BearDialerProService.class);
                startService(serviceIntent);
            }

            // The intent uses the service's action string and is limited to this package. The
            // binding is released in onDestroy.
            Intent intent = new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro");
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

            mainLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_SettingMain);
            themeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_Theme);
            aboutLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_About);
            progressLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_ProgressBar);
            progressTitle = (TextView) findViewById(R.id.TextView_ProgressBar_Title);
            progressBar = (ProgressBar) findViewById(R.id.ProgressBar_ProgressBar);
            progressStatus = (TextView) findViewById(R.id.TextView_ProgressBar_Status);
            callLogLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_CallLog);
            locationLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_Location);
            interfaceLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_Interface);
            timelineTitle = (TextView) findViewById(R.id.TextView_Setting_ActivateTimeline_Title);
            smsDiaryTitle = (TextView) findViewById(R.id.TextView_Setting_ActivateSmsDiary_Title);
            smsStatisticsTitle = (TextView) findViewById(R.id.TextView_Setting_ActivateSmsStatistics_Title);
            privateModeTitle = (TextView) findViewById(R.id.TextView_Setting_ActivatePrivateMode_Title);
            securitySettingLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_SecuritySetting);
            privateModeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_ActivatePrivateMode);
            privateModeIcon = (ImageView) findViewById(R.id.ImageView_Setting_ActivatePrivateMode);
            messageLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_Message);
            timelineLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_ActivateTimeline);
            smsDiaryLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_ActivateSmsDiary);
            smsStatisticsLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_ActivateSmsStatistics);
            languageLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_Language);
            languageText = (TextView) findViewById(R.id.TextView_Setting_Language);
            proSettingLayout = (LinearLayout) findViewById(R.id.LinearLayout_Setting_ProSetting);
            ratingLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_Rating);
            shareLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_Share);
            feedbackLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_Feedback);
            twitterLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_Twitter);
            discountLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_Discount);
            faqLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_FAQ);
            dialerPadLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Setting_DialerPad);

            // One listener serves all these rows, so it has to tell rows apart by the clicked
            // view. The security, message and interface rows get a click listener but no
            // long-click listener.
            aboutLayout.setOnClickListener(clickListener);
            securitySettingLayout.setOnClickListener(clickListener);
            privateModeLayout.setOnClickListener(clickListener);
            callLogLayout.setOnClickListener(clickListener);
            locationLayout.setOnClickListener(clickListener);
            messageLayout.setOnClickListener(clickListener);
            languageLayout.setOnClickListener(clickListener);
            timelineLayout.setOnClickListener(clickListener);            
            smsDiaryLayout.setOnClickListener(clickListener);
            smsStatisticsLayout.setOnClickListener(clickListener);
            themeLayout.setOnClickListener(clickListener);
            ratingLayout.setOnClickListener(clickListener);
            shareLayout.setOnClickListener(clickListener);
            feedbackLayout.setOnClickListener(clickListener);
            twitterLayout.setOnClickListener(clickListener);
            faqLayout.setOnClickListener(clickListener);
            interfaceLayout.setOnClickListener(clickListener);
            discountLayout.setOnClickListener(clickListener);
            dialerPadLayout.setOnClickListener(clickListener);

            aboutLayout.setOnLongClickListener(longClickListener);
            privateModeLayout.setOnLongClickListener(longClickListener);
            callLogLayout.setOnLongClickListener(longClickListener);
            locationLayout.setOnLongClickListener(longClickListener);
            timelineLayout.setOnLongClickListener(longClickListener);
            smsDiaryLayout.setOnLongClickListener(longClickListener);
            smsStatisticsLayout.setOnLongClickListener(longClickListener);
            languageLayout.setOnLongClickListener(longClickListener);
            ratingLayout.setOnLongClickListener(longClickListener);
            shareLayout.setOnLongClickListener(longClickListener);
            feedbackLayout.setOnLongClickListener(longClickListener);
            twitterLayout.setOnLongClickListener(longClickListener);
            themeLayout.setOnLongClickListener(longClickListener);
            faqLayout.setOnLongClickListener(longClickListener);
            discountLayout.setOnLongClickListener(longClickListener);
            dialerPadLayout.setOnLongClickListener(longClickListener);

            // The three actions cover progress updates, call-log updates and a cancelled login.
            // The receiver is removed in onDestroy.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
            intentFilter.addAction("com.privoro.beardialerpro.broadcast.action.update_sd_calllog");
            intentFilter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
            registerReceiver(updateReceiver, intentFilter);

            // The progress overlay starts hidden. Any display of it comes through the receiver
            // registered above.
            progressLayout.setVisibility(View.GONE);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Releases the binding and the receiver set up in onCreate. Both calls are inside the
            // one try block.
            unbindService(serviceConnection);
            unregisterReceiver(updateReceiver);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent i) {
        super.onNewIntent(i);
        try {
            // When an existing instance is brought back with a new intent, onCreate does not run
            // again, so the visible state is reloaded from SettingsStore here.
            refreshSettings();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            DebugLog.logDebug("BearDialerProSettingActivity", "handleBeforeFinish() ............");
            // XOR is true only when the live private-mode flag differs from the creation snapshot.
            // For example, false at creation and true now gives true. The snapshot is not updated
            // here, so every later pause while the two still differ starts another thread.
            boolean diff = wasPrivateModeAtCreate ^ SettingsStore.isActivatePrivateMode;
            if (diff) {
                ContactSyncThread task = new ContactSyncThread(this, diff);
                task.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
	public void onResume() {
        try {
            DebugLog.logDebug("BearDialerProSettingActivity", "onResume()");
            super.onResume();

            // When a restart is started, this instance is finishing, so the login check runs only
            // on the instance that stays.
            if (!recreateIfChanged()) {
                BearActivityHelper.requireLogin(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}
}
