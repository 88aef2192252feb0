/*
 * Provides static tables for T9 dialing search: per-script letter index arrays, matching
 * membership sets, parallel lists of both, keypad labels, per-key letter groups and byte-reading
 * helpers. detectLanguage sets languageIndex from the default locale. updateIndexFor then uses
 * languageIndex to choose which index array currentIndex points to for a given title letter.
 * toKeyDigits maps each character to a key through digitMap. keySets and indexTables share the
 * same position order, so one position picks a matching set and array.
 */
package com.privoro.beardialerpro.calllog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * This class provides some tables which are used by t9 search
 *
 */
public class T9Tables {
    /**
     * 28 entries: '#', the letters A to Z, and '*'. This is the starting value of currentIndex.
     */
    public static final String[] latinIndex =
        {"#", "A", "B", "C", "D", "E", "F", "G", "H",
         "I", "J", "K", "L", "M", "N", "O", "P", "Q",
         "R", "S", "T", "U", "V", "W", "X", "Y", "Z","*"};

    public static final String[] koreanIndex =
        {"#", "ㄱ", "ㄴ", "ㄷ", "ㄹ", "ㅁ", "ㅂ", "ㅅ",
        "ㅇ", "ㅈ", "ㅊ", "ㅋ", "ㅌ", "ㅍ", "ㅎ","*"};
    
    public static final String[] japaneseIndex =
        {"#", "あ", "か", "さ", "た", "な", "は", "ま", "や",
          "ら","わ","他","*"};

    /**
     * 34 entries: '#', 32 escaped letters and '*', the same count as CyrillicSet.
     */
    public static final String[] cyrillicIndex =
        {"#", "\u0410", "\u0411", "\u0412", "\u0413", "\u0414", "\u0415", "\u0404",
         "\u0416", "\u0417", "\u0418", "\u0406", "\u0419", "\u041a", "\u041b", "\u041c",
         "\u041d", "\u041e", "\u041f", "\u0420", "\u0421", "\u0422", "\u0423", "\u0424",
         "\u0425", "\u0426", "\u0427", "\u0428", "\u0429", "\u042b", "\u042d", "\u042e",
         "\u042f", "*"};

    /**
     * 28 entries with no '#' or '*', while ArabicSet holds 36 strings.
     */
    public static final String[] arabicIndex =
        {"\u0627", "\u0628", "\u062a", "\u062b", "\u062c", "\u062d", "\u062e", "\u062f",
         "\u0630", "\u0631", "\u0632", "\u0633", "\u0634", "\u0635", "\u0636", "\u0637",
         "\u0638", "\u0639", "\u063a", "\u0641", "\u0642", "\u0643", "\u0644", "\u0645",
         "\u0646", "\u0647", "\u0648", "\u064a"};

    public static final String[] greekIndex =
        {"\u0391", "\u0392", "\u0393", "\u0394", "\u0395", "\u0396", "\u0397", "\u0398",
         "\u0399", "\u039a", "\u039b", "\u039c", "\u039d", "\u039e", "\u039f", "\u03a0",
         "\u03a1", "\u03a3", "\u03a4", "\u03a5", "\u03a6", "\u03a7", "\u03a8", "\u03a9"};
    
    /**
     * Static fields are set in textual order, and KeySetList and LetterGroupList read these sets
     * and arrays while they are being built. Moving keySets or indexTables above these fields
     * would fill those lists with nulls.
     */
    public static final HashSet arabicSet = new ArabicSet();
    
    public static final HashSet greekSet = new GreekSet();
    
	public static final HashSet latinSet = new LatinSet();
    
    public static final HashSet koreanSet = new KoreanConsonantSet();
    
    public static final HashSet japaneseSet = new JapaneseKanaSet();
    
    public static final HashSet cyrillicSet = new CyrillicSet();
    
    /**
     * Position of the device language in keySets and indexTables. The default 0 is the Latin
     * position.
     */
    public static int languageIndex = 0;
    
    /*
     * This list stores all kind of KeySets which are used for keyword
     */
    public static final ArrayList keySets = new KeySetList();

    /**
     * Position i here holds the array for the set at position i of keySets. updateIndexFor depends
     * on this pairing.
     */
    public static final ArrayList indexTables = new LetterGroupList();

    // Used by initial index
    public static String[] currentIndex = latinIndex;

    // This is t9 key map table
    public static final HashMap digitMap =  new T9KeyMap();

    /**
     * Keypad order is 1 to 9, then '*', '0', '#'. The letter-group arrays use the same positions;
     * for example, latinLetterGroups[9] "," belongs to '*' and [10] "+" belongs to '0'.
     */
    public static final String [] t9Keys = {"1", "2", "3", "4",
        "5", "6", "7", "8", "9", "*", "0", "#"};

    /**
     * Uses the same positions as t9Keys, with Arabic-Indic digits in place of 1 to 9 and 0.
     */
    public static final String [] arabicDigitKeys = {"١", "٢", "٣", "٤",
        "٥", "٦", "٧", "٨", "٩", "*", "٠", "#"};

    // This is a list of T9 letter group
    public static final String [] latinLetterGroups = {
        "T9_IS_VOICE_MAIL", "ABC", "DEF", "GHI", "JKL", "MNO",
        "PQRS", "TUV", "WXYZ", ",", "+", ";"};

    // Zhuyin key groups
    public static final String [] zhuyinLetterGroups = {"\u3105\u3109\u311a", "\u310d\u3110\u311e",
        "\u3113\u3117\u3122\u3126", "\u3106\u310a\u311b", "\u310e\u3111\u311f",
        "\u3114\u3118\u3123\u3127", "\u3107\u310b\u311c", "\u310f\u3112\u3120\u3121",
        "\u3115\u3119\u3124\u3128", "\u3108\u310c\u311d", "", "\u3116\u3125\u3129"};

