package com.privoro.beardialerpro.model;

import java.util.Comparator;

/*========================================================================================
 
 I T E M   R A N K   C O M P A R A T O R
 
  ========================================================================================*/

// Comparator to sort contact items by rank, their message count, descendingly
public class ItemRankComparator implements Comparator
{
	/**
	 * Equal ranks, or a null on either side, give 0, so such pairs keep their relative order in a
	 * stable sort.
	 */
	public int compareItems( ContactItem p_item1, ContactItem p_item2 )
	{
		int posMove = 0;
		
		if( p_item1 != null && p_item2 != null )
		{
			if( p_item1.getMessageCount() > p_item2.getMessageCount() ) 
				posMove = -1;
			else if( p_item1.getMessageCount() < p_item2.getMessageCount() )
				posMove = 1;
		}

		return posMove;
	}

	
	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare( Object p_item1, Object p_item2 ) 
	{
		// Elements must be ContactItem, else ClassCastException.
		return this.compareItems( (ContactItem)p_item1, (ContactItem)p_item2 );
	}

}
