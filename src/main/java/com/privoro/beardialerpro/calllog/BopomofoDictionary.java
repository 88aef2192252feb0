/*
 * Converts the Chinese characters in a string to Bopomofo readings, using a dictionary file in the
 * app's files directory. The constructor copies the file into a MemoryFile. convert sends each
 * Chinese character to lookup, which binary-searches fixed 10-byte records by a numeric key,
 * decodes the record's 4-byte reading field through bopomofoMap, and caches the result per
 * character. Any lookup that fails or finds nothing leaves that character unchanged in the output.
 */
package com.privoro.beardialerpro.calllog;

import android.content.Context;
import android.os.MemoryFile;

import com.privoro.beardialerpro.pinyin.CharClassifier;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class BopomofoDictionary 
{
    /**
     * Shared by all instances; decodeEntry translates each character of a record's reading field
     * through it.
     */
    public static final HashMap bopomofoMap = new BopomofoMap();
    
	private Context context;
    
    /**
     * Maps a character string to its decoded reading. Only non-empty readings are added, and
     * entries are never removed, so it grows by one entry per distinct character found.
     */
    private HashMap cache;
    
    /**
     * Holds a full copy of the dictionary file; set to null when the file does not exist.
     */
    private MemoryFile memoryFile;
	
	private String filePath;
    
    /**
     * Byte length of the dictionary, used by lookup as the exclusive upper bound of the search;
     * stays 0 when the file is missing.
     */
    private int fileSize = 0;
	
	public BopomofoDictionary(Context context)
	{
	    try
	    {
	        this.context = context;
	        
	        this.cache = new HashMap();
	        
	        filePath = this.context.getFilesDir().getAbsolutePath();
		    
			filePath += "/" + "BearBopomofo.bear";
			
			try
			{
		        File file = new File(filePath);
		        byte[] data = new byte[1024];
		        int fileLength = 0;
		        int readLength = 0;
		        int writeOffset = 0;
		        if(file.exists())
		        {
		            this.fileSize = (int)file.length();
		            this.memoryFile = new MemoryFile("MemDataFile", this.fileSize);
		            // Lets the system reclaim this memory file's pages under memory pressure.
		            this.memoryFile.allowPurging(true);
		            DataInputStream dis = new DataInputStream(new FileInputStream(new File(filePath)));
		            // For a FileInputStream this is the number of bytes left to read; the loop
		            // refreshes it after each chunk and stops at 0.
		            fileLength = dis.available();
		            // Copy the dictionary file into shared memory in 1024 byte chunks
		            while(fileLength > 0)
		            {
		                if(fileLength < 1024){
		                    readLength = fileLength;
		                }
		                else{
		                    readLength = 1024;
		                }
		                // readFully waits for exactly readLength bytes; if the stream ends early
		                // it throws, and the catch below handles it.
		                dis.readFully(data, 0, readLength);
		                this.memoryFile.writeBytes(data, 0, writeOffset, readLength);
		                // Chunks are placed back to back. A 2500-byte file is copied as 1024, 1024
		                // and 452 bytes at offsets 0, 1024 and 2048.
		                writeOffset += readLength;
		                fileLength = dis.available();
		            }
		            dis.close();
		        }else{
		            this.memoryFile = null;
		        }
			}
			catch (Exception e) 
			{
			    // A failure here leaves whatever fields were already set, so memoryFile may be
			    // null or only partly written.
			    e.printStackTrace();
			}
	    }
	    catch (Exception e) 
        {
            e.printStackTrace();
        }
	}
	
	// Midpoint of the range, moved back when it does not fall on a 10 byte record boundary
	private int middleIndex(int lower, int upper)
	{
	    int middle = -1;
	    try
	    {
	        if(lower >= 0 && upper >= 0)
	        {
	            middle = (lower + upper) / 2;
		        // With both bounds multiples of 10, the midpoint is a multiple of 5, so subtracting 5
		        // lands on a record start. Bounds 0 and 90 give 45, then 40.
		        if((upper - middle)%10 != 0)
		        {
		            middle -= 5;
		        }
	        }
	    }
	    catch (Exception e) 
        {
            e.printStackTrace();
        }
		return middle;
	}
	
	/**
	 * Treats the first 6 bytes of a record as a zero-padded key and reads them big-endian up to
	 * the first zero byte. For example, bytes 0x12, 0x34, 0 give i = 2 and a key of 0x1234; six
	 * non-zero bytes give a 6-byte value.
	 */
	private long readKeyHash(byte[] data)
    {
        long keyHash = -1;
        
        try
        {
        	int i = 0;
            
            for(i = 0; i < 6; i++)
            {
                if(data[i] == 0)
                {
                    break;
                }
            }
            
            keyHash = T9Tables.readBigEndian(data, 0, i);
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return keyHash;
    }
    
    /**
     * Returns the reading for one character, or the character itself when no record matches or an
     * error occurs.
     */
    private String lookup(String chinese)
    {
        try
        {
        	if(chinese == null || "".equals(chinese))
        	{
        		return chinese;
        	}
        	
        	if(this.cache != null && this.cache.containsKey(chinese))
        	{
        		String result = (String)this.cache.get(chinese);
        		if(result != null && !"".equals(result))
        		{
        			return result;
        		}
        	}
        	
        	byte[] readData = new byte[10];
        	
            // getBytes uses the platform default charset, so file keys must be encoded the same
            // way to compare equal.
            byte[] buf = chinese.getBytes();
            
			int index = -1;
            
            // Records must be sorted in ascending order by this big-endian key value, and the file
            // length must be a multiple of 10, for the halving in the loop below to be valid.
            long keyHash = T9Tables.readBigEndian(buf, 0, buf.length);
			
			int lower = 0;
			// Exclusive bound one past the last record. The midpoint rounds down, so it stays below
			// this bound and no read runs past the end of the memory file.
			int upper = this.fileSize;
            
            index = middleIndex(lower, upper);
            
            this.memoryFile.readBytes(readData, index, 0, 10);
            
            long readHash = 0;
            
            String reading = "";
            
            int lastIndex = index;
            
            // Binary search over the sorted 10 byte records
            while((readHash = readKeyHash(readData)) != keyHash)
            {
                // A larger key lies after the current record, so the search keeps the upper part
                // of the range.
                if(keyHash > readHash)
                {
                    lower = index;
                }
                else
                {
                    upper = index;
                }
                
                index = middleIndex(lower, upper);
                
                // When the midpoint stops moving, the range cannot shrink any further and the
                // search stops; readHash still holds the key of the last record read.
                if(lastIndex != index)
                {
                    this.memoryFile.readBytes(readData, index, 0, 10);
                    
                    lastIndex = index;
                }
                else
                {
                    break;
                }
            }
            
            // This check tells a real match apart from a search that ended because the range
            // stopped shrinking.
            if(readHash == keyHash)
            {
                reading = decodeEntry(readData);
                
                if(reading != null && !"".equals(reading))
                {
                	this.cache.put(chinese, reading);
                    
                    return reading;
                }
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return chinese;
    }
    
    /**
     * Bytes 6 to 9 hold the reading as characters padded with '#'. Each remaining character is
     * mapped through bopomofoMap, and characters with no entry are dropped. For example, "u3##"
     * becomes "u3", which becomes "ㄧ" followed by "ˇ".
     */
    private String decodeEntry(byte[] data)
    {
        String bopomofo = "";
        
        try
        {
            if(data == null || data.length <= 0)
            {
                return bopomofo;
            }
            
            byte[] metaData = new byte[4];
            for(int i = 0; i < 4; i++)
            {
                metaData[i] = data[6 + i];
            }

            String zhuyin =  new String(metaData);
            
            zhuyin = zhuyin.replace("#", "");
            
            StringBuilder temp = new StringBuilder();
            
            if(zhuyin != null && !"".equals(zhuyin))
            {
                for(int i = 0; i < zhuyin.length(); i++)
                {
                    String strDigit = String.valueOf(zhuyin.charAt(i));
                    if(bopomofoMap.containsKey(strDigit))
                    {
                        temp.append(bopomofoMap.get(strDigit));
                    }
                }
            }
            
            bopomofo = temp.toString();
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return bopomofo;
    }
    
    /**
     * Converts only when CharClassifier.classify returns 3. Null, empty or any other input is
     * returned as is. Characters that isChinese accepts are replaced by their lookup result, and
     * all others are copied unchanged.
     */
    public String convert(String originText)
    {
        try
        {
            if(originText != null && !"".equals(originText) && CharClassifier.classify(originText) == 3)
            {
                StringBuilder bopomofoText = new StringBuilder();
                for(int i = 0; i < originText.length(); i++)
                {
                    char curr = originText.charAt(i);
                    if(CharClassifier.isChinese(curr))
                    {
                        bopomofoText.append(lookup(String.valueOf(curr)));
                    }
                    else
                    {
                        bopomofoText.append(curr);
                    }
                }
                
                return bopomofoText.toString();
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return originText;
    }
}
