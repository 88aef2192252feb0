package com.privoro.beardialerpro.model;

import java.util.HashSet;

/*========================================================================================
 
 C A L L   L O G   E N T R Y
 
  ========================================================================================*/

public class DialRecord 
{
	
	/*======================================
	 
	 V A R I A B L E S
	 
	 ======================================*/

	private HashSet callIds = null;
	private String displayName = null;
	private String number = null;
	private String normalizedNumber = null;
	private String location = null;
	private int callType = 0;
	private long timestamp = 0;
	private int callDuration = 0;
	private int source = 0;
	private boolean conversation = false;
	private int messageCount = 0;
	private int newFlag = 0;
	private String threadId = null;
	private int readFlag = 1;
	
	
	/*======================================
	 
	 C O N S T R U C T O R
	 
	 ======================================*/
	
	public DialRecord( HashSet p_callIds, String p_displayName, String p_number, String p_normalizedNumber, String p_location, int p_callType, long p_timestamp, int p_callDuration, int p_source, int p_newFlag, boolean p_conversation, int p_messageCount, String p_threadId, int p_readFlag )
	{
		// Parameter order differs from field order: newFlag comes before conversation and
		// messageCount. Plain assignments only, so nothing here throws.
		try
		{
			// The set is stored by reference and may be null.
			this.callIds = p_callIds;
			this.displayName = p_displayName;
			this.number = p_number;
			this.normalizedNumber = p_normalizedNumber;
			this.location = p_location;
			this.callType = p_callType;
			this.timestamp = p_timestamp;
			this.callDuration = p_callDuration;
			this.source = p_source;
			this.conversation = p_conversation;
			this.messageCount = p_messageCount;
			this.threadId = p_threadId;
			this.newFlag = p_newFlag;
			this.readFlag = p_readFlag;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	
	/*======================================
	 
	 S U P P O R T   M E T H O D S
	 
	 ======================================*/
	
	public String getDisplayName()
	{
		return this.displayName;
	}

	/**
	 * True only when this record has a non-null number equal to the other's, plus the same call
	 * type and call duration. Display name, timestamp and normalized number are ignored. A null
	 * argument yields false.
	 */
	public boolean matchesRecord( DialRecord p_record )
	{
		boolean matches = false;
		
		try
		{
			// Checking this.number first keeps a null number from throwing. It also means two
			// records without a number never match.
			if( this.number != null && this.number.equals( p_record.getNumber() ) )
			{
				if( this.callType == p_record.getCallType() )
				{
					if( this.callDuration == p_record.getCallDuration() )
					{
						matches = true;
					}
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		return matches;
	}

	/*======================================
	 
	 G E T T E R   M E T H O D S
	 
	 ======================================*/	


	public String getNumber()
	{
		return this.number;
	}

	public int getCallType()
	{
		return this.callType;
	}
	
	public long getTimestamp()
	{
		return this.timestamp;
	}
	
	public int getCallDuration()
	{
		return this.callDuration;
	}

	public String getLocation()
	{
		return this.location;
	}

	public String getNormalizedNumber()
	{
		return this.normalizedNumber;
	}
	
	public int getSource()
	{
		return this.source;
	}
	
	public HashSet getCallIds()
	{
		return this.callIds;
	}
	
	public int getMessageCount()
	{
		return this.messageCount;
	}
	
	public boolean isConversation()
	{
		return this.conversation;
	}
	
	public String getThreadId()
	{
		return this.threadId;
	}

	public int getNewFlag()
	{
		return this.newFlag;
	}

	public int getReadFlag()
	{
		return this.readFlag;	
	}

}
