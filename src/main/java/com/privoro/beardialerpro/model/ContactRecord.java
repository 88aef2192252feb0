package com.privoro.beardialerpro.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/*========================================================================================
 
 R E C O R D   I N F O R M A T I O N
 
  ========================================================================================*/

public class ContactRecord 
{		

	/*======================================
	 
	 V A R I A B L E S
	 
	 ======================================*/

	private String name = null;
	private String label = null;
	private String number = null;
	private String sortKey = null;
	private int type = 0;
	private long lastContacted = 0;
	private int count = 0;
	private int rank = 0;
	/**
	 * Always replaced by a new empty list in the constructor, so a constructed record never has a
	 * null call history.
	 */
	private ArrayList callHistory = null;
	/**
	 * Tags, categories and extras keep the caller's references as given. They may be null, and
	 * later changes by the caller show through here.
	 */
	private HashSet tags = null;
	private HashSet categories = null;
	private HashMap extras = null;
	private Uri photoUri = null;
	private int position = 0;
	private String note = null;
	private boolean starred = false;
	private boolean hidden = false;
	
	
	/*======================================
	 
	 C O N S T R U C T O R
	 
	 ======================================*/
	
	public ContactRecord( String p_name, String p_label, String p_number, String p_sortKey, int p_type,
						  long p_lastContacted, int p_count, int p_rank, HashSet p_tags, HashSet p_categories,
						  HashMap p_extras, Uri p_photoUri, int p_pos, String p_note, boolean p_starred, boolean p_hidden )
	{
		// Only plain assignments follow, so the catch never runs and the constructor never throws.
		try
		{
			this.name = p_name;
			this.label = p_label;
			this.number = p_number;
			this.sortKey = p_sortKey;
			this.type = p_type;
			this.lastContacted = p_lastContacted;
			this.count = p_count;
			this.rank = p_rank;
			// Call history is not a constructor argument. It starts empty and can only change
			// through the list returned by getCallHistory.
			this.callHistory = new ArrayList();
			this.tags = p_tags;
			this.categories = p_categories;
			this.extras = p_extras;
			this.photoUri = p_photoUri;
			this.position = p_pos;
			this.note = p_note;
			this.starred = p_starred;
			this.hidden = p_hidden;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	
	
	/*============================================
	 
	 G E T T E R   /   S E T T E R   M E T H O D S
	 
	 ============================================*/
	
	public String getName()
	{
		return this.name;
	}

	/**
	 * Rank drives RecordRankComparator, where higher ranks sort first.
	 */
	public void setRank( int p_rank )
	{
		this.rank = p_rank;
	}

	public void setNote( String p_note )
	{
		this.note = p_note;
	}
	
	public void setStarred( boolean p_starred )
	{
		this.starred = p_starred;
	}
	
	public String getLabel()
	{
		return this.label;
	}

	public void setPosition( int p_position )
	{
		this.position = p_position;
	}
	
	public void setHidden( boolean p_hidden )
	{
		this.hidden = p_hidden;
	}
	
	public int getType()
	{
		return this.type;
	}
	
	public long getLastContacted()
	{
		return this.lastContacted;
	}
	
	public int getCount()
	{
		return this.count;
	}

	/**
	 * Returns the live list, not a copy. Adding to it changes this record and its place under
	 * RecordCountComparator.
	 */
	public ArrayList getCallHistory()
	{
		return this.callHistory;
	}
	
	public String getSortKey()
	{
		return this.sortKey;
	}
	
	public String getNumber()
	{
		return this.number;
	}
	
	public HashSet getTags()
	{
		return this.tags;
	}

	public HashSet getCategories()
	{
		return this.categories;
	}
	
	public HashMap getExtras()
	{
		return this.extras;
	}
	
	public int getRank()
	{
		return this.rank;
	}
	
	public int getPosition()
	{
		return this.position;
	}
	
	public boolean isStarred()
	{
		return this.starred;
	}
	
	public boolean isHidden()
	{
		return this.hidden;
	}
	
	public Uri getPhotoUri()
	{
		return this.photoUri;
	}
}
