/*
 * Holds the app's user preferences as public static fields and copies them to and from one Android
 * SharedPreferences file named "BearPref". loadSettings reads the preference keys into the fields
 * in one pass, using a default for each missing key, then builds the keypad letter tables and
 * input-mode flags from what it read, and finally sets isSettingLoaded. Each save method writes
 * one field (two for the location tip) back under its own key, so callers assign the field first
 * and then call the matching save. reloadSettingIfNotLoaded lets code run loadSettings lazily, and
 * the login password passes through StringCipher on both save and load. Every method catches its
 * own exceptions and prints them, so no failure reaches the caller.
 */
package com.privoro.beardialerpro.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.calllog.StringCipher;
import com.privoro.beardialerpro.calllog.T9Tables;
import com.privoro.beardialerpro.language.LanguageHelper;

import java.util.HashSet;

/**
 * All members are static, so every caller in the process shares one copy of each setting, and a
 * value stays until code assigns it, loadSettings overwrites it, or the process ends.
 */
public class SettingsStore {

	/**
	 * timeFormat and dayFormat hold 0 only until loadSettings runs; after that a missing key gives
	 * timeFormat 10 and dayFormat 11, so the values differ before and after the first load.
	 */
	public static int timeFormat = 0;
	
	public static int dayFormat = 0;
	
	// last tip position
	public static int lastLocationTipX;
	public static int lastLocationTipY;
	
	/**
	 * Like the location pair above, both coordinates come back from loadSettings as -1000000 when
	 * the preference file has no value for them.
	 */
	public static int lastNoteTipX;
	public static int lastNoteTipY;
	
	/**
	 * isLocationCenter and isDisplayContactPhoto have no initializer, so they read false until
	 * loadSettings, whose default for both missing keys is true.
	 */
	public static boolean isShowLocation = false;
	public static boolean isLocationCenter;
	public static boolean isDisplayBackupCallLog = false;
	public static boolean isDisplayLocationOnList = false;
	public static boolean isDisplayContactPhoto;
	
	/**
	 * Only the reference is final: the set object can't be replaced, but its contents can still
	 * change. It is a SignatureHashSet held through the raw HashSet type.
	 */
	public static final HashSet knownSignatureHashes = new SignatureHashSet();

    /**
     * Null until loadSettings, which gives the empty string for a missing key; saveLastIpPrefix
     * stores it under "LastIPPrefix", spelled with a capital IP.
     */
    public static String lastIpPrefix;

    // whether to identify the IP prefix
	public static boolean identifyIpPrefix = false;
    /**
     * Starts at 0 but loads as 3 when no ThemeId key is stored.
     */
    public static int themeId;
    public static boolean ringWhenDial;
    public static boolean vibrateWhenDial;
    /**
     * Starts false, but loadSettings defaults it to true, so it switches on at the first load
     * unless false was saved.
     */
    public static boolean isActivateMenuWheel = false;
    public static boolean useLoginPassword = false;
    /**
     * In memory this is the value after StringCipher.decrypt; on disk it is the
     * StringCipher.encrypt output. A null or empty value is saved as the empty string, which
     * loadSettings leaves undecrypted and reloads as "".
     */
    public static String loginPassword;
    
    public static boolean isBackupCallLog = false;
    
    /**
     * No initializer, so 0 before the first load and -1 after it when the key is missing.
     */
    public static int callLogBackupLimit;
    
    /**
     * Written with putLong and read with getLong; the two calls must keep the long type for the
     * stored value to be read back.
     */
    public static long lastBackupDate = 0;
    

    // for call/sms log
    public static boolean isDrawIncomingCalls = true;
    public static boolean isDrawOutgoingCalls = true;
    public static boolean isDrawIncomingDuration = true;
    public static boolean isDrawOutgoingDuration = true;
    public static boolean isDrawInSms = true;
    public static boolean isDrawOutSms = true;
    
    /**
     * Starts false, but loadSettings defaults it to true, so SMS shows on the call log after a
     * load unless false was saved.
     */
    public static boolean isDisplaySmsOnCallLog = false;
    
    /**
     * Starts at 1, but loadSettings defaults it to 3 when the key is missing, so the action
     * changes once settings load.
     */
    public static int defaultCallLogAction = 1;
    
    
    // Notify Calllog / Message
    public static boolean isNotifyCallLog = false;
    public static boolean isNotifyMessage = false;
    
