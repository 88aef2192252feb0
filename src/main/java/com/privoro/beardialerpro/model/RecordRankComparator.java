package com.privoro.beardialerpro.model;

import java.util.Comparator;

/*========================================================================================
 
 R E C O R D   R A N K   C O M P A R A T O R
 
  ========================================================================================*/

public class RecordRankComparator implements Comparator
{

	/**
	 * Higher rank sorts first. Equal ranks, or a null on either side, give 0.
	 */
	public int compareRecords( ContactRecord p_record1, ContactRecord p_record2 )
	{
		int posMove = 0;
		
		if( p_record1 != null && p_record2 != null )
		{
			if( p_record1.getRank() > p_record2.getRank() ) 
				posMove = -1;
			else if( p_record1.getRank() < p_record2.getRank() )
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
		// Elements must be ContactRecord, else ClassCastException.
		return this.compareRecords( (ContactRecord)p_record1, (ContactRecord)p_record2 );
	}

}
