/*
 * Read-only record of one phone number of a contact. All seven values are set once in the
 * constructor and exposed only through getters, with no setters or validation. Null strings and
 * zero numbers are only field defaults, because the constructor overwrites every field. A null
 * therefore appears only when a caller passes one.
 */
package com.privoro.beardialerpro.model;

/*========================================================================================
 
 P H O N E   N U M B E R   E N T R Y
 
  ========================================================================================*/

public class AddressEntry 
{
	private String displayName = null;
	private int type = 0;
	private String number = null;
	/**
	 * Holds whatever stripped form the caller passed; no stripping happens in this class.
	 */
	private String strippedNumber = null;
	private String formattedAddr = null;
	private String location = null;
	private int contactId = 0;
	
	
	/**
	 * p_type is the ContactsContract phone type.
	 */
	public AddressEntry( String p_displayName, int p_type, String p_number, String p_strippedNumber, String p_formattedAddr, String p_location, int p_contactId )
	{
		this.displayName = p_displayName;
		this.type = p_type;
		this.number = p_number;
		this.strippedNumber = p_strippedNumber;
		this.formattedAddr = p_formattedAddr;
		this.location = p_location;
		this.contactId = p_contactId;
	}
	
	public String getDisplayName()
	{
		return this.displayName;
	}
	
	public int getType()
	{
		return this.type;
	}
	
	public String getNumber()
	{
		return this.number;
	}
	
	public String getStrippedNumber()
	{
		return this.strippedNumber;
	}
	
	public String getFormattedAddr()
	{
		return this.formattedAddr;
	}
	
	public String getLocation()
	{
		return this.location;
	}
	
	public int getContactId()
	{
		return this.contactId;
	}
}
