/*
 * Mutable holder for one search entry. The text and its key digits can be replaced through setters
 * after construction, while the source name and type stay fixed. No check ties the digits to the
 * text, so a caller that changes one must update the other itself.
 */
package com.privoro.beardialerpro.model;

/*========================================================================================
 
 D A T A B A S E   H E L P E R
 
 ========================================================================================*/

// One searchable form of a contact name: its text, the name it came from, the key digits typed
// to find it, and its type (0 plain, 1 pinyin, 2 bopomofo)
public class DatabaseHelper 
{
	
	private String text = null;
	private String source = null;
	private String keyDigits = null;
	private int type = 0;
	
	public DatabaseHelper( String p_text, String p_source, String p_keyDigits, int p_type )
	{
		this.text = p_text;
		this.source = p_source;
		this.keyDigits = p_keyDigits;
		this.type = p_type;
	}

	public String getText()
	{
		return this.text;
	}

	public void setText( String p_text )
	{
		this.text = p_text;
	}

	public String getKeyDigits()
	{
		return this.keyDigits;
	}

	public void setKeyDigits( String p_keyDigits )
	{
		this.keyDigits = p_keyDigits;
	}

	public int getType()
	{
		return this.type;
	}
}
