package com.privoro.beardialerpro.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/*========================================================================================
 
 R E C O R D   I N F O R M A T I O N
 
  ========================================================================================*/

public class ContactRecord 
{		

	/*======================================
	 
	 V A R I A B L E S
	 
	 ======================================*/

	private String name = null;
	private String number = null;
	private String location = null;
	private String normalizedNumber = null;
	private int type = 0;
	private long lastContacted = 0;
	private int callDuration = 0;
	private int rank = 0;
	/**
	 * Always replaced by a new empty list in the constructor, so a constructed record never has a
	 * null call history.
	 */
	private ArrayList callHistory = null;
	/**
	 * Numbers, locations and numbersByShortNumber keep the caller's references as given. They may
	 * be null, and later changes by the caller show through here.
	 */
	private HashSet numbers = null;
	private HashSet locations = null;
	private HashMap numbersByShortNumber = null;
	private Uri photoUri = null;
	private int messageCount = 0;
	private String threadId = null;
	private boolean unreadMissedCall = false;
	private boolean unreadMessage = false;
	
	
	/*======================================
	 
	 C O N S T R U C T O R
	 
	 ======================================*/
	
	public ContactRecord( String p_name, String p_number, String p_location, String p_normalizedNumber, int p_type,
						  long p_lastContacted, int p_callDuration, int p_rank, HashSet p_numbers, HashSet p_locations,
						  HashMap p_numbersByShortNumber, Uri p_photoUri, int p_messageCount, String p_threadId, boolean p_unreadMissedCall, boolean p_unreadMessage )
	{
		// Only plain assignments follow, so the catch never runs and the constructor never throws.
		try
		{
			this.name = p_name;
			this.number = p_number;
			this.location = p_location;
			this.normalizedNumber = p_normalizedNumber;
			this.type = p_type;
			this.lastContacted = p_lastContacted;
			this.callDuration = p_callDuration;
			this.rank = p_rank;
			// Call history is not a constructor argument. It starts empty and can only change
			// through the list returned by getCallHistory.
			this.callHistory = new ArrayList();
			this.numbers = p_numbers;
			this.locations = p_locations;
			this.numbersByShortNumber = p_numbersByShortNumber;
			this.photoUri = p_photoUri;
			this.messageCount = p_messageCount;
			this.threadId = p_threadId;
			this.unreadMissedCall = p_unreadMissedCall;
			this.unreadMessage = p_unreadMessage;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	
	
	/*============================================
	 
	 G E T T E R   /   S E T T E R   M E T H O D S
	 
	 ============================================*/
	
	public String getName()
	{
		return this.name;
	}

	/**
	 * Rank drives RecordRankComparator, where higher ranks sort first.
	 */
	public void setRank( int p_rank )
	{
		this.rank = p_rank;
	}

	public void setThreadId( String p_threadId )
	{
		this.threadId = p_threadId;
	}
	
	public void setUnreadMissedCall( boolean p_unreadMissedCall )
	{
		this.unreadMissedCall = p_unreadMissedCall;
	}
	
	public String getNumber()
	{
		return this.number;
	}

	public void setMessageCount( int p_messageCount )
	{
		this.messageCount = p_messageCount;
	}
	
	public void setUnreadMessage( boolean p_unreadMessage )
	{
		this.unreadMessage = p_unreadMessage;
	}
	
	public int getType()
	{
		return this.type;
	}
	
	public long getLastContacted()
	{
		return this.lastContacted;
	}
	
	public int getCallDuration()
	{
		return this.callDuration;
	}

	/**
	 * Returns the live list, not a copy. Adding to it changes this record and its place under
	 * RecordCountComparator.
	 */
	public ArrayList getCallHistory()
	{
		return this.callHistory;
	}
	
	public String getNormalizedNumber()
	{
		return this.normalizedNumber;
	}
	
	public String getLocation()
	{
		return this.location;
	}
	
	public HashSet getNumbers()
	{
		return this.numbers;
	}

	public HashSet getLocations()
	{
		return this.locations;
	}
	
	public HashMap getNumbersByShortNumber()
	{
		return this.numbersByShortNumber;
	}
	
	public int getRank()
	{
		return this.rank;
	}
	
	public int getMessageCount()
	{
		return this.messageCount;
	}
	
	public boolean hasUnreadMissedCall()
	{
		return this.unreadMissedCall;
	}
	
	public boolean hasUnreadMessage()
	{
		return this.unreadMessage;
	}
	
	public Uri getPhotoUri()
	{
		return this.photoUri;
	}
}
