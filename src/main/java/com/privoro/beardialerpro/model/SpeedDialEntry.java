/*
 * Pairs a speed-dial key with the number it dials and the matching contact's id. All three are
 * fixed at construction and exposed through getters. contactId defaults to -1, the value the
 * constructor's note keeps for no matching contact.
 */
package com.privoro.beardialerpro.model;

/*========================================================================================
 
 S P E E D   D I A L   E N T R Y
 
  ========================================================================================*/

public class SpeedDialEntry 
{
	private int dialKey = 0;
	private String number = null;
	private int contactId = -1;
	
	
	/**
	 * p_contactId is -1 when no contact matches.
	 */
	public SpeedDialEntry( int p_dialKey, String p_number, int p_contactId )
	{
		this.dialKey = p_dialKey;
		this.number = p_number;
		this.contactId = p_contactId;
	}
	
	public int getDialKey()
	{
		return this.dialKey;
	}
	
	public String getNumber()
	{
		return this.number;
	}
	
	public int getContactId()
	{
		return this.contactId;
	}
}
