/*
 * Static helpers used by the dialer's activities. They start app screens through explicit intents
 * flagged FLAG_ACTIVITY_NO_ANIMATION, and they build custom dialogs by showing an AlertDialog,
 * swapping its window content for a layout and attaching listener objects to its buttons. Several
 * name-based actions gather phone numbers from the contact repository, the call-log groups and the
 * SMS conversations held by a ServiceBinder2. Each tries those sources in its own order and stops
 * at the first that yields numbers; one number goes straight to the call, IP-dial or SMS step, and
 * several open a picker. The static locale and languageType fields carry language state from
 * setLanguage or detectLanguageType to the date-format and layout-direction helpers, and failures
 * are caught and printed inside the methods rather than thrown.
 */
package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privoro.beardialerpro.BearDialerProActivity;
import com.privoro.beardialerpro.BearDialerProCallLogDetailActivity;
import com.privoro.beardialerpro.BearDialerProCommDetailActivity;
import com.privoro.beardialerpro.BearDialerProContactDetailActivity;
import com.privoro.beardialerpro.BearDialerProContactSocialAccount;
import com.privoro.beardialerpro.BearDialerProDiaryActivity;
import com.privoro.beardialerpro.BearDialerProLoginActivity;
import com.privoro.beardialerpro.BearDialerProSendSmsActivity;
import com.privoro.beardialerpro.BearDialerProService;
import com.privoro.beardialerpro.BearDialerProSettingActivity;
import com.privoro.beardialerpro.BearDialerProSettingThemeActivity;
import com.privoro.beardialerpro.BearDialerProSmsDetailActivity;
import com.privoro.beardialerpro.BearDialerProSmsDiaryActivity;
import com.privoro.beardialerpro.BearDialerProSmsStatisticsActivity;
import com.privoro.beardialerpro.BearDialerProSpeedDial;
import com.privoro.beardialerpro.BearDialerProStatisticsActivity;
import com.privoro.beardialerpro.BearDialerProTimelineActivity;
import com.privoro.beardialerpro.ServiceBinder2;
import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.calllog.PhoneLocator;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.model.AddressEntry;
import com.privoro.beardialerpro.model.ContactDetails;
import com.privoro.beardialerpro.model.ContactItem;
import com.privoro.beardialerpro.model.ContactRecord;
import com.privoro.beardialerpro.model.SettingsStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The class has only static members and keeps no per-instance state. The two static fields below
 * are plain public statics with no synchronization, so they hold whatever the most recent
 * setLanguage or detectLanguageType call left in them.
 */
public class BearActivityHelper {
    /**
     * Language 
     */
    public static Locale locale;
        
    /**
     * Values written here are 0 for an empty system language, 3 for any language starting with
     * "zh", 4 for "ja", 5 for "ko" and 1 for everything else (detectLanguageType), plus 1 when
     * setLanguage picks English. Callers pass it into createDateFormat, where the value 1 switches
     * the custom date patterns to their year-and-month form.
     */
    public static int languageType = 0;
    /**
     * get Theme Attribute
     */
    public static int getThemeAttrResId(Context context, 
                                 int attr, 
                                 int defaultValue){
        // The attribute is read from the R.style.AppTheme style resource, not resolved through the
        // context's current theme, so a theme applied with setAppTheme does not change the result.
        // getResourceId(0, 0) gives 0 when the attribute is absent or not a resource reference,
        // which means defaultValue comes back only when an exception is thrown.
        int themeAttrResId = defaultValue;
        
        try{
            Resources.Theme theme = context.getTheme(); 
    
            TypedArray themeAttrArray = theme.obtainStyledAttributes(R.style.AppTheme,
                                                                     new int[]{attr});
            themeAttrResId = themeAttrArray.getResourceId(0, 0);
        }catch(Exception e){
            e.printStackTrace();
        }
        
        return themeAttrResId;
    }
    
