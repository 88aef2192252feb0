package com.privoro.beardialerpro.model;

import java.util.ArrayList;

public class ScheduleGroup 
{
	private int monthOffset = 0;
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private int recordCount = 0;
	private ArrayList records = null;
	private boolean today = false;
	
	/**
	 * One calendar cell: its month offset (-1 the month before the shown one, 0 the shown month, 1
	 * the month after), whether it is today, its year, month and day, and its record count and
	 * records.
	 */
	public ScheduleGroup( int p_monthOffset, boolean p_today, int p_year, int p_month, int p_day, int p_recordCount, ArrayList p_records )
	{
		this.monthOffset = p_monthOffset;
		this.year = p_year;
		this.month = p_month;
		this.day = p_day;
		this.recordCount = p_recordCount;
		// The record list is kept by reference and may be null.
		this.records = p_records;
		this.today = p_today;
	}
	
	public int getMonthOffset()
	{
		return this.monthOffset;
	}

	public int getDay()
	{
		return this.day;
	}

	public ArrayList getRecords()
	{
		return this.records;
	}
	
	public int getYear()
	{
		return this.year;	
	}
	
	public int getMonth()
	{
		return this.month;
	}
	
	public boolean isToday()
	{
		return this.today;
	}
}
