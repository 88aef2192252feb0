/*
 * Shows the message settings screen: on/off rows and value rows that read static fields on
 * SettingsStore and save each change at once through its save methods. onCreate captures the theme
 * and language, applies the theme, starts and binds the background service, and gives every row
 * one shared click listener and one shared long-click listener. It then opens page 0, or the page
 * named by the CurrIndex extra, through a LayoutStack. The toggle methods flip one setting and
 * repaint only that row's icon, while refreshViews repaints every row from SettingsStore. onResume
 * restarts the screen when the theme or language changed after onCreate; otherwise it asks
 * BearActivityHelper to require login.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.adapter.CommunicationAdapter;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.calllog.LayoutStack;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.SettingsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class BearDialerProSettingMessage extends Activity {
    private Intent serviceIntent;
    private RelativeLayout integrateCallLogLayout;
    private ImageView integrateCallLogIcon;
    private RelativeLayout integrateMsgLimitLayout;
    TextView integrateMsgLimitText;
    private RelativeLayout statusBarNotifyLayout;
    private ImageView statusBarNotifyIcon;
    private RelativeLayout vibrateLayout;
    private ImageView vibrateIcon;
    private RelativeLayout ringtoneLayout;
    private TextView ringtoneText;
    private LayoutStack pageNavigator;
    /**
     * Theme and language captured in onCreate. recreateIfChanged compares them with the live
     * SettingsStore values to decide whether to restart.
     */
    private int savedLanguage;
    private int savedThemeId;
    /**
     * Drawable ids for the on and off icons, resolved from the current theme in onCreate. They
     * stay 0 until then.
     */
    private int enabledIconRes;
    private int disabledIconRes;
    String appVersion;
    String hashedDeviceId;
    String deviceId;
    ServiceBinder2 settingsHolder = null;
    private ArrayList pendingItems = new ArrayList();
    private ArrayList selectedItems = new ArrayList();
    private final ArrayList delayOptions = new MessageDelayList(this);
    private final ArrayList limitValues = new MessageLimitList(this);
    private final ArrayList typeOptions = new MessageOptionList(this);
    /**
     * One listener instance serves every setting row. onCreate registers each row with it, and the
     * long-click listener below is shared the same way.
     */
    View.OnClickListener clickListener = new MessageClickListener(this);
    View.OnLongClickListener longClickListener = new MessageLongClickListener(this);
    private ServiceConnection serviceConnection = new MessageServiceConnection(this);
    private BroadcastReceiver updateReceiver = new MessageLoginCanceledReceiver(this);

    /**
     * Repaints every row from SettingsStore, so the screen matches settings that may have been
     * changed since the row icons were last set. onNewIntent calls it. If any row throws, the
     * exception is printed and the rows after it are not repainted.
     */
    final void refreshViews(){
        try {
            if (SettingsStore.isDisplaySmsOnCallLog) {
                this.integrateCallLogIcon.setBackgroundResource(this.enabledIconRes);
            } else {
                this.integrateCallLogIcon.setBackgroundResource(this.disabledIconRes);
            }

            // A stored limit of zero or below shows the Unlimited string. For example, 50 shows
            // "50" and -1 shows Unlimited.
            if(SettingsStore.integrateMsgLimit > 0){
                this.integrateMsgLimitText.setText(String.valueOf(SettingsStore.integrateMsgLimit));
            }else{
                this.integrateMsgLimitText.setText(this.getString(R.string.Unlimited));
            }

            if (SettingsStore.isNotifyMessage) {
                this.statusBarNotifyIcon.setBackgroundResource(this.enabledIconRes);
            } else {
                this.statusBarNotifyIcon.setBackgroundResource(this.disabledIconRes);
            }

            if(SettingsStore.isVibrateNewMsg){
                this.vibrateIcon.setBackgroundResource(this.enabledIconRes);
            }else{
                this.vibrateIcon.setBackgroundResource(this.disabledIconRes);
            }

            // A null or empty ringtone string means no ringtone, which updateRingtoneText shows as
            // Mute.
            if(SettingsStore.msgRingToneStr!=null && !"".equals(SettingsStore.msgRingToneStr)){
                this.updateRingtoneText(Uri.parse(SettingsStore.msgRingToneStr));
            }else{
                this.updateRingtoneText(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the file name that getFileName finds for the URI. It shows the Mute string when the
     * URI is null or the lookup gives an empty name, as it does when the query returns no cursor.
     */
    private void updateRingtoneText(Uri value){
        try{
            if(value != null){
                String name = this.getFileName(value);
                if(name != null && !"".equals(name)){
                    this.ringtoneText.setText(this.getFileName(value));
                }else{
                    this.ringtoneText.setText(this.getString(R.string.Mute));
                }
            }else{
                this.ringtoneText.setText(this.getString(R.string.Mute));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the flag, stores its inverse, saves it, then picks the icon from the old value. A flag
     * that was false becomes true and gets the enabled icon. The other two toggles keep this same
     * order.
     */
    final void toggleCallLogIntegration(){
        try {
            boolean isOn = SettingsStore.isDisplaySmsOnCallLog;
            SettingsStore.isDisplaySmsOnCallLog = !isOn;
            SettingsStore.saveDisplaySmsOnCallLog(this);
            if (!isOn) {
                integrateCallLogIcon.setBackgroundResource(enabledIconRes);
            }else {
                integrateCallLogIcon.setBackgroundResource(disabledIconRes);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    final void toggleStatusBarNotify(){
        try{
            boolean isOn = SettingsStore.isNotifyMessage;
            SettingsStore.isNotifyMessage = !isOn;
            SettingsStore.saveNotifyMessage(this);
            if(!isOn){
                statusBarNotifyIcon.setBackgroundResource(enabledIconRes);
            }else {
                statusBarNotifyIcon.setBackgroundResource(disabledIconRes);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    final void toggleVibrate(){
        try{
            boolean isOn = SettingsStore.isVibrateNewMsg;
            SettingsStore.isVibrateNewMsg = !isOn;
            SettingsStore.saveVibrateNewMsg(this);
            if(!isOn){
                vibrateIcon.setBackgroundResource(enabledIconRes);
            }else {
                vibrateIcon.setBackgroundResource(disabledIconRes);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true after finishing this instance and starting a fresh one, when the theme or
     * language no longer matches the onCreate snapshot. The fresh instance applies the new theme
     * in its own onCreate.
     */
    private boolean recreateIfChanged(){
        boolean recreated = false;
        try{
            if(this.savedLanguage != SettingsStore.language
                    || this.savedThemeId != SettingsStore.themeId){
                DebugLog.logDebug("BearDialerProSettingActivity", "recreating activity ...........");
                this.finish();
                // Passing 0, 0 turns off the exit animation, so together with
                // FLAG_ACTIVITY_NO_ANIMATION the restart looks like an in-place refresh.
                this.overridePendingTransition(0, 0);
                Intent intent = new Intent();
                intent.setClass(this, this.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Passes the current page so the new instance can reopen it. onCreate reads it
                // back from the CurrIndex extra.
                intent.putExtra("CurrIndex", this.pageNavigator.peekHistory());
                startActivity(intent);
                recreated = true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return recreated;
    }

    /**
     * Queries the URI for the audio DATA column and returns only the file name at the end of that
     * path, such as "chime.ogg" for "/media/audio/chime.ogg". It returns an empty string when the
     * query gives no cursor. It returns the whole URI text when the query or the row read throws,
     * for instance when the cursor has no rows.
     */
    public String getFileName(Uri uri) {
        String result = "";
        try {
            // managedQuery ties the cursor to this activity's lifecycle, so the method does not
            // close it.
            Cursor cursor = this.managedQuery(uri, new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA}, null, null,MediaStore.Audio.Media._ID);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                String path = cursor.getString(columnIndex);
                File file = new File(path);
                result = file.getName();
            }
        } catch (Exception e) {
            result = uri.toString();
        }
        return result;
    }

    /**
     * Opens a picker dialog with one row per value in limitValues, and gives the row equal to the
     * stored limit the selected background. Picking a row is handled by MessageLimitPickListener,
     * which receives the dialog and the item list. The Cancel button gets a listener that holds
     * the dialog.
     */
    public void showMsgLimitDialog(){
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            // The custom layout is set only after show(), because the dialog installs its own
            // content the first time it is shown and would overwrite an earlier setContentView.
            alertDialog.show();
            alertDialog.getWindow().setContentView(R.layout.popup_select_number);

            TextView txtInfo = (TextView) alertDialog.findViewById(R.id.TextView_Popup_SelectNumber_Info);
            Button btnCancel = (Button) alertDialog.findViewById(R.id.Button_Popup_SelectNumber_Cancel);
            ListView lvNumbers = (ListView)alertDialog.findViewById(R.id.ListView_Popup_SelectNumber);

            ArrayList data = new ArrayList<>();
            CommunicationAdapter adapter = new CommunicationAdapter(this, data
                    , R.layout.listview_item_communication
                    , null
                    , null);
            lvNumbers.setAdapter(adapter);

            txtInfo.setText(this.getString(R.string.IntegrateMsgLimit));
            for(Object obj : limitValues){
                HashMap<String, Object> item = new HashMap<String, Object>();
                int itemValue = (Integer) obj;
                // Non-negative values are labelled with their number and negative values as
                // Unlimited. So a list value of -1 shows Unlimited, and it is highlighted when the
                // stored limit is also -1.
                if(itemValue >=0){
                    item.put("Label", String.valueOf(itemValue));
                }else{
                    item.put("Label", this.getString(R.string.Unlimited));
                }

                if(itemValue == SettingsStore.integrateMsgLimit){
                    item.put("BkImageId",
                            BearActivityHelper.getThemeAttrResId(this, R.attr.selector_selected, R.drawable.selector_selected));
                }else {
                    item.put("BkImageId", BearActivityHelper.getThemeAttrResId(this, R.attr.selector_white_normal, R.drawable.selector_white_normal));
                }

                // The raw number is stored under Value, so each row's map holds the limit itself
                // and not just its label text.
                item.put("Value", itemValue);
                item.put("IsShow1", false);
                item.put("IsShow2", false);
                data.add(item);
            }
            // WRAP_CONTENT lets the list take the height of its rows instead of the height set in
            // the layout.
            ViewGroup.LayoutParams params = lvNumbers.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lvNumbers.setLayoutParams(params);

            lvNumbers.setOnItemClickListener(new MessageLimitPickListener(this, alertDialog, data));
            btnCancel.setOnClickListener(new MessageDialogDismissListener(this, alertDialog));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Request code 1 carries a picked ringtone, and request code 2 only shows a confirmation. Any
     * result other than RESULT_OK is ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == 1) {
                    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    this.updateRingtoneText(uri);
                    // A null URI, which the ringtone picker returns when silence is chosen, is
                    // stored as an empty string. refreshViews shows that empty string as Mute.
                    SettingsStore.msgRingToneStr = uri != null ? uri.toString() : "";
                    SettingsStore.saveMsgRingToneStr(this);
                }
                if (requestCode == 2) {
                    BearActivityHelper.showInfoWindow(this, this.getString(R.string.Information)
                            , this.getString(R.string.ContactSaved));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Steps back one page while the navigator reports more than one history entry. Only when one
     * entry or none remains, or there is no navigator, does Back finish the activity, with no exit
     * animation.
     */
    @Override
    public void onBackPressed(){
        try{
            boolean back = false;
            if(this.pageNavigator != null){
                if(this.pageNavigator.historySize() > 1){
                    this.pageNavigator.goBack();
                    back = true;
                }
            }

            if(!back){
                this.finish();
                this.overridePendingTransition(0, 0);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            // Captured before the theme is applied, so recreateIfChanged compares against exactly
            // the theme and language this instance was built with.
            this.savedThemeId = SettingsStore.themeId;
            this.savedLanguage = SettingsStore.language;

            // The theme must be set before super.onCreate and setContentView so that the inflated
            // views use it.
            BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.layout_setting_message);

            this.pageNavigator = new LayoutStack(this);
            // These resolve from the theme set above, so they must come after setAppTheme.
            this.enabledIconRes = BearActivityHelper.getThemeAttrResId(this, R.attr.header_setting_on,R.drawable.header_setting_on);
            this.disabledIconRes = BearActivityHelper.getThemeAttrResId(this, R.attr.header_setting_off, R.drawable.header_setting_off);
            //start service and bind service.
            if(!AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService")){
                this.serviceIntent = new Intent(this, BearDialerProService.class);
                this.startService(this.serviceIntent);
            }
            // Binds whether or not the service was just started. BIND_AUTO_CREATE creates the
            // service if needed, and onDestroy unbinds.
            this.bindService(new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro"), this.serviceConnection, BIND_AUTO_CREATE);

            this.integrateCallLogLayout = (RelativeLayout)this.findViewById(R.id.RelativeLayout_Setting_IntegrateIntoCallLog);
            this.integrateCallLogIcon = (ImageView)this.findViewById(R.id.ImageView_Setting_IntegrateIntoCallLog);

            this.integrateMsgLimitLayout = (RelativeLayout)this.findViewById(R.id.RelativeLayout_Setting_IntegrateMsgLimit);
            this.integrateMsgLimitText = (TextView)this.findViewById(R.id.TextView_Setting_IntegrateMsgLimit);

            this.statusBarNotifyLayout = (RelativeLayout)this.findViewById(R.id.RelativeLayout_Setting_NotificationMessageOnStatusBar);
            this.statusBarNotifyIcon = (ImageView)this.findViewById(R.id.ImageView_Setting_NotificationMessageOnStatusBar);

            this.vibrateLayout = (RelativeLayout)this.findViewById(R.id.RelativeLayout_Setting_VibrateNewMessage);
            this.vibrateIcon = (ImageView)this.findViewById(R.id.ImageView_Setting_VibrateNewMessage);

            this.ringtoneLayout = (RelativeLayout)this.findViewById(R.id.RelativeLayout_Setting_RingtoneNewMessage);
            this.ringtoneText = (TextView)this.findViewById(R.id.TextView_Setting_RingtoneNewMessage);

            this.integrateCallLogLayout.setOnClickListener(this.clickListener);
            this.integrateMsgLimitLayout.setOnClickListener(this.clickListener);
            this.statusBarNotifyLayout.setOnClickListener(this.clickListener);
            this.vibrateLayout.setOnClickListener(this.clickListener);
            this.ringtoneLayout.setOnClickListener(this.clickListener);

            this.integrateCallLogLayout.setOnLongClickListener(this.longClickListener);
            this.integrateMsgLimitLayout.setOnLongClickListener(this.longClickListener);
            this.statusBarNotifyLayout.setOnLongClickListener(this.longClickListener);
            this.vibrateLayout.setOnLongClickListener(this.longClickListener);
            this.ringtoneLayout.setOnLongClickListener(this.longClickListener);

            // All three actions are delivered to updateReceiver, which onDestroy unregisters.
            IntentFilter intFilter = new IntentFilter();
            intFilter.addAction("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
            intFilter.addAction("com.privoro.beardialerpro.broadcast.action.update_sd_calllog");
            intFilter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
            this.registerReceiver(this.updateReceiver, intFilter);

            // Page 0 is always shown first, and a positive CurrIndex, as set by recreateIfChanged,
            // then opens that page. A missing extra reads as -1 and an index of 0 adds nothing, so
            // both cases stay on page 0.
            this.pageNavigator.showLayout(0, true, true);
            Intent launchIntent = this.getIntent();
            if(launchIntent != null){
                int currIndex = launchIntent.getIntExtra("CurrIndex", -1);
                if(currIndex > 0 && this.pageNavigator != null){
                    this.pageNavigator.showLayout(currIndex, true, true);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Releases the service binding and the receiver registration made in onCreate.
     */
    @Override
    public void onDestroy(){
        try{
            super.onDestroy();
            this.unbindService(this.serviceConnection);
            this.unregisterReceiver(this.updateReceiver);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resets the history to hold only page 0 before opening the requested page, so Back from that
     * page returns to page 0. refreshViews runs in every case, even when no page index was given.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try{
            if(intent != null){
                int currIndex = intent.getIntExtra("CurrIndex", -1);
                if(currIndex > 0 && this.pageNavigator != null){
                    this.pageNavigator.clearHistory();
                    this.pageNavigator.pushHistory(0);
                    this.pageNavigator.showLayout(currIndex, true, true);
                }
            }
            this.refreshViews();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(){
        try{
            super.onPause();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * requireLogin runs only when no restart happened. When recreateIfChanged has replaced this
     * instance, the new instance's snapshot matches, so its own onResume runs the login check.
     */
    @Override
    public void onResume() {
        try{
            DebugLog.logDebug("BearDialerProSettingActivity", "onResume()");
            super.onResume();
            if(!this.recreateIfChanged()){
                BearActivityHelper.requireLogin(this);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
