/*
 * Static helpers used across the app: duration formatting, hex encoding and decoding, SHA-256
 * hashing, a running-service lookup, phone-number matching and a count of characters left in an
 * SMS part. sha256Hex turns its digest into text with toHex, and fromHex reverses toHex for
 * even-length input. Most helpers catch exceptions, print the trace and return an empty string,
 * false or -1.
 */
package com.privoro.beardialerpro.model;

import android.app.ActivityManager;
import android.content.Context;

import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils 
{	
	public static int COLOR_RED = 0xFFFF0000;
	public static int COLOR_BLACK = 0xFF000000;

	// Pattern to check phone numbers
	public static final Pattern PHONE_PATTERN = Pattern.compile( "(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.][0-9\\- \\.]+[0-9])" );
	private static final Pattern INTEGER_PATTERN = Pattern.compile( "[-]?[0-9]*" );


	/**
	 * Formats a duration in seconds into a hours:minutes:seconds string
	 * 
	 * @param p_seconds	The number of seconds to format
	 * @return			A string to show in the UI
	 */
	public static String formatDuration( int p_seconds )
	{
		String s = "";

		try
		{
			// Calculate hours
			int hours = 0;
			// Example: 3725 seconds gives 1 hour, leaving 125, then 2 minutes and 5 seconds, shown
			// as "1:02:05". An input of 125 alone gives "2:05".
			if( p_seconds >= (60 * 60) ) 
				hours = p_seconds / (60 * 60);
			p_seconds -= hours * (60 * 60);

			// Calculate minutes
			int minutes = p_seconds / 60;
			p_seconds -= minutes * 60;

			// Calculate remaining seconds
			int seconds = p_seconds;

			// Build duration string
			StringBuilder sb = new StringBuilder();

			if( hours > 0 ) 
				sb.append( String.valueOf( hours ) + ":" );

			if( minutes < 10 )
			{
				if( hours > 0 ) 
					sb.append( "0" + minutes + ":" );
				else 
					sb.append( String.valueOf( minutes ) + ":" );
			}
			else 
				sb.append( String.valueOf( minutes ) + ":" );

			if( seconds < 10 ) 
				sb.append( "0" + seconds );
			else 
				sb.append( seconds );

			s = sb.toString();

		} 
		catch( Exception e ) 
		{
			e.printStackTrace();
		}
		
		return s;
	}
	
	
	public static String toHex( byte[] buf ) 
	{	
		if( buf != null ) 
		{
			StringBuffer strbuf = new StringBuffer();
			int i;

			for( i = 0; i < buf.length; i++ ) 
			{
				byte current = buf[ i ];
				// The shift sign-extends negative bytes, so the mask keeps four bits: byte -1
				// gives high 15 and low 15, which prints "FF".
				int high = (current >> 4) & 0xf;
				int low = current & 0xf;
				
				strbuf.append( "0123456789ABCDEF".charAt( high ) ).append( "0123456789ABCDEF".charAt( low ) );
			} 
			
			return strbuf.toString();
		}
		else
		{
			return "";
		}
	} 
	
	
	public static boolean isServiceRunning( Context p_context, String p_className ) 
	{
		try
		{
			ActivityManager activityManager = (ActivityManager)p_context.getSystemService( Context.ACTIVITY_SERVICE ); 
			// Integer.MAX_VALUE puts no practical cap on the list, and a match needs the exact
			// fully qualified class name.
			List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices( Integer.MAX_VALUE );

			if( services.size() > 0 )
			{
				for( int i = 0; i < services.size(); i++ )
				{
					if( services.get( i ).service.getClassName().equals( p_className ) ) 
						return true;
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		return false;		
	} 
	

	public static boolean isValidPhone( String p_phone )
	{
		// matches() requires the whole string to fit. "+49 (30) 123-456" passes, but "123" fails
		// because the last group needs at least four characters; a null argument throws.
		Matcher m = PHONE_PATTERN.matcher( p_phone );
		return m.matches();
	}
	
	
	public static int remainingCharsInSmsPart( String p_textBody )
	{
		int differenceToMaxChars = -1;
		
		try
		{
			int textLength = p_textBody.length();
			int byteLength = p_textBody.getBytes().length;
			
			// Equal lengths mean each character took one byte in the default charset. Example: 200
			// such characters leave 153 - 200 % 153 = 106, while 100 wider ones leave 67 - 100 %
			// 67 = 34.
			if( textLength == byteLength )
			{
				// GSM: Single SMS with up to 160 characters
				if( textLength <= 160 ) 
					differenceToMaxChars = 160 - textLength;
				else
					differenceToMaxChars = 153
							- ( textLength % 153 );
			}
			else
			{
				// Unicode
				if( textLength <= 70 )
					differenceToMaxChars = 70 - textLength;
				else
					differenceToMaxChars = 67
							- ( textLength % 67 );				
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		return differenceToMaxChars;
	}
	
	
	public static byte[] fromHex( String p_hex )
	{
		// An odd-length string drops its last character, and a non-hex pair throws
		// NumberFormatException to the caller. "7F80" gives 127 and -128 because byteValue wraps.
		int length = p_hex.length() / 2;
		byte[] bytes = new byte[ length ];

		for( int i = 0; i < length; i++ )
		{
			String subString = p_hex.substring( i * 2, i * 2 + 2 );
			bytes[ i ] = Integer.valueOf( subString, 16 ).byteValue();
		}
		
		return bytes;
	}
	
	
	public static String sha256Hex( String p_data )
	{
		String hash = "";
		MessageDigest messageDigest = null;
		
		try
		{
			messageDigest = MessageDigest.getInstance( "SHA-256" );
			// Hashes the default-charset bytes; the result is 64 uppercase hex characters, or ""
			// when p_data is null.
			messageDigest.update( p_data.getBytes() );
			
			hash = toHex( messageDigest.digest() );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		return hash;
	}

}
