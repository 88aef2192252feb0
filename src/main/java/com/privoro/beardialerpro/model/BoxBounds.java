package com.privoro.beardialerpro.model;

/**
 * One month's call and message counters for the timeline. Every holder of a shared instance sees
 * a change made through a setter.
 */
public class BoxBounds 
{
	private int incomingCallCount = 0;
	private int outgoingCallCount = 0;
	private int incomingDuration = 0;
	private int outgoingDuration = 0;
	private int receivedSmsCount = 0;
	private int sentSmsCount = 0;

	
	/*======================================
	 
	 C O N S T R U C T O R
	 
	 ======================================*/
	
	public BoxBounds( int p_incomingCallCount, int p_outgoingCallCount, int p_incomingDuration, int p_outgoingDuration, int p_receivedSmsCount, int p_sentSmsCount )
	{
		// Argument order is incoming and outgoing call counts, incoming and outgoing durations,
		// then received and sent SMS counts. All are int, so a swapped pair still compiles.
		this.incomingCallCount = p_incomingCallCount;
		this.outgoingCallCount = p_outgoingCallCount;
		this.incomingDuration = p_incomingDuration;
		this.outgoingDuration = p_outgoingDuration;
		this.receivedSmsCount = p_receivedSmsCount;
		this.sentSmsCount = p_sentSmsCount;
	}

	
	/*======================================
	 
	 G E T T E R   /   S E T T E R   M E T H O D S
	 
	 ======================================*/
	
	public int getIncomingCallCount()
	{
		return this.incomingCallCount;
	}
	
	public void setIncomingCallCount( int p_incomingCallCount )
	{
		this.incomingCallCount = p_incomingCallCount;
	}	
	
	public int getOutgoingCallCount()
	{
		return this.outgoingCallCount;
	}
	
	public void setOutgoingCallCount( int p_outgoingCallCount )
	{
		this.outgoingCallCount = p_outgoingCallCount;
	}

	public int getIncomingDuration()
	{
		return this.incomingDuration;
	}
	
	public void setIncomingDuration( int p_incomingDuration )
	{
		this.incomingDuration = p_incomingDuration;
	}
	
	public int getOutgoingDuration()
	{
		return this.outgoingDuration;
	}
	
	public void setOutgoingDuration( int p_outgoingDuration )
	{
		this.outgoingDuration = p_outgoingDuration;
	}
	
	public int getReceivedSmsCount()
	{
		return this.receivedSmsCount;
	}	
	
	public void setReceivedSmsCount( int p_receivedSmsCount )
	{
		this.receivedSmsCount = p_receivedSmsCount;
	}
	
	public int getSentSmsCount()
	{
		return this.sentSmsCount;
	}	
	
	public void setSentSmsCount( int p_sentSmsCount )
	{
		this.sentSmsCount = p_sentSmsCount;
	}


}
