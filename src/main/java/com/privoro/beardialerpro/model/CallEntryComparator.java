package com.privoro.beardialerpro.model;

import java.util.Comparator;

/*========================================================================================
 
 C A L L   E N T R Y   C O M P A R A T O R
 
  ========================================================================================*/

// Comparator to sort call entries by timestamp ascendingly
public class CallEntryComparator implements Comparator
{
	/**
	 * A smaller timestamp returns -1, the reverse of DialRecordTimeComparator. A null entry
	 * compares equal to anything.
	 */
	public int compareEntries( CallEntry p_entry1, CallEntry p_entry2 )
	{
		int posMove = 0;
		
		if( p_entry1 != null && p_entry2 != null )
		{
			if( p_entry1.getTimestamp() < p_entry2.getTimestamp() )
				posMove = -1;
			else if( p_entry1.getTimestamp() > p_entry2.getTimestamp() ) 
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
		// Elements must be CallEntry, else ClassCastException.
		return this.compareEntries( (CallEntry)p_rec1, (CallEntry)p_rec2 );
	}

}
