package com.privoro.beardialerpro.model;

import java.util.Comparator;

/*========================================================================================
 
 D I A L   R E C O R D   C O U N T   C O M P A R A T O R
 
  ========================================================================================*/

public class DialRecordCountComparator implements Comparator
{

	/**
	 * Larger count sorts first. Equal counts, or a null on either side, give 0.
	 */
	public int compareRecords( DialRecord p_record1, DialRecord p_record2 )
	{
		int posMove = 0;
		
		if( p_record1 != null && p_record2 != null )
		{
			if( p_record1.getCallDuration() > p_record2.getCallDuration() ) 
				posMove = -1;
			else if( p_record1.getCallDuration() < p_record2.getCallDuration() )
				posMove = 1;
		}
		
		return posMove;
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare( Object p_record1, Object p_record2 ) 
	{
		// Elements must be DialRecord, else ClassCastException.
		return this.compareRecords( (DialRecord)p_record1, (DialRecord)p_record2 );
	}

}