    // Vibrate establishing Connection
    public static boolean isVibrateOnConnect = false;
    // Vibrate new calllog / msg
    public static boolean isVibrateNewMsg = false;
    
    // ringtone of msg
    public static String msgRingToneStr = null;
    
    // Display Note Tip when call
    public static boolean isDisplayNoteTipWhenCall = false;
    /**
     * Starts false but loads as true when the key is missing, unlike isDisplayNoteTipWhenCall,
     * which is false in both places.
     */
    public static boolean isDisplayNoteByContact = false;
    
    // Language
    public static int language = -1;
    
    // Display the confirm dialog when calling out
    public static boolean isCallConfirm = false;
    
    // limit of integrated messages
    public static int integrateMsgLimit = 5;
    
    // private mode
    public static boolean isLogoutWhenScreenOff = false;
    public static boolean isLogoutWhenExitApp = false;
    public static boolean isActivatePrivateMode = false;
    
    // limit number of notes
    public static int noteLimit = 10;
    
    /**
     * The loadSettings defaults for these four flags match their initializers, so their values
     * stay the same through a load when nothing is stored.
     */
    public static boolean isAllInOneCallIncoming = true;
    public static boolean isAllInOneCallOutgoing = true;
    public static boolean isAllInOneCallMissed = true;
    
    public static boolean isAllInOneSms = false;
    
    // display phone number in calllog
    public static boolean isDisplayNumberInCallLog = false;
    public static boolean isDisplayLocationInCallLog = false;
    
    public static boolean isDisplayKeypadByDefault = false;
    
    /**
     * Both confirm flags are true in the initializer and as the load default, so a confirm step is
     * off only after false has been saved.
     */
    public static boolean isConfirmAddContact = true;
    public static boolean isConfirmEditContact = true;
    
    public static boolean isFormatPhoneNumber = true;
    
    // should popup dialog when mark a sms read in KitKat
    public static boolean isPopupWhenMarkSmsReadInKitkat = false;
    
    // version of the Zhu Yin Fu Hao database file
    public static int verZhuYinFuHaoDbFile = 0;
    
    // use T9 pin-yin
    public static boolean isUsingZhuYinFuHao = false;
    /**
     * When no key is stored, loadSettings doesn't use a fixed default for this flag but sets it to
     * the opposite of isUsingZhuYinFuHao.
     */
    public static boolean isUsingT9PinYin = false;
    
    // key pad letter
    public static int keyPadFirstLetterType = 0;	// the first group
    /**
     * Each type is an index that loadSettings hands to LanguageHelper.getLanguageEntries to pick a
     * letter table; the load defaults are 2 for the first group and 1 for the second.
     */
    public static int keyPadSecondLetterType = 0;	// the second group
    
    // key pad labels
    public static String[] firstLetterKeys = T9Tables.latinLetterGroups;
    /**
     * Before loadSettings these are the Latin and Korean tables from T9Tables. loadSettings
     * replaces both with the tables for the two type indexes, so changing a type field alone
     * changes no key labels until the next load.
     */
    public static String[] secondLetterKeys = T9Tables.koreanLetterGroups;

    /**
     * Set true only as the last step of a loadSettings run that threw nothing. If a read fails
     * partway, the flag stays false, the fields read so far keep their new values, and
     * reloadSettingIfNotLoaded tries the full load again.
     */
    public static boolean isSettingLoaded = false;

