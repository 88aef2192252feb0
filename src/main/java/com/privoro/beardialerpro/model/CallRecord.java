package com.privoro.beardialerpro.model;

/**
 * One SMS draft with no setters, so its values are fixed once constructed.
 */
public class CallRecord {
	
	private int draftId;
	private long timestamp;
	private String body;
	private String threadId;
	
	/**
	 * body and threadId are both Strings, so passing them swapped still compiles.
	 */
	public CallRecord(int id, String thread, long date, String text){
		try{
            draftId = id;
            timestamp = date;
            body = text;
            threadId = thread;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public int getDraftId(){
		return draftId;
	}
	
	public String getBody(){
		return body;
	}
	
	public String getThreadId(){
		return threadId;
	}
	
}
