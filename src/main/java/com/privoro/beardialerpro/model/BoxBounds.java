package com.privoro.beardialerpro.model;

/**
 * Mutable holder of six ints. Every holder of a shared instance sees a change made through a
 * setter.
 */
public class BoxBounds 
{
	private int offsetX = 0;
	private int offsetY = 0;
	private int width = 0;
	private int height = 0;
	private int marginLeft = 0;
	private int marginTop = 0;

	
	/*======================================
	 
	 C O N S T R U C T O R
	 
	 ======================================*/
	
	public BoxBounds( int p_offsetX, int p_offsetY, int p_width, int p_height, int p_marginLeft, int p_marginTop )
	{
		// Argument order is offsetX, offsetY, width, height, marginLeft, marginTop. All are int,
		// so a swapped pair still compiles.
		this.offsetX = p_offsetX;
		this.offsetY = p_offsetY;
		this.width = p_width;
		this.height = p_height;
		this.marginLeft = p_marginLeft;
		this.marginTop = p_marginTop;
	}

	
	/*======================================
	 
	 G E T T E R   /   S E T T E R   M E T H O D S
	 
	 ======================================*/
	
	public int getOffsetX()
	{
		return this.offsetX;
	}
	
	public void setOffsetX( int p_offsetX )
	{
		this.offsetX = p_offsetX;
	}	
	
	public int getOffsetY()
	{
		return this.offsetY;
	}
	
	public void setOffsetY( int p_offsetY )
	{
		this.offsetY = p_offsetY;
	}

	public int getWidth()
	{
		return this.width;
	}
	
	public void setWidth( int p_width )
	{
		this.width = p_width;
	}
	
	public int getHeight()
	{
		return this.height;
	}
	
	public void setHeight( int p_height )
	{
		this.height = p_height;
	}
	
	public int getMarginLeft()
	{
		return this.marginLeft;
	}	
	
	public void setMarginLeft( int p_marginLeft )
	{
		this.marginLeft = p_marginLeft;
	}
	
	public int getMarginTop()
	{
		return this.marginTop;
	}	
	
	public void setMarginTop( int p_marginTop )
	{
		this.marginTop = p_marginTop;
	}


}
