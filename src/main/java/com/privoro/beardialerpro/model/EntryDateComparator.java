package com.privoro.beardialerpro.model;

import java.util.Comparator;

/*========================================================================================
 
 E N T R Y   D A T E   C O M P A R A T O R
 
  ========================================================================================*/

public class EntryDateComparator implements Comparator
{

	/**
	 * Earliest date first, the opposite of DialRecordTimeComparator. A null on either side gives
	 * 0.
	 */
	public int compareEntries( SmsItem p_entry1, SmsItem p_entry2 )
	{
		int posMove = 0;
		
		if( p_entry1 != null && p_entry2 != null )
		{
			if( p_entry1.getDate() < p_entry2.getDate() )
				posMove = -1;
			else if( p_entry1.getDate() > p_entry2.getDate() ) 
				posMove = 1;
		}
		
		return posMove;
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare( Object p_rec1, Object p_rec2 ) 
	{
		// Elements must be SmsItem, else ClassCastException.
		return this.compareEntries( (SmsItem)p_rec1, (SmsItem)p_rec2 );
	}

}
