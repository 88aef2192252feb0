/*
 * Shows one display name's call history as a list, filtered by call type, using data read from a
 * bound background service. onCreate records the current settings in static fields, inflates the
 * layout, attaches the listener objects made in the constructor, registers a broadcast receiver,
 * then starts the service if needed and binds it. handleShowIntent takes the name and type from
 * the launching intent, and refreshCallLogDetail2 rebuilds detailItems, the list shared with the
 * adapter, from the service's CallLogManager groups. onResume either relaunches the screen after a
 * theme or language change, re-renders after a formatting change, or lets resumeLayout3 refresh
 * when callLogCache asks for it. Long-press and menu dialogs pass the chosen record or name to
 * listener classes and to BearActivityHelper screens.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privoro.beardialerpro.model.ContactRecord;
import com.privoro.beardialerpro.model.DialRecord;
import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.SmsUtil;

import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * State lives in instance fields plus a group of static fields. The static ones (display name,
 * display type and the settings snapshot) are shared by every instance, so a relaunched activity
 * starts with the name and type the previous one left behind.
 */
public class BearDialerProCallLogDetailActivity extends Activity {
    private RelativeLayout rootLayout;
    private InputMethodManager inputMethodManager;

    private LinearLayout.LayoutParams itemLayoutParams;
    private String lastDisplayText;
    /**
     * Starts as Color.BLUE and is replaced in onCreate by the theme's theme_color attribute. It
     * tints the type icon and the contact icons in both dialogs.
     */
    private int themeColor;
    /**
     * Read in onCreate from the theme's menu_gray attribute, falling back to Color.LTGRAY.
     * showContextMenu paints the labels of entries that have no data with it.
     */
    private int menuGrayColor;
    /**
     * Filled in onCreate from the default display's metrics. screenWidth / 6 is handed to the list
     * adapter.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Set in onCreate to 28.0F combined with BearDialerProActivity.screenDensity through
     * AppConstants.multiply.
     */
    float wheelRadius;
    float wheelCenterX;
    float wheelCenterY;
    Paint wheelPaint;
    Paint selectionPaint;
    private ListView callLogList;
    TextView headerNameView;
    private ImageView menuButton;
    private ImageView typeIcon;
    private ImageView ipCallButton;
    private ImageView callButton;
    private ImageView messageButton;
    TextView scrollHintView;
    private com.privoro.beardialerpro.adapter.CallLogDetailAdapter callLogAdapter;
    /**
     * Rows of the list, each a HashMap of string keys. The adapter is built with this list object
     * in onCreate. refreshCallLogDetail2 clears and refills the same object and then notifies that
     * adapter, so this field should not be reassigned.
     */
    ArrayList detailItems;

    RelativeLayout menuWheelLayout;
    SurfaceView menuWheelCanvas;
    CallLogDetailHandler handler;
    SurfaceHolder wheelHolder;
    /**
     * menuLabels and menuIcons are parallel lists filled by buildMenuItems. Their order (contact,
     * timeline, call diary, call statistics, SMS diary, SMS statistics, settings) matches cases 0
     * to 6 of performMenuAction.
     */
    ArrayList menuLabels;
    ArrayList menuIcons;
    ArrayList cachedLabels;
    ArrayList cachedIcons;
    int surfaceWidth;
    int surfaceHeight;
    int screenX;
    int screenY;
    float scale;
    RectF wheelBounds;
    RectF selectionBounds;
    /**
     * Null until recreateIfNeeded sees a formatting change, when it becomes a day-only format. The
     * list rows and the long-press dialog build their own formats on each call.
     */
    DateFormat timeFormat;
    /**
     * Settings snapshot taken in onCreate. recreateIfNeeded compares it with SettingsStore on each
     * resume. lastShowNumber and lastShowLocation also decide whether each row's text gets number
     * and location lines.
     */
    private static int lastThemeId;
    private static int lastLanguage;
    private static int lastDayFormat;
    private static int lastTimeFormat;
    private static boolean lastShowNumber;
    private static boolean lastShowLocation;
    /**
     * Name whose history is shown. handleShowIntent sets it from the "DisplayName" extra, so it is
     * null when the extra is absent. refreshCallLogDetail2 also writes it.
     */
    static String currentDisplayName = "";
    /**
     * Filter for the list: 1 incoming, 2 outgoing, 3 missed. Any other value, including the
     * default 0, shows every record.
     */
    static int displayType = 0;
    /**
     * Stays null until the service connection provides it. Methods that read the service test it
     * before use.
     */
    ServiceBinder2 serviceBinder;
    /**
     * Assigned only when onCreate finds the service not running and starts it.
     */
    private Intent serviceIntent;

    /**
     * Every listener object is created here, before onCreate runs, so the fields are non-null when
     * onCreate attaches them. Each listener receives this activity so it can call back into its
     * package-visible methods.
     */
    public BearDialerProCallLogDetailActivity() {
        itemLayoutParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        lastDisplayText = "";
        timeFormat = null;
        serviceBinder = null;
        themeColor = Color.BLUE;
        detailItems = new ArrayList();
        menuLabels = new ArrayList();
        menuIcons = new ArrayList();
        cachedLabels = new ArrayList();
        cachedIcons = new ArrayList();
        surfaceWidth = 0;
        surfaceHeight = 0;
        screenX = 0;
        screenY = 0;
        scale = 1.0F;
        wheelPaint = new Paint();
        selectionPaint = new Paint();
        wheelBounds = new RectF();
        selectionBounds = new RectF();
        buttonClickListener = new CallLogDetailClickListener(this);
        longClickListener = new CallLogLongClickListener(this);
        changeReceiver = new CallLogReceiver(this);
        itemClickListener = new CallLogItemClickListener(this);
        itemLongClickListener = new CallLogItemLongClickListener(this);
        scrollListener = new CallLogScrollListener(this);
        serviceConnection = new CallLogServiceConnection(this);
        touchListener = new CallLogDetailTouchListener(this);
        surfaceCallback = new CallLogDetailSurfaceCallback(this);
    }

