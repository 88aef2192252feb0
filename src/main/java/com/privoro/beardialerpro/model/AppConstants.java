/*
 * Holds app-wide static configuration that other classes read: a separator string, a fixed release
 * Date, theme and language tables that pair string resource ids with ints, several int code lists,
 * and small helpers. The two decode helpers run a string through StringCipher, keyed by a single
 * byte. They return a caller-given default whenever the cipher throws or yields nothing usable.
 */
package com.privoro.beardialerpro.model;

import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.calllog.StringCipher;

import java.util.Date;

public class AppConstants 
{
	/*=============================================
	 
	 B A S I C   C O N F I G U R A T I O N
	 
	 =============================================*/
	
	public static final String SEPARATOR = String.valueOf( (char) 3 );

	public static final Date RELEASE_DATE = new Date( 1388411940000L );

	// Themes
	public static final ThemeEntry[] THEMES = { new ThemeEntry( R.string.ThemeDark, 3, R.drawable.theme_dark ), 
												new ThemeEntry( R.string.ThemeIOS7, 0, R.drawable.theme_ios7 ), 
												new ThemeEntry( R.string.ThemePink, 1, R.drawable.theme_pink ), 
												new ThemeEntry( R.string.ThemeCoffee, 2, R.drawable.theme_brown ) };

	public static final int[] SHORT_CODES = { 10, 11, 12 };			
	public static final int[] ALL_CODES = { 101, 102, 103, 104, 111, 112, 113, 114, 121, 122, 123, 124, 131, 132, 133, 134 }; 
	public static final int[] EXTRA_CODES = { 201, 202, 211, 212, 221, 222 };			
	
	
	/*=============================================
	 
	 L O C A L I Z A T I O N
	 
	 =============================================*/

	// Languages
	public static final LanguageEntry[] LANGUAGES = { new LanguageEntry( R.string.Default, 		 -1 ), 
													  new LanguageEntry( R.string.English, 		 1 ), 
													  new LanguageEntry( R.string.Deutsch, 		 7 ),
													  new LanguageEntry( R.string.Spanish, 		 8 ),
													  new LanguageEntry( R.string.French, 		 9 ),
													  new LanguageEntry( R.string.Italian, 		 11 ),
													  new LanguageEntry( R.string.Nederlands, 	 12 ),
													  new LanguageEntry( R.string.Portuguese,	 10 ),
													  new LanguageEntry( R.string.Turkish, 		 13 ),
													  new LanguageEntry( R.string.Greece, 		 15 ),
													  new LanguageEntry( R.string.Russian, 		 6 ),
													  new LanguageEntry( R.string.Arabic, 		 14 ),
													  new LanguageEntry( R.string.ChineseSimplified,    2 ),
													  new LanguageEntry( R.string.ChineseTraditional,   3 ),
													  new LanguageEntry( R.string.Japanese, 	 4 ),
													  new LanguageEntry( R.string.Korean, 		 5 ) };
	
	
	/*=============================================
	 
	 S U P P O R T   M E T H O D S
	 
	 =============================================*/

	
	public static float multiply( float p_value1, float p_value2 )
	{
		// Plain float product with no rounding or range check, so very large inputs give Infinity.
		return p_value1 * p_value2;
	}
	
	
	/**
	 * Returns the cipher result for p_encryptedValue. It falls back to p_defaultValue when that
	 * result is null or empty, or when an exception is thrown, so callers get a value instead of
	 * an error.
	 */
	public static String decodeOrDefault( long p_factor, String p_encryptedValue, String p_defaultValue )
	{
		String value = p_defaultValue;
		
		try
		{
			// Only the low byte of p_factor becomes the key: 0x1234 and 0x34 give the same result,
			// and the cast turns 0xFF into -1.
			String encryptedValue = StringCipher.encrypt( (byte)( p_factor & 0xFF ), p_encryptedValue );
			
			// An empty result counts as a failure, so the default wins over "".
			if( encryptedValue != null && "".equals( encryptedValue ) == false )
				value = encryptedValue;
		}
		catch( Exception e )
		{
			// The exception is only printed; value still holds the default.
			e.printStackTrace();
		}
		
		return value;
	}
	
	/**
	 * Same fallback rules as decodeOrDefault, but this one calls StringCipher.decrypt with the
	 * same low-byte key.
	 */
	public static String decodeOrDefaultSecondary( long p_factor, String p_encryptedValue, String p_defaultValue )
	{
		String value = p_defaultValue;
		
		try
		{
			String encryptedValue = StringCipher.decrypt( (byte)( p_factor & 0xFF ), p_encryptedValue );
			
			if( encryptedValue != null && "".equals( encryptedValue ) == false )
				value = encryptedValue;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		return value;
	}
	

}