    /**
     * Every save method below follows this pattern: open "BearPref" in mode 0
     * (Context.MODE_PRIVATE), put the current field under its key, and commit, which writes
     * synchronously before returning. Each key string must match the one in loadSettings exactly,
     * or the saved value is never read back.
     */
    public static void saveDefaultCallLogAction(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("DefaultCallLogAction", defaultCallLogAction);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    /**
     * Stored under IsNotifyCallLog; loadSettings falls back to false, the same as the initializer,
     * so only a saved true changes the value after a load.
     */
    public static void saveNotifyCallLog(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsNotifyCallLog", isNotifyCallLog);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }

    public static void saveNotifyMessage(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsNotifyMessage", isNotifyMessage);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    public static void saveVibrateNewMsg(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsVibrateNewMsg", isVibrateNewMsg);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    /**
     * With a null field, putString removes the key, so the next loadSettings gets its null default
     * and the ringtone stays unset.
     */
    public static void saveMsgRingToneStr(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("MsgRingToneStr", msgRingToneStr);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
    
    /**
     * Stores the int as it is, with no range check; loadSettings reads it back and uses -1, the
     * same as the initializer, when it is absent.
     */
    public static void saveLanguage(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("Language", language);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    /**
     * The key IsRingWhenDial carries an "Is" prefix that the field name ringWhenDial lacks;
     * loadSettings defaults it to true.
     */
    public static void saveRingWhenDial(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsRingWhenDial", ringWhenDial);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
    
    public static void saveVibrateWhenDial(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsVibrateWhenDial", vibrateWhenDial);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
    
    public static void saveActivateMenuWheel(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsActivateMenuWheel", isActivateMenuWheel);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }

    /**
     * Stored under DayFormat; with no saved value loadSettings uses 11, not the initializer 0.
     */
    public static void saveDayFormat(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("DayFormat", dayFormat);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
    
    public static void saveTimeFormat(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("TimeFormat", timeFormat);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
    
    public static void saveCallConfirm(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsCallConfirm", isCallConfirm);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
    
    public static void saveDisplayNumberInCallLog(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsDisplayNumberInCallLog", isDisplayNumberInCallLog);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
    
    public static void saveDisplayLocationInCallLog(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsDisplayLocationInCallLog", isDisplayLocationInCallLog);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
    
    public static void saveDisplayKeypadByDefault(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsDisplayKeypadByDefault", isDisplayKeypadByDefault);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
    
    public static void saveConfirmAddContact(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsConfirmAddContact", isConfirmAddContact);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
    
    public static void saveConfirmEditContact(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsConfirmEditContact", isConfirmEditContact);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    /**
     * Once this key exists, loadSettings takes the stored flag instead of working it out from
     * secondLetterKeys, so the saved choice holds even if the second keypad language changes
     * later.
     */
    public static void saveUsingZhuYinFuHao(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsUsingZhuYinFuHao", isUsingZhuYinFuHao);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    /**
     * Once saved, loadSettings stops deriving the PinYin flag from isUsingZhuYinFuHao and uses the
     * stored value directly.
     */
    public static void saveUsingT9PinYin(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsUsingT9PinYin", isUsingT9PinYin);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    /**
     * loadSettings reads this version back with -1 when it is absent, while the field itself
     * starts at 0.
     */
    public static void saveVerZhuYinFuHaoDbFile(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("VerZhuYinFuHaoDbFile", verZhuYinFuHaoDbFile);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    /**
     * Only the index is stored; firstLetterKeys is rebuilt from it on the next loadSettings, not
     * here.
     */
    public static void saveKeyPadFirstLetterType(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("KeyPadFirstLetterType", keyPadFirstLetterType);
            editor.commit();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
	
    public static void saveKeyPadSecondLetterType(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("KeyPadSecondLetterType", keyPadSecondLetterType);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    /**
     * Acts only when no second letter type was ever saved. It puts
     * LanguageHelper.detectLanguageIndex() into the field but neither commits it nor rebuilds
     * secondLetterKeys, so a later loadSettings still reads the default 1 while the key is
     * missing. If it runs after a load, the tables stay built from the earlier index until the
     * next load.
     */
    public static void initKeyPadSecondLetterType(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            if(!settings.contains("KeyPadSecondLetterType")){
                keyPadSecondLetterType = LanguageHelper.detectLanguageIndex();
            }
        }catch(Exception e){		
            e.printStackTrace();
        }
    }

    
    /**
     * Callers can run this before reading fields: after one load that threw nothing it returns
     * without touching the file; otherwise it logs and runs the full loadSettings.
     */
    public static void reloadSettingIfNotLoaded(Context context){
        try{
            if(!isSettingLoaded){
                DebugLog.logError("BearSetting", "####### isSettingLoaded == false, reloading setting #######");
                loadSettings(context);
            }	
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveFormatPhoneNumber(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsFormatPhoneNumber", isFormatPhoneNumber);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
    
    /**
     * The initializer is false but the load default is true, so the popup is on after a load
     * unless false was saved.
     */
    public static void savePopupWhenMarkSmsReadInKitkat(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsPopupWhenMarkSmsReadInKitkat", isPopupWhenMarkSmsReadInKitkat);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }

    /**
     * Overwrites each field it reads, so in-memory changes that were never saved are lost. The
     * order matters: the letter tables need both type indexes, the Zhu Yin check needs
     * secondLetterKeys, the PinYin fallback needs the Zhu Yin result, and decryption needs the raw
     * password read earlier.
     */
    public static void loadSettings(Context context){
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);

            lastIpPrefix = settings.getString("LastIPPrefix", "");
            
            lastLocationTipX = settings.getInt("LastLocationTipX", -1000000);
            lastLocationTipY = settings.getInt("LastLocationTipY", -1000000);
			
            lastNoteTipX = settings.getInt("LastNoteTipX", -1000000);
            lastNoteTipY = settings.getInt("LastNoteTipY", -1000000);

            isShowLocation = settings.getBoolean("IsShowLocation", false);
            
            isLocationCenter = settings.getBoolean("IsLocationCenter", true);
            
            isVibrateOnConnect = settings.getBoolean("IsVibrateOnConnect", false);
            
            isBackupCallLog = settings.getBoolean("IsBackupCallLog", false);
            
            isDisplayBackupCallLog = settings.getBoolean("IsDisplayBackupCallLog", false);
            
            isDisplayLocationOnList = settings.getBoolean("IsDisplayLocationOnList", false);
            
            isDisplayContactPhoto = settings.getBoolean("IsDisplayContactPhoto", true);
            
            callLogBackupLimit = settings.getInt("CallLogBackupLimit", -1);
            lastBackupDate = settings.getLong("LastBackupDate", 0);
            
            // The default of 100 here replaces the initializer 5 whenever the key is missing, so
            // the limit goes from 5 to 100 as soon as settings load.
            integrateMsgLimit = settings.getInt("IntegrateMsgLimit", 100);
            
            // The key is spelled IsUseLogingPassword both here and in saveUseLogingPassword;
            // changing one spelling without the other loses the stored flag.
            useLoginPassword = settings.getBoolean("IsUseLogingPassword", false);
            // Read raw here and passed to StringCipher.decrypt only near the end of this method,
            // after the other fields are filled.
            loginPassword = settings.getString("LoginPassword", "");
            
            isLogoutWhenScreenOff = settings.getBoolean("IsLogoutWhenScreenOff", false);
            isLogoutWhenExitApp = settings.getBoolean("IsLogoutWhenExitApp", false);			
            isActivatePrivateMode = settings.getBoolean("IsActivatePrivateMode", false);
            
            // Same pattern as the message limit: the initializer is 10, but a missing key loads as
            // 100.
            noteLimit = settings.getInt("NoteLimit", 100);
			
            // for call/sms log
            isDrawIncomingCalls = settings.getBoolean("IsDrawIncomingCalls", true);
            isDrawOutgoingCalls = settings.getBoolean("IsDrawOutgoingCalls", true);
            isDrawIncomingDuration = settings.getBoolean("IsDrawIncomingDuration", true);
            isDrawOutgoingDuration = settings.getBoolean("IsDrawOutgoingDuration", true);
            isDrawInSms = settings.getBoolean("IsDrawInSms", true);
            isDrawOutSms = settings.getBoolean("IsDrawOutSms", true);
            
            isDisplaySmsOnCallLog = settings.getBoolean("IsDisplaySmsOnCallLog", true);
            
            defaultCallLogAction = settings.getInt("DefaultCallLogAction", 3);
            
            // Notify Calllog / Message
            isNotifyCallLog = settings.getBoolean("IsNotifyCallLog", false);
            isNotifyMessage = settings.getBoolean("IsNotifyMessage", false);
            
            isVibrateNewMsg = settings.getBoolean("IsVibrateNewMsg", false);
            
            msgRingToneStr = settings.getString("MsgRingToneStr", null);
		    	
            isDisplayNoteTipWhenCall = settings.getBoolean("IsDisplayNoteTipWhenCall", false);
            isDisplayNoteByContact = settings.getBoolean("IsDisplayNoteByContact", true);
            
            // language
            language = settings.getInt("Language", -1);
		    	
            identifyIpPrefix = settings.getBoolean("IsIdentifyIpPrefix", false);
            themeId = settings.getInt("ThemeId", 3);
            ringWhenDial = settings.getBoolean("IsRingWhenDial", true);
            vibrateWhenDial = settings.getBoolean("IsVibrateWhenDial", true);
            
            isActivateMenuWheel = settings.getBoolean("IsActivateMenuWheel", true);
            
            dayFormat = settings.getInt("DayFormat", 11);
            timeFormat = settings.getInt("TimeFormat", 10);
            
            isCallConfirm = settings.getBoolean("IsCallConfirm", true);
            
            isAllInOneCallIncoming = settings.getBoolean("IsAllInOneCallIncoming", true);
            isAllInOneCallOutgoing = settings.getBoolean("IsAllInOneCallOutgoing", true);
            isAllInOneCallMissed = settings.getBoolean("IsAllInOneCallMissed", true);
            isAllInOneSms = settings.getBoolean("IsAllInOneSms", false);
            
            isDisplayNumberInCallLog = settings.getBoolean("IsDisplayNumberInCallLog", false);
            isDisplayLocationInCallLog = settings.getBoolean("IsDisplayLocationInCallLog", false);
            
            isDisplayKeypadByDefault = settings.getBoolean("IsDisplayKeypadByDefault", false);
            
            isConfirmAddContact = settings.getBoolean("IsConfirmAddContact", true);
            isConfirmEditContact = settings.getBoolean("IsConfirmEditContact", true);
            
            isFormatPhoneNumber = settings.getBoolean("IsFormatPhoneNumber", true);
            isPopupWhenMarkSmsReadInKitkat = settings.getBoolean("IsPopupWhenMarkSmsReadInKitkat", true);
            
            // version of the Zhu Yin Fu Hao database file
            verZhuYinFuHaoDbFile = settings.getInt("VerZhuYinFuHaoDbFile", -1);
            
            // Keypad Keys
            keyPadFirstLetterType = settings.getInt("KeyPadFirstLetterType", 2);
            keyPadSecondLetterType = settings.getInt("KeyPadSecondLetterType", 1);
            
            // Set letter groups
            firstLetterKeys = LanguageHelper.getLanguageEntries(keyPadFirstLetterType);
            // The tables must be rebuilt here, before the Zhu Yin check below, because that check
            // compares against the freshly chosen secondLetterKeys.
            secondLetterKeys = LanguageHelper.getLanguageEntries(keyPadSecondLetterType);
		    	
            // whether zhuyin-fu-hao
            if(settings.contains("IsUsingZhuYinFuHao")){
                // A stored choice wins. Otherwise Zhu Yin counts as on only when the second key
                // group is the Zhu Yin table from T9Tables, and off for any other table.
                isUsingZhuYinFuHao = settings.getBoolean("IsUsingZhuYinFuHao", false);
            }else{
                // if using Zhu Yin Fu Hao
                if(T9Tables.zhuyinLetterGroups.equals(secondLetterKeys)){
                    isUsingZhuYinFuHao = true;
                }else{
                    isUsingZhuYinFuHao = false;
                }
            }
            
            // Same fallback idea. With nothing saved and a Zhu Yin second table,
            // isUsingZhuYinFuHao becomes true and isUsingT9PinYin false; with any other table they
            // become false and true.
            if(settings.contains("IsUsingT9PinYin")){
                isUsingT9PinYin = settings.getBoolean("IsUsingT9PinYin", true);
            }else{
                if(isUsingZhuYinFuHao){
                    isUsingT9PinYin = false;
                }else{
                    isUsingT9PinYin = true;	// by default
                }
            }
		    	
            // Decrypt
            if( !"".equals(loginPassword) ){
                // Skipped for the empty string, which both a missing key and a cleared password
                // produce; otherwise the stored text is decrypted with the same key byte that
                // saveLoginPassword uses to encrypt it.
                loginPassword = StringCipher.decrypt((byte) 0xBB, loginPassword);
            }
            
            isSettingLoaded = true;
		    	
            DebugLog.logError("BearSetting", "### Reading seting from file, isDisplayBackupCallLog = " + isDisplayBackupCallLog);
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
    
    /**
     * loadSettings reads ThemeId back with 3 as the default, so a theme of 0 holds after a load
     * only once it has been saved.
     */
    public static void saveThemeId(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("ThemeId", themeId);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
    
    /**
     * The key has an "Is" prefix (IsIdentifyIpPrefix) that the field identifyIpPrefix lacks; the
     * load default is false.
     */
    public static void saveIdentifyIpPrefix(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsIdentifyIpPrefix", identifyIpPrefix);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
    
    /**
     * A null prefix removes the key through putString, and the next load then gives the empty
     * string rather than null.
     */
    public static void saveLastIpPrefix(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("LastIPPrefix", lastIpPrefix);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
    
    /**
     * Both coordinates go through one editor and one commit, so they are written together;
     * coordinates never saved load as -1000000.
     */
    public static void saveLastLocationTip(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("LastLocationTipX", lastLocationTipX);
            editor.putInt("LastLocationTipY", lastLocationTipY);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }

    public static void saveShowLocation(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsShowLocation", isShowLocation);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    /**
     * The field starts false with no initializer, but a missing key loads as true, so saving false
     * is the only way to keep it off across loads.
     */
    public static void saveLocationCenter(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsLocationCenter", isLocationCenter);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    /**
     * Stored under IsBackupCallLog; the load default false matches the initializer.
     */
    public static void saveBackupCallLog(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsBackupCallLog", isBackupCallLog);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    public static void saveDisplayBackupCallLog(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsDisplayBackupCallLog", isDisplayBackupCallLog);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    public static void saveDisplayLocationOnList(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsDisplayLocationOnList", isDisplayLocationOnList);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    public static void saveDisplayContactPhoto(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsDisplayContactPhoto", isDisplayContactPhoto);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    /**
     * The stored type must stay long: if the key held an int, getLong in loadSettings would throw
     * ClassCastException, the catch there would end the load early, and isSettingLoaded would stay
     * false.
     */
    public static void saveLastBackupDate(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong("LastBackupDate", lastBackupDate);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    /**
     * Stores the limit as it is; loadSettings returns -1 when it was never saved.
     */
    public static void saveCallLogBackupLimit(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("CallLogBackupLimit", callLogBackupLimit);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }

    /**
     * Writes only the on/off flag; the password text itself is stored separately by
     * saveLoginPassword.
     */
    public static void saveUseLogingPassword(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsUseLogingPassword", useLoginPassword);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }

    /**
     * Both logout flags and private mode load as false when missing, the same as their
     * initializers, so an unsaved flag keeps its value across a load.
     */
    public static void saveLogoutWhenScreenOff(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsLogoutWhenScreenOff", isLogoutWhenScreenOff);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }

    public static void saveLogoutWhenExitApp(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsLogoutWhenExitApp", isLogoutWhenExitApp);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
    
    public static void saveActivatePrivateMode(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsActivatePrivateMode", isActivatePrivateMode);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }

    /**
     * Saving here is what keeps a chosen limit; without a stored key every load resets it to 100.
     */
    public static void saveIntegrateMsgLimit(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("IntegrateMsgLimit", integrateMsgLimit);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }

    /**
     * The field itself is left as it is; only the copy written to the file goes through
     * StringCipher.encrypt.
     */
    public static void saveLoginPassword(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            // Null and "" are both stored as the empty string, which loadSettings leaves
            // undecrypted, so an unset password reloads as "".
            if(loginPassword != null && (!"".equals(loginPassword))){
                String encrpytedPassword = StringCipher.encrypt((byte) 0xBB, loginPassword);
                editor.putString("LoginPassword", encrpytedPassword);
            }else{
                editor.putString("LoginPassword", "");
            }
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }

    /**
     * The six IsDraw keys each have their own save method, and all of them load as true when
     * missing, matching their initializers.
     */
    public static void saveDrawIncomingCalls(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsDrawIncomingCalls", isDrawIncomingCalls);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }

    public static void saveDrawOutgoingCalls(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsDrawOutgoingCalls", isDrawOutgoingCalls);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	

    public static void saveDrawIncomingDuration(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsDrawIncomingDuration", isDrawIncomingDuration);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }

    public static void saveDrawOutgoingDuration(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsDrawOutgoingDuration", isDrawOutgoingDuration);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	

    public static void saveDrawInSms(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsDrawInSms", isDrawInSms);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }

    public static void saveDrawOutSms(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsDrawOutSms", isDrawOutSms);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
    /**
     * Saving false is needed to keep this off across loads, because a missing key loads as true
     * even though the field starts false.
     */
    public static void saveDisplaySmsOnCallLog(Context context) {
        try{
            SharedPreferences settings = context.getSharedPreferences("BearPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IsDisplaySmsOnCallLog", isDisplaySmsOnCallLog);
            editor.commit();
        }catch(Exception e){		
            e.printStackTrace();
        }
    }
	
}
