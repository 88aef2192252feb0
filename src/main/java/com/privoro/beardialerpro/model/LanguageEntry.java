/*
 * Read-only pair of a string resource id used as the label and a language id. Both are set in the
 * constructor and returned unchanged by the getters, with no check on either value.
 */
package com.privoro.beardialerpro.model;

/*========================================================================================
 
 L A N G U A G E   E N T R Y
 
  ========================================================================================*/

public class LanguageEntry 
{
	private int labelResId = 0;
	private int languageId = 0;
	
	
	/**
	 * A language id of -1 stands for the system default.
	 */
	public LanguageEntry( int p_labelResId, int p_languageId )
	{
		this.labelResId = p_labelResId;
		this.languageId = p_languageId;
	}
	
	public int getLabelResId()
	{
		return this.labelResId;
	}
	
	public int getLanguageId()
	{
		return this.languageId;
	}
}
