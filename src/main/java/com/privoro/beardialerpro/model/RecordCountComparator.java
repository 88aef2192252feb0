package com.privoro.beardialerpro.model;

import java.util.Comparator;

/*========================================================================================
 
 R E C O R D   C O U N T   C O M P A R A T O R
 
  ========================================================================================*/

public class RecordCountComparator implements Comparator
{

	/**
	 * Orders by call history size, largest first. A null on either side gives 0, so the pair is
	 * treated as equal. The size call is safe on any constructed ContactRecord.
	 */
	public int compareRecords( ContactRecord p_record1, ContactRecord p_record2 )
	{
		int posMove = 0;
		
		if( p_record1 != null && p_record2 != null )
		{
			if( p_record1.getCallHistory().size() > p_record2.getCallHistory().size() ) 
				posMove = -1;
			else if( p_record1.getCallHistory().size() < p_record2.getCallHistory().size() )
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
		// Any element that is not a ContactRecord throws ClassCastException.
		return this.compareRecords( (ContactRecord)p_record1, (ContactRecord)p_record2 );
	}

}
