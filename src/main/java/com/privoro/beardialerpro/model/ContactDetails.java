/*
 * Mutable holder for one contact's display data: display and sort names, location, photo URI,
 * title letter and id. It also holds lists of phone entries, social networks and name entries.
 * Each getter returns the stored reference itself, so a caller who edits a returned list edits
 * this contact.
 */
package com.privoro.beardialerpro.model;

import android.net.Uri;

import java.util.ArrayList;

/**
 * The three lists start empty, so their getters return non-null until setNameEntries is given
 * null. Phones and social networks have no setters and can only change through the returned
 * lists.
 */
public class ContactDetails 
{	
	private String displayName = null;
	private String sortName = null;
	private String location = null;
	private ArrayList<AddressEntry> phones = new ArrayList<AddressEntry>();
	/**
	 * Raw lists: the compiler does not check what element type callers add.
	 */
	private ArrayList socialNetworks = new ArrayList();
	private ArrayList nameEntries = new ArrayList();
	private Uri photoUri = null;
	private String titleLetter = null;
	private int contactId = 0;
	
	/**
	 * Every field keeps its default; values arrive only through setters and the returned lists.
	 */
	public ContactDetails() 
	{
	}
	
	public int getContactId() 
	{
		return this.contactId;
	}
	
	public void setContactId( int p_contactId ) 
	{
		this.contactId = p_contactId;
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
	 * Keeps the caller's list rather than a copy, so later edits by the caller show through
	 * getNameEntries.
	 */
	public void setNameEntries( ArrayList p_nameEntries )
	{
		this.nameEntries = p_nameEntries;
	}
	public String getDisplayName()
	{
		return this.displayName;
	}
	public void setSortName( String p_sortName )
	{
		this.sortName = p_sortName;
	}
	public String getSortName()
	{
		return this.sortName;
	}
	public void setLocation( String p_location )
	{
		this.location = p_location;
	}
	public ArrayList<AddressEntry> getPhones()
	{
		return this.phones;
	}
	public void setTitleLetter( String p_titleLetter )
	{
		this.titleLetter = p_titleLetter;
	}
	public String getLocation()
	{
		return this.location;
	}
	public Uri getPhotoUri()
	{
		return this.photoUri;
	}
	public String getTitleLetter()
	{
		return this.titleLetter;
	}
	public ArrayList getSocialNetworks()
	{
		return this.socialNetworks;
	}
	public ArrayList getNameEntries()
	{
		return this.nameEntries;
	}
}
