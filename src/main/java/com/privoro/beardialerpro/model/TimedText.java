/*
 * Pairs a long timestamp with a text string. setTimestamp can change the timestamp later, while
 * the text is fixed at construction and may be null.
 */
package com.privoro.beardialerpro.model;

/*========================================================================================
 
 T I M E D   T E X T
 
 ========================================================================================*/

public class TimedText 
{
	
	private long timestamp = 0;
	private String text = null;
	
	public TimedText( long p_timestamp, String p_text )
	{
		// Only field assignments happen here, so nothing inside throws.
		try
		{
			this.timestamp = p_timestamp;
			this.text = p_text;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	
	public long getTimestamp()
	{
		return this.timestamp;
	}
	
	public void setTimestamp( long p_timestamp )
	{
		this.timestamp = p_timestamp;
	}
	
	public String getText()
	{
		return this.text;
	}
	
}