    /**
     * Acts only on the "show" action; any other action leaves the previous name and type in place.
     * mode 1 comes from onNewIntent and refreshes at once. mode 0 comes from onCreate, where
     * binding has only just been requested, so the first fill is left to onResume and
     * resumeLayout3.
     */
    private void handleShowIntent(Intent intent, int mode) {
        try {
            String action = intent.getAction();
            if ("com.privoro.beardialerpro.broadcast.action.show".equals(action)) {
                currentDisplayName = intent.getStringExtra("DisplayName");
                displayType = intent.getIntExtra("DisplayType", 0);
                if (mode == 1) {
                    if (currentDisplayName != null) {
                        // Scroll arguments 0 and -1 make the refresh select the last row once the
                        // list is filled.
                        refreshCallLogDetail2(currentDisplayName, displayType, 0, -1);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * type picks both the header icon and the record filter. For example, type 2 shows the
     * outgoing icon and keeps only records whose getCallType() is 2, while type 0 keeps all
     * records under the default icon. mode and scrollMode only decide whether the list jumps to
     * its last row at the end.
     */
    final void refreshCallLogDetail2(String displayName, int type, int mode, int scrollMode) {
        try {
            com.privoro.beardialerpro.calllog.DebugLog.logDebug("BearDialerProCallLogDetailActivity", "refreshCallLogDetail() ......................");
            int iconResId = com.privoro.beardialerpro.R.drawable.header_action_calllog;
            switch (type) {
                case 1:
                    iconResId = com.privoro.beardialerpro.R.drawable.header_action_calllog_incoming;
                    break;

                case 2:
                    iconResId = com.privoro.beardialerpro.R.drawable.header_action_calllog_outgoing;
                    break;

                case 3:
                    iconResId = com.privoro.beardialerpro.R.drawable.header_action_calllog_missed;
                    break;
            }
            // Icon errors have their own catch so that a failure there still lets the list be
            // rebuilt.
            try {
                typeIcon.setImageResource(iconResId);
                typeIcon.setColorFilter(themeColor);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The list is cleared before any service checks. If the service is unbound,
            // BearDialerProService.storesReady is false, or the name has no group, the adapter is
            // still notified and the screen shows an empty list rather than stale rows.
            detailItems.clear();
            // Stored before the service checks, so later menus and resumes use this name even when
            // no rows could be built.
            currentDisplayName = displayName;
            if (serviceBinder != null) {
                if (BearDialerProService.storesReady) {
                    CallLogManager callLogManager = serviceBinder.getCallLogManager();
                    if (callLogManager != null) {
                        boolean showContactPhoto = com.privoro.beardialerpro.model.SettingsStore.isDisplayContactPhoto;
                        // getIndexByName maps a display name to its position in getGroups(). A
                        // name missing from the map yields an empty list and leaves the header
                        // unchanged.
                        HashMap nameToIndex = callLogManager.getIndexByName();
                        ArrayList groups = callLogManager.getGroups();
                        if (nameToIndex != null && nameToIndex.containsKey(displayName)) {
                            ContactRecord contact = (ContactRecord) groups.get(((Integer) nameToIndex.get(displayName)).intValue());
                            if (callLogManager != null) {
                                // Records for the name are marked read as soon as its group is
                                // found, before any rows are built.
                                callLogManager.markReadByDisplayName(displayName);
                            }
                            if (contact != null) {
                                ArrayList records = contact.getCallHistory();
                                if (records != null) {
                                    // The day and time formats are built once per refresh from the
                                    // current SettingsStore values and reused for every row.
                                    DateFormat datePart = com.privoro.beardialerpro.adapter.BearActivityHelper.createDateFormat(0, com.privoro.beardialerpro.model.SettingsStore.dayFormat, 0, 0);
                                    DateFormat timePart = com.privoro.beardialerpro.adapter.BearActivityHelper.createDateFormat(0, 0, com.privoro.beardialerpro.model.SettingsStore.timeFormat, 0);
                                    // Newest first: walk the history backwards, keeping only the selected type
                                    for (int i = records.size() - 1; i >= 0; i--) {
                                        DialRecord record = (DialRecord) records.get(i);
                                        int recordType = record.getCallType();
                                        // No case matches when type is 0 or outside 1 to 3, so
                                        // every record is kept.
                                        switch (type) {
                                            case 1:
                                                if (recordType != 1) {
                                                    continue;
                                                }
                                                break;

                                            case 2:
                                                if (recordType != 2) {
                                                    continue;
                                                }
                                                break;

                                            case 3:
                                                if (recordType != 3) {
                                                    continue;
                                                }
                                                break;
                                        }
                                        HashMap item = new HashMap();
                                        String number = record.getNumber();
                                        long timestamp = record.getTimestamp();
                                        int duration = record.getCallDuration();
                                        // The date label combines the day part and the time part,
                                        // using the formats made above, for this record's
                                        // timestamp.
                                        String dateLabel = com.privoro.beardialerpro.adapter.BearActivityHelper.formatDateTime(datePart, timePart, new Date(timestamp));
                                        String location = record.getLocation();
                                        HashSet callIds = record.getCallIds();
                                        StringBuilder detail = new StringBuilder();
                                        String typeLabel;
                                        // The first text line depends on the record type. Answered
                                        // calls and unknown types show the duration through
                                        // AppUtils.formatDuration. Missed calls show the raw value
                                        // as ringing seconds: a missed record with duration 12
                                        // gives the Ringing label, ": 12", then the SecondShort
                                        // label.
                                        switch (recordType) {
                                            case 1:
                                                detail.append(getString(com.privoro.beardialerpro.R.string.DurationShort));
                                                typeLabel = getString(com.privoro.beardialerpro.R.string.Incoming);
                                                detail.append((new StringBuilder()).append(": ").append(com.privoro.beardialerpro.model.AppUtils.formatDuration(duration)).toString());
                                                break;

                                            case 2:
                                                detail.append(getString(com.privoro.beardialerpro.R.string.DurationShort));
                                                typeLabel = getString(com.privoro.beardialerpro.R.string.Outgoing);
                                                detail.append((new StringBuilder()).append(": ").append(com.privoro.beardialerpro.model.AppUtils.formatDuration(duration)).toString());
                                                break;

                                            case 3:
                                                detail.append(getString(com.privoro.beardialerpro.R.string.Ringing));
                                                typeLabel = getString(com.privoro.beardialerpro.R.string.Missed);
                                                detail.append((new StringBuilder()).append(": ").append(duration).append(getString(com.privoro.beardialerpro.R.string.SecondShort)).toString());
                                                break;

                                            default:
                                                detail.append(getString(com.privoro.beardialerpro.R.string.DurationShort));
                                                typeLabel = getString(com.privoro.beardialerpro.R.string.UnknownType);
                                                detail.append((new StringBuilder()).append(": ").append(com.privoro.beardialerpro.model.AppUtils.formatDuration(duration)).toString());
                                                break;
                                        }
                                        // The live SettingsStore flags are not used here; only the
                                        // lastShowLocation and lastShowNumber snapshots count. So
                                        // recreateIfNeeded must update them before it calls this
                                        // method.
                                        if (location != null && !"".equals(location) && lastShowLocation) {
                                            detail.append((new StringBuilder()).append("\n").append(getString(com.privoro.beardialerpro.R.string.LocationShort)).append(": ").append(location).toString());
                                        }
                                        if (lastShowNumber) {
                                            detail.append((new StringBuilder()).append("\n").append(getString(com.privoro.beardialerpro.R.string.NumberShort)).append(": ").append(number).toString());
                                        }
                                        // Each row map carries raw values (timestamp, type,
                                        // number, location, id set) together with ready-made
                                        // strings, so the row can be drawn and acted on without
                                        // going back to the service.
                                        item.put("Date", Long.valueOf(timestamp));
                                        item.put("DateStr", dateLabel);
                                        item.put("Type", Integer.valueOf(recordType));
                                        item.put("TypeStr", typeLabel);
                                        item.put("Address", number);
                                        item.put("Location", location);
                                        item.put("InfoStr", detail.toString());
                                        item.put("DisplayName", displayName);
                                        item.put("SetDbId", callIds);
                                        item.put("IsDisplayLocation", Boolean.valueOf(lastShowLocation));
                                        item.put("IsDisplayContactPhoto", Boolean.valueOf(showContactPhoto));
                                        detailItems.add(item);
                                    }

                                    // Set only when the group has a non-null history; otherwise
                                    // the header keeps its earlier text.
                                    headerNameView.setText(contact.getName());
                                }
                            }
                        }
                    }
                }
            }
            // Runs even when the list stayed empty, so the view drops any rows from the previous
            // name.
            callLogAdapter.notifyDataSetChanged();
            // Rows are newest first, so the last row is the oldest call. With 5 rows, mode 0 and
            // scrollMode -1, setSelection(4) is called. recreateIfNeeded passes scrollMode 0,
            // which keeps the current position.
            if (detailItems.size() > 0 && mode == 0 && scrollMode == -1) {
                callLogList.setSelection(detailItems.size() - 1);
            }
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
    }

    /**
     * The refresh runs at most once per entry for this class in resumeState. The entry is removed
     * afterwards, so later resumes skip it until it is added again. When refresh is false the
     * entry is still removed without a refresh.
     */
    final void resumeLayout3(boolean refresh) {
        try {
            com.privoro.beardialerpro.calllog.DebugLog.logDebug("BearDialerProCallLogDetailActivity", "resumeLayout() ..........");
            // Nothing happens until the service's stores are ready, it is bound and has provided
            // resumeState. The entry then stays in place for a later call.
            if (!BearDialerProService.storesReady) {
                return;
            }
            if (serviceBinder == null) {
                return;
            }
            if (callLogCache == null) {
                return;
            }
            // The key is this class's simple name written as a literal string, so renaming the
            // class does not change the key looked up here.
            if (callLogCache.contains("BearDialerProCallLogDetailActivity")) {
                if (refresh) {
                    refreshCallLogDetail2(currentDisplayName, displayType, 0, -1);
                }
                callLogCache.remove("BearDialerProCallLogDetailActivity");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * recordId is looked up in the manager's getRecordById map; an unknown id shows no dialog. The
     * info text holds, in order, the type line, the name (only when it is non-empty and differs
     * from the number), the time, and the number (only when non-empty).
     */
    final void showLongPressDialog(int recordId) {
        try {
            String displayName;
            boolean isContact;
            HashMap records = serviceBinder.getCallLogManager().getRecordById();
            if (records != null && records.containsKey(Integer.valueOf(recordId))) {
                DialRecord record = (DialRecord) records.get(Integer.valueOf(recordId));
                // The listeners below take the display name and then the number.
                displayName = record.getDisplayName();
                String number = record.getNumber();
                String normalizedNumber = record.getNormalizedNumber();
                String location = record.getLocation();
                long timestamp = record.getTimestamp();
                int recordType = record.getCallType();
                DateFormat dateFormat = com.privoro.beardialerpro.adapter.BearActivityHelper.createDateFormat(0, com.privoro.beardialerpro.model.SettingsStore.dayFormat, 0, 0);
                DateFormat timeFormat = com.privoro.beardialerpro.adapter.BearActivityHelper.createDateFormat(0, 0, com.privoro.beardialerpro.model.SettingsStore.timeFormat, 0);

                String timeStr = com.privoro.beardialerpro.adapter.BearActivityHelper.formatDateTime(dateFormat, timeFormat, new Date(timestamp));

                StringBuilder info = new StringBuilder();
                switch (recordType) {
                    case 1:
                        info.append((new StringBuilder()).append(getString(com.privoro.beardialerpro.R.string.IncomingLong)).append("\n").toString());
                        break;

                    case 2:
                        info.append((new StringBuilder()).append(getString(com.privoro.beardialerpro.R.string.OutgoingLong)).append("\n").toString());
                        break;

                    case 3:
                        info.append((new StringBuilder()).append(getString(com.privoro.beardialerpro.R.string.MissedCallLong)).append("\n").toString());
                        break;

                    default:
                        info.append((new StringBuilder()).append(getString(com.privoro.beardialerpro.R.string.UnknownType)).append("\n").toString());
                        break;
                }
                // For an unsaved caller whose display name equals the number, the name line is
                // skipped so the number does not appear twice.
                if (displayName != null && !"".equals(displayName) && !displayName.equals(number)) {
                    info.append((new StringBuilder()).append(getString(com.privoro.beardialerpro.R.string.DisplayName)).append(": ").append(displayName).append("\n").toString());
                }
                info.append((new StringBuilder()).append(getString(com.privoro.beardialerpro.R.string.Time)).append(": ").append(timeStr).append("\n").toString());
                if (number != null && !"".equals(number)) {
                    info.append((new StringBuilder()).append(getString(com.privoro.beardialerpro.R.string.NumberShort)).append(": ").append(number).toString());
                }
                // The dialog offers View Contact when the display name is a key in idByName, and
                // Save Contact otherwise.
                HashMap idByName = serviceBinder.getContactRepository().getIdByName();
                isContact = false;
                if (idByName.containsKey(displayName)) {
                    isContact = true;
                }

                // The dialog is shown first and only then given its custom layout, so every
                // findViewById below looks in popup_longpress_calllog_detail.
                AlertDialog dialog = (new android.app.AlertDialog.Builder(this)).create();
                dialog.show();
                dialog.getWindow().setContentView(com.privoro.beardialerpro.R.layout.popup_longpress_calllog_detail);

                TextView infoView = (TextView) dialog.findViewById(com.privoro.beardialerpro.R.id.TextView_Popup_LongPressDialDetail_Info);
                RelativeLayout messageLayout = (RelativeLayout) dialog.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_Popup_LongPressDialDetail_Message);
                RelativeLayout callLayout = (RelativeLayout) dialog.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_Popup_LongPressDialDetail_Call);
                RelativeLayout ipDialLayout = (RelativeLayout) dialog.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_Popup_LongPressDialDetail_IPDial);
                RelativeLayout removeLayout = (RelativeLayout) dialog.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_Popup_LongPressDialDetail_Remove);
                Button cancelButton = (Button) dialog.findViewById(com.privoro.beardialerpro.R.id.Button_Popup_LongPressDialDetail_Cancel);
                RelativeLayout contactLayout = (RelativeLayout) dialog.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_Popup_LongPressDialDetail_Contact);
                ImageView contactIcon = (ImageView) dialog.findViewById(com.privoro.beardialerpro.R.id.ImageView_Popup_LongPressDialDetail_Contact);
                TextView contactText = (TextView) dialog.findViewById(com.privoro.beardialerpro.R.id.TextView_Popup_LongPressDialDetail_Contact);

                // trim removes the trailing newline left by the time line when there is no number.
                infoView.setText(info.toString().trim());
                if (isContact) {
                    contactText.setText(getString(com.privoro.beardialerpro.R.string.ViewContact));
                    contactIcon.setImageResource(com.privoro.beardialerpro.R.drawable.header_contact);
                    contactIcon.setColorFilter(themeColor);
                } else {
                    contactText.setText(getString(com.privoro.beardialerpro.R.string.SaveContact));
                    contactIcon.setImageResource(com.privoro.beardialerpro.R.drawable.header_save);
                    contactIcon.setColorFilter(themeColor);
                }
                // Each action listener receives the dialog together with the record values it
                // needs.
                contactLayout.setOnClickListener(new ConfirmActionClickListener(this, dialog, isContact, displayName, number));
                callLayout.setOnClickListener(new CallLogActionClickListener(this, dialog, displayName, number, location));
                ipDialLayout.setOnClickListener(new CallLogSendClickListener(this, dialog, displayName, number));
                messageLayout.setOnClickListener(new CallLogOpenClickListener(this, dialog, normalizedNumber));
                // The remove action receives both the record id and the map it was found in.
                removeLayout.setOnClickListener(new CallLogRemoveClickListener(this, dialog, recordId, records));
                cancelButton.setOnClickListener(new DismissCallLogListener(this, dialog));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Entries are enabled from three checks: hasContact picks View or Save Contact; a call group
     * for the name enables call diary and call statistics; SMS for the name enables SMS diary and
     * SMS statistics; either of the last two enables the timeline. The contact, settings and
     * cancel entries always get listeners.
     */
    final void showContextMenu() {
        try {
            AlertDialog.Builder menuBuilder = new android.app.AlertDialog.Builder(this);
            AlertDialog dialog = menuBuilder.create();
            Window window = dialog.getWindow();
            SmsUtil smsUtil = null;
            CallLogManager callLogManager = null;

            // When the service is not bound, smsUtil and callLogManager stay null. Every data
            // entry is then greyed out, but the contact entry is still built from hasContact.
            if (serviceBinder != null) {
                smsUtil = serviceBinder.getSmsUtil();
                callLogManager = serviceBinder.getCallLogManager();
            }

            // Shown before the window's content is replaced, like the long-press dialog. With a
            // null window, the dialog is left with no custom layout and no listeners.
            dialog.show();
            boolean hasContact;
            boolean hasCallRecord;
            RelativeLayout menuCallHistory;
            RelativeLayout menuCallStats;
            RelativeLayout menuContact;
            RelativeLayout menuSettings;
            RelativeLayout menuTextDetails;
            RelativeLayout menuTextStats;
            RelativeLayout menuTimeline;
            TextView callHistoryLabel;
            TextView callStatsLabel;
            TextView textDetailsLabel;
            TextView menuTextStatsLabel;
            TextView timeLabel;
            ScrollView scrollGroup;
            TextView currentLabel;
            ImageView contactIcon;
            Button cancelButton;
            if (window != null) {
                window.setContentView(com.privoro.beardialerpro.R.layout.popup_contextmenu_calllogdetail);
                menuCallHistory = (RelativeLayout) dialog.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_Diary);
                menuCallStats = (RelativeLayout) dialog.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_Statistics);
                menuContact = (RelativeLayout) dialog.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_Contact);
                menuSettings = (RelativeLayout) dialog.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_Setting);
                menuTextDetails = (RelativeLayout) dialog.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_SmsDiary);
                menuTextStats = (RelativeLayout) dialog.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_SmsStatistics);
                menuTimeline = (RelativeLayout) dialog.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_Timeline);
                callHistoryLabel = (TextView) dialog.findViewById(com.privoro.beardialerpro.R.id.TextView_Popup_ContextMenu_CallLogDetail_Diary);
                callStatsLabel = (TextView) dialog.findViewById(com.privoro.beardialerpro.R.id.TextView_Popup_ContextMenu_CallLogDetail_Statistics);
                textDetailsLabel = (TextView) dialog.findViewById(com.privoro.beardialerpro.R.id.TextView_Popup_ContextMenu_CallLogDetail_SmsDiary);
                menuTextStatsLabel = (TextView) dialog.findViewById(com.privoro.beardialerpro.R.id.TextView_Popup_ContextMenu_CallLogDetail_SmsStatistics);
                timeLabel = (TextView) dialog.findViewById(com.privoro.beardialerpro.R.id.TextView_Popup_ContextMenu_CallLogDetail_Timeline);
                scrollGroup = (ScrollView) dialog.findViewById(com.privoro.beardialerpro.R.id.ScrollView_ContextMenu_CallLogDetail);
                currentLabel = (TextView) dialog.findViewById(com.privoro.beardialerpro.R.id.TextView_Popup_ContextMenu_CallLogDetail_Contact);
                contactIcon = (ImageView) dialog.findViewById(com.privoro.beardialerpro.R.id.ImageView_Popup_ContextMenu_CallLogDetail_Contact);
                // The info line keeps its layout text when the current name is null or empty.
                if (currentDisplayName != null && !"".equals(currentDisplayName)) {
                    ((TextView) dialog.findViewById(com.privoro.beardialerpro.R.id.TextView_Popup_ContextMenu_CallLogDetail_Info)).setText(currentDisplayName);
                }
                cancelButton = (Button) dialog.findViewById(com.privoro.beardialerpro.R.id.Button_Popup_ContextMenu_CallLogDetail_Cancel);
                hasContact = false;
                // hasContact also requires the stores ready here, unlike the check in
                // performMenuAction.
                if (serviceBinder != null && BearDialerProService.storesReady && serviceBinder.getContactRepository().getIdByName().containsKey(currentDisplayName)) {
                    hasContact = true;
                }
                if (hasContact) {
                    currentLabel.setText(getString(com.privoro.beardialerpro.R.string.ViewContact));
                    contactIcon.setImageResource(com.privoro.beardialerpro.R.drawable.header_contact);
                    contactIcon.setColorFilter(themeColor);
                } else {
                    currentLabel.setText(getString(com.privoro.beardialerpro.R.string.SaveContact));
                    contactIcon.setImageResource(com.privoro.beardialerpro.R.drawable.header_save);
                    contactIcon.setColorFilter(themeColor);
                }
                boolean hasSms = false;
                if (smsUtil != null) {
                    // SMS entries, and the timeline when there are no calls, depend only on
                    // hasMessagesByAddress for the current name.
                    hasSms = smsUtil.hasMessagesByAddress(currentDisplayName);
                }
                hasCallRecord = false;
                // getGroupCount must be above zero; a count of 0 treats the name as having no
                // calls.
                if (callLogManager != null && callLogManager.getGroupCount(currentDisplayName) > 0) {
                    hasCallRecord = true;
                }
                // Entries without data are greyed out and get no click listener
                if (!hasSms && !hasCallRecord) {
                    timeLabel.setTextColor(menuGrayColor);
                } else {
                    menuTimeline.setOnClickListener(new AddToCardBoxClickListener(this, dialog));
                }
                if (!hasCallRecord) {
                    callHistoryLabel.setTextColor(menuGrayColor);
                    callStatsLabel.setTextColor(menuGrayColor);
                } else {
                    menuCallHistory.setOnClickListener(new DialClickListener(this, dialog));
                    menuCallStats.setOnClickListener(new StartChatClickListener(this, dialog));
                }
                if (!hasSms) {
                    textDetailsLabel.setTextColor(menuGrayColor);
                    menuTextStatsLabel.setTextColor(menuGrayColor);
                } else {
                    menuTextDetails.setOnClickListener(new SendSmsClickListener(this, dialog));
                    menuTextStats.setOnClickListener(new SendMmsClickListener(this, dialog));
                }
                // The listener receives hasContact so that it can choose between viewing and
                // saving the contact.
                menuContact.setOnClickListener(new CallLogActionCheckListener(this, dialog, hasContact));
                menuSettings.setOnClickListener(new CallLogOpenListener(this, dialog));
                cancelButton.setOnClickListener(new DismissActivityListener(this, dialog));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * mode marks the current choice by giving the matching row the theme's selected background: 1
     * call log, 2 messages, 3 both, 4 incoming, 5 outgoing, 6 missed. Any other value marks no
     * row. This numbering is separate from displayType, where incoming is 1.
     */
    final void showActivityTypeDialog(int mode) {
        try {
            android.app.AlertDialog.Builder typeBuilder = new android.app.AlertDialog.Builder(this);
            AlertDialog dialog = typeBuilder.create();
            dialog.show();

            Window window = dialog.getWindow();
            window.setContentView(com.privoro.beardialerpro.R.layout.popup_select_activity_type);

            RelativeLayout callLogRow = (RelativeLayout) window.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_SelectActivityType_CallLog);
            RelativeLayout messageRow = (RelativeLayout) window.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_SelectActivityType_Message);
            RelativeLayout callLogAndMsgRow = (RelativeLayout) window.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_SelectActivityType_CallLogAndMsg);

            RelativeLayout incomingRow = (RelativeLayout) window.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_SelectActivityType_CallLogIncoming);
            RelativeLayout outgoingRow = (RelativeLayout) window.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_SelectActivityType_CallLogOutgoing);
            RelativeLayout missedRow = (RelativeLayout) window.findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_SelectActivityType_CallLogMissed);

