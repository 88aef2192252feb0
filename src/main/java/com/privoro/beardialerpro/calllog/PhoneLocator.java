/*
 * Maps a phone number to a place name, using a binary data file from the app's files directory
 * that is copied into a MemoryFile, plus a cache of earlier answers. The constructor copies the
 * file. loadIndex then reads three section-end offsets from the header and fills the code,
 * area-code and international-prefix maps, and loadCache fills the answer cache from a
 * tab-separated file. lookup chooses a path by the number's leading digits. Numbers starting with
 * 1 are found by binary search over fixed 8-byte range records after the last section, while
 * numbers starting with 0 or 00 are matched against the loaded maps.
 */
package com.privoro.beardialerpro.calllog;

import android.content.Context;
import android.os.MemoryFile;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.HashMap;

public class PhoneLocator {
	/**
	 * Byte offsets where the code, name and area sections end, read from the file header; -1 means
	 * not read or rejected, and areaSectionEnd also marks where the 8-byte range records start.
	 */
	private int codeSectionEnd = -1;
	private int nameSectionEnd = -1;
	private int areaSectionEnd = -1;
	private int dataFileLength = -1;
	private Context context;
	private String dataFilePath;
	private MemoryFile dataFile;
	private String cacheFilePath;
	/**
	 * Answers keyed by number prefix, filled from the cache file and by successful mobile lookups.
	 */
	private HashMap resultCache = new HashMap();
	/**
	 * Code-to-name map from the code section; nameToCode only keeps keys whose code is present
	 * here.
	 */
	private HashMap codeToName = new HashMap();
	private HashMap nameToCode = new HashMap();
	private HashMap areaPrefixes = new HashMap();
	/**
	 * Static, so every instance shares them; loadIndex only ever raises them, and lookup uses them
	 * to bound how many prefix lengths it tries.
	 */
	private static int maxCodeKeyLength = -1;
	private static int maxAreaKeyLength = -1;

