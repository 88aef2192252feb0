package com.privoro.beardialerpro.model;

import android.net.Uri;

import java.util.ArrayList;

/**
 * The three lists start empty, so their getters return non-null until setGroups is given null.
 * Phones and emails have no setters and can only change through the returned lists.
 */
public class ContactDetails 
{	
	private String displayName = null;
	private String phoneNumber = null;
	private String email = null;
	private ArrayList<AddressEntry> phones = new ArrayList<AddressEntry>();
	private ArrayList emails = new ArrayList();
	private ArrayList groups = new ArrayList();
	private Uri photoUri = null;
	private String note = null;
	private int accountId = 0;
	
	public ContactDetails() 
	{
	}
	
	public int getAccountId() 
	{
		return this.accountId;
	}
	
	public void setAccountId( int p_accountId ) 
	{
		this.accountId = p_accountId;
	}
	public void setPhotoUri( Uri p_photoUri )
	{
		this.photoUri = p_photoUri;
	}
	public void setDisplayName( String p_displayName )
	{
		this.displayName = p_displayName;
	}
	/**
	 * Stores the given reference rather than a copy, so later changes by the caller show here.
	 */
	public void setGroups( ArrayList p_groups )
	{
		this.groups = p_groups;
	}
	public String getDisplayName()
	{
		return this.displayName;
	}
	public void setPhoneNumber( String p_phoneNumber )
	{
		this.phoneNumber = p_phoneNumber;
	}
	public String getPhoneNumber()
	{
		return this.phoneNumber;
	}
	public void setEmail( String p_email )
	{
		this.email = p_email;
	}
	public ArrayList<AddressEntry> getPhones()
	{
		return this.phones;
	}
	public void setNote( String p_note )
	{
		this.note = p_note;
	}
	public String getEmail()
	{
		return this.email;
	}
	public Uri getPhotoUri()
	{
		return this.photoUri;
	}
	public String getNote()
	{
		return this.note;
	}
	public ArrayList getEmails()
	{
		return this.emails;
	}
	public ArrayList getGroups()
	{
		return this.groups;
	}
}
