/*
 * Shows the security settings screen: three on/off rows and one row that opens password setup.
 * Each switch reads and writes a static SettingsStore field and saves it at once. onCreate
 * captures the theme and language, applies the theme, starts and binds the background service, and
 * gives each row one shared click listener and one shared long-click listener. It then paints the
 * icons from SettingsStore. onNewIntent repaints them, and onResume restarts the screen when the
 * theme or language changed after onCreate; otherwise it asks BearActivityHelper to require login.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.ArrayList;

public class BearDialerProSettingSecurity extends Activity {
    private Intent serviceIntent;
    private RelativeLayout activateLoginLayout;
    private RelativeLayout setPasswordLayout;
    private RelativeLayout logoutScreenOffLayout;
    private RelativeLayout logoutAppExitLayout;
    private ImageView activateLoginIcon;
    private ImageView logoutScreenOffIcon;
    private ImageView logoutAppExitIcon;
    /**
     * Theme and language captured in onCreate. recreateIfChanged compares them with the live
     * settings.
     */
    private int savedLanguage;
    private int savedThemeId;
    /**
     * On and off icon drawables, resolved from the theme applied in onCreate.
     */
    private int enabledIconRes;
    private int disabledIconRes;
    String appVersion;
    String hashedDeviceId;
    String deviceId;
    ServiceBinder2 settingsHolder = null;
    private ArrayList pendingItems = new ArrayList();
    private ArrayList selectedItems = new ArrayList();
    private final ArrayList timeoutOptions = new TimeoutOptions(this);
    private final ArrayList sizeOptions = new SizeOptions(this);
    private final ArrayList levelOptions = new LevelOptions(this);
    View.OnClickListener clickListener = new SecurityClickListener(this);
    View.OnLongClickListener longClickListener = new SecurityLongClickListener(this);
    private ServiceConnection serviceConnection = new SecurityServiceConnection(this);
    private BroadcastReceiver updateReceiver = new SecurityBroadcastReceiver(this);

    /**
     * Sets each of the three icons from its SettingsStore flag. If one row throws, the exception
     * is printed and the rows after it keep their old icons.
     */
    final void refreshIcons(){
        try {
            if (SettingsStore.useLoginPassword) {
                this.activateLoginIcon.setBackgroundResource(enabledIconRes);
            } else {
                this.activateLoginIcon.setBackgroundResource(disabledIconRes);
            }

            if(SettingsStore.isLogoutWhenScreenOff){
                this.logoutScreenOffIcon.setBackgroundResource(enabledIconRes);
            }else {
                this.logoutScreenOffIcon.setBackgroundResource(disabledIconRes);
            }

            if(SettingsStore.isLogoutWhenExitApp){
                this.logoutAppExitIcon.setBackgroundResource(enabledIconRes);
            }else {
                this.logoutAppExitIcon.setBackgroundResource(disabledIconRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the login-password flag, stores its inverse, saves it, then picks the icon from the
     * old value: false becomes true and shows the enabled icon. The two logout toggles below keep
     * the same order.
     */
    final void toggleActivateLogin(){
        try{
            boolean isOn = SettingsStore.useLoginPassword;
            SettingsStore.useLoginPassword = !isOn;
            SettingsStore.saveUseLogingPassword(this);
            if(!isOn){
                this.activateLoginIcon.setBackgroundResource(enabledIconRes);
            }else {
                this.activateLoginIcon.setBackgroundResource(disabledIconRes);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    final void toggleLogoutScreenOff(){
        try{
            boolean isOn = SettingsStore.isLogoutWhenScreenOff;
            SettingsStore.isLogoutWhenScreenOff = !isOn;
            SettingsStore.saveLogoutWhenScreenOff(this);
            if(!isOn){
                this.logoutScreenOffIcon.setBackgroundResource(enabledIconRes);
            }else {
                this.logoutScreenOffIcon.setBackgroundResource(disabledIconRes);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    final void toggleLogoutAppExit(){
        try{
            boolean isOn = SettingsStore.isLogoutWhenExitApp;
            SettingsStore.isLogoutWhenExitApp = !isOn;
            SettingsStore.saveLogoutWhenExitApp(this);
            if(!isOn){
                this.logoutAppExitIcon.setBackgroundResource(enabledIconRes);
            }else {
                this.logoutAppExitIcon.setBackgroundResource(disabledIconRes);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts BearDialerProLoginActivity with the set_password action, passing the stored password
     * as the OldPassword extra.
     */
    final void openSetPassword(){
        try {
            String oldPassword = SettingsStore.loginPassword;
            Intent intent = new Intent();
            intent.setAction("com.privoro.beardialerpro.broadcast.action.set_password");
            intent.putExtra("OldPassword", oldPassword);
            intent.setClass(this, BearDialerProLoginActivity.class);
            this.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true after finishing this instance and starting a fresh one, when the theme or
     * language no longer matches the onCreate snapshot. No page index is passed to the new
     * instance.
     */
    private boolean recreateIfChanged(){
        boolean recreated = false;
        try{
            if(this.savedLanguage != SettingsStore.language
                    || this.savedThemeId != SettingsStore.themeId){
                DebugLog.logDebug("BearDialerProSettingSecurity", "recreating activity ...........");
                this.finish();
                // 0, 0 turns off the exit animation so the restart looks like an in-place refresh.
                this.overridePendingTransition(0, 0);
                Intent intent = new Intent();
                intent.setClass(this, this.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                this.startActivity(intent);
                recreated = true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return recreated;
    }

    /**
     * Back always finishes this screen, with no exit animation.
     */
    @Override
    public void onBackPressed(){
        try{
            this.finish();
            this.overridePendingTransition(0, 0);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            this.savedThemeId = SettingsStore.themeId;
            this.savedLanguage = SettingsStore.language;

            // The theme is applied before super.onCreate and setContentView so the inflated views
            // use it. The icon ids are resolved after it because they come from that theme.
            BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.layout_setting_security);
            this.enabledIconRes = BearActivityHelper.getThemeAttrResId(this, R.attr.header_setting_on,R.drawable.header_setting_on);
            this.disabledIconRes = BearActivityHelper.getThemeAttrResId(this, R.attr.header_setting_off, R.drawable.header_setting_off);
            //start service and bind service.
            if(!AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService")){
                this.serviceIntent = new Intent(this, BearDialerProService.class);
                this.startService(this.serviceIntent);
            }
            // Binds whether or not the service was just started. BIND_AUTO_CREATE creates it if
            // needed, and onDestroy unbinds.
            this.bindService(new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro"), this.serviceConnection, BIND_AUTO_CREATE);

            this.activateLoginLayout = (RelativeLayout)this.findViewById(R.id.RelativeLayout_SettingSecurity_ActivateLogin);
            this.setPasswordLayout = (RelativeLayout)this.findViewById(R.id.RelativeLayout_SettingSecurity_SetPassword);
            this.logoutScreenOffLayout = (RelativeLayout)this.findViewById(R.id.RelativeLayout_SettingSecurity_LogoutWhenScreenOff);
            this.logoutAppExitLayout = (RelativeLayout)this.findViewById(R.id.RelativeLayout_SettingSecurity_LogoutWhenAppExit);
            this.activateLoginIcon = (ImageView)this.findViewById(R.id.ImageView_SettingSecurity_ActivateLogin);
            this.logoutScreenOffIcon = (ImageView)this.findViewById(R.id.ImageView_SettingSecurity_LogoutWhenScreenOff);
            this.logoutAppExitIcon = (ImageView)this.findViewById(R.id.ImageView_SettingSecurity_LogoutWhenAppExit);


            this.activateLoginLayout.setOnClickListener(this.clickListener);
            this.setPasswordLayout.setOnClickListener(this.clickListener);
            this.logoutScreenOffLayout.setOnClickListener(this.clickListener);
            this.logoutAppExitLayout.setOnClickListener(this.clickListener);

            this.activateLoginLayout.setOnLongClickListener(this.longClickListener);
            this.setPasswordLayout.setOnLongClickListener(this.longClickListener);
            this.logoutScreenOffLayout.setOnLongClickListener(this.longClickListener);
            this.logoutAppExitLayout.setOnLongClickListener(this.longClickListener);

            IntentFilter intFilter = new IntentFilter();
            intFilter.addAction("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
            intFilter.addAction("com.privoro.beardialerpro.broadcast.action.update_sd_calllog");
            intFilter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
            // This screen also listens for login_pw_changed, on top of the three actions the
            // message screen registers. The receiver is unregistered in onDestroy.
            intFilter.addAction("com.privoro.beardialerpro.broadcast.action.login_pw_changed");
            this.registerReceiver(this.updateReceiver, intFilter);

            // Paints the icons once the views are found, so the first display matches the stored
            // settings.
            refreshIcons();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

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
     * Repaints the icons when the running instance receives a new intent, so they match the
     * settings stored by then.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try{
            this.refreshIcons();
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
     * requireLogin runs only when no restart happened. A replacement instance runs that check in
     * its own onResume, because its snapshot matches.
     */
    @Override
    public void onResume() {
        try{
            DebugLog.logDebug("BearDialerProSettingSecurity", "onResume()");
            super.onResume();
            if(!this.recreateIfChanged()){
                BearActivityHelper.requireLogin(this);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