    /**
     * Returns the scheme-specific part of the URI cut at the first '?'. For example,
     * "smsto:5551234?body=hi" gives "5551234?body=hi" and then "5551234", and a URI without '?'
     * comes back whole. A null URI, or any exception from the lookup, yields the empty string, so
     * callers never receive null.
     */
    public static String stripQuery(Uri uri){
        if(uri != null){
            try{
                String str = uri.getSchemeSpecificPart();
                int pos = str.indexOf('?');
                if (pos == -1) {
                    return str;
                } else {
                    return str.substring(0, pos);
                }

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        
        return "";
    }
    
    /**
     * Either formatter may be null, and a null formatter simply drops its part. With both set, the
     * output is date, two spaces, then time, for example "3/5/24  10:15 AM". With both null the
     * result is "". Any exception, such as one from a null time, is printed and also turns the
     * result into "".
     */
    public static String formatDateTime(DateFormat dateFormatter,
                                 DateFormat timeFormatter, 
                                 Date time){
        String dateTimeStr = "";
        
        try{
            StringBuilder sb = new StringBuilder();

            if(dateFormatter != null){
                sb.append(dateFormatter.format(time));
            }
            
            if(timeFormatter != null){
                if(dateFormatter != null){
                    sb.append("  ");
                }
                sb.append(timeFormatter.format(time));
            }
            
            dateTimeStr = sb.toString();
            
        }catch(Exception e){
            e.printStackTrace();
            dateTimeStr = "";
        }
        
        return dateTimeStr;
    }
    
    /**
     * Each code selects one family of output. Zero switches a part off, 10, 11 and 12 choose the
     * locale-aware DateFormat styles SHORT, MEDIUM and LONG, and codes from 100 up pick explicit
     * patterns: 101–134 for dates, 201–222 for times and 301 for the weekday. When all three codes
     * are zero the method returns null, so formatDateTime will omit that part. Combinations that
     * match no branch fall through to a fixed "yyyy-MM-dd HH:mm" pattern.
     */
    public static DateFormat createDateFormat(int languageType,
                                       int dateFormatType, 
                                       int timeFormatType, 
                                       int weekDateType){
        DateFormat dateTimeFormatter = null;
        
        if(dateFormatType == 0 && 
           timeFormatType == 0 && 
           weekDateType == 0){
            return null;
        }
        
        try{
            StringBuilder sb = new StringBuilder();
            // A part counts as enabled only for codes 1–99, the standard-style range. The custom
            // branch runs when neither part is in that range, that is, when each is 0 or at least
            // 100. A mixed pair such as date 10 with time 201 takes no branch below and ends at
            // the fallback pattern.
            boolean isDateFormatEnabled = dateFormatType > 0 && dateFormatType < 100;
            boolean isTimeFormatEnabled = timeFormatType > 0 && timeFormatType < 100;
            
            // codes of 100 and above select a custom pattern
            if(!isDateFormatEnabled && !isTimeFormatEnabled){
                // languageType 1 selects the year and month only form
                switch(dateFormatType){
                    case 101:
                        sb.append(languageType == 1 ? "yyyy-M" : "yyyy-M-d");
                        break;
                    case 102:
                        sb.append(languageType == 1 ? "yyyy/M" : "yyyy/M/d");
                        break;
                    case 103:
                        sb.append(languageType == 1 ? "yyyy.M" : "yyyy.M.d");
                        break;
                    case 104:
                        sb.append(languageType == 1 ? "yyyy. M." : "yyyy. M. d");
                        break;
                    case 111:
                        sb.append(languageType == 1 ? "yyyy-M" : "yyyy-d-M");
                        break;
                    case 112:
                        sb.append(languageType == 1 ? "yyyy/M" : "yyyy/d/M");
                        break;
                    case 113:
                        sb.append(languageType == 1 ? "yyyy.M" : "yyyy.d.M");
                        break;
                    case 114:
                        sb.append(languageType == 1 ? "yyyy. M" : "yyyy. d. M");
                        break;
                    case 121:
                        sb.append(languageType == 1 ? "M-yyyy" : "M-d-yyyy");
                        break;
                    case 122:
                        sb.append(languageType == 1 ? "M/yyyy" : "M/d/yyyy");
                        break;
                    case 123:
                        sb.append(languageType == 1 ? "M.yyyy" : "M.d.yyyy");
                        break;
                    case 124:
                        sb.append(languageType == 1 ? "M. yyyy" : "M. d. yyyy");
                        break;
                    case 131:
                        sb.append(languageType == 1 ? "M-yyyy" : "d-M-yyyy");
                        break;
                    case 132:
                        sb.append(languageType == 1 ? "M/yyyy" : "d/M/yyyy");
                        break;
                    case 133:
                        sb.append(languageType == 1 ? "M.yyyy" : "d.M.yyyy");
                        break;
                    case 134:
                        sb.append(languageType == 1 ? "M. yyyy" : "d. M. yyyy");
                        break;
                    default:
                        break;
                }
                
                // The space is added whenever both codes are positive, even if a code matched no
                // case above. Worked example: date 122, time 221 and week 301 with languageType 0
                // build "M/d/yyyy" + " " + "HH:mm" + " " + "E", giving "M/d/yyyy HH:mm E".
                if(dateFormatType > 0 && timeFormatType > 0){
                    sb.append(" ");
                }
                
                switch(timeFormatType){
                    case 201:
                        // hh:mm am
                        sb.append("hh:mm a");
                        break;
                    case 202:
                        // hh:mm:ss am
                        sb.append("hh:mm:ss a");
                        break;
                    case 211:
                        // am hh:mm
                        sb.append("a hh:mm");
                        break;
                    case 212:
                        // am hh:mm:ss
                        sb.append("a hh:mm:ss");
                        break;
                    case 221:
                        // HH:mm
                        sb.append("HH:mm");
                        break;
                    case 222:
                        // HH:mm:ss
                        sb.append("HH:mm:ss");
                        break;
                    default:
                        break;
                }
                
                // The weekday goes after a space only when a date or time part was requested. With
                // week 301 alone, the pattern is just "E", which prints the short weekday name in
                // the chosen locale.
                if((dateFormatType > 0 || timeFormatType > 0) && weekDateType > 0){
                    sb.append(" ");
                }
                
                switch(weekDateType){
                    case 301:
                        // E
                        sb.append("E");
                        break;
                    default:
                        break;
                }
                
                // This uses the static locale rather than the languageType parameter, so the
                // locale decides the month and weekday words and the AM/PM marker. A null locale
                // throws here, and the first catch sends control to the fallback pattern.
                return new SimpleDateFormat(sb.toString(), locale);
            }
            
            // A time-only request (date code 0) maps 10, 11 and 12 to locale-aware time styles.
            // Other time codes in 1–99 match no case here and fall through to the fallback
            // pattern.
            if(isTimeFormatEnabled && dateFormatType == 0){
                switch(timeFormatType){
                    case 10:
                        return DateFormat.getTimeInstance(DateFormat.SHORT, locale);
                    case 11:
                        return DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
                    case 12:
                        return DateFormat.getTimeInstance(DateFormat.LONG, locale);
                    default:
                        break;
                }
            }
            
            // This mirrors the time-only branch for a date-only request with time code 0. For
            // example, date 11 returns DateFormat.getDateInstance(MEDIUM, locale).
            if(isDateFormatEnabled && timeFormatType == 0){
                switch(dateFormatType){
                    case 10:
                        return DateFormat.getDateInstance(DateFormat.SHORT, locale);
                    case 11:
                        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
                    case 12:
                        return DateFormat.getDateInstance(DateFormat.LONG, locale);
                    default:
                        break;
                }
            }
            
            // With both parts in the standard range, each code is mapped to a style separately.
            // The result is a combined instance only when both codes are among 10–12; for example,
            // date 12 with time 10 returns getDateTimeInstance(LONG, SHORT, locale).
            if(isDateFormatEnabled && isTimeFormatEnabled){
                int dateStyle;
                int timeStyle;
                
                switch(dateFormatType){
                    case 10:
                        dateStyle = DateFormat.SHORT;
                        break;
                    case 11:
                        dateStyle = DateFormat.MEDIUM;
                        break;
                    case 12:
                        dateStyle = DateFormat.LONG;
                        break;
                    default:
                        // Zero marks "no match". SHORT, MEDIUM and LONG are all non-zero constants
                        // in java.text.DateFormat, so the check below lets only real styles
                        // through.
                        dateStyle = 0;
                        break;
                }
                
                switch(timeFormatType){
                    case 10:
                        timeStyle = DateFormat.SHORT;
                        break;
                    case 11:
                        timeStyle = DateFormat.MEDIUM;
                        break;
                    case 12:
                        timeStyle = DateFormat.LONG;
                        break;
                    default:
                        timeStyle = 0;
                        break;
                }
                
                if(dateStyle > 0 && timeStyle > 0){
                    return DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale);
                }
            }
           
        }catch(Exception e){
            e.printStackTrace();
        }
        
        try{
            // This is the last resort for any unmatched combination or caught exception. It uses
            // the JVM default locale instead of the static field, so it works even before
            // setLanguage has run. Example output: "2024-03-05 14:07".
            dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
        }catch(Exception e){
            e.printStackTrace();
            dateTimeFormatter = null;
        }
        
        return dateTimeFormatter;
    }
    
    /**
     * Reads the JVM default locale, not the app's configured locale, and records a coarse language
     * code in languageType. Both simplified and traditional Chinese give 3. This numbering is
     * separate from the language codes setLanguage accepts, where 2 and 3 are the two Chinese
     * variants and 1 is English.
     */
    public static void detectLanguageType(){
        try{
            Locale currentLoc = Locale.getDefault();
            String languageStr = currentLoc.getLanguage();
            
            // An empty language tag resets languageType to 0 and returns early. Because the method
            // returns right here, the prefix checks below can never see an empty string.
            if(languageStr == null || "".equals(languageStr)){
                languageType = 0;
                return;
            }
            
            if(languageStr.startsWith("zh")){
                languageType = 3;
            }else if(languageStr.startsWith("ja")){
                languageType = 4;
            }else if(languageStr.startsWith("ko")){
                languageType = 5;
            }else{
                languageType = 1;
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * setFlags replaces any earlier flags with FLAG_ACTIVITY_NO_ANIMATION alone. Since
     * FLAG_ACTIVITY_NEW_TASK is not set, starting the settings screen from a non-Activity context
     * can throw. The catch only prints that exception, so the user sees nothing happen.
     */
    public static void openThemeSettings(Context context) {
        try{
            Intent theme = new Intent();
            theme.setClass(context, BearDialerProSettingThemeActivity.class);
            theme.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(theme);
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    public static void editContact(Context context, int id){
        try{
            Uri uri = Uri.parse("content://com.android.contacts/contacts/" + id);
            context.startActivity(new Intent(Intent.ACTION_EDIT, uri));
        }catch(ActivityNotFoundException e1){
            showInfoWindow(context, 
                        context.getString(R.string.Error), 
                        context.getString(R.string.ExceptionNoAppToEditContact));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Shows a confirmation for deleting the contact with contactId, taking the details from the
     * repository's id map. An id not in the map shows nothing. The dialog lists the name, location
     * and first phone number, and the Remove button hands the dialog, service and id to
     * RemoveContactConfirmListener.
     */
    public static void showContactRemoveDialog(final Context context, 
                                        final ServiceBinder2 dialerService,
                                        final int contactId){
        
        try{
            HashMap<Integer, ContactDetails> contactsById = dialerService.getContactRepository().getContactsById();
            
            if(contactsById != null && contactsById.containsKey(contactId)){
                ContactDetails contactRef = contactsById.get(contactId);
                String displayName = contactRef.getDisplayName();
                String location = contactRef.getLocation();
                // Only the first phone is shown. A contact with an empty phone list makes get(0)
                // throw, and the outer catch swallows it, so no dialog appears in that case.
                String number = contactRef.getPhones().get(0).getNumber();
                
                StringBuilder sb = new StringBuilder();
                
                // The name line is skipped when it equals the number, because a contact saved
                // without a name would otherwise show the same digits twice. Each line ends with
                // "\n", and trim() below strips the last one before display.
                if(displayName != null && !"".equals(displayName) && !number.equals(displayName)){
                    sb.append(context.getString(R.string.DisplayName) + ": " + displayName + "\n");
                }
                
                if(location != null && !"".equals(location)){
                    sb.append(context.getString(R.string.LocationShort) + ": " + location + "\n");
                }
                
                if(number != null && !"".equals(number)){
                    sb.append(context.getString(R.string.NumberShort) + ": " + number + "\n");
                }
                
                final AlertDialog choice = new AlertDialog.Builder(context).create(); 
                // show() must come before setContentView on the window. AlertDialog installs its
                // own content when it is first shown, which would overwrite a layout set earlier.
                // The widget lookups that follow therefore search the choice_window layout
                // installed here.
                choice.show();
                
                Window window = choice.getWindow();
                
                // set window content
                window.setContentView(R.layout.choice_window);
                
                final Button confirm = (Button)window.findViewById(R.id.Button_ChoiceWindow_Yes);
                final Button cancel = (Button)window.findViewById(R.id.Button_ChoiceWindow_No);
                final TextView title = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Title);
                final TextView infoText = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Info);
                final TextView warningText = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Warning);
    
                infoText.setText(sb.toString().trim());
                warningText.setText(context.getString(R.string.WarningRemoveContact));
                confirm.setText(context.getString(R.string.Remove));
                cancel.setText(context.getString(R.string.Cancel));
                title.setText(context.getString(R.string.Confirm));
                
                confirm.setOnClickListener(new RemoveContactConfirmListener(choice, dialerService, contactId));
                
                cancel.setOnClickListener(new RemoveContactCancelListener(choice));
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
        
    }
    
    public static void showAddContactDialog(final Context context, 
                                            final ServiceBinder2 dialerService,
                                            final String number){
        if(dialerService == null){
            return;
        }
        
        try{
            // Looks for an existing contact whose number matches these digits, with IP-prefix
            // handling controlled by SettingsStore.identifyIpPrefix. A non-empty match turns the
            // flow into a duplicate warning naming that contact; a null or empty result moves on
            // to the plain add-contact path.
            String existedName = dialerService.getContactRepository().findNameByDigits(number, 
                                                                   SettingsStore.identifyIpPrefix);
            
            if(existedName != null && !"".equals(existedName)){
                final AlertDialog choice = new AlertDialog.Builder(context).create(); 
                choice.show();
                
                Window window = choice.getWindow();
                
                // set window content
                window.setContentView(R.layout.choice_window);
                
                final Button confirm = (Button)window.findViewById(R.id.Button_ChoiceWindow_Yes);
                final Button cancel = (Button)window.findViewById(R.id.Button_ChoiceWindow_No);
                final TextView title = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Title);
                final TextView infoText = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Info);
                final TextView warningText = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Warning);
                
                // Builds a message of the form: Number "5551234" has-similar-record "Existing
                // Name". The quotes are literal, and the two wording parts come from string
                // resources.
                infoText.setText(context.getString(R.string.Number)
                                + " \"" + number + "\" " + 
                                context.getString(R.string.HasSimilarRecord) + 
                                " \"" + existedName + "\"");
                warningText.setText(context.getString(R.string.SimilarRecordWarning));
                confirm.setText(context.getString(R.string.OK));
                cancel.setText(context.getString(R.string.Cancel));
                title.setText(context.getString(R.string.Warning));
                
                confirm.setOnClickListener(new SimilarRecordConfirmListener(choice, context, number));
                
                cancel.setOnClickListener(new SimilarRecordCancelListener(choice));
            }else{
                // When the add-confirmation setting is off, the dialog is skipped and the contact
                // editor opens directly through addContact.
                if(SettingsStore.isConfirmAddContact){
                    final AlertDialog choice = new AlertDialog.Builder(context).create(); 
                    choice.show();
                    
                    Window window = choice.getWindow();
                    
                    // set window content
                    window.setContentView(R.layout.choice_window);
                    
                    final Button confirm = (Button)window.findViewById(R.id.Button_ChoiceWindow_Yes);
                    final Button cancel = (Button)window.findViewById(R.id.Button_ChoiceWindow_No);
                    final TextView title = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Title);
                    final TextView infoText = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Info);
                    final TextView warningText = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Warning);
                    final RelativeLayout neverAskBox = (RelativeLayout)window.findViewById(R.id.RelativeLayout_ChoiceWindow_NeverAsk);
                    final ImageView neverAskImage = (ImageView)window.findViewById(R.id.ImageView_ChoiceWindow_NeverAsk);
                    
                    // A null or empty number leaves out the number line, so the dialog shows only
                    // the generic add-contact warning.
                    if(number != null && !"".equals(number)){
                        infoText.setText(context.getString(R.string.NumberShort) 
                                    + ": " + number + "\n" + context.getString(R.string.WarningAddContact));
                    }else{
                        infoText.setText(context.getString(R.string.WarningAddContact));
                    }
                    
                    warningText.setVisibility(View.GONE);
                    confirm.setText(context.getString(R.string.OK));
                    cancel.setText(context.getString(R.string.Cancel));
                    title.setText(context.getString(R.string.Confirm));
                    
                    // The checkbox tint comes from the theme_color attribute, which getThemeColor
                    // resolves from the context's current theme. Color.BLUE is used when the
                    // attribute is missing or does not resolve to a color.
                    final int themedrawableTintColor = BearActivityHelper.getThemeColor(context, 
                                                                                   R.attr.theme_color, 
                                                                                   Color.BLUE);
                    
                    if(SettingsStore.isConfirmAddContact){
                        neverAskImage.setImageResource(R.drawable.check_001_unchecked);
                        neverAskBox.setVisibility(View.VISIBLE);
                        neverAskImage.setColorFilter(Color.GRAY);
                    }else{
                        neverAskBox.setVisibility(View.GONE);
                        neverAskImage.setImageResource(R.drawable.check_001_checked);
                        neverAskImage.setColorFilter(themedrawableTintColor);
                    }
                    
                    // The never-ask row receives the checkbox image and tint so its listener can
                    // redraw the checked state, which shows the theme tint, or the unchecked
                    // state, which shows gray.
                    neverAskBox.setOnClickListener(new AddContactNeverAskListener(context, 
                                                                                  neverAskImage, 
                                                                                  themedrawableTintColor));
                    
                    confirm.setOnClickListener(new AddContactConfirmListener(choice, context, number));
                    
                    cancel.setOnClickListener(new AddContactCancelListener(choice));
                    
                }else{
                    addContact(context, number);
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
        
    }
    
    /**
     * Opens a picker listing phone numbers for one person. With contactId -1 the numbers come from
     * the call-log group stored under displayName; otherwise they come from the contact record
     * with that id. The item tap handler receives the list, actionType, service and name.
     */
    public static void showSelectNumberDialog(final Context context, 
                                              final ServiceBinder2 dialerService,
                                              final String displayName,
                                              final int actionType,
                                              final int contactId){
        try{
            final AlertDialog actionPick = new AlertDialog.Builder(context).create(); 
            actionPick.show();
            
            Window window = actionPick.getWindow();
            
            // set window content
            window.setContentView(R.layout.popup_select_number);
            
            final Button cancel = (Button)actionPick.findViewById(R.id.Button_Popup_SelectNumber_Cancel);
            final ListView actionPickList = (ListView)actionPick.findViewById(R.id.ListView_Popup_SelectNumber);
            
            ArrayList<HashMap<String, Object>> listItems = 
                     new ArrayList<HashMap<String, Object>>();  
            
            // The adapter is attached while the list is still empty and items are added
            // afterwards, so notifyDataSetChanged has to be called after filling for the rows to
            // appear.
            final ContactAdapter listItemAdapter = new ContactAdapter(context, listItems,
                                                                  R.layout.listview_item_contact, 
                                                                  null, 
                                                                  null);
            
            actionPickList.setAdapter(listItemAdapter);
            
            if(dialerService != null){
                final boolean isDisplayLocation = SettingsStore.isDisplayLocationOnList;
                
                if(contactId == -1){
                    HashMap<String, Integer> indexByName = dialerService.getCallLogManager().getIndexByName();
                    ArrayList<ContactRecord> groups = dialerService.getCallLogManager().getGroups();
                    PhoneLocator locator = dialerService.getContactRepository().getNumberHelper();
                    
                    // indexByName maps a display name to a position in the groups list. The bounds
                    // check guards against an index beyond the current list size, in which case
                    // the picker stays empty.
                    if(indexByName.containsKey(displayName)){
                        int index = indexByName.get(displayName);
                        
                        if(index < groups.size()){
                            ContactRecord dataItem = groups.get(index);
                            HashSet<String> numbers = dataItem.getNumbers();
                            
                            if(numbers != null){
                                for(String number : numbers){
                                    HashMap<String, Object> item = new HashMap<String, Object>();
                                    
                                    // Every row map uses the same keys, DisplayName, ContactId,
                                    // Location, IsDisplayLocation and IsDisplayContactPhoto, which
                                    // ContactAdapter reads. Here DisplayName holds the number
                                    // itself, and photos are turned off.
                                    item.put("DisplayName", number);
                                    item.put("ContactId", contactId);
                                    
                                    // Call-log numbers carry no stored location, so each one is
                                    // looked up through the repository's PhoneLocator. The contact
                                    // branch below instead reuses the location saved on each
                                    // AddressEntry.
                                    String location = locator.lookup(number);
                                    
                                    item.put("Location", location);
                                    
                                    item.put("IsDisplayLocation", isDisplayLocation);
                                    item.put("IsDisplayContactPhoto", false);
                                    
                                    listItems.add(item);
                                }
                            }
                            
                            listItemAdapter.notifyDataSetChanged();
                        }
                    }
                    
                }else{
                    HashMap<Integer, ContactDetails> contactsById = dialerService.getContactRepository().getContactsById();
                    
                    if(contactsById.containsKey(contactId)){
                        ContactDetails contactRef = contactsById.get(contactId);
                        ArrayList<AddressEntry> phones = contactRef.getPhones();
                        
                        if(phones != null){
                            for(AddressEntry phone : phones){
                                HashMap<String, Object> item = new HashMap<String, Object>();
                                
                                item.put("DisplayName", phone.getNumber());
                                item.put("ContactId", contactId);
                                item.put("Location", phone.getLocation());
                                
                                item.put("IsDisplayLocation", isDisplayLocation);
                                item.put("IsDisplayContactPhoto", false);
                                
                                listItems.add(item);
                            }
                        }
                        
                        listItemAdapter.notifyDataSetChanged();
                    }
                }
                
                ViewGroup.LayoutParams layout = actionPickList.getLayoutParams();
                
                // Lists with more than four rows are capped at 60% of the screen height recorded
                // by BearDialerProCommDetailActivity. For example, a screenHeight of 1920 gives
                // 1152 pixels. Shorter lists, or a height not yet recorded (0), use WRAP_CONTENT.
                if(listItems.size() > 4 && 
                   BearDialerProCommDetailActivity.screenHeight > 0){
                    layout.height = (int)(BearDialerProCommDetailActivity.screenHeight * 0.6);
                }else{
                    layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                
                actionPickList.setLayoutParams(layout);
                
                actionPickList.setOnItemClickListener(new ListItemClickListener(actionPick, 
                                                                                listItems, 
                                                                                actionType, 
                                                                                context, 
                                                                                dialerService,
                                                                                displayName));
                
                cancel.setOnClickListener(new ContactNumberCancelListener(actionPick));
            }
            
        }catch (Exception e)  
        {  
            e.printStackTrace();  
        }
    }
    
    /**
     * Opens an editable dial box for IP dialing. The pre-filled text is pickedIpPrefix followed by
     * the number, or the bare number when there is no prefix. The Call button passes the edit box,
     * the original number, the service and the display name to ConfirmInputListener.
     */
    public static void showIpCallDialog(final Context context, 
                                        final ServiceBinder2 dialerService,
                                        final String displayName, 
                                        final String number, 
                                        final String pickedIpPrefix){     
        try{
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
            View layout = layoutInflater.inflate(R.layout.input_text_window, null);  
            final AlertDialog inputDialog = new AlertDialog.Builder(context).create();  
            // The inflated layout is set as the dialog view here, but after show() the window
            // content is replaced again with a fresh inflation of the same layout. The views
            // looked up below come from that second copy.
            inputDialog.setView(layout);    
            
            inputDialog.show();
            Window window = inputDialog.getWindow();
            
            // set window content
            window.setContentView(R.layout.input_text_window);
            
            final Button confirm = (Button)window.findViewById(R.id.Button_InputTextWindow_Yes);
            final Button cancel = (Button)window.findViewById(R.id.Button_InputTextWindow_No);
            final TextView title = (TextView)window.findViewById(R.id.TextView_InputTextWindow_Title);
            final EditText editText = (EditText)window.findViewById(R.id.EditText_InputTextWindow);
            
            confirm.setText(context.getString(R.string.Call));
            title.setText(context.getString(R.string.IPDial));
            
            // The prefix part is selected so that typing overwrites only it. For example, prefix
            // "17951" with number "5551234" shows "179515551234" with the first five characters
            // highlighted.
            if(pickedIpPrefix != null && !"".equals(pickedIpPrefix)){
                String dialNumber = pickedIpPrefix + number;
                editText.setText(dialNumber);
                editText.setSelection(0, pickedIpPrefix.length());
            }else{
                editText.setText(number);
            }
            
            confirm.setOnClickListener(new ConfirmInputListener(editText, 
                                                                number, 
                                                                context, 
                                                                dialerService, 
                                                                displayName, 
                                                                inputDialog));

            cancel.setOnClickListener(new CancelWindowListener(inputDialog));
        
        }catch(Exception e){
            e.printStackTrace();
        }
        
    }
    
    /**
     * Routes a call either through a confirmation dialog or straight to the dialer. actionType 1
     * always asks, 0 asks only when SettingsStore.isCallConfirm is set, and any other value dials
     * at once. A null or empty number returns before anything is shown.
     */
    public static void showCallConfirmDialog(final Context context, 
                                             final ServiceBinder2 dialerService,
                                             final String displayName, 
                                             final String number, 
                                             final String location,
                                             final int actionType,
                                             final boolean isAlwaysShowConfirmPopup){
        try{
            if(number == null || "".equals(number)){
                return;
            }
            
            // Uri.encode("#") gives "%23". A raw '#' in a tel: URI would start the fragment and
            // cut the number short, so "*123#" has to become "tel:*123%23".
            final String newHashSign = Uri.encode("#");
            
            if(actionType == 1 || 
               (SettingsStore.isCallConfirm && actionType == 0)){
                final AlertDialog callConfirm = new AlertDialog.Builder(context).create(); 
                callConfirm.show();
                
                StringBuilder sbuffer = new StringBuilder();
                
                // The name line is shown only when it differs from the number and is not empty.
                // The location line also requires the list-location setting, and the number line
                // is always present, passed through PhoneNumbers.formatDisplayNumber.
                if(!number.equals(displayName)){
                    if(displayName != null && !"".equals(displayName)){
                        sbuffer.append(context.getString(R.string.DisplayName) + ": " + displayName + "\n");
                    }
                }
                
                if(location != null && !"".equals(location) && 
                   SettingsStore.isDisplayLocationOnList){
                    sbuffer.append(context.getString(R.string.LocationShort) + ": " + location + "\n");
                }
                sbuffer.append(context.getString(R.string.NumberShort) + ": " + 
                               PhoneNumbers.formatDisplayNumber(number, true));
                
                final String confirmInfo = sbuffer.toString();
                
                Window window = callConfirm.getWindow();
                
                // set window content
                window.setContentView(R.layout.choice_window);
                
                final Button confirm = (Button)window.findViewById(R.id.Button_ChoiceWindow_Yes);
                final Button cancel = (Button)window.findViewById(R.id.Button_ChoiceWindow_No);
                final TextView title = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Title);
                final TextView infoText = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Info);
                final TextView warningText = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Warning);
                final RelativeLayout neverAskBox = (RelativeLayout)window.findViewById(R.id.RelativeLayout_ChoiceWindow_NeverAsk);
                final ImageView neverAskImage = (ImageView)window.findViewById(R.id.ImageView_ChoiceWindow_NeverAsk);
                
                infoText.setText(confirmInfo);
                warningText.setVisibility(View.GONE);
                confirm.setText(context.getString(R.string.Call));
                cancel.setText(context.getString(R.string.Cancel));
                title.setText(context.getString(R.string.CallConfirm));
                
                final int themedrawableTintColor = BearActivityHelper.getThemeColor(context, 
                                                                                   R.attr.theme_color, 
                                                                                   Color.BLUE);
                
                // The never-ask row appears only when confirmation is enabled and the caller asked
                // for the option. The name-based callers pass false, which hides it;
                // showCallByNumber passes true.
                if(SettingsStore.isCallConfirm && 
                   isAlwaysShowConfirmPopup){
                    neverAskImage.setImageResource(R.drawable.check_001_unchecked);
                    neverAskBox.setVisibility(View.VISIBLE);
                    neverAskImage.setColorFilter(Color.GRAY);
                }else{
                    neverAskBox.setVisibility(View.GONE);
                    neverAskImage.setImageResource(R.drawable.check_001_checked);
                    neverAskImage.setColorFilter(themedrawableTintColor);
                }
                
                neverAskBox.setOnClickListener(new CallConfirmNeverAskListener(context, 
                                                                               neverAskImage, 
                                                                               themedrawableTintColor));
                
                confirm.setOnClickListener(new CallConfirmListener(callConfirm, number, newHashSign, context));
                
                cancel.setOnClickListener(new CallCancelListener(callConfirm));
                
            }else{
                // ACTION_CALL places the call without a dialer screen and needs the CALL_PHONE
                // permission. If that permission is missing, the SecurityException is caught and
                // only printed.
                Intent callIntent = new Intent(Intent.ACTION_CALL, 
                                               Uri.parse("tel:" + number.replace("#", newHashSign)));
                
                context.startActivity(callIntent);
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Resolves a display name to phone numbers for calling, trying contacts first, then the
     * call-log group, then SMS conversations. Each later source is tried only while nothing has
     * been found. One number leads to showCallConfirmDialog, more than one opens the picker with
     * actionType 1, and none does nothing.
     */
    public static void showNumberChoices(Context context, 
                                  ServiceBinder2 dialerService, 
                                  String displayName,
                                  boolean isShowConfirmPopup){
        try{
            if(context == null || 
               dialerService == null ||
               displayName == null || 
               "".equals(displayName)){
                return;
            }
            
            CallLogManager callLogSection = dialerService.getCallLogManager();
            SmsUtil smsSection = dialerService.getSmsUtil();
            ContactRepository contactSection = dialerService.getContactRepository();
            HashSet<String> selectNumbers = new HashSet<String>(); 
            PhoneLocator locator = null;
            
            if(contactSection != null){
                locator = contactSection.getNumberHelper();
            }
            
            // search phone numbers from contact
            if(contactSection != null){   
                HashMap<String, Integer> idByName = contactSection.getIdByName();
                HashMap<Integer, ContactDetails> contactsById = contactSection.getContactsById();
                
                if(idByName != null && 
                   contactsById != null && 
                   idByName.containsKey(displayName)){
                    int contactId = idByName.get(displayName);
                    
                    if(contactsById.containsKey(contactId)){
                        ContactDetails contactRef = contactsById.get(contactId);
                        
                        if(contactRef != null){
                            ArrayList<AddressEntry> phones = contactRef.getPhones();
                            if(phones != null && phones.size() > 0){
                                for(AddressEntry phone : phones){
                                    // Contact numbers are normalized with the IP-prefix setting
                                    // before collection, so the same number written two ways
                                    // collapses into one set entry, and blank results are dropped.
                                    String number = phone.getNumber();
                                    
                                    // normalize
                                    number = PhoneNumbers.normalizeNumber(number, 
                                                             SettingsStore.identifyIpPrefix);
                                    
                                    if(number != null && !"".equals(number)){
                                        if(!selectNumbers.contains(number)){
                                            selectNumbers.add(number);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // get from call table
            if(selectNumbers.size() == 0 && callLogSection != null){
                HashMap<String, Integer> indexByName = callLogSection.getIndexByName();
                
                ArrayList<ContactRecord> groups = callLogSection.getGroups();
                
                if(indexByName.containsKey(displayName)){
                    int index = indexByName.get(displayName);
                    
                    if(index < groups.size()){
                        ContactRecord dataItem = groups.get(index);
                        HashSet<String> numbers = dataItem.getNumbers();
                        
                        if(numbers != null){
                            // The call-log set replaces the collection as a whole, and its numbers
                            // are used without the normalization the other two sources apply.
                            selectNumbers = numbers;
                        }
                        
                    }
                }
            }
            
            // get from sms table
            if(selectNumbers.size() == 0 && smsSection != null){
                // query by name
                HashSet<ContactItem> conversations = smsSection.findConversations(displayName);
                
                if(conversations != null){
                    for(ContactItem conversation : conversations){
                        if(conversation != null){
                            String number = conversation.getNumber();
                            
                            if(number != null && !"".equals(number)){
                                // normalize
                                number = PhoneNumbers.normalizeNumber(number, 
                                                         SettingsStore.identifyIpPrefix);
                                
                                if(number != null && !"".equals(number)){
                                    if(!selectNumbers.contains(number)){
                                        selectNumbers.add(number);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            if(selectNumbers != null){
                if(selectNumbers.size() > 1){
                    // pop-up select window
                    showSelectNumberPopup(context, dialerService, selectNumbers, displayName, 1);
                    
                }else if(selectNumbers.size() == 1){
                    // With exactly one entry the loop runs once. isShowConfirmPopup becomes
                    // actionType 1 (always confirm) or 0 (confirm only if the setting is on), and
                    // the never-ask row is suppressed.
                    for(String number : selectNumbers){
                        if(number != null && !"".equals(number)){
                            String location = "";
                            
                            // use location helper
                            if(locator != null){
                                location = locator.lookup(number);
                            }

                            // direct action
                            if(isShowConfirmPopup){
                                showCallConfirmDialog(context, dialerService, displayName, number, location, 1, false);
                            }else{
                                showCallConfirmDialog(context, dialerService, displayName, number, location, 0, false);
                            }
                        }
                    }
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Shows a picker built from a ready-made set of numbers. It needs the service, the set, the
     * contact repository and its PhoneLocator to be present; otherwise nothing is shown. Callers
     * in this class pass actionType 1 from call paths, 2 from IP-dial paths and 3 from SMS paths,
     * and ActionItemClickListener receives that value.
     */
    public static void showSelectNumberPopup(Context context, 
                                      ServiceBinder2 dialerService, 
                                      HashSet<String> numbers,
                                      String displayName,
                                      int actionType){
        try{
            if(dialerService != null){
                ContactRepository contactSection = dialerService.getContactRepository();
                PhoneLocator locator = dialerService.getContactRepository().getNumberHelper();
                if(numbers != null && 
                   locator != null && 
                   contactSection != null){
                    
                    final AlertDialog actionPick = new AlertDialog.Builder(context).create(); 
                    actionPick.show();
                    
                    Window window = actionPick.getWindow();
                    
                    // set window content
                    window.setContentView(R.layout.popup_select_number);
                    
                    ArrayList<HashMap<String, Object>> listItems = 
                                new ArrayList<HashMap<String, Object>>();
                    
                    final Button cancel = (Button)actionPick
                                            .findViewById(R.id.Button_Popup_SelectNumber_Cancel);
                    
                    final ListView actionPickList = (ListView)actionPick
                                                        .findViewById(R.id.ListView_Popup_SelectNumber);
                    
                    ContactAdapter listItemAdapter = 
                            new ContactAdapter(context, listItems, 
                                              R.layout.listview_item_contact, 
                                              null, null);
                    
                    actionPickList.setAdapter(listItemAdapter);
                    
                    // put simple items
                    if(numbers != null){
                        // Rows follow HashSet iteration order, not the order in which the sources
                        // supplied the numbers. Each row displays the raw number, while its
                        // location is looked up from the normalized form.
                        for(String number : numbers){
                            
                            // normalize
                            String numNormalized = PhoneNumbers.normalizeNumber(number, 
                                                           SettingsStore.identifyIpPrefix);
                            
                            HashMap<String, Object> item = new HashMap<String, Object>();
                            item.put("DisplayName", number);
                            
                            String location = locator.lookup(numNormalized);
                            
                            item.put("Location", location);
                            item.put("IsDisplayLocation", SettingsStore.isDisplayLocationOnList);
                            item.put("IsDisplayContactPhoto", false);
                            listItems.add(item);
                        }
                    }
                    
                    ViewGroup.LayoutParams layout = actionPickList.getLayoutParams();
                    
                    // The same rule as in showSelectNumberDialog applies: more than four rows caps
                    // the list at 60% of a screen height, here the one recorded by
                    // BearDialerProCallLogDetailActivity. These rows carry no ContactId key.
                    if(listItems.size() > 4 && 
                       BearDialerProCallLogDetailActivity.screenHeight > 0){
                        layout.height = (int)(BearDialerProCallLogDetailActivity.screenHeight * 0.6);
                    }else{
                        layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    
                    actionPickList.setLayoutParams(layout);
                    
                    actionPickList.setOnItemClickListener(new ActionItemClickListener(actionPick, 
                                                                                      listItems, 
                                                                                      actionType, 
                                                                                      context, 
                                                                                      dialerService,
                                                                                      displayName));
                                        
                    cancel.setOnClickListener(new SelectNumberCancelListener(actionPick));
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
        
    }
    
    /**
     * Opens the system new-contact form through ACTION_INSERT on the Contacts URI. A non-empty
     * number is pre-filled through the Insert.PHONE extra, while an empty or null number opens a
     * blank form. If no app handles the insert, an error window is shown.
     */
    public static void addContact(Context context, String number){
        try{
            Uri uri = ContactsContract.Contacts.CONTENT_URI;  
            Intent intent = new Intent(Intent.ACTION_INSERT,uri);
            
            if(number != null && !"".equals(number)){
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);  
            }
            
            context.startActivity(intent);
            
        }catch(ActivityNotFoundException e1){
            showInfoWindow(context, 
                        context.getString(R.string.Error), 
                        context.getString(R.string.ExceptionNoAppToAddContact));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Opens the call-log detail screen for a name. The explicit class chooses the activity, and
     * the action string plus the DisplayName and DisplayType extras tell it what to show. An empty
     * or null name does nothing.
     */
    public static void showCallLogDetail(Context context, String displayName,
                                         int displayType){
        try{
            if(displayName != null && !"".equals(displayName)){

                final Intent calllogDetailPage = new Intent();
                
                calllogDetailPage.setAction("com.privoro.beardialerpro.broadcast.action.show");
                calllogDetailPage.putExtra("DisplayName", displayName);
                calllogDetailPage.putExtra("DisplayType", displayType);
                
                calllogDetailPage.setClass(context, 
                                           BearDialerProCallLogDetailActivity.class);
                
                calllogDetailPage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                
                context.startActivity(calllogDetailPage);
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Shows a one-button message box. An empty title hides the title view. A null title is not
     * equal to "", so the title stays visible and shows blank. The scrolling movement method lets
     * long messages scroll inside the text view.
     */
    public static void showInfoWindow(Context context, String title, String info){
        try{
            AlertDialog infoBox = new AlertDialog.Builder(context).create(); 
            infoBox.show();
            
            Window window = infoBox.getWindow();
            
            // set window content
            window.setContentView(R.layout.info_window);
            
            final Button confirm = (Button)window.findViewById(R.id.Button_InfoWindow_OK);
            final TextView titleText = (TextView)window.findViewById(R.id.TextView_InfoWindow_Title);
            final TextView infoText = (TextView)window.findViewById(R.id.TextView_InfoWindow_Content);
            
            if(!"".equals(title)){
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
                
            }else{
                titleText.setVisibility(View.GONE);
            }
            
            infoText.setText(info);
            infoText.setMovementMethod(ScrollingMovementMethod.getInstance());
            
            confirm.setOnClickListener(new CancelOnlyListener(infoBox));
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Same layout flow as showInfoWindow with an optional picture. The image is shown and set only
     * when isImageVisible is true; otherwise imageResId is ignored and the view is hidden.
     */
    public static void showHelpWindow(Context context, 
                               String title, 
                               String info,
                               boolean isImageVisible,
                               int imageResId){
        
        try{
            AlertDialog helpBox = new AlertDialog.Builder(context).create(); 
            helpBox.show();
            
            Window window = helpBox.getWindow();
            
            // set window content
            window.setContentView(R.layout.help_window);
            
            final Button confirm = (Button)window.findViewById(R.id.Button_HelpWindow_OK);
            final TextView titleText = (TextView)window.findViewById(R.id.TextView_HelpWindow_Title);
            final TextView infoText = (TextView)window.findViewById(R.id.TextView_HelpWindow_HelpStr);
            final ImageView image = (ImageView)window.findViewById(R.id.ImageView_HelpWindow);
            
            if(isImageVisible){
                image.setVisibility(View.VISIBLE);
                
                // Theme id 3 is the one setAppTheme maps to AppTheme_Dark. On that theme the
                // picture gets a white backing.
                if(SettingsStore.themeId == 3){
                    image.setBackgroundColor(Color.WHITE);
                }
                
                image.setImageResource(imageResId);
            }else{
                image.setVisibility(View.GONE);
            }
            
            if(!"".equals(title)){
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
                
            }else{
                titleText.setVisibility(View.GONE);
            }
            
            infoText.setText(info);
            infoText.setMovementMethod(ScrollingMovementMethod.getInstance());
            
            confirm.setOnClickListener(new CancelPromptListener(helpBox));
            
        }catch(Exception e){
            e.printStackTrace();
        }
        
    }
    
    /**
     * Shows a custom-layout toast centered on screen. useLonger chooses LENGTH_LONG and otherwise
     * LENGTH_SHORT. Because it uses setView with a fresh Toast, the styling comes entirely from
     * toast_window.
     */
    public static void showToast(Context context, String message, boolean useLonger){
        try{
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
            View view = inflater.inflate(R.layout.toast_window, null);
            TextView text = (TextView)view.findViewById(R.id.TextView_ToastWindow_Content);
            text.setText(message);  
            Toast toast = new Toast(context);
            toast.setView(view);
            
            if(useLonger){
                toast.setDuration(Toast.LENGTH_LONG);
            }else{
                toast.setDuration(Toast.LENGTH_SHORT);
            }
           
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Resolves the attribute through the context's current theme, following references. The result
     * is used only when the final value is one of the inline color types (TYPE_FIRST_COLOR_INT to
     * TYPE_LAST_COLOR_INT). A missing attribute, or one that resolves to something like a drawable
     * or a color-state-list file, returns defaultColor.
     */
    public static int getThemeColor(Context context,
                             int colorAttrResId,
                             int defaultColor){
        int color = defaultColor;
        
        try{
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(colorAttrResId, typedValue, true);
            
            if(typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && 
               typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT){
                color = typedValue.data;
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
        
        return color;
    }
    
    /**
     * Starts the login screen with its login action string and no transition animation.
     * requireLogin calls this when a password is configured and the session is not logged in.
     */
    public static void openLogin(Context context) {
        try{
            Intent login = new Intent();
            
            login.setAction("com.privoro.beardialerpro.broadcast.action.login");
            
            login.setClass(context, BearDialerProLoginActivity.class);
            
            login.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            
            context.startActivity(login);
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Opens the contact detail screen. The target needs a contact id, carried as the "ContactId"
     * int extra, rather than a display name.
     */
    public static void showContactDetail(Context context, int contactId) {
        try{
            final Intent contactDetailPage = new Intent();
            
            contactDetailPage.setAction("com.privoro.beardialerpro.broadcast.action.show");
            contactDetailPage.putExtra("ContactId", contactId);
            contactDetailPage.setClass(context, 
                                       BearDialerProContactDetailActivity.class);
            
            contactDetailPage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            
            context.startActivity(contactDetailPage);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Opens the social-account screen for a contact, passing the same "ContactId" extra as
     * showContactDetail.
     */
    public static void showContactSocialAccount(Context context, int contactId) {
        try{
            final Intent socialAccountPage = new Intent();
            
            socialAccountPage.setAction("com.privoro.beardialerpro.broadcast.action.show");
            socialAccountPage.putExtra("ContactId", contactId);
            socialAccountPage.setClass(context, 
                                       BearDialerProContactSocialAccount.class);
            
            socialAccountPage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            
            context.startActivity(socialAccountPage);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Starts a call for a raw number. It looks up a saved contact name and a location, then goes
     * through showCallConfirmDialog with actionType 0, so the dialog appears only when call
     * confirmation is enabled. The number passed on and dialed is the original string, not the
     * normalized one.
     */
    public static void showCallByNumber(Context context, 
                                 ServiceBinder2 service,
                                 String number) {
        try{
            if(number == null || 
               "".equals(number) || 
               service == null){
                return;
            }
            
            ContactRepository contactSection = service.getContactRepository();
            HashMap<String, Integer> idByTail = contactSection.getIdByTail();
            PhoneLocator locator =contactSection.getNumberHelper();
            HashMap<Integer, ContactDetails> contactMap = contactSection.getContactsById();
            
            String displayName = "";
            final String numFormal = PhoneNumbers.normalizeNumber(number, 
                                                 SettingsStore.identifyIpPrefix);
            String location = locator.lookup(numFormal);
            String tailNumber = numFormal;
            
            // contacts are indexed by the last 7 digits
            if(numFormal.length() > 7){
                tailNumber = numFormal.substring(numFormal.length()-7);
            }
            
            if(idByTail.containsKey(tailNumber)){
                int contactId = idByTail.get(tailNumber);
                
                if(contactMap.containsKey(contactId)){
                    ContactDetails contactDetail = contactMap.get(contactId);
                    displayName = contactDetail.getDisplayName();
                }
            }
            
            // if displayname is empty, use number instead
            if("".equals(displayName)){
                displayName = number;
            }
            
            showCallConfirmDialog(context, 
                                  service,
                                  displayName, 
                                  number, 
                                  location, 
                                  0,
                                  true);
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Works like showNumberChoices, but the call-log group is searched first, then contacts, then
     * SMS conversations. Because of that order, a name that exists in the call log uses that
     * group's numbers even if a saved contact has others.
     */
    public static void showNumbersForName(Context context, 
                                   ServiceBinder2 dialerService,
                                   String displayName, 
                                   boolean isShowConfirmPopup){
        try{
            if(context == null || 
               dialerService == null ||
               displayName == null || 
               "".equals(displayName)){
                return;
            }
            
            CallLogManager callLogSection = dialerService.getCallLogManager();
            SmsUtil smsSection = dialerService.getSmsUtil();
            ContactRepository contactSection = dialerService.getContactRepository();
            HashSet<String> selectNumbers = new HashSet<String>(); 
            PhoneLocator locator = null;
            
            if(contactSection != null){
                locator = contactSection.getNumberHelper();
            }
            
            // get from call table
            if(callLogSection != null){
                // These debug lines trace which source is tried for the name. They help when a
                // name unexpectedly resolves to no numbers.
                DebugLog.logDebug("BearActivityHelper", "searching in call log, displayName = " + displayName);
                HashMap<String, Integer> indexByName = callLogSection.getIndexByName();
                
                ArrayList<ContactRecord> groups = callLogSection.getGroups();
                
                if(indexByName.containsKey(displayName)){
                    int index = indexByName.get(displayName);
                    
                    if(index < groups.size()){
                        ContactRecord dataItem = groups.get(index);
                        HashSet<String> numbers = dataItem.getNumbers();
                        
                        if(numbers != null){
                            selectNumbers = numbers;
                        }
                        
                    }
                }
            }
            
            // search phone numbers from contact
            if(selectNumbers.size() == 0 && 
               contactSection != null){
                DebugLog.logDebug("BearActivityHelper", "searching in contact");
                
                HashMap<String, Integer> idByName = contactSection.getIdByName();
                HashMap<Integer, ContactDetails> contactsById = contactSection.getContactsById();
                
                if(idByName != null && 
                   contactsById != null && 
                   idByName.containsKey(displayName)){
                    int contactId = idByName.get(displayName);
                    
                    if(contactsById.containsKey(contactId)){
                        ContactDetails contactRef = contactsById.get(contactId);
                        
                        if(contactRef != null){
                            ArrayList<AddressEntry> phones = contactRef.getPhones();
                            if(phones != null && phones.size() > 0){
                                for(AddressEntry phone : phones){
                                    String number = phone.getNumber();
                                    
                                    // normalize
                                    number = PhoneNumbers.normalizeNumber(number, 
                                                             SettingsStore.identifyIpPrefix);
                                    
                                    if(number != null && !"".equals(number)){
                                        if(!selectNumbers.contains(number)){
                                            selectNumbers.add(number);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // get from sms table
            if(selectNumbers.size() == 0){
                DebugLog.logDebug("BearActivityHelper", "searching in messages");
                
                if(smsSection != null){
                    // query by name
                    HashSet<ContactItem> conversations = smsSection.findConversations(displayName);
                    
                    if(conversations != null){
                        for(ContactItem conversation : conversations){
                            if(conversation != null){
                                String number = conversation.getNumber();
                                
                                if(number != null && !"".equals(number)){
                                    // normalize
                                    number = PhoneNumbers.normalizeNumber(number, 
                                                             SettingsStore.identifyIpPrefix);
                                    
                                    if(number != null && !"".equals(number)){
                                        if(!selectNumbers.contains(number)){
                                            selectNumbers.add(number);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // One number leads to the call confirmation, with actionType 1 when a popup is
            // requested and 0 otherwise; several open the picker with actionType 1.
            if(selectNumbers != null){
                if(selectNumbers.size() > 1){
                    // pop-up select window
                    showSelectNumberPopup(context, dialerService, selectNumbers, displayName, 1);
                    
                }else if(selectNumbers.size() == 1){
                    for(String number : selectNumbers){
                        if(number != null && !"".equals(number)){
                            String location = "";
                            
                            // use location helper
                            if(locator != null){
                                location = locator.lookup(number);
                            }

                            if(isShowConfirmPopup){
                                showCallConfirmDialog(context, dialerService, displayName, number, location, 1, false);
                            }else{
                                showCallConfirmDialog(context, dialerService, displayName, number, location, 0, false);
                            }
                        }
                    }
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Opens the call-log diary for a name. An empty or null name does nothing.
     */
    public static void showDiary(Context context, String displayName) {
        try{
            if(displayName != null && !"".equals(displayName)){
                final Intent diary = new Intent();
                
                diary.setAction("com.privoro.beardialerpro.broadcast.action.show_calllog_diary");
                diary.putExtra("DisplayName", displayName);
                diary.setClass(context, 
                               BearDialerProDiaryActivity.class);
                
                diary.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                
                context.startActivity(diary);
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Same as showDiary plus a "DisplayMonth" extra that passes monthStr along unchanged, whatever
     * its format.
     */
    public static void showDiaryForMonth(Context context, 
                                  String displayName, 
                                  String monthStr) {
        try{
            if(displayName != null && !"".equals(displayName)){
                final Intent diary = new Intent();
                
                diary.setAction("com.privoro.beardialerpro.broadcast.action.show_calllog_diary");
                diary.putExtra("DisplayName", displayName);
                diary.putExtra("DisplayMonth", monthStr);
                diary.setClass(context, 
                               BearDialerProDiaryActivity.class);
                
                diary.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                
                context.startActivity(diary);
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Judges direction from the static locale set by setLanguage, not from the device
     * configuration. Before API 17 the method always answers false, because the platform has no
     * layout-direction support there.
     */
    public static boolean isRtl(){
        try{
            if(Build.VERSION.SDK_INT >= 17){
                int layoutDirection = TextUtils
                        .getLayoutDirectionFromLocale(locale);

                if(layoutDirection == View.LAYOUT_DIRECTION_RTL){
                    return true;
                }else{
                    return false;
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
        
        return false;
    }

    /**
     * Opens the settings screen without a transition animation. Like the other screen launchers,
     * it sets no NEW_TASK flag.
     */
    public static void openSettings(Context context) {
        try{
            Intent settings = new Intent();
            settings.setClass(context, 
                              BearDialerProSettingActivity.class);
            settings.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(settings);
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Switches the app's resource locale. -1 restores the JVM default locale, 1 to 15 pick fixed
     * locales, and any other value keeps the current one. The same locale is stored in the static
     * field for the formatting helpers, and the change affects resources loaded after the
     * updateConfiguration call.
     */
    public static void setLanguage(Context context, 
                                   int language){
        try{
            Configuration config = context.getResources().getConfiguration();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            
            if(language == -1){
                config.locale = Locale.getDefault();
                
            }else if(language == 1){
                // English
                config.locale = Locale.ENGLISH;
                // Of the codes above, only 1 also sets languageType; the others leave its previous
                // value in place.
                languageType = 1;
                
            }else if(language == 2){
                // Simple Chinese
                config.locale = Locale.SIMPLIFIED_CHINESE;
                
            }else if(language == 3){
                // Traditional Chinese
                config.locale = Locale.TRADITIONAL_CHINESE;
                
            }else if(language == 4){
                // Japanese
                config.locale = Locale.JAPANESE;
                
            }else if(language == 5){
                // Korean
                config.locale = Locale.KOREAN;
                
            }else if(language == 6){
                // Russian
                config.locale = new Locale("ru", "RU");
                
            }else if(language == 7){
                // German
                config.locale = new Locale("de");
            
            }else if(language == 8){
                // Spanish
                config.locale = new Locale("es");
                
            }else if(language == 9){
                // French
                config.locale = Locale.FRENCH;
                
            }else if(language == 10){    
                // Portuguese
                config.locale = new Locale("pt");
                
            }else if(language == 11){
                // Italian
                config.locale = Locale.ITALIAN;
                
            }else if(language == 12){
                // Dutch
                config.locale = new Locale("nl");
                
            }else if(language == 13){
                // Turkish
                config.locale = new Locale("tr");
                
            }else if(language == 14){
                // Arabic
                config.locale = new Locale("ar");
                
            }else if(language == 15){
                // Greek
                config.locale = new Locale("el");
                
            }
            
            // The static field gets the locale even when an unknown code left config.locale
            // unchanged, so it always mirrors the configuration that is about to be applied.
            locale = config.locale;
            
            context.getResources().updateConfiguration(config, dm);
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
        
    /**
     * Resolves a name to numbers for IP dialing, trying contacts, then the call log, then SMS
     * conversations. Several numbers open the picker with actionType 2. A single number opens
     * showIpCallDialog, pre-filled with SettingsStore.lastIpPrefix when that is non-empty, or with
     * "" otherwise.
     */
    public static void showIpDialByName(Context context, 
                                 ServiceBinder2 dialerService,
                                 String displayName) {
        try{
            if(context == null || 
               dialerService == null ||
               displayName == null || 
               "".equals(displayName)){
                return;
            }
            
            CallLogManager callLogSection = dialerService.getCallLogManager();
            SmsUtil smsSection = dialerService.getSmsUtil();
            ContactRepository contactSection = dialerService.getContactRepository();
            HashSet<String> selectNumbers = new HashSet<String>(); 
            
            if(contactSection != null){
                contactSection.getNumberHelper();
            }
            
            // search phone numbers from contact
            if(contactSection != null){   
                HashMap<String, Integer> idByName = contactSection.getIdByName();
                HashMap<Integer, ContactDetails> contactsById = contactSection.getContactsById();
                
                if(idByName != null && 
                   contactsById != null && 
                   idByName.containsKey(displayName)){
                    int contactId = idByName.get(displayName);
                    
                    if(contactsById.containsKey(contactId)){
                        ContactDetails contactRef = contactsById.get(contactId);
                        
                        if(contactRef != null){
                            ArrayList<AddressEntry> phones = contactRef.getPhones();
                            if(phones != null && phones.size() > 0){
                                for(AddressEntry phone : phones){
                                    String number = phone.getNumber();
                                    
                                    // normalize
                                    number = PhoneNumbers.normalizeNumber(number, 
                                                             SettingsStore.identifyIpPrefix);
                                    
                                    if(number != null && !"".equals(number)){
                                        if(!selectNumbers.contains(number)){
                                            selectNumbers.add(number);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // get from call table
            if(selectNumbers.size() == 0 && callLogSection != null){
                HashMap<String, Integer> indexByName = callLogSection.getIndexByName();
                
                ArrayList<ContactRecord> groups = callLogSection.getGroups();
                
                if(indexByName.containsKey(displayName)){
                    int index = indexByName.get(displayName);
                    
                    if(index < groups.size()){
                        ContactRecord dataItem = groups.get(index);
                        HashSet<String> numbers = dataItem.getNumbers();
                        
                        if(numbers != null){
                            selectNumbers = numbers;
                        }
                        
                    }
                }
            }
            
            // get from sms table
            if(selectNumbers.size() == 0 && smsSection != null){
                // query by name
                HashSet<ContactItem> conversations = smsSection.findConversations(displayName);
                
                if(conversations != null){
                    for(ContactItem conversation : conversations){
                        if(conversation != null){
                            String number = conversation.getNumber();
                            
                            if(number != null && !"".equals(number)){
                                // normalize
                                number = PhoneNumbers.normalizeNumber(number, 
                                                         SettingsStore.identifyIpPrefix);
                                
                                if(number != null && !"".equals(number)){
                                    if(!selectNumbers.contains(number)){
                                        selectNumbers.add(number);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            if(selectNumbers != null){
                if(selectNumbers.size() > 1){
                    // pop-up select window
                    showSelectNumberPopup(context, dialerService, selectNumbers, displayName, 2);
                    
                }else if(selectNumbers.size() == 1){
                    for(String number : selectNumbers){
                        if(number != null && !"".equals(number)){
                            // A null or empty saved prefix is passed as "", so showIpCallDialog
                            // shows the bare number with nothing selected.
                            if(SettingsStore.lastIpPrefix != null && 
                               !"".equals(SettingsStore.lastIpPrefix)){
                                showIpCallDialog(context, 
                                                 dialerService, 
                                                 displayName, 
                                                 number, 
                                                 SettingsStore.lastIpPrefix);
                            }else{
                                showIpCallDialog(context, 
                                                 dialerService, 
                                                 displayName, 
                                                 number, 
                                                 "");
                            }
                        }
                    }
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Resolves a name to numbers for texting, with sources in the order contacts, SMS
     * conversations, call log. One number goes to sendSms, and several open the picker with
     * actionType 3. The isShowConfirmPopup flag is not read here.
     */
    public static void sendSmsByName(Context context, 
                                     ServiceBinder2 dialerService,
                                     String displayName, 
                                     boolean isShowConfirmPopup){
        try{
            if(context == null || 
               dialerService == null ||
               displayName == null || 
               "".equals(displayName)){
                return;
            }
            
            CallLogManager callLogSection = dialerService.getCallLogManager();
            SmsUtil smsSection = dialerService.getSmsUtil();
            ContactRepository contactSection = dialerService.getContactRepository();
            HashSet<String> selectNumbers = new HashSet<String>(); 
            
            // search phone numbers from contact
            if(contactSection != null){   
                HashMap<String, Integer> idByName = contactSection.getIdByName();
                HashMap<Integer, ContactDetails> contactsById = contactSection.getContactsById();
                
                if(idByName != null && 
                   contactsById != null && 
                   idByName.containsKey(displayName)){
                    int contactId = idByName.get(displayName);
                    
                    if(contactsById.containsKey(contactId)){
                        ContactDetails contactRef = contactsById.get(contactId);
                        
                        if(contactRef != null){
                            ArrayList<AddressEntry> phones = contactRef.getPhones();
                            if(phones != null && phones.size() > 0){
                                for(AddressEntry phone : phones){
                                    String number = phone.getNumber();
                                    
                                    // normalize
                                    number = PhoneNumbers.normalizeNumber(number, 
                                                             SettingsStore.identifyIpPrefix);
                                    
                                    if(number != null && !"".equals(number)){
                                        if(!selectNumbers.contains(number)){
                                            selectNumbers.add(number);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // get from sms table
            if(selectNumbers.size() == 0 && smsSection != null){
                // query by name
                HashSet<ContactItem> conversations = smsSection.findConversations(displayName);
                
                if(conversations != null){
                    for(ContactItem conversation : conversations){
                        if(conversation != null){
                            String number = conversation.getNumber();
                            
                            if(number != null && !"".equals(number)){
                                // normalize
                                number = PhoneNumbers.normalizeNumber(number, 
                                                         SettingsStore.identifyIpPrefix);
                                
                                if(number != null && !"".equals(number)){
                                    if(!selectNumbers.contains(number)){
                                        selectNumbers.add(number);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // get from call table
            if(selectNumbers.size() == 0 && callLogSection != null){
                HashMap<String, Integer> indexByName = callLogSection.getIndexByName();
                
                ArrayList<ContactRecord> groups = callLogSection.getGroups();
                
                if(indexByName.containsKey(displayName)){
                    int index = indexByName.get(displayName);
                    
                    if(index < groups.size()){
                        ContactRecord dataItem = groups.get(index);
                        HashSet<String> numbers = dataItem.getNumbers();
                        
                        if(numbers != null){
                            selectNumbers = numbers;
                        }
                    }
                }
            }
            
            if(selectNumbers != null){
                if(selectNumbers.size() > 1){
                    // pop-up select window
                    showSelectNumberPopup(context, dialerService, selectNumbers, displayName, 3);
                    
                }else if(selectNumbers.size() == 1){
                    for(String number : selectNumbers){
                        if(number != null && !"".equals(number)){
                            sendSms(context, number);
                        }
                    }
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Opens call statistics for a name. Unlike the diary helpers, it forwards displayName without
     * checking for null or empty.
     */
    public static void showStatistics(Context context, String displayName) {
        try{
            Intent statistics = new Intent();
            
            statistics.setAction("com.privoro.beardialerpro.broadcast.action.show_calllog_statistics");
            statistics.putExtra("DisplayName", displayName);
            statistics.setClass(context, 
                                BearDialerProStatisticsActivity.class);
            
            statistics.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            
            context.startActivity(statistics);
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Opens the SMS diary for a name and month. It uses the same action string as the call-log
     * diary, and the explicit class is what sends it to the SMS screen.
     */
    public static void showSmsDiaryForMonth(Context context, 
                                     String displayName, 
                                     String monthStr) {
        try{
            if(displayName != null && !"".equals(displayName)){
                final Intent diary = new Intent();
                
                diary.setAction("com.privoro.beardialerpro.broadcast.action.show_calllog_diary");
                diary.putExtra("DisplayName", displayName);
                diary.putExtra("DisplayMonth", monthStr);
                diary.setClass(context, 
                               BearDialerProSmsDiaryActivity.class);
                
                diary.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                
                context.startActivity(diary);
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * The outer catch handles failures of the first attempt other than a missing store app. The
     * nested try keeps a failed web fallback from surfacing either.
     */
    public static void openStorePage(Context context) {
        try{
            try{
                context.startActivity(new Intent(Intent.ACTION_VIEW, 
                                                 Uri.parse("market://details?id=com.privoro.beardialerpro")));
            }catch(ActivityNotFoundException e1){
                // no store app, fall back to the web page
                try{
                    context.startActivity(new Intent(Intent.ACTION_VIEW, 
                                                     Uri.parse("http://play.google.com/store/apps/details?id=com.privoro.beardialerpro")));
                }catch(Exception e2){
                    e2.printStackTrace();
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Applies one of four styles by id, and unknown ids get the same style as 0. setTheme must run
     * before an activity inflates its views, otherwise the views already on screen keep the old
     * theme.
     */
    public static void setAppTheme(Context context, int themeId) {
        try{
            switch(themeId){
                case 0:
                    context.setTheme(R.style.AppTheme_IOS7);
                    break;
                case 1:
                    context.setTheme(R.style.AppTheme_Pink);
                    break;
                case 2:
                    context.setTheme(R.style.AppTheme_Coffee);
                    break;
                case 3:
                    context.setTheme(R.style.AppTheme_Dark);
                    break;
                default:
                    context.setTheme(R.style.AppTheme_IOS7);
                    break;
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Resolves a name for IP dialing starting from the call log, then contacts, then SMS
     * conversations. The prefix and picker handling match showIpDialByName.
     */
    public static void showIpDialByCallLogName(Context context, 
                                        ServiceBinder2 dialerService,
                                        String displayName) {
        try{
            if(context == null || 
               dialerService == null ||
               displayName == null || 
               "".equals(displayName)){
                return;
            }
            
            CallLogManager callLogSection = dialerService.getCallLogManager();
            SmsUtil smsSection = dialerService.getSmsUtil();
            ContactRepository contactSection = dialerService.getContactRepository();
            HashSet<String> selectNumbers = new HashSet<String>(); 
            
            if(contactSection != null){
                contactSection.getNumberHelper();
            }
            
            // get from call table
            if(callLogSection != null){
                HashMap<String, Integer> indexByName = callLogSection.getIndexByName();
                
                ArrayList<ContactRecord> groups = callLogSection.getGroups();
                
                if(indexByName.containsKey(displayName)){
                    int index = indexByName.get(displayName);
                    
                    if(index < groups.size()){
                        ContactRecord dataItem = groups.get(index);
                        HashSet<String> numbers = dataItem.getNumbers();
                        
                        if(numbers != null){
                            selectNumbers = numbers;
                        }
                    }
                }
            }
            
            // search phone numbers from contact
            if(selectNumbers.size() == 0 && contactSection != null){   
                HashMap<String, Integer> idByName = contactSection.getIdByName();
                HashMap<Integer, ContactDetails> contactsById = contactSection.getContactsById();
                
                if(idByName != null && 
                   contactsById != null && 
                   idByName.containsKey(displayName)){
                    int contactId = idByName.get(displayName);
                    
                    if(contactsById.containsKey(contactId)){
                        ContactDetails contactRef = contactsById.get(contactId);
                        
                        if(contactRef != null){
                            ArrayList<AddressEntry> phones = contactRef.getPhones();
                            if(phones != null && phones.size() > 0){
                                for(AddressEntry phone : phones){
                                    String number = phone.getNumber();
                                    
                                    // normalize
                                    number = PhoneNumbers.normalizeNumber(number, 
                                                             SettingsStore.identifyIpPrefix);
                                    
                                    if(number != null && !"".equals(number)){
                                        if(!selectNumbers.contains(number)){
                                            selectNumbers.add(number);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // get from sms table
            if(selectNumbers.size() == 0 && smsSection != null){
                // query by name
                HashSet<ContactItem> conversations = smsSection.findConversations(displayName);
                
                if(conversations != null){
                    for(ContactItem conversation : conversations){
                        if(conversation != null){
                            String number = conversation.getNumber();
                            
                            if(number != null && !"".equals(number)){
                                // normalize
                                number = PhoneNumbers.normalizeNumber(number, 
                                                         SettingsStore.identifyIpPrefix);
                                
                                if(number != null && !"".equals(number)){
                                    if(!selectNumbers.contains(number)){
                                        selectNumbers.add(number);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            if(selectNumbers != null){
                if(selectNumbers.size() > 1){
                    // pop-up select window
                    showSelectNumberPopup(context, dialerService, selectNumbers, displayName, 2);
                    
                }else if(selectNumbers.size() == 1){
                    for(String number : selectNumbers){
                        if(number != null && !"".equals(number)){
                            if(SettingsStore.lastIpPrefix != null && 
                               !"".equals(SettingsStore.lastIpPrefix)){
                                showIpCallDialog(context, 
                                                 dialerService, 
                                                 displayName, 
                                                 number, 
                                                 SettingsStore.lastIpPrefix);
                            }else{
                                showIpCallDialog(context, 
                                                 dialerService, 
                                                 displayName, 
                                                 number, 
                                                 "");
                            }
                        }
                    }
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Resolves a name for texting starting from SMS conversations, then contacts, then the call
     * log. One number goes to sendSms and several open the picker with actionType 3. The
     * isShowConfirmPopup flag is not read here.
     */
    public static void sendSmsByConversationName(Context context, 
                                          ServiceBinder2 dialerService,
                                          String displayName, 
                                          boolean isShowConfirmPopup){
        try{
            if(context == null || 
               dialerService == null ||
               displayName == null || 
               "".equals(displayName)){
                return;
            }
            
            CallLogManager callLogSection = dialerService.getCallLogManager();
            SmsUtil smsSection = dialerService.getSmsUtil();
            ContactRepository contactSection = dialerService.getContactRepository();
            HashSet<String> selectNumbers = new HashSet<String>(); 
            
            // get from sms table
            if(smsSection != null){
                // query by name
                HashSet<ContactItem> conversations = smsSection.findConversations(displayName);
                
                if(conversations != null){
                    for(ContactItem conversation : conversations){
                        if(conversation != null){
                            String number = conversation.getNumber();
                            
                            if(number != null && !"".equals(number)){
                                // normalize
                                number = PhoneNumbers.normalizeNumber(number, 
                                                         SettingsStore.identifyIpPrefix);
                                
                                if(number != null && !"".equals(number)){
                                    if(!selectNumbers.contains(number)){
                                        selectNumbers.add(number);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // search phone numbers from contact
            if(selectNumbers.size() == 0 && contactSection != null){   
                HashMap<String, Integer> idByName = contactSection.getIdByName();
                HashMap<Integer, ContactDetails> contactsById = contactSection.getContactsById();
                
                if(idByName != null && 
                   contactsById != null && 
                   idByName.containsKey(displayName)){
                    int contactId = idByName.get(displayName);
                    
                    if(contactsById.containsKey(contactId)){
                        ContactDetails contactRef = contactsById.get(contactId);
                        
                        if(contactRef != null){
                            ArrayList<AddressEntry> phones = contactRef.getPhones();
                            if(phones != null && phones.size() > 0){
                                for(AddressEntry phone : phones){
                                    String number = phone.getNumber();
                                    
                                    // normalize
                                    number = PhoneNumbers.normalizeNumber(number, 
                                                             SettingsStore.identifyIpPrefix);
                                    
                                    if(number != null && !"".equals(number)){
                                        if(!selectNumbers.contains(number)){
                                            selectNumbers.add(number);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // get from call table
            if(selectNumbers.size() == 0 && callLogSection != null){
                HashMap<String, Integer> indexByName = callLogSection.getIndexByName();
                
                ArrayList<ContactRecord> groups = callLogSection.getGroups();
                
                if(indexByName.containsKey(displayName)){
                    int index = indexByName.get(displayName);
                    
                    if(index < groups.size()){
                        ContactRecord dataItem = groups.get(index);
                        HashSet<String> numbers = dataItem.getNumbers();
                        
                        if(numbers != null){
                            selectNumbers = numbers;
                        }
                    }
                }
            }
            
            if(selectNumbers != null){
                if(selectNumbers.size() > 1){
                    // pop-up select window
                    showSelectNumberPopup(context, dialerService, selectNumbers, displayName, 3);
                    
                }else if(selectNumbers.size() == 1){
                    for(String number : selectNumbers){
                        if(number != null && !"".equals(number)){
                            sendSms(context, number);
                        }
                    }
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Opens SMS statistics for a name. It reuses the call-log statistics action string, with the
     * explicit class choosing the SMS screen, and forwards the name without checking it.
     */
    public static void showSmsStatistics(Context context, String displayName) {
        try{
            Intent statistics = new Intent();
            
            statistics.setAction("com.privoro.beardialerpro.broadcast.action.show_calllog_statistics");
            statistics.putExtra("DisplayName", displayName);
            statistics.setClass(context, 
                                BearDialerProSmsStatisticsActivity.class);
            
            statistics.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            
            context.startActivity(statistics);
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Shows the about box with the given version text. The close button receives the dialog
     * through AboutCloseListener.
     */
    public static void showAboutWindow(Context context, String versionName, String account) {
        try{
            AlertDialog aboutBox = new AlertDialog.Builder(context).create(); 
            aboutBox.show();
            
            Window window = aboutBox.getWindow();
            
            // set window content
            window.setContentView(R.layout.about_window);
            
            final Button confirm = (Button)window.findViewById(R.id.Button_AboutWindow_OK);
            final TextView authorText = (TextView)window.findViewById(R.id.TextView_AboutWindow_Author);
            final TextView versionText = (TextView)window.findViewById(R.id.TextView_AboutWindow_VersionName);
            
            // The author line picks one of two strings, depending on whether the account is in
            // SettingsStore.knownSignatureHashes.
            authorText.setText(SettingsStore.knownSignatureHashes.contains(account) 
                                   ? context.getString(R.string.ShukeZengFamily)
                                   : context.getString(R.string.ShukeZeng));
            versionText.setText(versionName);
            
            confirm.setOnClickListener(new AboutCloseListener(aboutBox));
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * ACTION_SENDTO with a mailto: URI restricts the chooser to email apps. The subject joins the
     * About string and the app name with a space.
     */
    public static void sendFeedbackEmail(Context context) {
        try{
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.setData(Uri.parse("mailto:feedback@mail.example"));
            email.putExtra(Intent.EXTRA_SUBJECT, 
                           context.getString(R.string.About) + " " + context.getString(R.string.AppName));
            context.startActivity(email);
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Sends an app-defined broadcast with the warning kind in the "Type" int extra. It reaches any
     * receiver registered for that action string, which is how the warning can be raised where no
     * dialog can be shown directly.
     */
    public static void broadcastKitkatSmsWarning(Context context, int type) {
        try{
            Intent warning = new Intent("com.privoro.beardialerpro.broadcast.action.warning_kitkat_sms");
            warning.putExtra("Type", type);
            context.sendBroadcast(warning);
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * A non-empty number goes through the duplicate check in showAddContactDialog. With no number,
     * the user either sees a generic confirmation or, when confirmation is off, lands directly in
     * a blank new-contact form.
     */
    public static void showAddContactPrompt(Context context, 
                                     ServiceBinder2 dialerService,
                                     String number){
        try{
            if(number != null && !"".equals(number)){
                showAddContactDialog(context, dialerService, number);
                
            }else if(SettingsStore.isConfirmAddContact){
                final AlertDialog choice = new AlertDialog.Builder(context).create(); 
                choice.show();
                
                Window window = choice.getWindow();
                
                // set window content
                window.setContentView(R.layout.choice_window);
                
                final Button confirm = (Button)window.findViewById(R.id.Button_ChoiceWindow_Yes);
                final Button cancel = (Button)window.findViewById(R.id.Button_ChoiceWindow_No);
                final TextView title = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Title);
                final TextView infoText = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Info);
                final TextView warningText = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Warning);
                final RelativeLayout neverAskBox = (RelativeLayout)window.findViewById(R.id.RelativeLayout_ChoiceWindow_NeverAsk);
                final ImageView neverAskImage = (ImageView)window.findViewById(R.id.ImageView_ChoiceWindow_NeverAsk);
                
                infoText.setText(context.getString(R.string.WarningAddContact));
                warningText.setVisibility(View.GONE);
                confirm.setText(context.getString(R.string.OK));
                cancel.setText(context.getString(R.string.Cancel));
                title.setText(context.getString(R.string.Confirm));
                
                final int themedrawableTintColor = BearActivityHelper.getThemeColor(context, 
                                                                                   R.attr.theme_color, 
                                                                                   Color.BLUE);
                
                if(SettingsStore.isConfirmAddContact){
                    neverAskImage.setImageResource(R.drawable.check_001_unchecked);
                    neverAskBox.setVisibility(View.VISIBLE);
                    neverAskImage.setColorFilter(Color.GRAY);
                }else{
                    neverAskBox.setVisibility(View.GONE);
                    neverAskImage.setImageResource(R.drawable.check_001_checked);
                    neverAskImage.setColorFilter(themedrawableTintColor);
                }
                
                // These listeners get their own Blank-prefixed classes because, unlike the
                // numbered path, no number is attached to the new contact.
                neverAskBox.setOnClickListener(new BlankContactNeverAskListener(context, 
                                                                                neverAskImage, 
                                                                                themedrawableTintColor));
                
                confirm.setOnClickListener(new BlankContactConfirmListener(choice, context));
                
                cancel.setOnClickListener(new BlankContactCancelListener(choice));
                
            }else{
                addContact(context, "");
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Opens the SMS diary for a name without a month filter. An empty or null name does nothing.
     */
    public static void showSmsDiary(Context context, String displayName) {
        try{
            if(displayName != null && !"".equals(displayName)){
                final Intent diary = new Intent();
                
                diary.setAction("com.privoro.beardialerpro.broadcast.action.show_calllog_diary");
                diary.putExtra("DisplayName", displayName);
                diary.setClass(context, 
                               BearDialerProSmsDiaryActivity.class);
                
                diary.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                
                context.startActivity(diary);
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Opens a web page through ACTION_VIEW. If no browser handles it, the exception is only
     * printed.
     */
    public static void openSocialPage(Context context) {
        try{
            context.startActivity(new Intent(Intent.ACTION_VIEW, 
                                             Uri.parse("https://social.example/dialer")));
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * From API 19 on, only the default SMS app can change the message store, so this explains the
     * limit and offers to open that app. Type 0 (cannot mark as read) appears only while the popup
     * setting is on and shows a never-ask row. Types 1 and 2 (cannot remove) always appear, with
     * that row hidden.
     */
    public static void popupWarningKitkatSms(Context context, int type) {
        try{
            DebugLog.logDebug("BearActivityHelper", 
                              "### popupWarningKitkatSms(), type = " + type 
                              + ", BearSetting.isPopupWhenMarkSmsReadInKitkat = " 
                              + SettingsStore.isPopupWhenMarkSmsReadInKitkat);
            
            if(Build.VERSION.SDK_INT >= 19 && 
               (SettingsStore.isPopupWhenMarkSmsReadInKitkat || type != 0)){
                // The default SMS app's label fills the warning string's format slot. An empty
                // label is inserted when it cannot be found.
                String defaultAppName = getDefaultSmsAppLabel(context);
                String warning = String.format(context.getString(R.string.WarningSendSmsAbove19), 
                                               defaultAppName);
                
                final AlertDialog choice = new AlertDialog.Builder(context).create(); 
                choice.show();
                
                Window window = choice.getWindow();
                
                // set window content
                window.setContentView(R.layout.choice_window);
                
                final Button confirm = (Button)window.findViewById(R.id.Button_ChoiceWindow_Yes);
                final Button cancel = (Button)window.findViewById(R.id.Button_ChoiceWindow_No);
                final TextView title = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Title);
                final TextView infoText = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Info);
                final TextView warningText = (TextView)window.findViewById(R.id.TextView_ChoiceWindow_Warning);
                final RelativeLayout neverAskBox = (RelativeLayout)window.findViewById(R.id.RelativeLayout_ChoiceWindow_NeverAsk);
                final ImageView neverAskImage = (ImageView)window.findViewById(R.id.ImageView_ChoiceWindow_NeverAsk);
                
                final int themedrawableTintColor = BearActivityHelper.getThemeColor(context, 
                                                                                   R.attr.theme_color, 
                                                                                   Color.BLUE);
                
                // The checkbox starts unchecked and gray while the popup setting is on, and
                // checked in the theme tint when it is off. That state is shown only for type 0,
                // because the row is hidden for types 1 and 2.
                if(SettingsStore.isPopupWhenMarkSmsReadInKitkat){
                    neverAskImage.setImageResource(R.drawable.check_001_unchecked);
                    neverAskImage.setColorFilter(Color.GRAY);
                }else{
                    neverAskImage.setImageResource(R.drawable.check_001_checked);
                    neverAskImage.setColorFilter(themedrawableTintColor);
                }
                
                // Types other than 0, 1 or 2 leave the info text as it is in the layout and leave
                // the row's visibility unchanged.
                if(type == 0){
                    infoText.setText(context.getString(R.string.CanNotMarkSmsAsRead));
                    neverAskBox.setVisibility(View.VISIBLE);
                }else if(type == 1 || type == 2){
                    infoText.setText(context.getString(R.string.CanNotRemoveSms));
                    neverAskBox.setVisibility(View.GONE);
                }
                
                warningText.setText(warning);
                confirm.setText(context.getString(R.string.OpenDefaultApp));
                cancel.setText(context.getString(R.string.Cancel));
                title.setText(context.getString(R.string.Warning));
                
                neverAskBox.setOnClickListener(new KitkatSmsNeverAskListener(context, 
                                                                             neverAskImage, 
                                                                             themedrawableTintColor));
                
                confirm.setOnClickListener(new KitkatSmsOpenListener(choice, type, context));
                
                cancel.setOnClickListener(new KitkatSmsCancelListener(choice));
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Opens the timeline screen for a name. An empty or null name does nothing.
     */
    public static void showTimeline(Context context, String displayName) {
        try{
            if(displayName != null && !"".equals(displayName)){
                final Intent timeline = new Intent();
                
                timeline.setAction("com.privoro.beardialerpro.broadcast.action.show_timeline");
                timeline.putExtra("DisplayName", displayName);
                timeline.setClass(context, 
                                  BearDialerProTimelineActivity.class);
                
                timeline.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                
                context.startActivity(timeline);
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Shares a plain-text blurb through the system chooser. The subject is the ShareTitle resource
     * with the app name filled in, and the same title heads the chooser.
     */
    public static void shareApp(Context context) {
        try{
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            
            String shareTitle = String.format(context.getString(R.string.ShareTitle), 
                                              context.getString(R.string.AppName));
            
            share.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
            share.putExtra(Intent.EXTRA_TEXT, 
                           context.getString(R.string.AppName) 
                           + " (http://play.google.com/store/apps/details?id=com.privoro.beardialerpro)");
            
            context.startActivity(Intent.createChooser(share, shareTitle));
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Opens the SMS detail screen for a name. An empty or null name does nothing.
     */
    public static void showSmsDetail(Context context, String displayName) {
        try{
            if(displayName != null && !"".equals(displayName)){
                final Intent smsDetailPage = new Intent();
                
                smsDetailPage.setAction("com.privoro.beardialerpro.broadcast.action.show");
                smsDetailPage.putExtra("DisplayName", displayName);
                smsDetailPage.setClass(context, 
                                       BearDialerProSmsDetailActivity.class);
                
                smsDetailPage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                
                context.startActivity(smsDetailPage);
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Opens the speed-dial screen with no extras and no transition animation.
     */
    public static void openSpeedDial(Context context) {
        try{
            Intent speedDial = new Intent();
            speedDial.setClass(context, BearDialerProSpeedDial.class);
            speedDial.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(speedDial);
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Opens the combined communication detail screen for a name. An empty or null name does
     * nothing.
     */
    public static void showCommDetail(Context context, String displayName) {
        try{
            if(displayName != null && !"".equals(displayName)){
                final Intent commDetailPage = new Intent();
                
                commDetailPage.setAction("com.privoro.beardialerpro.broadcast.action.show");
                commDetailPage.putExtra("DisplayName", displayName);
                commDetailPage.setClass(context, 
                                        BearDialerProCommDetailActivity.class);
                
                commDetailPage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                
                context.startActivity(commDetailPage);
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Before API 19 the app's own compose screen opens, taking the number in the "Address" extra.
     * A null or empty number does nothing.
     */
    public static void sendSms(Context context, String number) {
        try{
            if(number != null && !"".equals(number)){
                if(Build.VERSION.SDK_INT < 19){
                    final Intent sendSmsPage = new Intent();
                    
                    sendSmsPage.setAction("com.privoro.beardialerpro.broadcast.action.show");
                    sendSmsPage.putExtra("Address", number);
                    sendSmsPage.setClass(context, 
                                         BearDialerProSendSmsActivity.class);
                    
                    sendSmsPage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    
                    context.startActivity(sendSmsPage);
                }else{
                    // only the default sms app may send from kitkat on
                    composeSms(context, number);
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * When a login password is configured and the service reports no active login, this opens the
     * login screen.
     */
    public static boolean requireLogin(Context context) {
        try{
            if(SettingsStore.useLoginPassword && !BearDialerProService.loggedIn){
                openLogin(context);
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
        
        return false;
    }
    
    /**
     * Before API 19 it sends a bare ACTION_VIEW. From API 19 on it takes the first launcher
     * activity of the default SMS package and starts it by explicit class name in a new task. When
     * the query finds no such activity, nothing is started.
     */
    public static void openDefaultSmsApp(Context context) {
        try{
            if(Build.VERSION.SDK_INT < 19){
                Intent smsApp = new Intent(Intent.ACTION_VIEW);
                smsApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(smsApp);
            }else{
                String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
                PackageManager packageManager = context.getPackageManager();
                
                Intent launcher = new Intent(Intent.ACTION_MAIN, null);
                launcher.setPackage(defaultSmsPackage);
                launcher.addCategory(Intent.CATEGORY_LAUNCHER);
                
                List<ResolveInfo> activities = packageManager.queryIntentActivities(launcher, 
                                                                                    PackageManager.MATCH_DEFAULT_ONLY);
                
                if(activities != null){
                    Iterator<ResolveInfo> iterator = activities.iterator();
                    
                    if(iterator.hasNext()){
                        String activityName = iterator.next().activityInfo.name;
                        
                        Intent smsApp = new Intent(Intent.ACTION_VIEW);
                        smsApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        smsApp.setClassName(defaultSmsPackage, activityName);
                        
                        if(defaultSmsPackage != null && !"".equals(defaultSmsPackage)){
                            smsApp.setPackage(defaultSmsPackage);
                        }
                        
                        context.startActivity(smsApp);
                    }
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * The number's '#' characters are percent-encoded the same way as in the call path, so the
     * smsto: URI keeps the whole address. A null number throws at replace, and the catch turns
     * that into a no-op.
     */
    public static void composeSms(Context context, String number) {
        try{
            String address = number.replace("#", Uri.encode("#"));
            
            if(Build.VERSION.SDK_INT < 19){
                Intent compose = new Intent(Intent.ACTION_SENDTO);
                compose.setType("vnd.android-dir/mms-sms");
                compose.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                compose.setData(Uri.parse("smsto:" + address));
                context.startActivity(compose);
            }else{
                String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
                DebugLog.logDebug("BearActivityHelper", "### defaultSmsPkg = " + defaultSmsPackage);
                
                Intent compose = new Intent(Intent.ACTION_SENDTO);
                compose.setType("vnd.android-dir/mms-sms");
                compose.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                
                // When the platform reports a default SMS package, the compose intent is pinned to
                // it. Other messaging apps then cannot take the intent, and only the default app
                // can send from API 19 on.
                if(defaultSmsPackage != null && !"".equals(defaultSmsPackage)){
                    compose.setPackage(defaultSmsPackage);
                }
                
                compose.setData(Uri.parse("smsto:" + address));
                context.startActivity(compose);
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the user-visible label of the first launcher activity in the default SMS package, as
     * used in warning texts. If nothing matches or an exception occurs, it returns "".
     */
    public static String getDefaultSmsAppLabel(Context context) {
        try{
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            PackageManager packageManager = context.getPackageManager();
            
            Intent launcher = new Intent(Intent.ACTION_MAIN, null);
            launcher.setPackage(defaultSmsPackage);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            
            List<ResolveInfo> activities = packageManager.queryIntentActivities(launcher, 
                                                                                PackageManager.MATCH_DEFAULT_ONLY);
            
            if(activities != null){
                Iterator<ResolveInfo> iterator = activities.iterator();
                
                if(iterator.hasNext()){
                    return (String) iterator.next().loadLabel(packageManager);
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
        
        return "";
    }
    
    /**
     * Returns true only when it has put up the dialog asking the user to open the default SMS app
     * or make this app the default. It returns false before API 19, when this app already is the
     * default, or when an exception occurs. Callers can use the result to hold back their own
     * sending step.
     */
    public static boolean promptIfNotDefaultSmsApp(Context context) {
        boolean isPopupShown;
        
        try{
            if(Build.VERSION.SDK_INT < 19){
                isPopupShown = false;
            }else{
                String packageName = context.getPackageName();
                
                // Compares the platform's default SMS package with this app's own package name,
                // and shows the dialog only when they differ.
                if(!Telephony.Sms.getDefaultSmsPackage(context).equals(packageName)){
                    AlertDialog choice = new AlertDialog.Builder(context).create(); 
                    choice.show();
                    
                    Window window = choice.getWindow();
                    
                    // set window content
                    window.setContentView(R.layout.popup_send_sms_above_19);
                    
                    final TextView infoText = (TextView)window.findViewById(R.id.TextView_Popup_SendSmsAbove19_Info);
                    final RelativeLayout openDefaultBox = (RelativeLayout)window.findViewById(R.id.RelativeLayout_Popup_SendSmsAbove19_OpenDefault);
                    final RelativeLayout asDefaultBox = (RelativeLayout)window.findViewById(R.id.RelativeLayout_Popup_SendSmsAbove19_AsDefault);
                    final Button cancel = (Button)window.findViewById(R.id.Button_Popup_SendSmsAbove19_Cancel);
                    
                    String defaultAppName = getDefaultSmsAppLabel(context);
                    infoText.setText(String.format(context.getString(R.string.WarningSendSmsAbove19), 
                                                   defaultAppName));
                    
                    openDefaultBox.setOnClickListener(new OpenDefaultSmsListener(choice, context));
                    // The set-as-default row gets this app's package name, because a request to
                    // become the default SMS app has to name the package to install.
                    asDefaultBox.setOnClickListener(new SetDefaultSmsListener(choice, packageName, context));
                    cancel.setOnClickListener(new DefaultSmsCancelListener(choice));
                    
                    isPopupShown = true;
                }else{
                    isPopupShown = false;
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
            isPopupShown = false;
        }
        
        return isPopupShown;
    }
    
    /**
     * Chooses between two help pages. With the language setting on -1, the system language
     * decides, and only tags starting with "zh" count as Chinese. Otherwise only setLanguage codes
     * 2 and 3, the two Chinese variants, select the Chinese page.
     */
    public static void openFaq(Context context) {
        boolean isChinese = true;
        
        try{
            if(SettingsStore.language == -1){
                String languageStr = Locale.getDefault().getLanguage();
                
                if(languageStr == null || !languageStr.toLowerCase().startsWith("zh")){
                    isChinese = false;
                }
            }else if(SettingsStore.language != 2 && SettingsStore.language != 3){
                isChinese = false;
            }
            
            if(isChinese){
                context.startActivity(new Intent(Intent.ACTION_VIEW, 
                                                 Uri.parse("https://support.example/zh/faq")));
            }else{
                context.startActivity(new Intent(Intent.ACTION_VIEW, 
                                                 Uri.parse("https://support.example/en/faq")));
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Uses the same language rule as openFaq to choose between the Chinese and the other discount
     * page. For example, setting -1 on an "en" system opens the non-Chinese page.
     */
    public static void openDiscountPage(Context context) {
        boolean isChinese = true;
        
        try{
            if(SettingsStore.language == -1){
                String languageStr = Locale.getDefault().getLanguage();
                
                if(languageStr == null || !languageStr.toLowerCase().startsWith("zh")){
                    isChinese = false;
                }
            }else if(SettingsStore.language != 2 && SettingsStore.language != 3){
                isChinese = false;
            }
            
            if(isChinese){
                context.startActivity(new Intent(Intent.ACTION_VIEW, 
                                                 Uri.parse("https://support.example/zh/discount")));
            }else{
                context.startActivity(new Intent(Intent.ACTION_VIEW, 
                                                 Uri.parse("https://support.example/en/discount-refund")));
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Reads the width of the default display in pixels. If that call throws, for example because
     * the context gives no window service, the width last saved in
     * BearDialerProActivity.screenWidth is returned.
     */
    public static int getScreenWidth(Context context) {
        int width;
        
        try{
            width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getWidth();
        }catch(Exception e){
            e.printStackTrace();
            width = BearDialerProActivity.screenWidth;
        }
        
        return width;
    }
}
