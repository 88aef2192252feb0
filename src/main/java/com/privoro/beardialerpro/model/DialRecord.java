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

	private HashSet contactIds = null;
	private String number = null;
	private String name = null;
	private String type = null;
	private String label = null;
	private int duration = 0;
	private long timestamp = 0;
	private int count = 0;
	private int status = 0;
	private boolean outgoing = false;
	private int simType = 0;
	private int rowId = 0;
	private String cacheKey = null;
	private int version = 1;
	
	
	/*======================================
	 
	 C O N S T R U C T O R
	 
	 ======================================*/
	
	public DialRecord( HashSet p_contactIds, String p_number, String p_name, String p_type, String p_label, int p_duration, long p_timestamp, int p_count, int p_status, int p_rowId, boolean p_outgoing, int p_simType, String p_cacheKey, int p_version )
	{
		// Parameter order differs from field order: rowId comes before outgoing and simType. Plain
		// assignments only, so nothing here throws.
		try
		{
			// The set is stored by reference and may be null.
			this.contactIds = p_contactIds;
			this.number = p_number;
			this.name = p_name;
			this.type = p_type;
			this.label = p_label;
			this.duration = p_duration;
			this.timestamp = p_timestamp;
			this.count = p_count;
			this.status = p_status;
			this.outgoing = p_outgoing;
			this.simType = p_simType;
			this.cacheKey = p_cacheKey;
			this.rowId = p_rowId;
			this.version = p_version;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	
	/*======================================
	 
	 S U P P O R T   M E T H O D S
	 
	 ======================================*/
	
	public String getNumber()
	{
		return this.number;
	}

	/**
	 * True only when this record has a non-null name equal to the other's, plus the same duration
	 * and count. Number, timestamp and type are ignored. A null argument yields false.
	 */
	public boolean matchesRecord( DialRecord p_record )
	{
		boolean matches = false;
		
		try
		{
			// Checking this.name first keeps a null name from throwing. It also means two nameless
			// records never match.
			if( this.name != null && this.name.equals( p_record.getName() ) )
			{
				if( this.duration == p_record.getDuration() )
				{
					if( this.count == p_record.getCount() )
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


	public String getName()
	{
		return this.name;
	}

	public int getDuration()
	{
		return this.duration;
	}
	
	public long getTimestamp()
	{
		return this.timestamp;
	}
	
	public int getCount()
	{
		return this.count;
	}

	public String getLabel()
	{
		return this.label;
	}

	public String getType()
	{
		return this.type;
	}
	
	public int getStatus()
	{
		return this.status;
	}
	
	public HashSet getContactIds()
	{
		return this.contactIds;
	}
	
	public int getSimType()
	{
		return this.simType;
	}
	
	public boolean isOutgoing()
	{
		return this.outgoing;
	}
	
	public String getCacheKey()
	{
		return this.cacheKey;
	}

	public int getRowId()
	{
		return this.rowId;
	}

	public int getVersion()
	{
		return this.version;	
	}

}
