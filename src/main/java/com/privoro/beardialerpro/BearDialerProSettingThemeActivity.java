/*
 * Shows a grid of the themes in AppConstants.THEMES. Each entry is a map holding the theme's name,
 * id, resource id and whether it is the theme in use. onCreate captures the theme and language,
 * applies the theme, starts and binds the background service, attaches ThemeSettingAdapter and the
 * item click listener to the grid, and registers a receiver for login_canceled. rebuildThemeList
 * refills the item list and notifies the adapter. onResume restarts the screen when the theme or
 * language changed after onCreate, then calls BearActivityHelper.requireLogin.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.adapter.ThemeSettingAdapter;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.model.AppConstants;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.model.ThemeEntry;

import java.util.ArrayList;
import java.util.HashMap;

public class BearDialerProSettingThemeActivity extends Activity {
    private Intent serviceIntent;
    private GridView themeGrid;
    private ThemeSettingAdapter themeAdapter;
    private int savedLanguage;
    private int savedThemeId;
    ServiceBinder2 settingsHolder = null;
    /**
     * This list is passed to themeAdapter in onCreate. rebuildThemeList clears and refills this
     * same object instead of replacing it.
     */
    ArrayList themeItems = new ArrayList();
    private BroadcastReceiver updateReceiver = new ThemeBroadcastReceiver(this);
    AdapterView.OnItemClickListener itemClickListener = new ThemeItemClickListener(this);
    View.OnClickListener clickListener = new ThemeClickListener(this);
    private ServiceConnection serviceConnection = new ThemeServiceConnection(this);

    /**
     * Clears the list first, so repeated calls do not add duplicate entries. IsUsing is true only
     * for entries whose id equals SettingsStore.themeId, which marks the stored theme.
     */
    final void rebuildThemeList() {
        try {
            this.themeItems.clear();
            for (ThemeEntry themeEntry : AppConstants.THEMES) {
                int themeId = themeEntry.getThemeId();
                HashMap<String, Object> themeData = new HashMap<String, Object>();
                themeData.put("Name", this.getString(themeEntry.getNameResId()));
                themeData.put("ThemeId", themeId);
                themeData.put("ResourceId", themeEntry.getResourceId());
                themeData.put("IsUsing", themeId == SettingsStore.themeId);
                this.themeItems.add(themeData);
            }
            this.themeAdapter.notifyDataSetChanged();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void handleIntent(Intent intent, int flag){

    }

    /**
     * Returns true after finishing this instance and starting a fresh one, when the theme or
     * language differs from the onCreate snapshot. The new instance applies the new theme before
     * it inflates its views.
     */
    final boolean recreateIfChanged(){
        boolean recreated = false;
        try{
            if(this.savedLanguage != SettingsStore.language
                    || this.savedThemeId != SettingsStore.themeId){
                DebugLog.logDebug("BearDialerProSettingThemeActivity", "recreating activity ...........");
                this.finish();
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

            // The theme is set before super.onCreate and setContentView so the grid and its items
            // are inflated with it.
            BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.layout_setting_theme);

            //start service and bind service.
            if(!AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService")){
                this.serviceIntent = new Intent(this, BearDialerProService.class);
                this.startService(this.serviceIntent);
            }
            this.bindService(new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro"), this.serviceConnection, BIND_AUTO_CREATE);

            this.themeGrid = (GridView)this.findViewById(R.id.GridView_SettingTheme);
            // The from and to arrays map the Name key of each item map to the name text view.
            this.themeAdapter = new ThemeSettingAdapter(this, this.themeItems, R.layout.gridview_item_themesetting,
                    new String[]{"Name"}, new int[]{R.id.TextView_ThemeSetting_Name});
            this.themeGrid.setAdapter(this.themeAdapter);
            this.themeGrid.setOnItemClickListener(this.itemClickListener);

            this.handleIntent(this.getIntent(), 0);

            IntentFilter intFilter = new IntentFilter();
            intFilter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
            this.registerReceiver(this.updateReceiver, intFilter);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Releases the binding and the receiver first. super.onDestroy sits outside the try, so it
     * still runs if either release throws.
     */
    @Override
    public void onDestroy(){
        try{
            this.unbindService(this.serviceConnection);
            this.unregisterReceiver(this.updateReceiver);
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, 1);
    }

    @Override
    public void onResume() {
        try{
            super.onResume();
            // The result is ignored, so requireLogin runs even when this instance has just
            // been finished and replaced.
            this.recreateIfChanged();
            BearActivityHelper.requireLogin(this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}

