/*
 * Holds one SMS or MMS row as fixed values: the constructor takes every field once and each getter
 * returns its field unchanged. isMms derives the kind from msgBox alone, so an SMS must be built
 * with msgBox 0 and any non-zero box marks the item as MMS. The media URI, launch intent and
 * message type are carried alongside for MMS use.
 */
package com.privoro.beardialerpro.model;

import android.content.Intent;
import android.net.Uri;

/*========================================================================================
 
 M E S S A G E   I T E M
 
  ========================================================================================*/

public class SmsItem 
{
	private int id = 0;
	private String address = null;
	private String body = null;
	private long date = 0;
	private int type = 0;
	private int protocol = 0;
	private int msgBox = 0;
	private int read = 0;
	private int status = 0;
	/**
	 * Stored exactly as passed to the constructor, null included.
	 */
	private Uri msgUri = null;
	private Intent mmsIntent = null;
	private int msgType = 0;
	
	
	/**
	 * msgBox is 0 for an SMS. msgType is 0 text, 1 image, 2 video, 3 audio, 5 slide show.
	 */
	public SmsItem( int p_id, String p_address, String p_body, long p_date, int p_type, int p_protocol, int p_msgBox, int p_read, int p_status, Uri p_msgUri, Intent p_mmsIntent, int p_msgType )
	{
		this.id = p_id;
		this.address = p_address;
		this.body = p_body;
		this.date = p_date;
		this.type = p_type;
		this.protocol = p_protocol;
		this.msgBox = p_msgBox;
		this.read = p_read;
		this.status = p_status;
		this.msgUri = p_msgUri;
		this.mmsIntent = p_mmsIntent;
		this.msgType = p_msgType;
	}
	
	public int getId()
	{
		return this.id;
	}
	
	public String getAddress()
	{
		return this.address;
	}
	
	public String getBody()
	{
		return this.body;
	}
	
	public long getDate()
	{
		return this.date;
	}
	
	/**
	 * SMS type, 1 for a received message.
	 */
	public int getType()
	{
		return this.type;
	}
	
	/**
	 * MMS box, 1 for a received message.
	 */
	public int getMmsSide()
	{
		// Returns msgBox itself, the same field isMms tests against 0.
		return this.msgBox;
	}
	
	public boolean isMms()
	{
		// Any non-zero box counts as MMS. For example, msgBox 1 gives true and msgBox 0 gives
		// false.
		return this.msgBox != 0;
	}
	
	public int getStatus()
	{
		return this.status;
	}
	
	public Uri getMediaUri()
	{
		return this.msgUri;
	}
	
	public Intent getIntent()
	{
		return this.mmsIntent;
	}
	
	public int getMessageType()
	{
		return this.msgType;
	}
}
