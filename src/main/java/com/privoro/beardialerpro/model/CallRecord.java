package com.privoro.beardialerpro.model;

/**
 * One call entry with no setters, so its values are fixed once constructed.
 */
public class CallRecord {
	
	private int type;
	private long timestamp;
	private String label;
	private String number;
	
	/**
	 * label and number are both Strings, so passing them swapped still compiles.
	 */
	public CallRecord(int callType, String callNumber, long callTimestamp, String callLabel){
		try{
            type = callType;
            timestamp = callTimestamp;
            label = callLabel;
            number = callNumber;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public int getType(){
		return type;
	}
	
	public String getLabel(){
		return label;
	}
	
	public String getNumber(){
		return number;
	}
	
}