            Button cancelButton = (Button) window.findViewById(com.privoro.beardialerpro.R.id.Button_Popup_SelectActivityType_Cancel);
            LinearLayout integrateSmsLayout = (LinearLayout) window.findViewById(com.privoro.beardialerpro.R.id.LinearLayout_SelectActivityType_IntegrateAllSms);

            // The theme's selector_selected attribute is resolved, with the selector_selected
            // drawable as fallback.
            int selector = com.privoro.beardialerpro.adapter.BearActivityHelper.getThemeAttrResId(this, com.privoro.beardialerpro.R.attr.selector_selected, com.privoro.beardialerpro.R.drawable.selector_selected);
            if (mode == 1) {
                callLogRow.setBackgroundResource(selector);
            } else if (mode == 2) {
                messageRow.setBackgroundResource(selector);
            } else if (mode == 3) {
                callLogAndMsgRow.setBackgroundResource(selector);
            } else if (mode == 4) {
                incomingRow.setBackgroundResource(selector);
            } else if (mode == 5) {
                outgoingRow.setBackgroundResource(selector);
            } else if (mode == 6) {
                missedRow.setBackgroundResource(selector);
            }

            // The integrate-all-SMS block is hidden whatever the mode.
            integrateSmsLayout.setVisibility(View.GONE);

