/*
 * Shows one contact's call and SMS totals per labelled period as a timeline. loadTimeline empties
 * the parallel labels and records lists and starts a TimelineLoaderThread. showRecord writes one
 * record's six totals and its date into the text fields, and showSelectNumberDialog lists every
 * record so the user can pick one. refreshToggles copies the six SettingsStore draw flags onto the
 * checkbox icons and the TimelineView. onCreate must run first: it applies the theme, starts and
 * binds BearDialerProService, finds the views, wires twelve of them to one shared
 * TimelineClickListener, and registers a receiver that onDestroy removes again.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.adapter.CommunicationAdapter;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.BoxBounds;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.widget.TimelineView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BearDialerProTimelineActivity extends Activity  {
    ServiceBinder2 dataLoader = null;
    TimelineHandler timelineHelper;
    private TextView headerText;
    private TextView dateText;
    private TextView incomingCallCountText, incomingDurationText;
    private TextView inSmsText, outgoingCallText, outgoingDurationText, outSmsText;
    TextView statusText;
    LinearLayout canvasLayout;

    private ImageView incomingCallIcon, incomingDurationIcon, inSmsIcon, outgoingCallIcon, outgoingDurationIcon, outSmsIcon, lastMonthIcon, nextMonthIcon, selectMonthIcon, callDiaryIcon, smsDiaryIcon;

    private LinearLayout incomingCallLayout, incomingDurationLayout, inSmsLayout, outgoingCallLayout, outgoingDurationLayout, outSmsLayout;

    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * labels and records are parallel lists: labels.get(i) is the date text for the BoxBounds at
     * records.get(i). labels may be shorter, and both readers here fall back when an index has no
     * label.
     */
    ArrayList labels = new ArrayList();
    ArrayList records = new ArrayList();
    private Intent serviceIntent;
    int maxSmsCount, maxCallCount, maxDuration;
    /**
     * One colour for each of the six totals: incoming and outgoing call counts, their durations,
     * and received and sent SMS.
     */
    int incomingCallColor = Color.rgb(235, 29, 82);
    int incomingDurationColor = Color.rgb(229, 33, 213);
    int inSmsColor = Color.rgb(255, 127, 14);
    int outgoingCallColor = Color.rgb(31, 119, 180);
    int outgoingDurationColor = Color.rgb(10, 197, 199);
    int outSmsColor = Color.rgb(36, 192, 0);
    /**
     * These are static, so both names outlive this instance and are shared by every instance of
     * the activity.
     */
    static String pendingDisplayName = null;
    static String currentDisplayName = null;
    private BroadcastReceiver timelineReceiver = new TimelineBroadcastReceiver(this);
    private int themeColor = Color.BLUE;
    TimelineView timelineView;
    /**
     * Index of the record that the picker dialog highlights and scrolls toward.
     */
    int selectedIndex;
    /**
     * One listener serves all twelve clickable views wired in onCreate.
     */
    View.OnClickListener clickListener = new TimelineClickListener(this);

    private ServiceConnection serviceConnection = new TimelineServiceConnection(this);


    /**
     * Writes the totals of records[index] and the date from labels[index]. An out-of-range index,
     * such as -1 or any index while records is empty, resets every count to 0, both durations to
     * 0:00 and the date to the Timeline string. A record that has no matching label keeps its
     * totals but shows the Timeline string as its date.
     */
    final void showRecord(int index){
        try {
            int incomingCalls, outgoingCalls;
            int incomingDuration, outgoingDuration;
            int receivedSms, sentSms;

            if ((index >= 0) && (index < this.records.size()) && (this.labels != null)){
                BoxBounds box = (BoxBounds) this.records.get(index);
                incomingCalls = box.getIncomingCallCount();
                outgoingCalls = box.getOutgoingCallCount();
                incomingDuration = box.getIncomingDuration();
                outgoingDuration = box.getOutgoingDuration();
                receivedSms = box.getReceivedSmsCount();
                sentSms = box.getSentSmsCount();

                this.incomingCallCountText.setText(String.valueOf(incomingCalls));
                this.incomingDurationText.setText(AppUtils.formatDuration(incomingDuration));
                this.inSmsText.setText(String.valueOf(receivedSms));
                this.outgoingCallText.setText(String.valueOf(outgoingCalls));
                this.outgoingDurationText.setText(AppUtils.formatDuration(outgoingDuration));
                this.outSmsText.setText(String.valueOf(sentSms));
                if (index < this.labels.size()){
                    this.dateText.setText((String)this.labels.get(index));
                }

                else
                {
                    this.dateText.setText(getString(R.string.Timeline));
                }

            }
            else{
                this.incomingCallCountText.setText("0");
                this.incomingDurationText.setText("0:00");
                this.inSmsText.setText("0");
                this.outgoingCallText.setText("0");
                this.outgoingDurationText.setText("0:00");
                this.outSmsText.setText("0");
                this.dateText.setText(getString(R.string.Timeline));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // sourceType 1: intent delivered through onNewIntent
    private void handleIntent(Intent intent, int sourceType){
        try {
            String action = intent.getAction();
            // This is read before the action check, so every intent, whatever its action,
            // overwrites the static pending name, with null when the extra is absent.
            pendingDisplayName = intent.getStringExtra("DisplayName");
            if ("com.privoro.beardialerpro.broadcast.action.show_timeline".equals(action)){
                // Only source 1 loads the timeline; from source 0 the name just stays in
                // pendingDisplayName.
                if ((sourceType == 1) && (pendingDisplayName != null)){
                    // The loaded name becomes the current one, and the pending one is cleared so a
                    // later intent without a load cannot reuse it.
                    BearDialerProTimelineActivity.currentDisplayName = pendingDisplayName;
                    loadTimeline(pendingDisplayName);
                    pendingDisplayName = null;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the six flags picks either a checked icon tinted with themeColor or an unchecked
     * icon tinted gray. onCreate must have found the icons and read themeColor first; otherwise
     * the first setImageResource throws and the exception is only printed.
     */
    final void refreshToggles() {
        try {
            if (SettingsStore.isDrawIncomingCalls) {
                incomingCallIcon.setImageResource(R.drawable.check_001_checked);
                incomingCallIcon.setColorFilter(themeColor);
            }

            else{
                incomingCallIcon.setImageResource(R.drawable.check_001_unchecked);
                incomingCallIcon.setColorFilter(Color.GRAY);
            }

            if (SettingsStore.isDrawOutgoingCalls) {
                outgoingCallIcon.setImageResource(R.drawable.check_001_checked);
                outgoingCallIcon.setColorFilter(themeColor);
            }

            else{
                outgoingCallIcon.setImageResource(R.drawable.check_001_unchecked);
                outgoingCallIcon.setColorFilter(Color.GRAY);
            }

            if (SettingsStore.isDrawIncomingDuration) {
                incomingDurationIcon.setImageResource(R.drawable.check_001_checked);
                incomingDurationIcon.setColorFilter(themeColor);
            }

            else{
                incomingDurationIcon.setImageResource(R.drawable.check_001_unchecked);
                incomingDurationIcon.setColorFilter(Color.GRAY);
            }

            if (SettingsStore.isDrawOutgoingDuration) {
                outgoingDurationIcon.setImageResource(R.drawable.check_001_checked);
                outgoingDurationIcon.setColorFilter(themeColor);
            }

            else{
                outgoingDurationIcon.setImageResource(R.drawable.check_001_unchecked);
                outgoingDurationIcon.setColorFilter(Color.GRAY);
            }

            if (SettingsStore.isDrawInSms){
                inSmsIcon.setImageResource(R.drawable.check_001_checked);
                inSmsIcon.setColorFilter(themeColor);
            }

            else{
                inSmsIcon.setImageResource(R.drawable.check_001_unchecked);
                inSmsIcon.setColorFilter(Color.GRAY);
            }

            if (SettingsStore.isDrawOutSms) {
                outSmsIcon.setImageResource(R.drawable.check_001_checked);
                outSmsIcon.setColorFilter(themeColor);
            }

            else{
                outSmsIcon.setImageResource(R.drawable.check_001_unchecked);
                outSmsIcon.setColorFilter(Color.GRAY);
            }

            // The icons update even while timelineView is null. postInvalidate requests a redraw
            // and may be called from a thread other than the UI thread.
            if (this.timelineView != null){
                this.timelineView.setDrawIncomingCalls(SettingsStore.isDrawIncomingCalls);
                this.timelineView.setDrawOutgoingCalls(SettingsStore.isDrawOutgoingCalls);
                this.timelineView.setDrawIncomingDuration(SettingsStore.isDrawIncomingDuration);
                this.timelineView.setDrawOutgoingDuration(SettingsStore.isDrawOutgoingDuration);
                this.timelineView.setDrawInSms(SettingsStore.isDrawInSms);
                this.timelineView.setDrawOutSms(SettingsStore.isDrawOutSms);
                this.timelineView.postInvalidate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty names are ignored. Both lists are emptied before the loader thread starts, so
     * no old record stays paired with a new label. The loading runs on that thread, so this method
     * returns at once with the status text showing.
     */
    final void loadTimeline(String displayName){
        try {
            if ((displayName != null) && (!"".equals(displayName))){
                this.headerText.setText(displayName);
                this.statusText.setVisibility(View.VISIBLE);
                this.labels.clear();
                this.records.clear();
                new TimelineLoaderThread(this, displayName).start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row per record. Label is the record's label or "" when labels is shorter, Str1 is
     * incoming plus outgoing calls, Str2 is received plus sent SMS, and both icons are resolved
     * from theme attributes with drawable fallbacks. Only the row at selectedIndex gets the
     * selected background.
     */
    final void showSelectNumberDialog(){
        try {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            // The content view is set after show(), once the dialog has installed its default
            // layout, so the custom layout replaces that layout instead of being replaced by it.
            dialog.getWindow().setContentView(R.layout.popup_select_number);
            TextView infoText = (TextView)dialog.findViewById(R.id.TextView_Popup_SelectNumber_Info);
            Button cancelButton = (Button)dialog.findViewById(R.id.Button_Popup_SelectNumber_Cancel);
            ListView listView = (ListView)dialog.findViewById(R.id.ListView_Popup_SelectNumber);
            ArrayList rows = new ArrayList();
            CommunicationAdapter adapter = new CommunicationAdapter(this, rows, R.layout.listview_item_communication, null, null);
            listView.setAdapter(adapter);
            infoText.setText(getString(R.string.SelectView));
            cancelButton.setText(getString(R.string.Cancel));
            Iterator it = this.records.iterator();
            // Starting at -1 lets the pre-increment give 0 for the first record, which keeps index
            // aligned with both lists.
            int index = -1;

            while (it.hasNext()){
                BoxBounds box = (BoxBounds) it.next();
                ++index;
                String label = "";
                if (index < this.labels.size()){
                    label = (String) this.labels.get(index);
                }

                HashMap rowMap = new HashMap();
                rowMap.put("Label", label);
                rowMap.put("IsShow1", true);
                rowMap.put("IsShow2", true);
                rowMap.put("Str1", String.valueOf(box.getIncomingCallCount() + box.getOutgoingCallCount()));
                rowMap.put("Str2", String.valueOf(box.getReceivedSmsCount() + box.getSentSmsCount()));
                rowMap.put("ImageId1", BearActivityHelper.getThemeAttrResId(this, R.attr.calllog_icon_read, R.drawable.calllog_icon_read));
                rowMap.put("ImageId2", BearActivityHelper.getThemeAttrResId(this, R.attr.sms_icon_count, R.drawable.sms_icon_count));
                if (index == this.selectedIndex){
                    rowMap.put("BkImageId", BearActivityHelper.getThemeAttrResId(this, R.attr.selector_selected, R.drawable.selector_selected));

                } else {
                    rowMap.put("BkImageId", BearActivityHelper.getThemeAttrResId(this, R.attr.selector_white_normal, R.drawable.selector_white_normal));
                }

                rows.add(rowMap);
            }

            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            // More than six rows caps the list at 60% of the screen height; for example, 1920 px
            // gives 1152 px. With six rows or fewer, or with screenHeight not yet above 0, the
            // list wraps its content.
            if ((rows.size() > 6) && (BearDialerProActivity.screenHeight > 0)){
                layoutParams.height = (int)(BearDialerProActivity.screenHeight * 0.6D);

            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            listView.setLayoutParams(layoutParams);
            // Scrolls so the selected row sits two rows below the top; for example, selectedIndex
            // 5 puts row 3 first. Indices below 2, negatives included, start at row 0.
            if (this.selectedIndex < 2){
                listView.setSelection(0);
            }

            else{
                listView.setSelection(this.selectedIndex - 2);
            }

            listView.setOnItemClickListener(new TimelineMonthPickListener(this, dialog, rows));
            cancelButton.setOnClickListener(new TimelineDismissListener(this, dialog));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed(){
        try {
            DebugLog.logDebug("BearDialerProTimelineActivity", "onBackPressed(), finishing ...");
            finish();
            // Zero resources turn off the closing animation; the call must follow finish() to
            // apply to it.
            overridePendingTransition(0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        try {
            // The theme is applied before super.onCreate and setContentView so the inflated views
            // take its attributes, and themeColor is read from it further down.
            BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_timeline);
            timelineHelper = new TimelineHandler(this);

            // The service is started only when it is not already running, but it is bound in both
            // cases. The bind intent names the package, as Android requires for service intents.
            if (!AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService")) {
                serviceIntent = new Intent(this, BearDialerProService.class);
                startService(serviceIntent);
            }

            bindService(new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro"), serviceConnection, Context.BIND_AUTO_CREATE);

            // This runs before any view is found, which works only because source 0 never reaches
            // loadTimeline.
            handleIntent(getIntent(), 0);
            themeColor = BearActivityHelper.getThemeColor(this, R.attr.theme_color, Color.BLUE);
            headerText = (TextView)findViewById(R.id.TextView_Timeline_Header);
            dateText = (TextView)findViewById(R.id.TextView_Timeline_Date);
            incomingCallCountText = (TextView)findViewById(R.id.TextView_Timeline_IncomingCall);
            incomingDurationText = (TextView)findViewById(R.id.TextView_Timeline_IncomingDuration);
            inSmsText = (TextView)findViewById(R.id.TextView_Timeline_InSms);
            outgoingCallText = (TextView)findViewById(R.id.TextView_Timeline_OutgoingCall);
            outgoingDurationText = (TextView)findViewById(R.id.TextView_Timeline_OutgoingDuration);
            outSmsText = (TextView)findViewById(R.id.TextView_Timeline_OutSms);
            statusText = (TextView)findViewById(R.id.TextView_Timeline_Status);
            canvasLayout = (LinearLayout)findViewById(R.id.LinearLayout_Timeline_Canvas);
            incomingCallIcon = (ImageView)findViewById(R.id.ImageView_Timeline_IncomingCall);
            incomingDurationIcon = (ImageView)findViewById(R.id.ImageView_Timeline_IncomingDuration);
            inSmsIcon = (ImageView)findViewById(R.id.ImageView_Timeline_InSms);
            outgoingCallIcon = (ImageView)findViewById(R.id.ImageView_Timeline_OutgoingCall);
            outgoingDurationIcon = (ImageView)findViewById(R.id.ImageView_Timeline_OutgoingDuration);
            outSmsIcon = (ImageView)findViewById(R.id.ImageView_Timeline_OutSms);
            lastMonthIcon = (ImageView)findViewById(R.id.ImageView_Timeline_LastMonth);
            nextMonthIcon = (ImageView)findViewById(R.id.ImageView_Timeline_NextMonth);
            incomingCallLayout = (LinearLayout)findViewById(R.id.LinearLayout_Timeline_IncomingCall);
            incomingDurationLayout = (LinearLayout)findViewById(R.id.LinearLayout_Timeline_IncomingDuration);
            inSmsLayout = (LinearLayout)findViewById(R.id.LinearLayout_Timeline_InSms);
            outgoingCallLayout = (LinearLayout)findViewById(R.id.LinearLayout_Timeline_OutgoingCall);
            outgoingDurationLayout = (LinearLayout)findViewById(R.id.LinearLayout_Timeline_OutgoingDuration);
            outSmsLayout = (LinearLayout)findViewById(R.id.LinearLayout_Timeline_OutSms);

            callDiaryIcon = (ImageView)findViewById(R.id.ImageView_Timeline_Bottom_CallDiary);
            smsDiaryIcon= (ImageView)findViewById(R.id.ImageView_Timeline_Bottom_SmsDiary);
            selectMonthIcon = (ImageView)findViewById(R.id.ImageView_Timeline_Bottom_SelectMonth);

            incomingCallLayout.setOnClickListener(clickListener);
            incomingDurationLayout.setOnClickListener(clickListener);
            inSmsLayout.setOnClickListener(clickListener);
            outgoingCallLayout.setOnClickListener(clickListener);
            outgoingDurationLayout.setOnClickListener(clickListener);
            outSmsLayout.setOnClickListener(clickListener);
            selectMonthIcon.setOnClickListener(clickListener);
            lastMonthIcon.setOnClickListener(clickListener);
            nextMonthIcon.setOnClickListener(clickListener);
            dateText.setOnClickListener(clickListener);
            callDiaryIcon.setOnClickListener(clickListener);
            smsDiaryIcon.setOnClickListener(clickListener);

            // Enables the drawing cache so the canvas content can be fetched as a bitmap.
            this.canvasLayout.setDrawingCacheEnabled(true);
            // TimelineBroadcastReceiver handles these three actions. It is registered here and
            // removed in onDestroy, so broadcasts reach it only while this activity exists.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.privoro.beardialerpro.broadcast.action.timeline_index_changed");
            filter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
            filter.addAction("com.privoro.beardialerpro.broadcast.action.logined");
            registerReceiver(timelineReceiver, filter);

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onDestroy(){
        try {
            unbindService(serviceConnection);
            unregisterReceiver(timelineReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onDestroy sits outside the try so it runs even when unbinding or unregistering
        // throws.
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        handleIntent(intent, 1);
    }

    @Override
    public void onResume(){
        try {
            super.onResume();
            // requireLogin is called on every resume, not only when the activity is created.
            BearActivityHelper.requireLogin(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