    /**
     * Letters within a group are separated by spaces. Position 0 carries the same voice-mail
     * marker as latinLetterGroups.
     */
    public static final String [] arabicLetterGroups = {
        "T9_IS_VOICE_MAIL", "ب ت ة ث", "ا ؤ ئ ء", "س ش ص ض", "د ذ ر ز",
        "ج ح خ", "ن ه و ى ي", "ف ق ك ل م",
        "ط ظ ع غ", ",", "+", ";"};

    public static final String [] cyrillicLetterGroups = {
        "T9_IS_VOICE_MAIL", "АБВГ", "ДЕЁЖЗ", "ИЙКЛ", "МНОП",
        "РСТУ", "ФХЦЧ", "ШЩЪЫ", "ЬЭЮЯ", ",", "+", ";"};

    // Korean key groups
    public static final String [] koreanLetterGroups = 
        {"", "", "", "\u3131\u314b\u3132", "\u3134\u3139", "\u3137\u314c\u3138",
        "\u3142\u314d\u3143", "\u314e\u3145\u3146", "\u3148\u314a\u3149", ",",
        "\u3147\u3141", ";"};
    
    public static final String[] greekLetterGroups = {
        "T9_IS_VOICE_MAIL", "ΑΒΓ", "ΔΕΖ", "ΗΘΙ", "ΚΛΜ", "ΝΞΟ",
        "ΠΡΣ", "ΤΥΦ", "ΧΨΩ", ",", "+", ";"};
    
    /**
     * Byte i is shifted left by 8*i, so bytes 0x01, 0x02 give 0x0201 = 513. The result is 0 when
     * offset plus length exceeds the buffer. Java masks long shift counts to 6 bits, so only
     * lengths up to 8 fit.
     */
    public static long readLittleEndian(byte buf[], int offset, int length)
    {
        long result = 0l;
        try
        {
            if(buf.length >= offset + length)
            {
                for(int i = 0; i < length; i++)
                {
                    result += ((long)(buf[offset + i] & 0xFF)) << (8 * i);
                }
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * The first byte is the most significant, so bytes 0x01, 0x02 give 0x0102 = 258.
     * BopomofoDictionary builds and compares its record keys with this method.
     */
    public static long readBigEndian(byte buf[], int offset, int length)
    {
        long result = 0l;
        try
        {
            if(buf.length >= offset + length)
            {
                for(int i = 0; i < length; i++)
                {
                    result += ((long)(buf[offset + i] & 0xFF)) << (8 * (length - 1 - i));
                }
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Points currentIndex at the index array whose set contains the title. The current language is
     * tried first, so a title such as "#" or "*" that appears in several sets keeps that
     * language's array. Otherwise the first other matching set in list order wins. If no set
     * matches, or the title is null or empty, currentIndex is left unchanged.
     */
    public static void updateIndexFor(String title) {
        try
        {
        	if(title == null || "".equals(title))
            {
                return;
            }
        	if(languageIndex < T9Tables.keySets.size() && ((HashSet)T9Tables.keySets.get(languageIndex)).contains(title))
            {
                T9Tables.currentIndex = (String[])T9Tables.indexTables.get(languageIndex);
            }
            else
            {
                for(int i = 0; i < T9Tables.keySets.size(); i++)
                {
                    if(i != languageIndex)
                    {
                        if(((HashSet)T9Tables.keySets.get(i)).contains(title))
                        {
                            T9Tables.currentIndex = (String[])T9Tables.indexTables.get(i);
                            return;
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
     * Maps the default locale's language code prefix to a position in keySets. "zh" and any
     * unlisted language both fall to 0, the Latin position.
     */
    public static void detectLanguage()
    {
        try
        {
            String lang = Locale.getDefault().getLanguage();
            if(lang == null || "".equals(lang))
            {
                T9Tables.languageIndex = 0;
                return;
            }
            if(lang.startsWith("zh"))
            {
                T9Tables.languageIndex = 0;
            }
            else if(lang.startsWith("ja"))
            {
                T9Tables.languageIndex = 1;
            }
            else if(lang.startsWith("ko"))
            {
                T9Tables.languageIndex = 2;
            }
            else if(lang.startsWith("ru"))
            {
                T9Tables.languageIndex = 3;
            }
            else if(lang.startsWith("ar"))
            {
                T9Tables.languageIndex = 4;
            }
            else if(lang.startsWith("el"))
            {
            	T9Tables.languageIndex = 5;
            }
            else
            {
                T9Tables.languageIndex = 0;
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Get the key presses of the given char sequence.
     */
    public static String toKeyDigits(String title) {
    	String defaultTitle;
        try
        {
        	StringBuilder numeric = new StringBuilder();
            // A null title throws here; the catch returns an empty string. Otherwise the output
            // has one character per title character.
            int len = title.length();
            for (int i = 0; i < len; i++) {
                char ch = title.charAt(i);
                // The char is boxed to a Character, so the map must use Character keys for a
                // match.
                if(digitMap.containsKey(ch))
                {
                	numeric.append(digitMap.get(ch));
                }
                else
                {
                	//如果找不到，则返回*号占位
                	numeric.append('*');
                }           
            }
            return numeric.toString();
        }
        catch (Exception e) 
        {
            e.printStackTrace();
            defaultTitle = "";
        }
        return defaultTitle;
    }

}
