package com.privoro.beardialerpro.model;

import android.net.Uri;

/*========================================================================================
 
 M E D I A   I T E M
 
  ========================================================================================*/

public class MediaItem 
{	
	private Uri thumbnailUri;
	private String title;
	/**
	 * Set only by the constructor.
	 */
	private Uri contentUri;
	private String subtitle;
	private String path;
	/**
	 * Changed only through the constructor or setFlags.
	 */
	private int flags;
	
	/*======================================
	 
	 C O N S T R U C T O R
	 
	 ======================================*/
	
	public MediaItem( Uri p_contentUri, Uri p_thumbnailUri, String p_title, String p_subtitle, String p_path, int p_flags ) 
	{
		// The constructor takes contentUri before thumbnailUri. Both are Uri, so swapping them
		// still compiles.
		this.thumbnailUri = p_thumbnailUri;
		this.title = p_title;
		this.contentUri = p_contentUri;
		this.subtitle = p_subtitle;
		this.path = p_path;
		this.flags = p_flags;
	}
	
	
	/*======================================
	 
	 G E T T E R   /   S E T T E R   M E T H O D S
	 
	 ======================================*/
	

	public Uri getThumbnailUri()
	{
		return this.thumbnailUri;
	}

	public void setFlags( int p_flags )
	{
		this.flags = p_flags;
	}
	
	public void setThumbnailUri( Uri p_thumbnailUri )
	{
		this.thumbnailUri = p_thumbnailUri;
	}
	
	public void setTitle( String p_title )
	{
		this.title = p_title;
	}

	public String getTitle()
	{
		return this.title;
	}
	
	public void setSubtitle( String p_subtitle )
	{
		this.subtitle = p_subtitle;
	}

	public String getSubtitle()
	{
		return this.subtitle;
	}
	
	public void setPath( String p_path )
	{
		this.path = p_path;
	}
	
	public String getPath()
	{
		return this.path;
	}

	
}
