package com.privoro.beardialerpro.model;

/*========================================================================================
 
 C A L L   E N T R Y
 
  ========================================================================================*/

public class CallEntry 
{

	private long timestamp = 0;
	private int slot = 0;
	private SmsItem record = null;
	private DialRecord dialRecord = null;
	
	
	/**
	 * The second argument is stored as the slot. Neither record is checked, so either may be null,
	 * and callers reading one must handle that.
	 */
	public CallEntry( long p_timestamp, int p_simNumber, SmsItem p_record, DialRecord p_dialRecord )
	{
		this.timestamp = p_timestamp;
		this.slot = p_simNumber;
		this.record = p_record;
		this.dialRecord = p_dialRecord;
	}
	
	public long getTimestamp()
	{
		return this.timestamp;
	}
	
	public SmsItem getRecord()
	{
		return this.record;
	}

	public DialRecord getDialRecord()
	{
		return this.dialRecord;
	}

	public int getSlot()
	{
		return this.slot;
	}

}
