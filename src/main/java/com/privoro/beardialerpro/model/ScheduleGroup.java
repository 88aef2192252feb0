package com.privoro.beardialerpro.model;

import java.util.ArrayList;

public class ScheduleGroup 
{
	private int dayOfWeek = 0;
	private int startMinute = 0;
	private int startHour = 0;
	private int endMinute = 0;
	private int endHour = 0;
	private ArrayList slots = null;
	private boolean enabled = false;
	
	/**
	 * Minute comes before hour for both start and end, so 9:30 to 17:00 is passed as (day,
	 * enabled, 30, 9, 0, 17, slots).
	 */
	public ScheduleGroup( int p_dayOfWeek, boolean p_enabled, int p_startMinute, int p_startHour, int p_endMinute, int p_endHour, ArrayList p_slots )
	{
		this.dayOfWeek = p_dayOfWeek;
		this.startMinute = p_startMinute;
		this.startHour = p_startHour;
		this.endMinute = p_endMinute;
		this.endHour = p_endHour;
		// The slot list is kept by reference and may be null.
		this.slots = p_slots;
		this.enabled = p_enabled;
	}
	
	public int getDayOfWeek()
	{
		return this.dayOfWeek;
	}

	public int getEndMinute()
	{
		return this.endMinute;
	}

	public ArrayList getSlots()
	{
		return this.slots;
	}
	
	public int getStartMinute()
	{
		return this.startMinute;	
	}
	
	public int getStartHour()
	{
		return this.startHour;
	}
	
	public boolean isEnabled()
	{
		return this.enabled;
	}
}
