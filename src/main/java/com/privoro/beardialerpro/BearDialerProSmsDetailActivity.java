/*
 * Shows one SMS conversation, picked by a display name that arrives in an intent, as a list of
 * HashMap rows in smsItems drawn by a ChatHistoryAdapter, and offers popups for links in a
 * message, long-press actions, choosing an activity type, and a contact, diary and statistics
 * menu. onCreate records the current settings, binds the views to listener objects that each hold
 * this activity, registers a broadcast receiver, starts the service when it is not running and
 * then binds to it. handleIntent reads the display name, and refreshSmsConversation2 hands the
 * actual loading to a ConversationLoadThread. On each resume, recreateIfNeeded runs first; unless
 * the activity is being recreated, the service's smsChatActivityVisible flag is set and, when no
 * login is required, resumeLayout reloads the list only if the service left a marker in
 * smsChatCache. smsDisplayName, refreshLimit, totalMessageCount and the saved settings are static,
 * so they are shared by every instance and outlive a single one.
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
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.adapter.ChatHistoryAdapter;
import com.privoro.beardialerpro.adapter.CommunicationAdapter;
import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.calllog.SyncStringSet;
import com.privoro.beardialerpro.model.AppConstants;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.model.SmsItem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class BearDialerProSmsDetailActivity extends Activity
{
    /**
     * The conversation currently shown. It is set by handleIntent and used as the key for the
     * header text, the loads, the contact lookups and the menu actions. Because it is static, a
     * new instance starts with the previous instance's value until an intent replaces it.
     */
    public  static String					smsDisplayName;
    
    /**
     * List on screen; onCreate attaches smsAdapter and the item click, long-click and scroll
     * listeners to it.
     */
    ListView						            smsListView						     = null;
    private RelativeLayout					conversationLayout				     = null;
    private ImageView						typeIcon						     = null;
    private ImageView						menuIcon						     = null;
    private ImageView						callIcon							 = null;
    private ImageView						ipCallIcon                          = null;
    private ImageView						messageIcon                      = null;  
    TextView                                    displayNameView                  = null;
    TextView							        scrollHintView						 = null;
    RelativeLayout                              menuWheelLayout                     = null;
    SurfaceView							        menuWheelCanvas                     = null;
    
    /**
     * Session from the bound service. The methods here that use it test it for null first, because
     * it can still be null while the binding is being set up.
     */
    ServiceBinder2			                smsSession		       	         = null;
	/**
	 * Rows of the conversation. The rows read in this class are HashMaps with the keys "IsShowAll"
	 * (Boolean), "BearSmsItem" (SmsItem) and "DateStr" (String). onCreate passes this same field
	 * to the adapter, so refills must keep working on this list object.
	 */
	ArrayList							        smsItems		                 = new ArrayList();
	private ArrayList							cachedItems							 = new ArrayList();
	
	ChatHistoryAdapter                          smsAdapter                           = null;
	
	/**
	 * Rows for the link popup in handleSmsItemClick, each one built by addUrlOption. It is shared
	 * between popups and cleared each time one opens.
	 */
	ArrayList                                   numberOptions                    = new ArrayList();
	/**
	 * Parallel to menuIcons: entry i of one goes with entry i of the other. buildMenuItems fills
	 * both in the order that matches the case numbers 0 to 6 of handleContextMenuAction.
	 */
	ArrayList                                   menuLabels                          = new ArrayList();
	ArrayList                                   menuIcons                           = new ArrayList();
	
	ArrayList                                   pendingSmsMaps                      = new ArrayList();
	ArrayList                                   pendingLabels                       = new ArrayList();
	/**
	 * Rebuilt by recreateIfNeeded whenever the day or time format setting changes.
	 */
	DateFormat						            dateFormat						 = null;
	
	static  long                                loadThreadId               = -1;
	/**
	 * Limit given to the last call of refreshSmsConversation2. recreateIfNeeded reloads with it
	 * again, and showActivityTypePopup treats -1 as meaning the integrate-all mark is checked.
	 */
	static  int                                 refreshLimit                     = 0;
	/**
	 * Compared with refreshLimit in showActivityTypePopup to decide whether the integrate-all mark
	 * is drawn checked.
	 */
	static  int                                 totalMessageCount                      = 0;
    
	/**
	 * Blue is only the fallback. onCreate replaces it with the theme's theme_color attribute, and
	 * the popups tint their icons with it.
	 */
	private int								themeColor						 = Color.BLUE;
	
	/**
	 * Filled from the default display's metrics in onCreate. The adapter gets a sixth of the
	 * width, for example 180 when the width is 1080. The link popup does not use this height; it
	 * reads BearDialerProActivity.screenHeight instead.
	 */
	public  static int							screenHeight					 = 0;
	public  static int							screenWidth						 = 0;
	/**
	 * These hold settings as they were at onCreate (language, theme id, day format and time
	 * format). recreateIfNeeded compares against them.
	 */
	private static int							savedLanguage				     = 0;
	private static int							savedThemeId				     = 0;
	private static int							savedDayFormat					 = 0;
	private static int							savedTimeFormat					 = 0;
	
	/**
	 * Set only when onCreate finds the service not running and starts it; otherwise it stays null.
	 */
	private Intent							serviceIntent					 	 = null;
	
	/**
	 * Set of keys. resumeLayout takes the key "BearDialerProSmsConversationActivity" as a pending
	 * reload request for this screen and removes it once it has handled it.
	 */
	SyncStringSet						        smsChatCache					 	 = null;
	private InputMethodManager inputMethodManager = null;
	
	/**
	 * Created in onCreate with this activity; it must not be used before then.
	 */
	SmsDetailHandler handler=null;
	int surfaceWidth=0;
	int surfaceHeight=0;
	int screenX=0;
	int screenY=0;
	float wheelScale=1.0f;
	/**
	 * Set in onCreate from 28 and BearDialerProActivity.screenDensity through
	 * AppConstants.multiply.
	 */
	float iconSize;
	
	/**
	 * Holder of menuWheelCanvas. onCreate registers surfaceCallback on it and makes its pixel
	 * format translucent.
	 */
	SurfaceHolder surfaceHolder=null;
	
	Paint fillPaint=new Paint();
	Paint strokePaint=new Paint();
	RectF wheelBounds=new RectF();
	RectF wheelInnerBounds=new RectF();

    float arcRadius;
    float arrowRadius;
	
	/**
	 * Text color used to gray out popup entries that get no click listener. It is read from the
	 * menu_gray theme attribute, with light gray as the fallback.
	 */
	private int  menuGrayColor;
	
	/**
	 * Each listener object is built at field initialization with a reference to this activity, so
	 * they all exist before onCreate attaches them to views.
	 */
	View.OnClickListener buttonClickListener = new SmsDetailClickListener(this);
	View.OnLongClickListener longClickListener = new SmsDetailLongClickListener(this);
	/**
	 * Registered in onCreate for five broadcast actions and unregistered in onDestroy; the two
	 * calls must stay paired.
	 */
	private BroadcastReceiver actionReceiver = new SmsDetailActionReceiver(this);
	AdapterView.OnItemClickListener itemClickListener = new SmsDetailItemClickListener(this);
	AdapterView.OnItemLongClickListener itemLongClickListener = new SmsDetailItemLongClickListener(this);
	private AbsListView.OnScrollListener scrollListener = new SmsDetailScrollListener(this);
	/**
	 * Used by bindService in onCreate and by unbindService in onDestroy.
	 */
	private ServiceConnection serviceConnection = new SmsDetailServiceConnection(this);
	View.OnTouchListener touchListener = new SmsDetailTouchListener(this);
	SurfaceHolder.Callback surfaceCallback = new SmsDetailSurfaceCallback(this);
	
    /**
     * Acts only on the show action, whose DisplayName extra becomes smsDisplayName. origin is 0
     * when called from onCreate and 1 when called from onNewIntent. Only origin 1 starts a load
     * here, of up to 100 messages with scroll index 0 and last read id -1, because an activity
     * that is already running gets no new onCreate. Any exception is printed and swallowed, so a
     * bad intent leaves the screen as it was.
     */
    private void handleIntent(Intent intent, int origin) {
        
        try
        {
            String action = intent.getAction();
                        
            if ("com.privoro.beardialerpro.broadcast.action.show".equals(action))
            {
                // A null extra is stored as null. The check below then skips the load, and the
                // header keeps its old content until the next refresh.
                smsDisplayName = intent.getStringExtra("DisplayName");
                
                DebugLog.logDebug("BearDialerProSmsConversationActivity", "received currSmsConversationDisplayName = " + smsDisplayName);
                
                // refresh when delivered through onNewIntent
                if (origin == 1) {
                    if (smsDisplayName != null)
                    refreshSmsConversation2(smsDisplayName, 100, 0, -1);
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Finds links in the message body by running Linkify.ALL over a TextView that is never shown,
     * then reading its URL spans. With at least one link, it opens a popup that lists the links,
     * with a "View" entry first for an MMS that has an intent. Without links, an MMS with an
     * intent opens that intent directly, and a plain SMS without links does nothing. A null item
     * is ignored.
     */
    void handleSmsItemClick(SmsItem item)
    {
        try
        {
            if (item != null)
            { 
                String smsBody = item.getBody();
     
                // This TextView only exists to run Linkify on the body; it is never added to a
                // layout.
                TextView textView = new TextView(this);
                textView.setAutoLinkMask(Linkify.ALL);
                textView.setText(smsBody);
                
                URLSpan[] urls = textView.getUrls();

                
                if(urls.length>0)
                {
                    // show() has to come before getWindow().setContentView, and the findViewById
                    // calls below only succeed after the custom layout is set.
                    AlertDialog optionDialog = new AlertDialog.Builder(this).create();
                    optionDialog.show();
                    optionDialog.getWindow().setContentView(R.layout.popup_select_number);
                    TextView tv1 = (TextView) optionDialog.findViewById(R.id.TextView_Popup_SelectNumber_Info);
                    Button btn1  = (Button) optionDialog.findViewById(R.id.Button_Popup_SelectNumber_Cancel);
                    ListView lv = (ListView) optionDialog.findViewById(R.id.ListView_Popup_SelectNumber);
                    
                    // The adapter is attached before numberOptions is cleared and filled.
                    // notifyDataSetChanged at the end of this branch runs after every row has been
                    // added.
                    CommunicationAdapter adapter = new CommunicationAdapter(this, numberOptions, R.layout.listview_item_communication, null, null);
                    lv.setAdapter(adapter);

                    // Rows from an earlier popup are still in this shared list and would show up
                    // again without this clear.
                    numberOptions.clear();                   
                    tv1.setText(this.getString(R.string.Select));
                    
                    // Added before the links so that it is the first row. It has type 0 and a null
                    // URLSpan, and the rule at addUrlOption gives type 0 the meaning "view".
                    if(item.isMms()&&item.getIntent()!=null)
                        this.addUrlOption(this.getString(R.string.View), null, 0);

                    //  remove duplicated urls
                    HashSet urlSet=new HashSet(); 
                    for(URLSpan urlSpan:urls)
                    {
                        DebugLog.logDebug("BearDialerProSmsConversationActivity", "url = " + urlSpan.getURL());
                        String urlMatch=urlSpan.getURL();
                        int type=2;
                        if(!urlSet.contains(urlMatch))
                        {
                            urlSet.add(urlMatch);
                            // A null URL is still added to urlSet, but it never becomes a row.
                            if(urlMatch!=null)
                            {
                                if (urlMatch.startsWith("tel:"))
                                {
                                    urlMatch=urlMatch.substring(4);
                                    type=1;
                                }
                                else if (urlMatch.startsWith("http://"))
                                    urlMatch=urlMatch.substring(7);
                                else if (urlMatch.startsWith("https://"))
                                    urlMatch=urlMatch.substring(8);
                                else if (urlMatch.startsWith("mailto:"))
                                    urlMatch=urlMatch.substring(7);
                                
                                this.addUrlOption(urlMatch, urlSpan, type);
                                
                            }                               

                        }                           
                    }
                
                    // More than 7 rows limits the list to 60 percent of
                    // BearDialerProActivity.screenHeight, for example 1152 pixels out of 1920.
                    // When that height is still 0 a fixed 300 pixels is used, and 7 rows or fewer
                    // just wrap their content.
                    ViewGroup.LayoutParams lp = lv.getLayoutParams();
                    if (numberOptions.size() > 7)
                    {
                        if (BearDialerProActivity.screenHeight > 0)
                        {
                            lp.height = (int) (BearDialerProActivity.screenHeight * (double) 0.6);
                        }
                        else
                        {
                            lp.height = 300;
                        }
                    }
                    else
                    {
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }            
                    lv.setLayoutParams(lp);
                    // The row listener gets the dialog and the clicked SmsItem. The rows it reads
                    // are the numberOptions maps built above.
                    lv.setOnItemClickListener(new UrlOptionItemClickListener(this, optionDialog, item));  
                    
                    btn1.setOnClickListener(new SelectNumberCancelListener(this, optionDialog));

                    adapter.notifyDataSetChanged();
                }
                else
                {
                    // Reached only when the body has no links: an MMS with an intent is opened at
                    // once, and a plain SMS has nothing to open.
                    if(item.isMms())
                    {
                        Intent intent = item.getIntent();
                        if(intent!=null)
                        {
                            // Turns off the opening animation, like the zero-transition calls used
                            // elsewhere in this activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);  
                            
                            // Only message type 5 gets the DisplayName and MmsId extras added to
                            // its intent before it starts.
                            if(item.getMessageType()==5)
                            {
                                intent.putExtra("DisplayName", smsDisplayName);
                                intent.putExtra("MmsId", item.getId());
                            }
                            
                            this.startActivity(intent);
                        }
                    }
                }                   
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }       
    }
    
    /**
     * Shows a popup for a phone number: its contact name, an optional location and the number,
     * plus rows to save, copy, call, IP-dial and message it, and a cancel button. Name and
     * location come from the session's ContactRepository; when the session or the repository is
     * missing, both stay null. A null or empty number shows nothing.
     */
    void showContactPopup(String number)
    {
        try
        {
            if (number != null && !"".equals(number))
            {
                ContactRepository contactRepo=null;
                String displayName=null;
                String location=null;
                
                if(smsSession!=null)
                {
                    contactRepo= smsSession.getContactRepository();
                    if(contactRepo!=null)
                    {
                        displayName=contactRepo.findNameByNumber(number);
                        
                        if(contactRepo.getNumberHelper()!=null)
                        {
                            // The location lookup uses the number after normalization with
                            // SettingsStore.identifyIpPrefix, but the text and every listener
                            // below get the number as it was passed in.
                            String currNumber=PhoneNumbers.normalizeNumber(number, SettingsStore.identifyIpPrefix);
                            location = contactRepo.getNumberHelper().lookup(currNumber);
                        }
                    }
                }
                
            	AlertDialog optionDialog = new AlertDialog.Builder(this).create();           	
                optionDialog.show();
				optionDialog.getWindow().setContentView(R.layout.popup_press_contact_detail);
                TextView tv1 = (TextView)optionDialog.findViewById(R.id.TextView_Popup_PressContactDetail_Info);
                LinearLayout fl = (LinearLayout) optionDialog.findViewById(R.id.LinearLayout_Popup_PressContactDetai_SaveNumber);
                RelativeLayout copyNumberButton = (RelativeLayout) optionDialog.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_CopyNumber);
                RelativeLayout saveNumberButton = (RelativeLayout) optionDialog.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_SaveNumber);
                RelativeLayout messageButton = (RelativeLayout) optionDialog.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_Message);
                RelativeLayout callButton = (RelativeLayout) optionDialog.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_Call);
                RelativeLayout callIPButton = (RelativeLayout) optionDialog.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_IPDial);
                Button cancelButton = (Button) optionDialog.findViewById(R.id.Button_Popup_PressContactDetail_Cancel);
                
                // The save-number row is made visible explicitly each time the popup opens.
                fl.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                
                // The name line is added only when the looked-up name differs from the number
                // itself.
                if (!number.equals(displayName))
                {
                    sb.append(this.getString(R.string.DisplayName) + ": " + displayName + "\n");
                }
                
                // Location is shown only when a session exists, the isDisplayLocationOnList
                // setting is on, and the lookup returned non-empty text.
                boolean showLocation=false;
                if(smsSession!=null)
                {
                    showLocation=SettingsStore.isDisplayLocationOnList;           
                }
                               
                
                if (location != null && !"".equals(location)&&showLocation)
                {
                    sb.append(this.getString(R.string.LocationShort) + ": " + location + "\n");
                }
                sb.append(this.getString(R.string.NumberShort) + ": " + number);
                tv1.setText(sb.toString());

                // Each row listener gets the dialog together with the data it acts on; the call
                // listener also gets the name and the location.
                saveNumberButton.setOnClickListener(new SaveNumberClickListener(this, optionDialog, number));
                
                copyNumberButton.setOnClickListener(new CopyNumberClickListener(this, optionDialog, number));
               
                callButton.setOnClickListener(new CallNumberClickListener(this, optionDialog, displayName, number, location));
                
                callIPButton.setOnClickListener(new IpDialClickListener(this, optionDialog, number, displayName));
                
                messageButton.setOnClickListener(new MessageNumberClickListener(this, optionDialog, number));    
				
                cancelButton.setOnClickListener(new ContactPopupCancelListener(this, optionDialog));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * limit is stored as refreshLimit and is passed to the loader along with the scroll index and
     * the last read id. The loading runs on a new thread each time, so this method returns at
     * once.
     */
    final void refreshSmsConversation2(String displayName, int limit,int scrollToIndex, int lastReadId)
    {
        try
        {
            DebugLog.logDebug("BearDialerProSmsConversationActivity", "refreshSmsConversation(\"" + displayName + "\", " + limit  + ") ....................");
            
            // The header shows the static smsDisplayName and not the displayName argument; each
            // caller in this class passes smsDisplayName, so the two match. This touches a view,
            // so the method must be called on the UI thread.
            this.displayNameView.setText(smsDisplayName);
            // Stored before the thread starts, so showActivityTypePopup and recreateIfNeeded see
            // the new limit even while the load is still running.
            refreshLimit=limit;
            (new ConversationLoadThread(this, displayName, limit, scrollToIndex, lastReadId)).start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }    
    
    /**
     * This does something only once the service's stores are ready and the session is bound. It
     * reloads just once per pending flag.
     */
    void resumeLayout(boolean needRefresh)
    {
        try
        {
			DebugLog.logDebug("BearDialerProSmsConversationActivity", "resumeLayout() ..........");
            // Both the static storesReady flag and a bound session are needed; without them this
            // method only writes its first log line.
            if (BearDialerProService.storesReady&&smsSession!=null)
            {
                // The session state is logged before and after the reload check, so the debug log
                // shows what this resume changed.
                smsSession.dumpState();
                // The service marks this activity as needing a reload by putting its key in
                // smsChatCache.
                if(smsChatCache!=null&&smsChatCache.contains("BearDialerProSmsConversationActivity"))
                {
                    // With needRefresh false, the marker is still removed below, so that pending
                    // reload is dropped rather than kept for later.
                    if(needRefresh==true)
                        refreshSmsConversation2(smsDisplayName, 100, 0,-1);
                                
                    // The marker is removed as soon as loading has been started, not when the
                    // loader thread finishes.
                    smsChatCache.remove("BearDialerProSmsConversationActivity");
                }       
				
                DebugLog.logDebug("BearDialerProSmsConversationActivity", "================ after resume layout ================");
                
                smsSession.dumpState();
            }
        }
        catch (Exception e)
        {
			e.printStackTrace();
        }
    }
    
    /**
     * Builds a popup for the row at itemIndex. Its info text is the row's date followed by the SMS
     * body, or the default MMS text for an MMS. The contact row reads view or save, depending on
     * whether the sender's name is a known contact. For an MMS, forward, copy body and copy number
     * are grayed and get no listener, so tapping them does nothing. The method requires a session,
     * the list and ready stores.
     */
    final void showLongPressMenu(final int itemIndex)         // popup menu when long press a Sms detail
    {
        try
        {
            DebugLog.logDebug("BearDialerProSmsConversationActivity", "popupMenuLongPressSmsDetail(" + itemIndex + ")...........");
            
            if (smsSession != null&&smsItems!=null&&BearDialerProService.storesReady)
            {
                ContactRepository contactRepo= smsSession.getContactRepository();
                SmsUtil smsUtil=smsSession.getSmsUtil();
                
                // An index at or past the end is ignored. A negative index throws inside get, and
                // the catch below prints it, so no popup appears.
                if (itemIndex < this.smsItems.size()&&contactRepo!=null)
                {
                    HashMap bubbleItem = (HashMap) this.smsItems.get(itemIndex);
                    // Each row must carry an IsShowAll Boolean; rows flagged true are skipped. A
                    // row without the key throws while unboxing, which is caught, so again no
                    // popup appears.
                    if (bubbleItem != null && !(Boolean) bubbleItem.get("IsShowAll"))             // skip entries flagged IsShowAll
                    {
                        SmsItem bearSmsItem = (SmsItem) bubbleItem.get("BearSmsItem");
                        if (bearSmsItem != null)
                        {
                            String smsDate = (String) bubbleItem.get("DateStr");
                            String smsAddress=bearSmsItem.getAddress();
                            boolean isMms=bearSmsItem.isMms();
                            // This local name hides the static field of the same name. It is the
                            // contact name for this message's own address, and it drives the
                            // contact check and the save listener, not the screen's display name.
                            String smsDisplayName=contactRepo.findNameByNumber(smsAddress);   
                            int mmsId=bearSmsItem.getId();
                            final String smsBody= bearSmsItem.getBody();   
                            
                            DebugLog.logDebug("BearDialerProSmsConversationActivity", "address = " + smsAddress);
                         
                            // getIdByName maps contact names to ids, so a name that is a key means
                            // the sender is already saved.
                            HashMap contactDisplayNameMap = this.smsSession.getContactRepository().getIdByName();
                            boolean hasContact = false;
                            if (contactDisplayNameMap != null)
                            {
                                if (contactDisplayNameMap.containsKey(smsDisplayName))
                                {
                                    hasContact = true;
                                }
                            }
                            
                            StringBuilder sb = new StringBuilder();
                            sb.append(smsDate + "\n");
                            
                            if(!isMms)
                            {
                                if (smsBody != null&&!"".equals(smsBody))
                                {
                                    sb.append(smsBody);
                                }
                            }
                            else
                            { 
                                sb.append(this.getString(R.string.DefaultMMSText));
                            }
                            
                            final AlertDialog optionDialog = new AlertDialog.Builder(BearDialerProSmsDetailActivity.this).create();
                            optionDialog.show();
                            optionDialog.getWindow().setContentView(R.layout.popup_longpress_sms_detail);
                            TextView tv1 = (TextView) optionDialog.findViewById(R.id.TextView_Popup_LongPressSmsDetail_Info);
                            final ImageView savedIcon =(ImageView) optionDialog.findViewById(R.id.ImageView_Popup_LongPressSmsDetail_Contact);
                            TextView tv2 = (TextView) optionDialog.findViewById(R.id.TextView_Popup_LongPressSmsDetail_Contact);
                            RelativeLayout saveButton = (RelativeLayout) optionDialog.findViewById(R.id.RelativeLayout_Popup_LongPressSmsDetail_Contact);
                            RelativeLayout forwardButton=(RelativeLayout) optionDialog.findViewById(R.id.RelativeLayout_Popup_LongPressSmsDetail_Forward);
                            RelativeLayout copyBodyButton=(RelativeLayout) optionDialog.findViewById(R.id.RelativeLayout_Popup_LongPressSmsDetail_CopyBody);
                            RelativeLayout copyNumberButton=(RelativeLayout) optionDialog.findViewById(R.id.RelativeLayout_Popup_LongPressSmsDetail_CopyNumber);
                            RelativeLayout removeButton=(RelativeLayout) optionDialog.findViewById(R.id.RelativeLayout_Popup_LongPressSmsDetail_Remove); 
                            Button cancelButton = (Button) optionDialog.findViewById(R.id.Button_Popup_LongPressSmsDetail_Cancel);
                            
                            final TextView forwardTextView=(TextView) optionDialog.findViewById(R.id.TextView_Popup_LongPressSmsDetail_Forward);
                            final TextView copyBodyTextView=(TextView) optionDialog.findViewById(R.id.TextView_Popup_LongPressSmsDetail_CopyBody);
                            final TextView copyNumberTextView=(TextView) optionDialog.findViewById(R.id.TextView_Popup_LongPressSmsDetail_CopyNumber);
                                          
                            // trim drops the trailing newline left after the date when the body is
                            // empty, so "date\n" shows as "date".
                            tv1.setText(sb.toString().trim());

                            if (hasContact)
                            {
                                tv2.setText(this.getString(R.string.ViewContact));
                                savedIcon.setImageResource(R.drawable.header_contact);
                                savedIcon.setColorFilter(themeColor);
                            }
                            else
                            {
                                tv2.setText(this.getString(R.string.SaveContact));
                                savedIcon.setImageResource(R.drawable.header_save);
                                savedIcon.setColorFilter(themeColor);
                            }
                            
                            // save contact
                            saveButton.setOnClickListener(new LongPressContactClickListener(this, optionDialog, hasContact, smsDisplayName, smsAddress));
                            
                            // forward
                            if(isMms)
                            {
                                // Graying only changes the text color. Because no listener is set,
                                // the row does nothing for an MMS.
                                forwardTextView.setTextColor(menuGrayColor);
                            }
                            else
                            {
                                 forwardButton.setOnClickListener(new ForwardSmsClickListener(this, optionDialog, smsBody));
                            }
                           
                            // copy body
                            if(isMms)
                            {
                                copyBodyTextView.setTextColor(menuGrayColor);
                                copyNumberTextView.setTextColor(menuGrayColor);
                            }
                            else
                            {
                                copyBodyButton.setOnClickListener(new CopyBodyClickListener(this, optionDialog, smsBody));
                                
                                // copy number
                                copyNumberButton.setOnClickListener(new CopyAddressClickListener(this, optionDialog, smsAddress));
                            }
                            
                  
                            //remove this sms
                            removeButton.setOnClickListener(new RemoveSmsClickListener(this, optionDialog, sb, smsUtil, isMms, mmsId));
                                                
                            // cancel option
                            cancelButton.setOnClickListener(new LongPressCancelListener(this, optionDialog));
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Shows the activity-type chooser. The row matching selectType gets the theme's selected
     * background: 1 call log, 2 message, 3 call log and message, 5 outgoing, 6 missed. Any other
     * value highlights no row. Every row listener gets the dialog and the current selectType, so
     * it can compare the new choice with the old one.
     */
    final void showActivityTypePopup(final int selectType)
    {
        try
        {
            AlertDialog optionDialog = new AlertDialog.Builder(BearDialerProSmsDetailActivity.this).create();
            optionDialog.show();
            Window optionWindow = optionDialog.getWindow();          
            optionWindow.setContentView(R.layout.popup_select_activity_type);
            
            RelativeLayout  callLogIn= (RelativeLayout) optionWindow.findViewById(R.id.RelativeLayout_SelectActivityType_CallLogIncoming);
            RelativeLayout  callLogOut= (RelativeLayout) optionWindow.findViewById(R.id.RelativeLayout_SelectActivityType_CallLogOutgoing);
            RelativeLayout  callLogMissed= (RelativeLayout) optionWindow.findViewById(R.id.RelativeLayout_SelectActivityType_CallLogMissed);
            RelativeLayout  callLog= (RelativeLayout) optionWindow.findViewById(R.id.RelativeLayout_SelectActivityType_CallLog);
            RelativeLayout  msg  = (RelativeLayout) optionWindow.findViewById(R.id.RelativeLayout_SelectActivityType_Message); 
            RelativeLayout  callLogAndMsg= (RelativeLayout) optionWindow.findViewById(R.id.RelativeLayout_SelectActivityType_CallLogAndMsg);
            Button cancelButton=(Button) optionWindow.findViewById(R.id.Button_Popup_SelectActivityType_Cancel);
            RelativeLayout  showAllSmsBtn = (RelativeLayout) optionWindow.findViewById(R.id.RelativeLayout_SelectActivityType_IntegrateAllSms); 
            ImageView markIcon=(ImageView) optionWindow.findViewById(R.id.ImageView_Popup_SelectActivityType_IntegrateAllSms);
            
            // Resolves the theme's selector_selected attribute, with the selector_selected
            // drawable as the fallback.
            int selectorId=BearActivityHelper.getThemeAttrResId(this, R.attr.selector_selected,R.drawable.selector_selected);
            
            if(selectType==1)
                callLog.setBackgroundResource(selectorId);
            else if(selectType==2)
                msg.setBackgroundResource(selectorId);
            else if(selectType==3)
                callLogAndMsg.setBackgroundResource(selectorId);
            else if(selectType==5)
                callLogOut.setBackgroundResource(selectorId);
            else if(selectType==6)
                callLogMissed.setBackgroundResource(selectorId);
	
            // The "integrate all SMS" mark is checked when refreshLimit is -1. Otherwise it is
            // checked when totalMessageCount does not exceed refreshLimit, for example 50 and 100 gives
            // checked.
            if(refreshLimit==-1)
            {
                markIcon.setImageResource(R.drawable.check_001_checked);        
                markIcon.setColorFilter(themeColor);
            }
            else
            {
                if(totalMessageCount<=refreshLimit)
                {
                    markIcon.setImageResource(R.drawable.check_001_checked);
                    markIcon.setColorFilter(themeColor);
                }                   
                else
                {
                    markIcon.setImageResource(R.drawable.check_001_unchecked);  
                    markIcon.setColorFilter(Color.GRAY);
                }   
            }
            
            
            // integrate all sms
            showAllSmsBtn.setOnClickListener(new IntegrateAllSmsClickListener(this, optionDialog, selectType));
            
            //Call log
            callLog.setOnClickListener(new CallLogTypeClickListener(this, optionDialog, selectType));
            
            // SMS
            msg.setOnClickListener(new MessageTypeClickListener(this, optionDialog, selectType));
            
            //Call log and Sms
            callLogAndMsg.setOnClickListener(new CallLogAndMessageTypeClickListener(this, optionDialog, selectType));
            
            //call in
            callLogIn.setOnClickListener(new IncomingCallTypeClickListener(this, optionDialog, selectType));
            
            //call out
            callLogOut.setOnClickListener(new OutgoingCallTypeClickListener(this, optionDialog, selectType));
            
            //call miss
            callLogMissed.setOnClickListener(new MissedCallTypeClickListener(this, optionDialog, selectType));
            
            // cancel option
            cancelButton.setOnClickListener(new ActivityTypeCancelListener(this, optionDialog));
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
    }
    
    /**
     * Builds the contact, diary and statistics menu for smsDisplayName. The contact row reads view
     * or save, depending on whether the name is a known contact. Timeline is enabled when there
     * are messages or call-log groups for the name, SMS diary and SMS statistics when there are
     * messages, and call diary and call statistics when there are call-log groups. A disabled row
     * is grayed and gets no listener, so a tap on it does nothing.
     */
    final void showCallLogDetailMenu()
    {
        try
        {
            final AlertDialog optionDialog = new AlertDialog.Builder(this).create();
            // The window is fetched before show(), but its content is set only after show(). A
            // null window leaves the dialog shown with no menu wired.
            Window optionWindow = optionDialog.getWindow();
            
            SmsUtil smsUtil=null;
            CallLogManager callLogManager=null;
            if(smsSession!=null)
            {
                smsUtil=smsSession.getSmsUtil();
                callLogManager=smsSession.getCallLogManager();
            }
            
            optionDialog.show();
            
            if (optionWindow != null)
            {
                optionWindow.setContentView(R.layout.popup_contextmenu_calllogdetail);
                
                RelativeLayout diaryButton = (RelativeLayout)optionDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_Diary);
                RelativeLayout statisticsButton = (RelativeLayout)optionDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_Statistics);
                RelativeLayout contactButton = (RelativeLayout)optionDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_Contact);
                RelativeLayout settingButton = (RelativeLayout)optionDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_Setting);
                RelativeLayout smsDiaryButton = (RelativeLayout)optionDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_SmsDiary);
                RelativeLayout smsStatisticsButton = (RelativeLayout)optionDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_SmsStatistics);
                RelativeLayout timelineButton = (RelativeLayout)optionDialog.findViewById(R.id.RelativeLayout_Popup_ContextMenu_CallLogDetail_Timeline);
                
                final TextView diaryTextView = (TextView)optionDialog.findViewById(R.id.TextView_Popup_ContextMenu_CallLogDetail_Diary);
                final TextView statisticsTextView = (TextView)optionDialog.findViewById(R.id.TextView_Popup_ContextMenu_CallLogDetail_Statistics);
                final TextView smsDiaryTextView = (TextView)optionDialog.findViewById(R.id.TextView_Popup_ContextMenu_CallLogDetail_SmsDiary);
                final TextView smsStatisticsTextView = (TextView)optionDialog.findViewById(R.id.TextView_Popup_ContextMenu_CallLogDetail_SmsStatistics);                
                final TextView timelineTextView = (TextView)optionDialog.findViewById(R.id.TextView_Popup_ContextMenu_CallLogDetail_Timeline);

                ScrollView sv = (ScrollView)optionDialog.findViewById(R.id.ScrollView_ContextMenu_CallLogDetail);              
                final TextView tv1 = (TextView)optionDialog.findViewById(R.id.TextView_Popup_ContextMenu_CallLogDetail_Contact);
                final ImageView contactIcon = (ImageView)optionDialog.findViewById(R.id.ImageView_Popup_ContextMenu_CallLogDetail_Contact);
                
                
                
                // The title keeps the layout's own text when no display name is set.
                if (smsDisplayName != null&&!"".equals(smsDisplayName))
                {
                    TextView tv=(TextView)optionDialog.findViewById(R.id.TextView_Popup_ContextMenu_CallLogDetail_Info);
                    tv.setText(smsDisplayName);
                }
                
                Button cancelButton = (Button)optionDialog.findViewById(R.id.Button_Popup_ContextMenu_CallLogDetail_Cancel);
				
                boolean hasContact = false;
                // hasContact stays false until the stores are ready, so before then the row offers
                // saving.
                if (smsSession!=null&&BearDialerProService.storesReady)
                {
                    if (smsSession.getContactRepository().getIdByName().containsKey(smsDisplayName))
                    {
                        hasContact = true;
                    }
                }
                
                if (hasContact)
                {
                   tv1.setText(getString(R.string.ViewContact));
                   contactIcon.setImageResource(R.drawable.header_contact);
                   contactIcon.setColorFilter(themeColor);
                }
                else
                {
                   tv1.setText(getString(R.string.SaveContact));
                   contactIcon.setImageResource(R.drawable.header_save);
                   contactIcon.setColorFilter(themeColor);
                }

                boolean hasSms=false;
                boolean hasCallLog=false;
                
                // Messages are looked up by the display name used as an address. The call-log
                // check counts groups for the same name, and only a count above zero enables the
                // call-log rows.
                if(smsUtil!=null)
                    hasSms=smsUtil.hasMessagesByAddress(smsDisplayName);
                if(callLogManager!=null&&callLogManager.getGroupCount(smsDisplayName)>0)
                    hasCallLog=true;
                
                if(hasSms==false&&hasCallLog==false)              
                    timelineTextView.setTextColor(menuGrayColor);
                else                
                    timelineButton.setOnClickListener(new TimelineMenuClickListener(this, optionDialog));  
                    
                if(hasSms==false)           
                {
                    smsDiaryTextView.setTextColor(menuGrayColor);
                    smsStatisticsTextView.setTextColor(menuGrayColor);
                }
                else
                {
                    smsDiaryButton.setOnClickListener(new SmsDiaryMenuClickListener(this, optionDialog));

                    smsStatisticsButton.setOnClickListener(new SmsStatisticsMenuClickListener(this, optionDialog));
                }

                if (hasCallLog==false)
                {
                    diaryTextView.setTextColor(menuGrayColor);
                    statisticsTextView.setTextColor(menuGrayColor);
                }
                else
                {
                    diaryButton.setOnClickListener(new CallDiaryMenuClickListener(this, optionDialog));

                    statisticsButton.setOnClickListener(new CallStatisticsMenuClickListener(this, optionDialog));
                }              
                
                // The contact and settings rows are always wired. The contact listener is told
                // which of the two actions its label shows.
                contactButton.setOnClickListener(new ContactMenuClickListener(this, optionDialog, hasContact));
                
                settingButton.setOnClickListener(new SettingMenuClickListener(this, optionDialog));
                
                // cancel option
                cancelButton.setOnClickListener(new CallLogMenuCancelListener(this, optionDialog));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Runs the menu action for buttonId. 0 views or saves the contact, 1 opens the timeline, 2 the
     * call diary, 3 the call statistics, 4 the SMS diary, 5 the SMS statistics and 6 the settings,
     * the same order buildMenuItems lists them in. Any other value does nothing.
     */
    final void handleContextMenuAction(int buttonId)
    {
        try
        {      
            switch (buttonId)
            {
                case 0:              // view or save contact
                {
                    boolean hasContact = false;
                    // Viewing or saving a contact also needs the service's stores to be ready. If
                    // they are not, neither action happens, even though the check here does not ask
                    // for it.
                    if (smsSession != null  && smsSession.getContactRepository() != null && smsSession.getContactRepository().getIdByName().containsKey(smsDisplayName))
                    {
                       hasContact = true;
                    }
                    
                    // Viewing requires that the name is still a key in the map at this moment; the
                    // contact id stored there is passed on as an Integer.
                    if (hasContact)
                    {
                        if(smsSession!=null&&BearDialerProService.storesReady)
                        {
                            ContactRepository contactMgr=smsSession.getContactRepository();
                            if(contactMgr!=null)
                            {
                                HashMap map = contactMgr.getIdByName();
                                if (map != null && map.containsKey(smsDisplayName))
                                {
                                    BearActivityHelper.showContactDetail(this, (Integer)map.get(smsDisplayName));
                                }
                            }                                
                        }                     
                    }
                    else
                    {
                        // Saving goes through a prompt that gets the session and the display name
                        // to fill in.
                        if(smsSession!=null&&BearDialerProService.storesReady)
                        {
                           BearActivityHelper.showAddContactPrompt(this,smsSession, smsDisplayName);
                        }
                    }
                    
                    break;
                }
                    
                case 1:             // timeline
                {
                    BearActivityHelper.showTimeline(BearDialerProSmsDetailActivity.this, smsDisplayName);
                    
                    break;
                }
                    
                case 2:                 // call diary
                {
                    BearActivityHelper.showDiary(BearDialerProSmsDetailActivity.this, smsDisplayName);
                    
                    break;
                }
                    
                case 3:               // call statistics
                {
                    BearActivityHelper.showStatistics(BearDialerProSmsDetailActivity.this,smsDisplayName);
                    
                    break;
                
                }
                
                case 4:               // sms diary
                {
                    BearActivityHelper.showSmsDiary(BearDialerProSmsDetailActivity.this,smsDisplayName);
                    
                    break;
                }
                    
                case 5:                // sms statistics
                {
                    BearActivityHelper.showSmsStatistics(BearDialerProSmsDetailActivity.this,smsDisplayName);
                    
                    break;
                }
                    
                case 6:                // settings
                {
                    BearActivityHelper.openSettings(BearDialerProSmsDetailActivity.this);
                    
                    break;
                }
                    
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Compares the settings saved at onCreate with the current ones. A language or theme change
     * finishes this activity without animation, opens a fresh detail screen for the same name and
     * returns true. A day or time format change saves the new values, rebuilds dateFormat and
     * reloads with the stored refreshLimit, scroll index 0 and last read id 0, then returns false.
     * Nothing changed also returns false.
     */
    private boolean recreateIfNeeded()
    {
		boolean isRecreating = false;
		try
		{
			// savedLanguage and savedThemeId are not updated here. The new instance's onCreate
			// overwrites the static fields, which stops the next resume from recreating again.
			if (savedLanguage != SettingsStore.language || savedThemeId != SettingsStore.themeId)
			{
				DebugLog.logDebug("BearDialerProSmsConversationActivity", "recreating activity ...........");
			
				this.finish();
				this.overridePendingTransition(0, 0);
				
				// The new screen gets the static smsDisplayName, so it shows the same
				// conversation.
				BearActivityHelper.showSmsDetail(this, smsDisplayName);
				
				isRecreating = true;
			}
            else if (savedDayFormat != SettingsStore.dayFormat || savedTimeFormat != SettingsStore.timeFormat)
			{
				// The saved values are updated before reloading, so the next resume does not
				// reload again for the same format.
				savedDayFormat = SettingsStore.dayFormat;
				savedTimeFormat = SettingsStore.timeFormat;
			
				this.dateFormat = BearActivityHelper.createDateFormat(0, savedDayFormat, 0, 0);
				this.refreshSmsConversation2(smsDisplayName, refreshLimit, 0, 0);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return isRecreating;
    }
    
    /**
     * Clears menuLabels and menuIcons and refills them with seven matching entries: view or save
     * contact, timeline, call diary, call statistics, SMS diary, SMS statistics and settings. When
     * there is no session or no contact repository, both lists stay empty.
     */
    final void buildMenuItems()
    {
        try
        {
            this.menuLabels.clear();
            this.menuIcons.clear();

            boolean hasContact = false;         
            if (smsSession != null && smsSession.getContactRepository() != null)
            {
                if (smsSession.getContactRepository().getIdByName().containsKey(smsDisplayName))
                {
                    hasContact = true;
                }
                
                if (hasContact)
                {
                    menuLabels.add(getString(R.string.ViewContact));   
                    menuIcons.add(R.drawable.header_contact);
                }
                else
                {
                    menuLabels.add(getString(R.string.SaveContact)); 
                    menuIcons.add(R.drawable.header_save);
                }
               
                menuLabels.add(getString(R.string.Timeline));
                menuIcons.add(R.drawable.header_timeline);
                
                menuLabels.add(getString(R.string.CallDiary));
                menuIcons.add(R.drawable.header_call_diary);
                
                menuLabels.add(getString(R.string.CallStatistics));
                menuIcons.add(R.drawable.header_call_statistics);
                
                // The two SMS labels are added together and their two icons right after, in the
                // same order, so the index pairing between the lists still holds.
                menuLabels.add(getString(R.string.SmsDiary));
                menuLabels.add(getString(R.string.SmsStatistics));

                menuIcons.add(R.drawable.header_sms_diary);
                menuIcons.add(R.drawable.header_sms_statistics);
                                
                menuLabels.add(getString(R.string.Setting)); 
                menuIcons.add(R.drawable.header_setting);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }    
    }

    /**
     * Appends one row map to numberOptions with the keys Label, IsShow1, IsShow2 (both false),
     * Url, Type and BkImageId. Url is null for the "view" row. BkImageId comes from the theme's
     * selector_white_normal attribute, with the drawable of the same name as the fallback. If
     * numberOptions is null, nothing is added.
     */
    public void addUrlOption(String label, URLSpan urlSpan,int type)  //0 is view,1 is tel,2 is other links
    {
        try{   
            if (this.numberOptions != null)
            {     
                HashMap optionMap = new HashMap();
                
                optionMap.put("Label", label);
                optionMap.put("IsShow1", false);
                optionMap.put("IsShow2", false);
                optionMap.put("Url", urlSpan);
                optionMap.put("Type",type);
                
                optionMap.put("BkImageId", BearActivityHelper.getThemeAttrResId(this, R.attr.selector_white_normal,R.drawable.selector_white_normal));
                
                this.numberOptions.add(optionMap);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onBackPressed()
    {
        try
        {
            // Finishing with no transition animation matches how recreateIfNeeded closes this
            // screen.
            this.finish();
            this.overridePendingTransition(0, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Saves the four settings into the static fields first, because recreateIfNeeded compares
     * against them on every resume. The theme is applied before super.onCreate and setContentView
     * so that the layout picks it up. Then come the views, listeners and adapter, the menu wheel
     * surface, the broadcast receiver, the service start and binding, and finally the launch
     * intent. Any exception stops the setup at that point and is only printed.
     */
    @Override
	public void onCreate(Bundle savedInstanceState)
	{	
		try
		{
			savedThemeId = SettingsStore.themeId;
            savedLanguage = SettingsStore.language;
            savedDayFormat = SettingsStore.dayFormat;
            savedTimeFormat = SettingsStore.timeFormat; 
            
            BearActivityHelper.setAppTheme(this,SettingsStore.themeId);
		
		    super.onCreate(savedInstanceState);
            this.setContentView(R.layout.layout_sms_detail);

            // Must run after the theme is set, because both colors are resolved from theme
            // attributes.
            this.menuGrayColor=BearActivityHelper.getThemeColor(this, R.attr.menu_gray,Color.LTGRAY);
	        this.handler=new SmsDetailHandler(this);  
            
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenHeight= dm.heightPixels;
            screenWidth= dm.widthPixels;
				
			this.themeColor=BearActivityHelper.getThemeColor(this, R.attr.theme_color,Color.BLUE);
			
		    this.inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);

            this.displayNameView = (TextView) this.findViewById(R.id.TextView_SmsConversation_Header_DisplayName);
            scrollHintView=(TextView) this.findViewById(R.id.TextView_SmsConversation_Header_ScrollHint);
            typeIcon=(ImageView)this.findViewById(R.id.ImageView_SmsConversation_Bottom_Type);
            menuIcon=(ImageView)this.findViewById(R.id.ImageView_SmsConversation_Bottom_Menu);
			smsListView = (ListView) this.findViewById(R.id.ListView_SmsConversation);
            conversationLayout = (RelativeLayout) this.findViewById(R.id.RelativeLayout_SmsConversation);
            callIcon = (ImageView) this.findViewById(R.id.ImageView_SmsConversation_Bottom_Call);
            ipCallIcon = (ImageView) this.findViewById(R.id.ImageView_SmsConversation_Bottom_IPCall);
	        messageIcon = (ImageView) this.findViewById(R.id.ImageView_SmsConversation_Bottom_Message);
	        menuWheelLayout= (RelativeLayout) findViewById(R.id.RelativeLayout_MenuWheel);
	        menuWheelCanvas=(SurfaceView) findViewById(R.id.SurfaceView_MenuWheel_Canvas);
            
        
            // One click listener and one touch listener object are shared by all five bottom
            // icons, so they must tell the icons apart themselves.
            typeIcon.setOnClickListener(buttonClickListener);
            menuIcon.setOnClickListener(buttonClickListener);
            callIcon.setOnClickListener(buttonClickListener);
            ipCallIcon.setOnClickListener(buttonClickListener);
            messageIcon.setOnClickListener(buttonClickListener);
	        
	        typeIcon.setOnTouchListener(touchListener);
	        menuIcon.setOnTouchListener(touchListener);
	        callIcon.setOnTouchListener(touchListener);
	        ipCallIcon.setOnTouchListener(touchListener);
	        messageIcon.setOnTouchListener(touchListener);           
                        
	        // The adapter is built over the smsItems field itself. A sixth of the screen width is
	        // passed as its last argument, for example 180 for a width of 1080.
	        smsAdapter = new ChatHistoryAdapter(this, BearDialerProSmsDetailActivity.this.smsItems, R.layout.listview_item_sms_detail, null, null,screenWidth/6);
			smsListView.setAdapter(smsAdapter); 
			smsListView.setOnItemClickListener(itemClickListener);
			smsListView.setOnItemLongClickListener(itemLongClickListener);
            smsListView.setOnScrollListener(scrollListener);
                    
			// The scroll hint and the menu wheel start hidden.
			this.scrollHintView.setVisibility(View.GONE);
            this.menuWheelLayout.setVisibility(View.GONE);
                    
            surfaceHolder=menuWheelCanvas.getHolder();
            iconSize=AppConstants.multiply(28.0f, BearDialerProActivity.screenDensity);
                   
            // A translucent format and top Z order let the wheel surface draw above the rest of
            // the window with see-through areas.
            surfaceHolder.addCallback(surfaceCallback);
            surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
            menuWheelCanvas.setZOrderOnTop(true);               
            
			// The receiver listens for five app actions, among them the chat-history-changed and
			// the service-data-loaded broadcasts.
			IntentFilter actionFilter = new IntentFilter();
			actionFilter.addAction("com.privoro.beardialerpro.broadcast.action.show_info_window");
			actionFilter.addAction("com.privoro.beardialerpro.broadcast.action.calllog_done_service_data_loaded");
			actionFilter.addAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
			
            actionFilter.addAction("com.privoro.beardialerpro.broadcast.action.sms_chat_history_changed");
            actionFilter.addAction("com.privoro.beardialerpro.broadcast.action.warning_kitkat_sms");
			
            this.registerReceiver(this.actionReceiver, actionFilter);
            		
			// The service is started only when it is not running yet. The bind below happens in
			// every case, with BIND_AUTO_CREATE and an intent limited to this app's package.
			if (!AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService"))
			{
				this.serviceIntent = new Intent(this, BearDialerProService.class);
				this.startService(serviceIntent);
			}
			
			Intent intentService = new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro");
			this.bindService(intentService, serviceConnection, BIND_AUTO_CREATE);   
			
            // Origin 0 only records the display name; no load is started from here.
            handleIntent(this.getIntent(), 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }
	
	/**
	 * Unbinds, stops the conversation watch by passing null, and unregisters the receiver, all
	 * inside one try block. If an earlier step throws, the later steps are skipped.
	 * super.onDestroy is outside the try, so it runs either way.
	 */
	@Override
	public void onDestroy()
	{
		try
		{
			this.unbindService(this.serviceConnection);
			
			if (this.smsSession != null)
			{
				this.smsSession.watchConversations(null);
			}
			
			this.unregisterReceiver(this.actionReceiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}
    
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        
        // Origin 1 makes handleIntent reload the conversation, since a running activity gets no
        // new onCreate.
        handleIntent(intent, 1);           // refresh
    }
	
	@Override
	public void onPause()
	{
        try 
        {
			DebugLog.logDebug("BearDialerProSmsConversationActivity", "onPause()");
		
			// Clears the static flag before super.onPause, so the service stops treating the chat
			// screen as visible.
			BearDialerProService.smsChatActivityVisible = false;
		
		    super.onPause();
        } 
        catch (Exception e) 
        {
		    e.printStackTrace();
        }
    }
    
    /**
     * recreateIfNeeded runs first. When it returns true, this instance is finishing, so neither
     * the visible flag nor the layout is touched. Otherwise the chat screen is marked visible, and
     * resumeLayout(true) runs only when requireLogin returns false.
     */
    @Override
	public void onResume()
	{
		try
		{
			DebugLog.logDebug("BearDialerProSmsConversationActivity", "onResume !!!!!!!!!!!!");
		
            super.onResume();
            
			if (!recreateIfNeeded())
			{
				BearDialerProService.smsChatActivityVisible = true;
				if (!BearActivityHelper.requireLogin(this))
				{
					this.resumeLayout(true);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }

}
