/*
 * Read-only summary of one SMS conversation thread, filled entirely by its constructor and read
 * back through getters. Nothing is derived, checked or formatted here. Each value, including the
 * date's unit and the thread id's format, is exactly what the caller supplied.
 */
package com.privoro.beardialerpro.model;

/*========================================================================================
 
 C O N V E R S A T I O N   I T E M
 
  ========================================================================================*/

public class ContactItem 
{
	private String threadId = null;
	private String name = null;
	private long date = 0;
	/**
	 * Count as given by the caller; it is not recomputed from any message list.
	 */
	private int messageCount = 0;
	private int readFlag = 0;
	private String number = null;
	private String normalizedNumber = null;
	
	
	public ContactItem( String p_threadId, String p_name, long p_date, int p_messageCount, int p_readFlag, String p_number, String p_normalizedNumber )
	{
		this.threadId = p_threadId;
		this.name = p_name;
		this.date = p_date;
		this.messageCount = p_messageCount;
		this.readFlag = p_readFlag;
		this.number = p_number;
		this.normalizedNumber = p_normalizedNumber;
	}
	
	public String getThreadId()
	{
		return this.threadId;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public long getDate()
	{
		return this.date;
	}
	
	public int getMessageCount()
	{
		return this.messageCount;
	}
	
	/**
	 * The "read" column of the thread: 0 while it has unread messages.
	 */
	public int getReadFlag()
	{
		return this.readFlag;
	}
	
	public String getNumber()
	{
		return this.number;
	}
}
