/*
 * Holds a timestamp, a slot number and references to an SmsItem and a DialRecord. The constructor
 * fixes all four and there are no setters; CallEntryComparator sorts entries by the timestamp,
 * ascending.
 */
package com.privoro.beardialerpro.model;

/*========================================================================================
 
 C A L L   E N T R Y
 
  ========================================================================================*/

public class CallEntry 
{

	private long timestamp = 0;
	private int slot = 0;
	private SmsItem smsItem = null;
	private DialRecord dialRecord = null;
	
	
	public CallEntry( long p_timestamp, int p_slot, SmsItem p_smsItem, DialRecord p_dialRecord )
	{
		this.timestamp = p_timestamp;
		this.slot = p_slot;
		this.smsItem = p_smsItem;
		this.dialRecord = p_dialRecord;
	}
	
	public long getTimestamp()
	{
		return this.timestamp;
	}
	
	public SmsItem getSmsItem()
	{
		return this.smsItem;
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