            // Each row listener receives the mode that was current when the dialog opened.
            callLogRow.setOnClickListener(new ResetModeListener(this, dialog, mode));
            messageRow.setOnClickListener(new OpenActivityTwoListener(this, dialog, mode));
            callLogAndMsgRow.setOnClickListener(new OpenActivityThreeListener(this, dialog, mode));
            incomingRow.setOnClickListener(new SortModeOneListener(this, dialog, mode));
            outgoingRow.setOnClickListener(new SortModeTwoListener(this, dialog, mode));
            missedRow.setOnClickListener(new SortModeThreeListener(this, dialog, mode));
            cancelButton.setOnClickListener(new DismissDetailListener(this, dialog));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Codes 0 to 6 follow the order of buildMenuItems. Any other value does nothing.
     */
    final void performMenuAction(int menuItem) {
        boolean hasContact = false;

        try {
            switch (menuItem) {
                case 0:
                    // The contact check here does not require the stores ready, but opening or
                    // saving the contact below does. When they are not ready, choosing entry 0 has
                    // no effect.
                    if (serviceBinder != null && serviceBinder.getContactRepository() != null) {
                        HashMap nameToId = serviceBinder.getContactRepository().getIdByName();
                        if (nameToId.containsKey(currentDisplayName)) {
                            hasContact = true;
                        }
                    }
                    if (hasContact) {
                        // The map is fetched and tested again, now also requiring the stores
                        // ready, before its value is unboxed into a contact id.
                        if (serviceBinder != null && BearDialerProService.storesReady && serviceBinder.getContactRepository() != null) {
                            HashMap nameToId = serviceBinder.getContactRepository().getIdByName();
                            if (nameToId != null && nameToId.containsKey(currentDisplayName)) {
                                com.privoro.beardialerpro.adapter.BearActivityHelper.showContactDetail(this, ((Integer) nameToId.get(currentDisplayName)).intValue());
                            }
                        }
                    } else if (serviceBinder != null && BearDialerProService.storesReady) {
                        com.privoro.beardialerpro.adapter.BearActivityHelper.showAddContactPrompt(this, serviceBinder, currentDisplayName);
                    }
                    break;

                case 1:
                    // Cases 1 to 6 need no service and pass the current name, which may be null,
                    // straight to BearActivityHelper.
                    com.privoro.beardialerpro.adapter.BearActivityHelper.showTimeline(this, currentDisplayName);
                    break;

                case 2:
                    com.privoro.beardialerpro.adapter.BearActivityHelper.showDiary(this, currentDisplayName);
                    break;

                case 3:
                    com.privoro.beardialerpro.adapter.BearActivityHelper.showStatistics(this, currentDisplayName);
                    break;

                case 4:
                    com.privoro.beardialerpro.adapter.BearActivityHelper.showSmsDiary(this, currentDisplayName);
                    break;

                case 5:
                    com.privoro.beardialerpro.adapter.BearActivityHelper.showSmsStatistics(this, currentDisplayName);
                    break;

                case 6:
                    com.privoro.beardialerpro.adapter.BearActivityHelper.openSettings(this);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A theme or language change finishes this instance without animation and relaunches the
     * screen with the same name and type. It returns true so that onResume stops there; the new
     * instance's onCreate records the new theme and language. A change to the day format, time
     * format or number/location display only updates the snapshot and refreshes in place. It
     * returns false, so onResume still goes on to resumeLayout3.
     */
    private boolean recreateIfNeeded() {
        boolean recreated = false;
        try {
            if (lastThemeId != com.privoro.beardialerpro.model.SettingsStore.themeId || lastLanguage != com.privoro.beardialerpro.model.SettingsStore.language) {
                com.privoro.beardialerpro.calllog.DebugLog.logDebug("BearDialerProCallLogDetailActivity", "recreating activity ...........");
                finish();
                overridePendingTransition(0, 0);
                com.privoro.beardialerpro.adapter.BearActivityHelper.showCallLogDetail(this, currentDisplayName, displayType);
                recreated = true;
            } else if (lastDayFormat != com.privoro.beardialerpro.model.SettingsStore.dayFormat || lastTimeFormat != com.privoro.beardialerpro.model.SettingsStore.timeFormat || lastShowNumber != com.privoro.beardialerpro.model.SettingsStore.isDisplayNumberInCallLog || lastShowLocation != com.privoro.beardialerpro.model.SettingsStore.isDisplayLocationInCallLog) {
                lastDayFormat = com.privoro.beardialerpro.model.SettingsStore.dayFormat;
                lastTimeFormat = com.privoro.beardialerpro.model.SettingsStore.timeFormat;
                timeFormat = com.privoro.beardialerpro.adapter.BearActivityHelper.createDateFormat(0, lastDayFormat, 0, 0);
                lastShowNumber = com.privoro.beardialerpro.model.SettingsStore.isDisplayNumberInCallLog;
                lastShowLocation = com.privoro.beardialerpro.model.SettingsStore.isDisplayLocationInCallLog;
                // scrollMode 0 skips the jump to the last row, so the list stays where the user
                // left it.
                refreshCallLogDetail2(currentDisplayName, displayType, 0, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return recreated;
    }

    /**
     * Both lists are cleared first and stay empty when the service or its contact repository is
     * unavailable. Otherwise they receive exactly seven entries, the first chosen by whether the
     * current name is a key of getIdByName.
     */
    final void buildMenuItems() {
        try {
            menuLabels.clear();
            menuIcons.clear();
            boolean hasContact = false;
            if (serviceBinder != null && serviceBinder.getContactRepository() != null) {
                HashMap nameToId = serviceBinder.getContactRepository().getIdByName();
                if (nameToId.containsKey(currentDisplayName)) {
                    hasContact = true;
                }
                if (hasContact) {
                    menuLabels.add(getString(com.privoro.beardialerpro.R.string.ViewContact));
                    menuIcons.add(Integer.valueOf(com.privoro.beardialerpro.R.drawable.header_contact));
                } else {
                    menuLabels.add(getString(com.privoro.beardialerpro.R.string.SaveContact));
                    menuIcons.add(Integer.valueOf(com.privoro.beardialerpro.R.drawable.header_save));
                }
                menuLabels.add(getString(com.privoro.beardialerpro.R.string.Timeline));
                menuIcons.add(Integer.valueOf(com.privoro.beardialerpro.R.drawable.header_timeline));
                menuLabels.add(getString(com.privoro.beardialerpro.R.string.CallDiary));
                menuIcons.add(Integer.valueOf(com.privoro.beardialerpro.R.drawable.header_call_diary));
                menuLabels.add(getString(com.privoro.beardialerpro.R.string.CallStatistics));
                menuIcons.add(Integer.valueOf(com.privoro.beardialerpro.R.drawable.header_call_statistics));
                // Both SMS labels are added before their icons, but the icons follow in the same
                // order, so index i of each list still matches.
                menuLabels.add(getString(com.privoro.beardialerpro.R.string.SmsDiary));
                menuLabels.add(getString(com.privoro.beardialerpro.R.string.SmsStatistics));
                menuIcons.add(Integer.valueOf(com.privoro.beardialerpro.R.drawable.header_sms_diary));
                menuIcons.add(Integer.valueOf(com.privoro.beardialerpro.R.drawable.header_sms_statistics));
                menuLabels.add(getString(com.privoro.beardialerpro.R.string.Setting));
                menuIcons.add(Integer.valueOf(com.privoro.beardialerpro.R.drawable.header_setting));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The screen closes with the pending transition set to none, matching the relaunch in
     * recreateIfNeeded.
     */
    @Override
    public void onBackPressed() {
        try {
            finish();
            overridePendingTransition(0, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The settings snapshot is taken first, so recreateIfNeeded compares later values against the
     * ones this instance was built with. setAppTheme receives the stored theme id before the
     * layout is inflated and before theme colors are read.
     */
    @Override
    public void onCreate(Bundle bundle) {
        try {
            com.privoro.beardialerpro.calllog.DebugLog.logDebug("BearDialerProCallLogDetailActivity", "onCreate##############");
            lastThemeId = com.privoro.beardialerpro.model.SettingsStore.themeId;
            lastLanguage = com.privoro.beardialerpro.model.SettingsStore.language;
            lastDayFormat = com.privoro.beardialerpro.model.SettingsStore.dayFormat;
            lastTimeFormat = com.privoro.beardialerpro.model.SettingsStore.timeFormat;
            lastShowNumber = com.privoro.beardialerpro.model.SettingsStore.isDisplayNumberInCallLog;
            lastShowLocation = com.privoro.beardialerpro.model.SettingsStore.isDisplayLocationInCallLog;
            com.privoro.beardialerpro.adapter.BearActivityHelper.setAppTheme(this, com.privoro.beardialerpro.model.SettingsStore.themeId);
            super.onCreate(bundle);
            setContentView(com.privoro.beardialerpro.R.layout.layout_calllog_detail);
            menuGrayColor = com.privoro.beardialerpro.adapter.BearActivityHelper.getThemeColor(this, com.privoro.beardialerpro.R.attr.menu_gray, Color.LTGRAY);
            themeColor = com.privoro.beardialerpro.adapter.BearActivityHelper.getThemeColor(this, com.privoro.beardialerpro.R.attr.theme_color, Color.BLUE);
            
            // The handler receives this activity, like the listeners made in the constructor.
            handler = new CallLogDetailHandler(this);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;
            
            // "input_method" is the key of Context.INPUT_METHOD_SERVICE.
            inputMethodManager = (InputMethodManager) getSystemService("input_method");
            rootLayout = (RelativeLayout) findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_CallLogDetail);
            callLogList = (ListView) findViewById(com.privoro.beardialerpro.R.id.ListView_CallLogDetail);
            headerNameView = (TextView) findViewById(com.privoro.beardialerpro.R.id.TextView_CallLogDetail_Header_DisplayName);
            scrollHintView = (TextView) findViewById(com.privoro.beardialerpro.R.id.TextView_CallLogDetail_Header_ScrollHint);
            menuButton = (ImageView) findViewById(com.privoro.beardialerpro.R.id.ImageView_CallLogDetail_Bottom_Menu);
            typeIcon = (ImageView) findViewById(com.privoro.beardialerpro.R.id.ImageView_CallLogDetail_Bottom_Type);
            ipCallButton = (ImageView) findViewById(com.privoro.beardialerpro.R.id.ImageView_CallLogDetail_Bottom_IPCall);
            callButton = (ImageView) findViewById(com.privoro.beardialerpro.R.id.ImageView_CallLogDetail_Bottom_Call);
            messageButton = (ImageView) findViewById(com.privoro.beardialerpro.R.id.ImageView_CallLogDetail_Bottom_Message);
            menuWheelLayout = (RelativeLayout) findViewById(com.privoro.beardialerpro.R.id.RelativeLayout_MenuWheel);
            menuWheelCanvas = (SurfaceView) findViewById(com.privoro.beardialerpro.R.id.SurfaceView_MenuWheel_Canvas);
            
            // The five bottom icons share one click listener and one touch listener, which must
            // tell them apart by the view they receive.
            ipCallButton.setOnClickListener(buttonClickListener);
            callButton.setOnClickListener(buttonClickListener);
            messageButton.setOnClickListener(buttonClickListener);
            menuButton.setOnClickListener(buttonClickListener);
            typeIcon.setOnClickListener(buttonClickListener);
            
            ipCallButton.setOnTouchListener(touchListener);
            callButton.setOnTouchListener(touchListener);
            messageButton.setOnTouchListener(touchListener);
            menuButton.setOnTouchListener(touchListener);
            typeIcon.setOnTouchListener(touchListener);
            
            // The last argument is one sixth of the screen width; on a 1080-pixel-wide screen it
            // is 180.
            callLogAdapter = new com.privoro.beardialerpro.adapter.CallLogDetailAdapter(this, detailItems, com.privoro.beardialerpro.R.layout.listview_item_calllog_detail, null, null, screenWidth / 6);
            callLogList.setAdapter(callLogAdapter);
            callLogList.setOnItemClickListener(itemClickListener);
            callLogList.setOnItemLongClickListener(itemLongClickListener);
            callLogList.setOnScrollListener(scrollListener);
            // 8 is View.GONE, so the scroll hint and the menu wheel start hidden.
            scrollHintView.setVisibility(8);
            menuWheelLayout.setVisibility(8);
            wheelHolder = menuWheelCanvas.getHolder();
            wheelRadius = com.privoro.beardialerpro.model.AppConstants.multiply(28.0F, BearDialerProActivity.screenDensity);
            wheelHolder.addCallback(surfaceCallback);
            // -3 is PixelFormat.TRANSLUCENT. Together with setZOrderOnTop, the wheel surface is
            // drawn above the window with a see-through background.
            wheelHolder.setFormat(-3);
            menuWheelCanvas.setZOrderOnTop(true);
            // The receiver listens for call log changes, the info-window request, the service's
            // data-loaded signal and cancelled logins. It is registered before the bind, and
            // onDestroy unregisters it.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.privoro.beardialerpro.broadcast.action.calllog_changed");
            filter.addAction("com.privoro.beardialerpro.broadcast.action.show_info_window");
            filter.addAction("com.privoro.beardialerpro.broadcast.action.calllog_done_service_data_loaded");
            filter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
            registerReceiver(changeReceiver, filter);
            // The service is started explicitly when it is not running, and then bound with flag
            // 1, Context.BIND_AUTO_CREATE. The intent names the service by action and restricts it
            // to this app's package.
            if (!com.privoro.beardialerpro.model.AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService")) {
                serviceIntent = new Intent(this, BearDialerProService.class);
                startService(serviceIntent);
            }
            bindService(new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro"), serviceConnection, 1);
            // mode 0 only stores the name and type; the list is first filled after the service is
            // bound.
            handleShowIntent(getIntent(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            unbindService(serviceConnection);
            unregisterReceiver(changeReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Placed outside the try, so it runs even when unbinding or unregistering throws.
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // mode 1 refreshes the list at once, because an activity that receives a new intent is
        // already running.
        handleShowIntent(intent, 1);
    }

    @Override
    public void onPause() {
        try {
            com.privoro.beardialerpro.calllog.DebugLog.logDebug("BearDialerProCallLogDetailActivity", "onPause()");
            // Clears the static visibility flag on the service class; onResume sets it again.
            BearDialerProService.callLogActivityVisible = false;
            super.onPause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            com.privoro.beardialerpro.calllog.DebugLog.logDebug("BearDialerProCallLogDetailActivity", "onResume !!!!!!!!!!!!");
            super.onResume();
            // The relaunch check runs first, so a screen that is about to be replaced neither sets
            // the visibility flag nor refreshes.
            if (!recreateIfNeeded()) {
                BearDialerProService.callLogActivityVisible = true;
                // The layout refresh only runs when requireLogin returns false.
                if (!com.privoro.beardialerpro.adapter.BearActivityHelper.requireLogin(this)) {
                    resumeLayout3(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * These listener fields have no initializers and are assigned in the constructor, so declaring
     * them at the end of the class makes no difference.
     */
    View.OnClickListener buttonClickListener;
    View.OnLongClickListener longClickListener;
    private BroadcastReceiver changeReceiver;
    AdapterView.OnItemClickListener itemClickListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;
    private android.widget.AbsListView.OnScrollListener scrollListener;
    private ServiceConnection serviceConnection;
    View.OnTouchListener touchListener;
    SurfaceHolder.Callback surfaceCallback;
    /**
     * Shared set of screen names that need a refresh. While it is null, resumeLayout3 does
     * nothing.
     */
    com.privoro.beardialerpro.calllog.SyncStringSet callLogCache;
}
