package com.privoro.beardialerpro.model;

import java.util.Comparator;

/*========================================================================================
 
 S C O R E   N A M E   C O M P A R A T O R
 
  ========================================================================================*/

// Comparator for sorting records by order descendingly, then by contact name descendingly
public class ScoreNameComparator implements Comparator
{

	public int compareScores( SocialNetwork p_record1, SocialNetwork p_record2 )
	{
		int posMove = 0;
		
		try
		{
			if( p_record1 != null && p_record2 != null )
			{
				// Higher order sorts first. On equal order, the contact names compare with
				// arguments swapped, so "b" sorts before "a". A null contact name throws into the
				// catch, and the pair compares equal.
				if( p_record1.getOrder() > p_record2.getOrder() )
					posMove = -1;
				else if( p_record1.getOrder() < p_record2.getOrder() )
					posMove = 1;
				else
					posMove = p_record2.getContactName().compareTo( p_record1.getContactName() );
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return posMove;
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare( Object p_record1, Object p_record2 )
	{
		// Elements must be SocialNetwork, else ClassCastException.
		return  this.compareScores( (SocialNetwork)p_record1, (SocialNetwork)p_record2 );
	}

}
