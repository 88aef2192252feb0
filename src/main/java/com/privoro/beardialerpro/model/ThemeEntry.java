/*
 * Describes one selectable theme as three resource ints set once in the constructor: a string id
 * for its name, the theme's own id and a preview drawable id. Each getter returns its value
 * unchanged.
 */
package com.privoro.beardialerpro.model;

/*========================================================================================
 
 T H E M E   E N T R Y
 
  ========================================================================================*/

public class ThemeEntry 
{
	private int nameResId = 0;
	private int themeId = 0;
	private int resourceId = 0;
	
	
	public ThemeEntry( int p_nameResId, int p_themeId, int p_resourceId )
	{
		this.nameResId = p_nameResId;
		this.themeId = p_themeId;
		this.resourceId = p_resourceId;
	}
	
	public int getNameResId()
	{
		return this.nameResId;
	}
	
	public int getThemeId()
	{
		return this.themeId;
	}
	
	/**
	 * Drawable shown as the theme's preview.
	 */
	public int getResourceId()
	{
		return this.resourceId;
	}
}
