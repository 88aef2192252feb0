/*
 * Offers static debug and error logging calls, each taking a tag and a text, plus a shared
 * timestamp pattern.
 */
package com.privoro.beardialerpro.calllog;

import java.text.SimpleDateFormat;

public class DebugLog 
{
	static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    public static void logDebug(String tag, String value)
    {  
    }
    
    public static void logError(String tag, String value)
    {  
    }
}