	public PhoneLocator(Context context) {
		this.context = context;
		cacheFilePath = context.getFilesDir().getAbsolutePath()
				+ "/" + "BearLocationMap.Cache";
		dataFilePath = context.getFilesDir().getAbsolutePath()
				+ "/" + "BearLocation.bear";
		try {
			File file = new File(dataFilePath);
			byte buffer[] = new byte[1024];
			if (file.exists()) {
				dataFileLength = (int) file.length();
				dataFile = new MemoryFile("MemDataFile", dataFileLength);
				// Lets the system reclaim this shared memory when memory is low.
				dataFile.allowPurging(true);

				DataInputStream dataInput = new DataInputStream(
						new FileInputStream(new File(dataFilePath)));

				// Copies the file in chunks of up to 1024 bytes, sizing each read with
				// available(); offset tracks where the next chunk goes in the MemoryFile.
				int offset = 0;
				int dataLen = dataInput.available();
				while (dataLen > 0) {
					if (dataLen < buffer.length) {
						dataInput.readFully(buffer, 0, dataLen);
						dataFile.writeBytes(buffer, 0, offset, dataLen);
						offset += dataLen;
					} else {
						dataInput.readFully(buffer, 0, buffer.length);
						dataFile.writeBytes(buffer, 0, offset, buffer.length);
						offset += buffer.length;
					}
					dataLen = dataInput.available();
				}
				dataInput.close();
			} else {
				dataFile = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when the file was missing or the copy failed; with no MemoryFile, loadIndex
		// only clears the maps.
		loadIndex();
		loadCache();
	}

	/**
	 * Returns the offset halfway between two record offsets, moved 4 bytes forward when its
	 * distance to rightOffset is not a multiple of 8. For example, 100 and 124 give 112, whose
	 * distance of 12 is not a multiple of 8, so 116 is returned. Either offset not positive gives
	 * -1.
	 */
	private int computeMidpoint(int leftOffset, int rightOffset) {
		try {
			if (leftOffset > 0 && rightOffset > 0) {
				int midOffset = (rightOffset + leftOffset) / 2;
				if (((rightOffset - midOffset) % 8) != 0) {
					midOffset += 4;
				}
				return midOffset;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns the place name for a number, or "" when nothing matches or parsing fails. Text from
	 * the first ',' or ';' onward is dropped first, so "13800138000;x" is looked up as
	 * "13800138000".
	 */
	public String lookup(String phoneNumber) {
		String retString = "";
		try {
			long lookupCode = -1;
			byte tmpBuf[] = new byte[8];
			if (phoneNumber != null) {
				int idx1 = phoneNumber.indexOf(",");
				int idx2 = phoneNumber.indexOf(";");
				// A comma at position 0 or no comma at all counts as none, so a semicolon can
				// still cut the key.
				if (idx1 <= 0) idx1 = 0;
				if (idx2 > 0 && (idx2 < idx1 || idx1 == 0)) {
					idx1 = idx2;
				}
				String keyName = idx1 > 0 ? phoneNumber.substring(0, idx1)
						: phoneNumber;
				// key as mobile starting with 1
				if (keyName.startsWith("1")) {
					// Mobile ranges are keyed by the first 7 digits, so "13800138000" becomes
					// "1380013", which also fits an int.
					if (keyName.length() > 7)
						keyName = keyName.substring(0, 7);
					// search in cache
					if (resultCache != null
							&& resultCache.containsKey(keyName)) {
						return (String)resultCache.get(keyName);
					}

					// Throws on non-digit text, which the outer catch turns into "".
					int keyValue = Integer.valueOf(keyName);
					// search binarily in the data file
					if (dataFile != null && areaSectionEnd > 0 && dataFileLength > areaSectionEnd) {
						// Records run from areaSectionEnd to the end of the file; each is a 3-byte
						// low bound, a 3-byte high bound and a 2-byte code, all little-endian.
						int leftOffset = areaSectionEnd;
						int rightOffset = dataFileLength - 8;
						// compute init midOffset
						int midOffset = computeMidpoint(leftOffset, rightOffset);
						dataFile.readBytes(tmpBuf, midOffset, 0, 8);
						long rangeLow = T9Tables.readLittleEndian(tmpBuf, 0, 3);
						long rangeHigh = T9Tables.readLittleEndian(tmpBuf, 3, 3);
						do {
							// A hit returns the code's name and caches it; a hit whose code is
							// unknown returns "" without caching.
							if (keyValue >= rangeLow && keyValue <= rangeHigh) {
								lookupCode = T9Tables.readLittleEndian(tmpBuf, 6, 2);
								if (codeToName.containsKey(lookupCode)) {
									resultCache.put(keyName, codeToName.get(lookupCode));
									return (String)codeToName.get(lookupCode);
								}
								return "";
							} else{
								// Keys above the low bound move the search right; other keys drop
								// the middle record from the right side.
								if (keyValue > rangeLow)
									leftOffset = midOffset;
								else 
									rightOffset = midOffset - 8;
								int newOff = computeMidpoint(leftOffset, rightOffset);
								// When the midpoint stops moving, the range is used up and the
								// loop ends with "" as the result.
								if (midOffset == newOff) {
									break;
								} else {
									midOffset = newOff;
									dataFile.readBytes(tmpBuf, midOffset, 0, 8);
									rangeLow = T9Tables.readLittleEndian(tmpBuf, 0, 3);
									rangeHigh = T9Tables.readLittleEndian(tmpBuf, 3, 3);
								}
							}
						} while (true);
					}
				} else { // search for location list
					// For international numbers, the part after "00" is tried at lengths 1 up to
					// maxAreaKeyLength. Each match overwrites the previous one, so the longest
					// matching prefix wins: "0044..." tries "4", then "44", and so on.
					if (keyName.startsWith("00")) { // 00... IDD nums
						// Let's search in loaded map
						retString = "";
						for (int n0 = 0; n0 < maxAreaKeyLength && n0 < keyName.length() - 2; n0++) {
							String searchKey = keyName.substring(2, 3 + n0);
							if (areaPrefixes.containsKey(searchKey)) {
								retString = (String)areaPrefixes.get(searchKey);
							}
						}
					} else if (keyName.startsWith("0")) { // 0... area code with location names
						// Let's search in loaded map
						for (int n0 = 0; n0 < maxCodeKeyLength && n0 < keyName.length(); n0++) {
							// Domestic area codes are tried from the shortest prefix up and the
							// first match wins, unlike the longest-match rule for 00 numbers.
							String searchKey = keyName.substring(0, 1 + n0);
							if (nameToCode.containsKey(searchKey)) {
								lookupCode = (Long)nameToCode.get(searchKey);
								break;
							}
						}
						// lookupCode stays -1 when no prefix matched, which leaves "".
						if (lookupCode >= 0 && codeToName.containsKey(lookupCode)) {
							retString = (String)codeToName.get(lookupCode);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retString;
	}

	/**
	 * Reads the header's three 4-byte little-endian section ends at offsets 0, 4 and 8, then
	 * parses each section as ';'-separated pairs of ','-separated fields. The code section, from
	 * offset 12, holds code,name. The name section holds key,code and keeps only keys whose code
	 * was loaded. The area section holds key,location and keeps the first location for a repeated
	 * key. A section whose end is out of range or not past the previous one is skipped and its end
	 * set to -1; an areaSectionEnd of -1 turns off the mobile search in lookup.
	 */
	public void loadIndex() {
		try {
			codeToName.clear();
			nameToCode.clear();
			if (dataFile != null) {
				byte[] intbuf = new byte[4];
				String rawString;
				dataFile.readBytes(intbuf, 0, 0, 4);
				codeSectionEnd = (int)T9Tables.readLittleEndian(intbuf, 0, 4);
				
				dataFile.readBytes(intbuf, 4, 0, 4);
				nameSectionEnd = (int)T9Tables.readLittleEndian(intbuf, 0, 4);
				
				dataFile.readBytes(intbuf, 8, 0, 4);
				areaSectionEnd = (int)T9Tables.readLittleEndian(intbuf, 0, 4);
				
				if (codeSectionEnd < 20480 && codeSectionEnd > 0) {
					byte[] strbuf = new byte[codeSectionEnd - 4];
					dataFile.readBytes(strbuf, 12, 0, codeSectionEnd - 12);
					rawString = new String(strbuf);
					String[] codeList = rawString.split(";");
					// load maps
					if (codeList != null) {
						for (String item : codeList) {
							String[] nodes = item.split(",");
							if (nodes.length > 1) {
								long code = Long.valueOf(nodes[0]);
								codeToName.put(code, nodes[1]);
							}
						}
					}
				} else {
					codeSectionEnd = -1;
				}
	
				if (nameSectionEnd < 40960 && nameSectionEnd > codeSectionEnd) {
					byte[] strbuf = new byte[nameSectionEnd - codeSectionEnd];
					dataFile.readBytes(strbuf, codeSectionEnd, 0, nameSectionEnd - codeSectionEnd);
					rawString = new String(strbuf);
					String[] namesList = rawString.split(";");
					// load maps
					if (namesList != null) {
						for (String item : namesList) {
							String[] nodes = item.split(",");
							if (nodes.length > 1) {
								long code = Long.valueOf(nodes[1]);
								if (codeToName.containsKey(code)) {
									String key = nodes[0];
									if (key.length() > maxCodeKeyLength) {
										maxCodeKeyLength = key.length();
									}
									nameToCode.put(key, code);
								}
							}
						}
					}
				} else {
					nameSectionEnd = -1;
				}
	
				if (areaSectionEnd < 40960 && areaSectionEnd > nameSectionEnd) {
					byte[] strbuf = new byte[areaSectionEnd - nameSectionEnd];
					dataFile.readBytes(strbuf, nameSectionEnd, 0, areaSectionEnd - nameSectionEnd);
					rawString = new String(strbuf);
					String[] prefixes = rawString.split(";");
					// load maps
					if (prefixes != null) {
						for (String item : prefixes) {
							String[] nodes = item.split(",");
							if (nodes.length > 1) {
								String key = nodes[0];
								String location = nodes[1];
								if (!areaPrefixes.containsKey(key)) {
									areaPrefixes.put(key, location);
								}
								if (key.length() > maxAreaKeyLength) {
									maxAreaKeyLength = key.length();
								}
							}
						}
					}
				} else {
					areaSectionEnd = -1;
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refills resultCache from the cache file, one key<TAB>value per line. Lines without exactly
	 * two fields are skipped, and the first value for a repeated key is kept. A missing file
	 * leaves the cache empty.
	 */
	public void loadCache() {
		try {
			this.resultCache.clear();
			
			File cacheFile = new File(cacheFilePath);
			if (!cacheFile.exists()) {
				return;
			}
			FileReader fileReader = null;
			BufferedReader bReader = null;
			try {
				fileReader = new FileReader(cacheFilePath);
				bReader = new BufferedReader(fileReader);
				String line = bReader.readLine();
				while (line != null) {
					String[] cacheItem = line.split("\t");
					if (cacheItem.length == 2) {
						String key = cacheItem[0];
						String value = cacheItem[1];
						if (!resultCache.containsKey(key)) {
							resultCache.put(key, value);
						}
					}
					line = bReader.readLine();
				}
			} catch (Exception se) {
				se.printStackTrace();
			} finally {
				try {
					bReader.close();
					fileReader.close();
				} catch (Exception fe) {
					fe.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
