/*
 * Keeps an in-memory view of the phone's call log merged with a backup copy held in an SQLite
 * database on external storage. It also groups the merged calls, and optionally SMS conversations,
 * into per-caller entries for display and search. loadCallLogs fills the record lists from the
 * system call log and the backup table, buildGroups turns them into groups plus a name index and a
 * location index, and search, the summary methods and the delete and mark-read methods work on
 * those structures. syncCallLogs copies system calls into the backup table and then deletes the
 * copied calls from the system log. Long loops stop early when the static loadThreadId or
 * backupThreadId no longer equals the id passed in, so a newer call supersedes an older one, and
 * the synchronized methods end with notifyAll for threads waiting on this object.
 */
package com.privoro.beardialerpro.calllog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.privoro.beardialerpro.BearDialerProActivity;
import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.AppConstants;
import com.privoro.beardialerpro.model.ContactDetails;
import com.privoro.beardialerpro.model.ContactItem;
import com.privoro.beardialerpro.model.ContactRecord;
import com.privoro.beardialerpro.model.DialRecord;
import com.privoro.beardialerpro.model.DialRecordTimeComparator;
import com.privoro.beardialerpro.model.SettingsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Backup rows carry negative _id values and system call log rows non-negative ones. deleteCallLog,
 * deleteGroup, clearNewCallLogs and markReadByDisplayName all pick their target store by that
 * sign.
 */
public class CallLogManager {

	private Context context = null;
	private ContentResolver resolver = null;
	
	/**
	 * One ContactRecord per grouped caller, in the order buildGroups first met them. indexByName
	 * and indexByShortNumber hold positions in this list, so it must not be reordered without
	 * rebuilding both maps.
	 */
	private ArrayList<ContactRecord> groups = null;
	/**
	 * Maps the displayed name, and also the raw name when it differs (the number for unnamed
	 * callers), to a position in groups.
	 */
	private HashMap<String, Integer> indexByName = null;
	/**
	 * Keyed by the last seven characters of a record's location, not by a number, so unnamed
	 * callers whose locations end alike share one group.
	 */
	private HashMap<String, Integer> indexByShortNumber = null;
	
	/**
	 * Call id to the DialRecord holding it, filled by buildGroups and read by getRecordSummary;
	 * negative keys are backup ids.
	 */
	private HashMap<Integer, DialRecord> recordById = null;
	/**
	 * Calls shown in the list: every system row plus the backup rows that match no system row.
	 * loadCallLogs sorts it with DialRecordTimeComparator after reading the backup.
	 */
	private ArrayList<DialRecord> records = null;
	/**
	 * Scratch list for buildGroups: a copy of records plus one entry per SMS conversation when
	 * enabled, sorted before grouping.
	 */
	private ArrayList<DialRecord> sortedRecords = null;
	/**
	 * Exact date to the records already in records, used by loadCallLogs to fold a backup row into
	 * a matching system row that has the same date.
	 */
	private HashMap<Long, ArrayList<DialRecord>> displayedByDate = null;
	
	/**
	 * Date to distinct backup rows, rebuilt from the table by backupCallLogs, and by loadCallLogs
	 * when backups are shown. clearNewCallLogs and backupCallLogs test system records against it
	 * to see whether they are already backed up.
	 */
	private HashMap<Long, ArrayList<DialRecord>> recordsByDate = new HashMap<Long, ArrayList<DialRecord>>();
	
	private ContactRepository contactLookup = null;
	
	private SmsUtil smsSource = null;

	/**
	 * Id of the thread whose load and grouping run is current. loadCallLogs and buildGroups return
	 * early when the id passed to them differs, so setting it to a new thread cancels an older
	 * run.
	 */
	public static long loadThreadId = -1;
	/**
	 * Same role for syncCallLogs: backupCallLogs and clearNewCallLogs stop once another sync has
	 * replaced this id.
	 */
	public static long backupThreadId = -1;
	
	
	
	/**
	 * Lowest backup id seen, never above 0; backupCallLogs takes new backup ids below it when a
	 * negated system id is already used.
	 */
	private int minId = 0;
	
	
	
	/**
	 * Data directory on external storage; dbPath is the backup database file inside it.
	 */
	private String dataDir = null;
	private String dbPath = null;
	private DatabaseHelper dbHelper = null;
	private SQLiteDatabase db = null;
	/**
	 * Rows in the backup table as tracked here. It is set from a query count and adjusted by every
	 * insert and delete this class makes.
	 */
	private int recordCount = 0;
	/**
	 * Projections for the system log (columnsWithNew adds its new flag) and for the backup table.
	 * Positions 0 to 5 are the same in all three, which every cursor read below relies on.
	 */
	private final String[] columnsBasic = {"_id", "number", "name", "type", "date", "duration"};
	private final String[] columnsWithNew = {"_id", "number", "name", "type", "date", "duration", "new"};
	private final String[] columnsWithEncrypt = {"_id", "number", "name", "type", "date", "duration", "EncryptVersion"};
	/**
	 * This flag indicates if there exist some missed calls which has not displayd and read by user.
	 */
	private boolean hasUnreadMissed = false;
	/**
	 * Opens or creates the backup database only when external storage is mounted, so db stays null
	 * otherwise and backup reads are skipped. It then loads and groups the call log synchronously
	 * on the calling thread, first setting loadThreadId to that thread so the checks inside both
	 * calls pass. Any exception is only printed.
	 */
	public CallLogManager(Context context, ContactRepository contactLookup, SmsUtil smsSource){
		try{
			this.context = context;
			this.contactLookup = contactLookup;
			this.smsSource = smsSource;
			resolver = context.getContentResolver();
			groups = new ArrayList<ContactRecord>();
			indexByName = new HashMap<String, Integer>();
			indexByShortNumber = new HashMap<String, Integer>();
			recordById = new HashMap<Integer, DialRecord>();
			records = new ArrayList<DialRecord>();
			sortedRecords = new ArrayList<DialRecord>();
			displayedByDate = new HashMap<Long, ArrayList<DialRecord>>();
			
			// The paths are fixed relative to external storage whether or not it is mounted;
			// backupCallLogs creates the directory later if needed.
			dataDir = Environment.getExternalStorageDirectory() + "/data/BearDialerPro";
			dbPath = dataDir + "/BearCallLog.db";
			
			if(StorageUtil.isExternalStorageMounted()){
				File dir = new File(dataDir);
				if(!dir.exists()){
					dir.mkdirs();
				}
				
				// Take over the database of the older data directory if there is none yet.
				String copyFrom = Environment.getExternalStorageDirectory() + "/data/BearDialer/BearCallLog.db";
				File from = new File(copyFrom);
				File to = new File(dbPath);
				// Copies only when the new file is absent and the old one exists, so an existing
				// database is never overwritten. A failed copy is printed, and the helper below
				// then opens whatever file is at dbPath.
				if((!to.exists()) && from.exists()){
					try{
						FileInputStream fin = new FileInputStream(from);
						FileOutputStream fos = new FileOutputStream(to, false);
						byte[] buffer = new byte[8192];
						int count;
						while((count = fin.read(buffer)) > 0){
							fos.write(buffer, 0, count);
						}
						fin.close();
						fos.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				this.dbHelper = new DatabaseHelper(context, dbPath);
				this.db = this.dbHelper.getWritableDatabase();
				// Column types match what backupCallLogs writes: type and duration are stored as
				// strings and parsed back to int on read.
				if(!DatabaseHelper.tableExists(this.db, "BearCallLog")){
					db.execSQL("CREATE TABLE IF NOT EXISTS BearCallLog(_id INT PRIMARY KEY, number VARCHAR, name VARCHAR, type VARCHAR, date LONG, duration VARCHAR, EncryptVersion INT)");
				}
			}
			
			this.loadThreadId = Thread.currentThread().getId();
			this.loadCallLogs(false, loadThreadId, SettingsStore.identifyIpPrefix);
			this.buildGroups(SettingsStore.isDisplaySmsOnCallLog, false, this.loadThreadId, SettingsStore.identifyIpPrefix);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * Removes from the system call log each system record that is already backed up. A record
	 * counts as backed up when one of its ids is negative, which means loadCallLogs merged a
	 * backup row into it, or when a record in recordsByDate with the same date matches it. Runs
	 * under backupThreadId and stops silently when a newer sync takes over. Progress is broadcast
	 * every tenth record and closed with Curr -1 in the finally block.
	 */
	public synchronized void clearNewCallLogs(boolean displayProgress, long curThreadId){
		try{
			if(records != null){
				DialRecord tmpRecord = null;
				int count = records.size();
				int curCount = 0;
				int nextProgress = 0;
				Intent intent = null;
		
				for (Iterator iter = records.iterator(); iter.hasNext();) {
					tmpRecord = (DialRecord) iter.next();
					if (curThreadId != backupThreadId) {
						return;
					}
					if (displayProgress) {
						// nextProgress steps by 10, so with 35 records updates go out at 0, 10, 20
						// and 30.
						if (curCount == nextProgress) {
							intent = new Intent(
									"com.privoro.beardialerpro.broadcast.action.update_progress_bar");
							intent.putExtra("Curr", curCount);
							intent.putExtra("Max", count);
							intent.putExtra("Title",
									context.getString(R.string.PrivateMode));
							intent.putExtra("Content",
									context.getString(R.string.Progress)
											+ ": " + curCount + " / " + count);
							context.sendBroadcast(intent);
							nextProgress += 10;
						}
						++curCount;
					}

					if (tmpRecord != null) {
						int source = tmpRecord.getSource();
						// Only system rows, built with source 1, live in the resolver; backup-only
						// records are left alone.
						if (source == 1) {
							HashSet<Integer> recordIds = tmpRecord.getCallIds();
							boolean deleteFlag = false;
							long date = tmpRecord.getTimestamp();
							
							int recordId = -1;
							// recordId keeps the last non-negative id the set yields, in HashSet
							// order, and that single id is the one deleted.
							if (recordIds != null) {
								for (Iterator iter2 = recordIds.iterator(); iter2
										.hasNext();) {
									int id = (Integer) iter2.next();
									if (id >= 0) {
										recordId = id;
									} else {
										deleteFlag = true;
									}
								}
							}
							
							// A system record that is already in the backup can be removed.
							if (!deleteFlag && recordsByDate != null) {
								if (recordsByDate.containsKey(date)) {
									ArrayList<DialRecord> dupRecords = recordsByDate
											.get(date);
									if (dupRecords != null) {
										DialRecord tmpRecord2 = null;
										for (Iterator iter2 = dupRecords
												.iterator(); iter2.hasNext();) {
											tmpRecord2 = (DialRecord) iter2
													.next();
											if (tmpRecord.matchesRecord(tmpRecord2)) {
												deleteFlag = true;
											}
										}
									}
								}
							}
							
							// Deletion needs both a system id and evidence of a backup copy; a
							// record without a non-negative id has nothing in the resolver to
							// delete.
							if (recordId >= 0 && deleteFlag) {
								resolver.delete(CallLog.Calls.CONTENT_URI,
										"_id=?",
										new String[] { String.valueOf(recordId) });
							}
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if (displayProgress) {
					Intent intent = new Intent(
							"com.privoro.beardialerpro.broadcast.action.update_progress_bar");
					intent.putExtra("Curr", -1);
					context.sendBroadcast(intent);
				}
				// Wakes threads waiting on this manager even when the loop returned early.
				notifyAll();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns the live list, not a copy; buildGroups clears and refills it in place.
	 */
	public ArrayList<ContactRecord> getGroups(){
		return this.groups;
	}
	/**
	 * Builds list rows for groups that match keyword. It first tries the contact name entries of
	 * the group's name, and when none match it does a substring search over the group's numbers
	 * with spaces and dashes removed. Each hit is a HashMap of display values, with MatchStr
	 * carrying the highlighted text, and at most one row is added per group. It stops at the first
	 * group seen after BearDialerProActivity.threadId changes, returning the rows found so far,
	 * and returns null if any exception occurs.
	 */
	public ArrayList search(String keyword, long curThreadId, int highlightSearchTextColor) {
		ArrayList result = null;
		try{
			result = new ArrayList();
			HashMap currentListData = null;
			DateFormat dateFormatObj = null;
			DateFormat timeFormatObj = null;
			ForegroundColorSpan fcs = null;
			int startPos = -1;
			boolean matched = false;
			
			ContactDetails contactDetails = null;
			SpannableString matchStr = null;
			String entryText = null;
			
			dateFormatObj = BearActivityHelper.createDateFormat(0, SettingsStore.dayFormat, 0, 0);
			timeFormatObj = BearActivityHelper.createDateFormat(0, 0, SettingsStore.timeFormat, 0);
			fcs = new ForegroundColorSpan(highlightSearchTextColor);
			PhoneLocator numberHelper = null;
			if (contactLookup != null) {
				numberHelper = contactLookup.getNumberHelper();
			}
			String address = null;
			String location = null;
			String displayName = null;
			String formattedAddr = null;
			
			if (groups != null) {
				for (Iterator iter = groups.iterator(); iter.hasNext();) {
					ContactRecord cr = (ContactRecord) iter.next();

					if (curThreadId != BearDialerProActivity.threadId) {
						break;
					}

					displayName = cr.getName();
					location = cr.getLocation();
					address = cr.getNumber();
					formattedAddr = cr.getNormalizedNumber();
					matched = false;

					/* Match the name entries */
					if (contactLookup != null) {
						HashMap curNameToId = contactLookup.getIdByName();
						HashMap contactsById = contactLookup.getContactsById();
						String keyDigits = null;
						ArrayList nameEntries = null;
						if (curNameToId != null && contactsById != null) {
							if (curNameToId.containsKey(displayName)) {
								int tmpId = (Integer) curNameToId
										.get(displayName);
								if (contactsById.containsKey(tmpId)) {
									contactDetails = (ContactDetails) contactsById
											.get(tmpId);
									if (contactDetails != null) {
										nameEntries = contactDetails.getNameEntries();
										if (nameEntries != null) {
											for (Iterator iter2 = nameEntries
													.iterator(); iter2
													.hasNext();) {
												// Per-entry state is reset so that matched and
												// matchStr describe only the entry that caused the
												// break.
												keyDigits = null;
												matchStr = null;
												startPos = -1;
												entryText = null;
												matched = false;

												com.privoro.beardialerpro.model.DatabaseHelper item = (com.privoro.beardialerpro.model.DatabaseHelper) iter2
														.next();
												if (item != null) {
													// Only visible entries with non-empty key digits are
													// offered to ContactRepository.highlightMatch, and a
													// non-null result both marks the hit and becomes
													// MatchStr.
													if (ContactRepository.isNameEntryVisible(item)) {
														keyDigits = item.getKeyDigits();
														if (keyDigits != null
																&& !"".equals(keyDigits)) {
															entryText = item.getText();
															matchStr = ContactRepository
																	.highlightMatch(entryText, keyDigits, keyword, highlightSearchTextColor);
															if (matchStr != null) {
																matched = true;
																break;
															}
														}
													}
												}
											}
											// The name-match row uses the group's own number,
											// normalized number and location, while the
											// number-match row below uses the specific number that
											// matched.
											if (matched) {
												currentListData = new HashMap();
												currentListData.put("DisplayName", displayName);
												currentListData.put("Address", address);
												currentListData.put("FormattedAddr", formattedAddr);

												// Location is blanked rather than omitted when the
												// setting is off, so the key is always present.
												if (SettingsStore.isDisplayLocationOnList) {
													currentListData.put(
															"Location",
															location);
												} else {
													currentListData.put(
															"Location",
															"");
												}

												currentListData
														.put("ItemType",
																2);
												currentListData
														.put("Type",
																cr.getType());
												currentListData
														.put("Duration",
																cr.getCallDuration());
												currentListData
														.put("Date",
																cr.getLastContacted());
												currentListData
														.put("DateStr",
																BearActivityHelper
																		.formatDateTime(
																				dateFormatObj,
																				timeFormatObj,
																				new Date(
																						cr.getLastContacted())));
												// Count is the number of calls in the group;
												// conversations never enter the call history, so
												// SMS-only groups give 0.
												currentListData.put(
														"Count",
														cr.getCallHistory().size());
												currentListData
														.put("IsDisplayLocation",
																SettingsStore.isDisplayLocationOnList);
												currentListData
														.put("ContactUri",
																cr.getPhotoUri());
												currentListData
														.put("IsDisplayContactPhoto",
																SettingsStore.isDisplayContactPhoto);
												currentListData
														.put("IsDisplaySmsOnCallLog",
																SettingsStore.isDisplaySmsOnCallLog);
												currentListData
														.put("MsgCount",
																cr.getMessageCount());
												if (cr.hasUnreadMissedCall()) {
													currentListData
															.put("HasUnreadCallLog",
																	true);
												} else {
													currentListData
															.put("HasUnreadCallLog",
																	false);
												}

												if (cr.hasUnreadMessage()) {
													currentListData
															.put("HasUnreadMsg",
																	true);
												} else {
													currentListData
															.put("HasUnreadMsg",
																	false);
												}

												currentListData
														.put("MatchStr",
																matchStr);
												result.add(currentListData);
											}
										}
									}
								}
							}
						}
					}

					// Number fallback runs only when no name entry matched; a group with a null
					// number map is skipped.
					if (!matched) {
						HashMap<String, String> numbersByShortNumber = cr.getNumbersByShortNumber();
						if (numbersByShortNumber == null) {
							continue;
						}

						for (Iterator iter2 = numbersByShortNumber.entrySet()
								.iterator(); iter2.hasNext();) {
							startPos = -1;
							matchStr = null;

							Map.Entry entry = (Map.Entry) iter2.next();
							String shortNumber = (String) entry.getKey();
							String number = (String) entry.getValue();

							// The location is looked up per number, before the match test, so a
							// row shows the location of the number that matched.
							String normalized = PhoneNumbers
									.normalizeNumber(number, SettingsStore.identifyIpPrefix);
							String numberLocation = null;
							if (numberHelper != null) {
								numberLocation = numberHelper.lookup(normalized);
							}

							if (!matched) {
								// Plain substring test on the shortened number. For shortNumber
								// 13800138000 and keyword 0013, indexOf gives 3, and both spans
								// get start 3 and end 7.
								startPos = shortNumber.indexOf(keyword);
								if (startPos >= 0) {
									currentListData = new HashMap();
									currentListData.put("DisplayName", cr.getName());
									currentListData.put("Address", number);
									currentListData.put("FormattedAddr", normalized);
									if (SettingsStore.isDisplayLocationOnList) {
										currentListData.put("Location", numberLocation);
									} else {
										currentListData.put("Location", "");
									}
									currentListData.put("ItemType",
											2);
									currentListData.put("Type",
											cr.getType());
									currentListData
											.put("Duration",
													cr.getCallDuration());
									currentListData.put(
											"Date",
											cr.getLastContacted());
									currentListData
											.put("DateStr",
													BearActivityHelper
															.formatDateTime(
																	dateFormatObj,
																	timeFormatObj,
																	new Date(
																			cr.getLastContacted())));
									currentListData.put(
											"Count",
											cr.getCallHistory().size());
									currentListData
											.put("IsDisplayLocation",
													SettingsStore.isDisplayLocationOnList);
									currentListData.put(
											"ContactUri", cr.getPhotoUri());
									currentListData
											.put("IsDisplayContactPhoto",
													SettingsStore.isDisplayContactPhoto);
									currentListData
											.put("IsDisplaySmsOnCallLog",
													SettingsStore.isDisplaySmsOnCallLog);
									currentListData.put(
											"MsgCount",
											cr.getMessageCount());

									if (cr.hasUnreadMissedCall()) {
										currentListData
												.put("HasUnreadCallLog",
														true);
									} else {
										currentListData
												.put("HasUnreadCallLog",
														false);
									}

									if (cr.hasUnreadMessage()) {
										currentListData.put(
												"HasUnreadMsg",
												true);
									} else {
										currentListData.put(
												"HasUnreadMsg",
												false);
									}

									// Color and bold spans cover exactly the matched keyword
									// within the shortened number, not the number as stored.
									matchStr = new SpannableString(shortNumber);
									matchStr.setSpan(fcs, startPos, startPos
											+ keyword.length(),
											Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
									matchStr.setSpan(new StyleSpan(
											Typeface.BOLD), startPos, startPos
											+ keyword.length(),
											Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
									currentListData.put(
											"MatchStr",
											matchStr);
									result.add(currentListData);
									matched = true;
									// Stops at the first matching number, so each group yields at
									// most one row.
									break;
								}
							}
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			// On any exception the caller gets null rather than a partial list.
			result = null;
		}
		return result;
	}
	
	/**
	 * Deletes one call by id from the store its sign selects. Negative ids are backup table rows
	 * and lower recordCount by the rows removed; non-negative ids go to the system call log.
	 * In-memory records and groups are not touched and change only when loadCallLogs and
	 * buildGroups run again.
	 */
	public synchronized void deleteCallLog(int callId) {

		try{
			if (callId < 0) {
				int recordsDeleted = db.delete("BearCallLog", "_id=?", new String[] { String.valueOf(callId) });
				recordCount -= recordsDeleted;
			} else {
				resolver.delete(CallLog.Calls.CONTENT_URI, "_id=?", new String[] { String.valueOf(callId) });
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Rebuilds records, displayedByDate and recordsByDate from the system call log. When
	 * isDisplayBackupCallLog is set and the database is open, it also reads the backup table.
	 * Every system row enters records. A backup row that matchesRecord accepts against a record
	 * with the same date only adds its id to that record's id set; otherwise it becomes its own
	 * record. It returns early, keeping partial lists, when loadThreadId changes; progress goes
	 * out every tenth row and ends with Curr -1.
	 */
	public synchronized void loadCallLogs(boolean displayProgress, long curThreadId, boolean trimIpPrefix){
		Intent intent = null;
		int progressNeedUpdateId = 0;
		int normalProgressStartPoint = 0;
		PhoneLocator numberHelper = null;
		Cursor cursor = null;
		String normalizedNumber = null;
		String number = null;
		String currName = null;
		HashSet<Integer> curRecordIdsSet = null;
		
		int totalLoadCount = 0;
		
		try{
			DebugLog.logDebug("BearCallLogUtil", "loadCallLogs()..............");
			SettingsStore.reloadSettingIfNotLoaded(context);
			
			if(curThreadId != loadThreadId){
				return;
			}
			
			// Reset before reading, so only missed calls still flagged new in this pass set it.
			this.hasUnreadMissed = false;
			
			numberHelper = contactLookup.getNumberHelper();
			
			if(contactLookup != null && numberHelper != null){
				// All three maps are emptied together, so after a load they describe only this
				// pass.
				records.clear();
				displayedByDate.clear();
				recordsByDate.clear();
				
				cursor = resolver.query(
						android.provider.CallLog.Calls.CONTENT_URI, columnsWithNew, null, null, null);
				// The first progress maximum uses the previous recordCount as its guess for backup
				// rows; the real count replaces it once the backup table is queried.
				int systemCount = cursor.getCount();
				totalLoadCount = systemCount;
				
				if(SettingsStore.isDisplayBackupCallLog){
					totalLoadCount += recordCount;
				}
				while (cursor.moveToNext()) {
					if (displayProgress) {						
						if(progressNeedUpdateId == normalProgressStartPoint){
							intent = new Intent("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
							intent.putExtra("Curr", progressNeedUpdateId);
							intent.putExtra("Max", totalLoadCount);
							intent.putExtra("Title", context.getString(R.string.LoadingCallLogs));
							intent.putExtra("Content", context.getString(R.string.Progress) + ": " + progressNeedUpdateId + " / " + totalLoadCount);
							context.sendBroadcast(intent);	
							normalProgressStartPoint += 10;
						}
						++ progressNeedUpdateId;
					}
					
					if(curThreadId != loadThreadId){
						if(cursor != null){
							cursor.close();
							cursor = null;
						}	
						return;
					}
					
					// Column positions follow columnsWithNew: 0 id, 1 number, 3 type, 4 date, 5
					// duration, 6 new. Column 2 is not read, because names come from
					// contactLookup.
					int id = cursor.getInt(0);				
					number = cursor.getString(1);
					normalizedNumber = PhoneNumbers.normalizeNumber(number, trimIpPrefix);
					int type = cursor.getInt(3);
					long date = cursor.getLong(4);
					int duration = cursor.getInt(5);
					int isNew = cursor.getInt(6);
					// Type 3 is CallLog.Calls.MISSED_TYPE; one missed call still flagged new is
					// enough to set the flag.
					if(isNew == 1 && type == 3){
						this.hasUnreadMissed = true;
					}
					currName = null;
					// A null or empty number is shown with the PrivateNumber string instead of
					// going through a contact lookup.
					if(number == null || "".equals(number)){
						currName = context.getString(R.string.PrivateNumber);
					}else{					
						currName = contactLookup.findNameByNumber(number);	
					}
					String currLocation = numberHelper.lookup(normalizedNumber);
					
					curRecordIdsSet = new HashSet<Integer>();
					curRecordIdsSet.add(id);
					// Built with source 1, which clearNewCallLogs and backupCallLogs test to find
					// system rows, and with the row's new flag.
					DialRecord curRecord = new DialRecord(curRecordIdsSet, currName, number, normalizedNumber, currLocation, type, date, duration, 1, isNew, false, 0, "-1", 1);
					// Records are bucketed by exact millisecond date, so the backup pass only
					// compares rows that share a timestamp.
					if(displayedByDate.containsKey(date)){
						ArrayList<DialRecord> dateGroup = displayedByDate.get(date);
						dateGroup.add(curRecord);
					}else{
						ArrayList<DialRecord> dateGroup = new ArrayList<DialRecord>();
						dateGroup.add(curRecord);
						displayedByDate.put(date, dateGroup);
					}
					records.add(curRecord);
				}

				if(cursor != null){
					cursor.close();
					cursor = null;
				}			
				
				DebugLog.logError("BearCallLogUtil", "#######################################");
				DebugLog.logError("BearCallLogUtil", "Loading call log from sd card.");
				DebugLog.logError("BearCallLogUtil", "BearSetting.isDisplayBackupCallLog = " + SettingsStore.isDisplayBackupCallLog);
				if(SettingsStore.isDisplayBackupCallLog && db != null){
					DebugLog.logError("BearCallLogUtil", "BearDatabaseUtil.isTableExist = " + DatabaseHelper.tableExists(db, "BearCallLog"));
					if(DatabaseHelper.tableExists(db, "BearCallLog")){	
						cursor = db.query("BearCallLog", columnsWithEncrypt, null, null, null, null, null);
						// recordCount is reset here to the table's actual row count.
						recordCount = cursor.getCount();
						totalLoadCount = systemCount + recordCount;
						DebugLog.logError("BearCallLogUtil", "after loading, cursor..getCount() = " + cursor.getCount());
						while (cursor.moveToNext()) {
							if (displayProgress) {						
								if (progressNeedUpdateId == normalProgressStartPoint) {
									intent = new Intent("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
									intent.putExtra("Curr", progressNeedUpdateId);
									intent.putExtra("Max", totalLoadCount);
									intent.putExtra("Title", context.getString(R.string.LoadingCallLogs));
									intent.putExtra("Content", context.getString(R.string.Progress) + ": " + progressNeedUpdateId + " / " + totalLoadCount);
									context.sendBroadcast(intent);	
									normalProgressStartPoint += 10;
								}
								++ progressNeedUpdateId;
							}
							if (curThreadId != loadThreadId) {
								if (cursor != null) {
									cursor.close();
									cursor = null;
								}
								return;
							}

							// Backup values are read back through
							// AppConstants.decodeOrDefaultSecondary with the row's date, which is
							// stored as is, so the date is read first. Type and duration come back
							// as strings and are parsed; a parse failure ends the whole load
							// through the catch.
							int id = cursor.getInt(0);
							long date = cursor.getLong(4);
							
							number = cursor.getString(1);
							number = AppConstants.decodeOrDefaultSecondary(date, number, "");
							normalizedNumber = PhoneNumbers.normalizeNumber(number, trimIpPrefix);
							int type = Integer.valueOf(AppConstants.decodeOrDefaultSecondary(date, cursor.getString(3), ""));
							int duration = Integer.valueOf(AppConstants.decodeOrDefaultSecondary(date, cursor.getString(5), ""));
							currName = contactLookup.findNameByNumber(number);
							String currLocation = numberHelper.lookup(normalizedNumber);

							curRecordIdsSet = new HashSet<Integer>();
							curRecordIdsSet.add(id);
							// Backup rows use source 2 and a new flag of 0, so they never set
							// hasUnreadMissed or unread markers.
							DialRecord curRecord = new DialRecord(curRecordIdsSet, currName, number, normalizedNumber, currLocation, type, date, duration, 2, 0, false, 0, "-1", 1);
							
							// minId follows the lowest backup id so backupCallLogs can allocate
							// below it.
							if (id < minId) {
								minId = id;
							}
							// recordsByDate keeps one entry per distinct backup call; a second
							// matching row with the same date only adds its id to the first.
							if(recordsByDate.containsKey(date)){
								ArrayList<DialRecord> currRecords = recordsByDate.get(date);	
								boolean isDup = false;
								if(currRecords != null){
									for (DialRecord tmp : currRecords) {
										if (tmp.matchesRecord(curRecord)) {
											tmp.getCallIds().add(id);
											isDup = true;
											break;
										}
									}
								}
								if (!isDup) {
									currRecords.add(curRecord);
								}
							}else{							
								ArrayList<DialRecord> currRecords = new ArrayList<DialRecord>();
								currRecords.add(curRecord);
								recordsByDate.put(date, currRecords);
							}
							
							// A backup record already shown from the system call log only contributes its id.
							if(displayedByDate.containsKey(date)){
								ArrayList<DialRecord> dateGroup = displayedByDate.get(date);
								boolean isDup = false;
								if(dateGroup != null){
									for (DialRecord tmp : dateGroup) {
										if (tmp.matchesRecord(curRecord)) {
											// The negative id added here lets clearNewCallLogs
											// later delete this system row, and lets deleteGroup
											// remove both copies.
											tmp.getCallIds().add(id);
											isDup = true;
											break;
										}
									}
								}
								if(!isDup){
									dateGroup.add(curRecord);
									records.add(curRecord);
								}
							}else{
								ArrayList<DialRecord> dateGroup = new ArrayList<DialRecord>();
								dateGroup.add(curRecord);
								displayedByDate.put(date, dateGroup);
								records.add(curRecord);
							}
						}
						if (cursor != null) {
							cursor.close();
							cursor = null;
						}								
					}
					// Sorted only in this branch; with backups hidden, records stays in cursor
					// order.
					Collections.sort(records, new DialRecordTimeComparator());
				}else{
					// With backups hidden only the backup row count is refreshed, so getCount
					// stays accurate.
					if(db != null){
						if(DatabaseHelper.tableExists(db, "BearCallLog")){	
							cursor = db.query("BearCallLog", columnsWithEncrypt, null, null, null, null, null);
							recordCount = cursor.getCount();
							if (cursor != null) {
								cursor.close();
								cursor = null;
							}
						}else{
							recordCount = 0;
						}
					}
				}
				
			}	
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if (displayProgress) {
					intent = new Intent("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
					intent.putExtra("Curr", -1);
					context.sendBroadcast(intent);
				}

				notifyAll();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs a backup and then the clearing pass under one thread id. It stores that id in
	 * backupThreadId first, so a later sync stops both loops of this one. The same flag drives
	 * both progress and error reporting, and the row limit comes from
	 * SettingsStore.callLogBackupLimit. clearNewCallLogs relies on the recordsByDate that
	 * backupCallLogs has just rebuilt, so the two calls must stay in this order.
	 */
	public synchronized void syncCallLogs(boolean displayProgress, boolean trimIpPrefix){
		try{
			long curThreadId = Thread.currentThread().getId();
			backupThreadId = curThreadId;
			backupCallLogs(displayProgress, displayProgress, SettingsStore.callLogBackupLimit, curThreadId, trimIpPrefix);
			clearNewCallLogs(displayProgress, curThreadId);
			notifyAll();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies system records from records into the backup table, skipping those already present,
	 * then trims the table to limitCount rows by removing the oldest. It first rebuilds
	 * recordsByDate, currIds and minId from the table, so duplicates and id collisions are checked
	 * against what is stored now. Inserts run in one transaction that is committed even when a
	 * newer sync cancels this one, so rows written so far stay. When rows are trimmed it also
	 * reloads records and rebuilds groups under a fresh loadThreadId.
	 */
	public synchronized void backupCallLogs(boolean displayProgress, boolean showErrors, int limitCount, long curThreadId, boolean trimIpPrefix){
		Intent intent = null;
		int progressNeedUpdateId = 0;
		DialRecord currRecord = null;
		ContentValues cv = null;
		HashSet<Integer> currIds = null;
		Cursor cursor = null;
		
		try{			
			// Without mounted storage nothing is read or written and the backup count reads as 0;
			// the error window is requested only when showErrors is set.
			if(!StorageUtil.isExternalStorageMounted()){
				recordCount = 0;
				if(showErrors){
					intent = new Intent("com.privoro.beardialerpro.broadcast.action.show_info_window");
					intent.putExtra("Title", context.getString(R.string.Error));
					intent.putExtra("Content", context.getString(R.string.WarningSDNotMounted));
					context.sendBroadcast(intent);
				}
				return;
			}
			if(records != null){				
				// The progress maximum is the number of in-memory records, including backup-only
				// ones that are skipped below.
				int totalOperateCount = records.size();
				if(displayProgress){
					intent = new Intent("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
					intent.putExtra("Curr", 0);
					intent.putExtra("Max", totalOperateCount);
					intent.putExtra("Title", context.getString(R.string.Backuping));
					intent.putExtra("Content", context.getString(R.string.Progress) + ": 1" + " / " + totalOperateCount);	
					context.sendBroadcast(intent);
				}
				
				if(StorageUtil.isExternalStorageMounted()){
					File dir = new File(dataDir);
					if(!dir.exists()){
						dir.mkdirs();
					}		
				}
				
				// Helper, database and table are also created lazily here, covering a constructor
				// run while storage was unmounted.
				if(dbHelper == null){
					dbHelper = new DatabaseHelper(context, dbPath);
				}		
				
				if(db == null){
					db = dbHelper.getWritableDatabase();
				}
					
				if(!DatabaseHelper.tableExists(db, "BearCallLog")){
					db.execSQL("CREATE TABLE IF NOT EXISTS BearCallLog(_id INT PRIMARY KEY, number VARCHAR, name VARCHAR, type VARCHAR, date LONG, duration VARCHAR, EncryptVersion INT)");
				}
				
				recordsByDate.clear();		
				currIds = new HashSet<Integer>();
				cursor = db.query("BearCallLog", columnsBasic, null, null, null, null, null);
				recordCount = cursor.getCount();
				// minId restarts at 0, so it ends as the lowest id now in the table, or 0 when
				// none is negative.
				minId = 0;
				while (cursor.moveToNext()) {
										
					if(curThreadId != backupThreadId){
						if(cursor != null){
							cursor.close();
							cursor = null;
						}
						return;
					}
					
					currRecord = null;
					
					int currId = cursor.getInt(0);
					
					long date = cursor.getLong(4);
					
					String currNumber = cursor.getString(1);
					currNumber = AppConstants.decodeOrDefaultSecondary(date, currNumber, "");
					String normalizedNumber = PhoneNumbers.normalizeNumber(currNumber, trimIpPrefix);
					
					// As in loadCallLogs, values are decoded with the row's date, and a
					// non-numeric type or duration aborts the backup through the catch.
					int type = Integer.valueOf(AppConstants.decodeOrDefaultSecondary(date, cursor.getString(3), ""));
					
					int duration = Integer.valueOf(AppConstants.decodeOrDefaultSecondary(date, cursor.getString(5), ""));
					String currName = contactLookup.findNameByNumber(currNumber);
					String currLocation = contactLookup.getNumberHelper().lookup(normalizedNumber);
					
					if(currId < minId){
						minId = currId;
					}
					
					HashSet<Integer> curRecordIdsSet = new HashSet<Integer>();
					curRecordIdsSet.add(currId);
					currRecord = new DialRecord(curRecordIdsSet, currName, currNumber, normalizedNumber, currLocation, type, date, duration, 2, 0, false, 0, "-1", 1);
					
					// currIds collects every stored id, including duplicates skipped below, so a
					// new id is never one already in the table.
					currIds.add(currId);
					
					boolean isDup2 = false;
					if(recordsByDate.containsKey(date)){
						ArrayList<DialRecord> currRecords = recordsByDate.get(date);	
						if(currRecords != null){
							for(DialRecord tmpRecord : currRecords){
								if(tmpRecord.matchesRecord(currRecord)){
									isDup2 = true;
									break;
								}
							}
						}
						if(!isDup2){
							currRecords.add(currRecord);
						}else{
							// A duplicate row keeps its id in currIds but is not added to
							// recordsByDate again.
							continue;
						}
					}else{
						ArrayList<DialRecord> currRecords = new ArrayList<DialRecord>();
						currRecords.add(currRecord);
						recordsByDate.put(date, currRecords);
					}
				}
				if(cursor != null){
					cursor.close();
					cursor = null;
				}
				
				int nextProgressUpdateId = 10;
				db.beginTransaction();
				// i counts from 1, so progress fires at positions 10, 20 and so on, and Curr
				// reports 1-based positions.
				for(int i = 1; i <= records.size(); i ++){
					
					// Cancellation commits the transaction, keeping the inserts already made in
					// this pass.
					if(curThreadId != backupThreadId){
						db.setTransactionSuccessful();
						db.endTransaction();
						return;
					}
					
					currRecord = records.get(i - 1);
					if(displayProgress){
						if(i == nextProgressUpdateId){
							intent = new Intent("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
							intent.putExtra("Curr", i);
							intent.putExtra("Max", totalOperateCount);
							intent.putExtra("Title", context.getString(R.string.Backuping));
							intent.putExtra("Content", context.getString(R.string.Progress) + ": " + i + " / " + totalOperateCount);	
							context.sendBroadcast(intent);
							nextProgressUpdateId += 10;
						}					
					}
					
					// Only system records are written; backup-only records came from the table and
					// are already stored.
					if(currRecord.getSource() == 1){
						HashSet<Integer> recordIds = currRecord.getCallIds();
						int recordId = -1;
						if(recordIds != null){
							// Unlike clearNewCallLogs, this takes the first non-negative id in
							// HashSet order.
							for(Integer id: recordIds){
								if(id >= 0){
									recordId = id;
									break;
								}
							}								
						}
					
						
						if (recordId >= 0) {
							String numberString = currRecord.getNumber();
							String nameString = currRecord.getDisplayName();
							int type = currRecord.getCallType();
							long date = currRecord.getTimestamp();
							int duration = currRecord.getCallDuration();
							
							// An unnamed call stores its number in the name column.
							String tmpNameString = nameString;
							if (tmpNameString == null || "".equals(tmpNameString)) {
								tmpNameString = numberString;
							}
							
							boolean isDup2 = false;
							if (recordsByDate.containsKey(date)) {
								ArrayList<DialRecord> currRecords = recordsByDate.get(date);
								if (currRecords != null) {
									for (DialRecord tmpRecord : currRecords) {
										if (tmpRecord.matchesRecord(currRecord)) {
											isDup2 = true;
											break;
										}
									}
								}
							}
							if (!isDup2) {
								// Backup ids are negative; pick a fresh one when the negated id is taken.
								recordId = - recordId;
								// For system id 57 the backup id is -57. If -57 is already stored
								// and minId is -120, the row gets -121 and minId moves there.
								if(currIds.contains(recordId)){
									recordId = minId - 1;
									minId =recordId;
									currIds.add(recordId);
								}

								// Number, name, type and duration are each passed through
								// AppConstants.decodeOrDefault with the call date. The date column
								// is stored unchanged, and readers in this class pass it to
								// AppConstants.decodeOrDefaultSecondary. EncryptVersion is written
								// as 1.
								cv = new ContentValues();
								cv.put("_id", recordId);
								cv.put("number", AppConstants.decodeOrDefault(date, numberString, ""));
								cv.put("name", AppConstants.decodeOrDefault(date, tmpNameString, ""));
								cv.put("type", AppConstants.decodeOrDefault(date, String.valueOf(type), ""));
								cv.put("date", date);
								cv.put("duration", AppConstants.decodeOrDefault(date, String.valueOf(duration), ""));
								cv.put("EncryptVersion", 1);
								
								// Registering the record in recordsByDate makes a later record in
								// this pass with the same date and a match count as a duplicate.
								// It also lets clearNewCallLogs see this record as backed up.
								isDup2 = false;
								if(recordsByDate.containsKey(date)){
									ArrayList<DialRecord> currRecords = recordsByDate.get(date);	
									if(currRecords != null){
										for(DialRecord tmpRecord : currRecords){
											if(tmpRecord.matchesRecord(currRecord)){
												isDup2 = true;
												break;
											}
										}									
									}
									if(!isDup2){
										currRecords.add(currRecord);
									}
								}else{
									ArrayList<DialRecord> currRecords = new ArrayList<DialRecord>();
									currRecords.add(currRecord);

									recordsByDate.put(date, currRecords);
								}
								
								db.insert("BearCallLog", null, cv);							
								++this.recordCount;	
							}
						}
					}
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				
				// A limitCount of -1 means no limit. With a limit of 500 and 530 rows, the 30 rows
				// with the smallest date are queried and deleted one by one.
				if(limitCount != -1 && recordCount > limitCount){
					int deleteCount = recordCount - limitCount;
					db.beginTransaction();
					// The LIMIT clause rides in the orderBy argument, which SQLiteDatabase.query
					// appends after ORDER BY, giving date ASC LIMIT 30 in the example above.
					cursor = db.query("BearCallLog", columnsBasic, null, null, null, null, "date ASC LIMIT " + deleteCount);					
					progressNeedUpdateId = 0;
					int deleteProgress = 0;
					while(cursor.moveToNext()){		
						if(curThreadId != backupThreadId){
							db.setTransactionSuccessful();
							db.endTransaction();
							return;
						}
						if (displayProgress) {
							if(progressNeedUpdateId == deleteProgress){
								intent = new Intent("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
								intent.putExtra("Curr", progressNeedUpdateId);
								intent.putExtra("Max", deleteCount);
								intent.putExtra("Title", context.getString(R.string.RemovingOldRecord));
								intent.putExtra("Content", context.getString(R.string.Progress) + ": " + progressNeedUpdateId + " / " + deleteCount);	
								context.sendBroadcast(intent);
								deleteProgress += 10;
							}													
							++progressNeedUpdateId;
						}
						int recordId = cursor.getInt(0);
						// recordCount drops by the rows actually deleted, so after trimming it
						// equals limitCount.
						int recordsDeleted = db.delete("BearCallLog", "_id=?", new String[]{String.valueOf(recordId)});		
						recordCount -= recordsDeleted;	
					}
					if(cursor != null){
						cursor.close();
						cursor = null;
					}
					db.setTransactionSuccessful();
					db.endTransaction();
					
					cursor = db.query("BearCallLog", columnsBasic, null, null, null, null, null);
					if(cursor != null){
						cursor.close();
						cursor = null;
					}
					
					// Trimming changed the table, so the load and the grouping are rerun on this
					// thread, with needNotifyService set so the change is broadcast.
					long reloadThreadId = Thread.currentThread().getId();
					loadThreadId = reloadThreadId;
					loadCallLogs(displayProgress, reloadThreadId, trimIpPrefix);	
					buildGroups(SettingsStore.isDisplaySmsOnCallLog, true, reloadThreadId, trimIpPrefix);	
				}
				// The backup date is saved whenever the loops complete, with or without trimming;
				// a cancelled or unmounted pass returns before this and leaves it unchanged.
				SettingsStore.lastBackupDate = System.currentTimeMillis();
				SettingsStore.saveLastBackupDate(context);
			}	

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				// update_sd_calllog is broadcast on every exit, including the unmounted and
				// cancelled paths.
				intent = new Intent("com.privoro.beardialerpro.broadcast.action.update_sd_calllog");
				context.sendBroadcast(intent);
				
				if (displayProgress) {
					intent = new Intent("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
					intent.putExtra("Curr", -1);
					context.sendBroadcast(intent);

				}	

				notifyAll();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Groups the loaded calls into ContactRecords in groups, together with SMS conversations when
	 * isDisplaySmsOnCallLog is set. A record joins an existing group when its displayed name or
	 * its location tail is already indexed; otherwise it starts a new group. Because sortedRecords
	 * is sorted first, the first record of each group supplies the group's number, date and type.
	 * It returns early under a changed loadThreadId, leaving groups partly built, and broadcasts a
	 * change only when needNotifyService is set.
	 */
	public synchronized void buildGroups(boolean isDisplaySmsOnCallLog, boolean needNotifyService, long curThreadId, boolean trimIpPrefix){
		Intent intent = null;
		try{			
			if(curThreadId != loadThreadId){
				return;
			}
			
			indexByName.clear();
			indexByShortNumber.clear();
			groups.clear();
			
			if(contactLookup != null && records != null){
				sortedRecords.clear();
				
				for(DialRecord i : records){
					sortedRecords.add(i);
				}			
				
				contactLookup.getIdByName();
				contactLookup.getContactsById();
				contactLookup.getContacts();
				
				if(isDisplaySmsOnCallLog){
					if(smsSource != null && groups != null){
						ArrayList conversations = smsSource.getConversations();
						PhoneLocator smsNumberHelper = contactLookup.getNumberHelper();
						
						ContactItem conversationItem = null;
						if(conversations != null){
							for(Iterator iter = conversations.iterator();
									iter.hasNext(); ){
								if(curThreadId != loadThreadId){
									return;
								}
																
								conversationItem = (ContactItem) iter.next();
								if(conversationItem != null){
									String conversationName = conversationItem.getName();								
									String conversationNumber = conversationItem.getNumber();
									String normalizedNumber = null;
									String conversationLocation = "";
									if(conversationNumber != null && !"".equals(conversationNumber)){
										normalizedNumber = PhoneNumbers.normalizeNumber(conversationNumber, trimIpPrefix);
										if(smsNumberHelper != null){
											conversationLocation = smsNumberHelper.lookup(normalizedNumber);
										}
									}else{
										normalizedNumber = "";
									}
									long conversationTime = conversationItem.getDate();																		
									// Conversations become DialRecords with no call ids and type
									// -100, flagged as conversations and carrying message count,
									// thread id and read flag. They go only into sortedRecords,
									// never into records.
									DialRecord cr = new DialRecord(new HashSet<Integer>(), conversationName, conversationNumber, normalizedNumber, conversationLocation, -100, conversationTime, 0, 0, 0, true, conversationItem.getMessageCount(), conversationItem.getThreadId(), conversationItem.getReadFlag());
									sortedRecords.add(cr);
								}
							}
						}
					}
				}
				
				Collections.sort(sortedRecords, new DialRecordTimeComparator());
				
				DialRecord tmpRecord = null;
				String tmpName = null;
				String tmpNumber = null;
				String tmpLocation = null;
				String tmpShortNumber = null;
				int tmpType = -100;
				long tmpDate = 0;
				int tmpDuration = 0;
				String tmpNormalizedNumber = null;
				int tmpMsgCount = 1;
				for (Iterator iter = sortedRecords.iterator(); iter.hasNext();) {
					tmpRecord = (DialRecord) iter.next();
					tmpName = tmpRecord.getDisplayName();
					tmpNumber = tmpRecord.getNumber();
					if (tmpNumber == null) {
						tmpNumber = "";
					}
					tmpLocation = tmpRecord.getLocation();
					// The short number strips spaces and dashes, so 138-0013 8000 becomes
					// 13800138000; search matches against this form.
					tmpShortNumber = tmpNumber.replace(" ", "").replace("-","");
					tmpType = tmpRecord.getCallType();
					tmpDuration = tmpRecord.getCallDuration();
					boolean tmpIsConversation = tmpRecord.isConversation();
					tmpMsgCount = tmpRecord.getMessageCount();

					String displayedName = null;
					String shortenLocation = null;

					// An unnamed record is displayed under its location and its raw name becomes
					// the number, so unnamed callers from the same location share the
					// displayed-name key. With no location either, null becomes that key, which
					// HashMap accepts.
					if (tmpName == null || "".equals(tmpName)) {
						displayedName = tmpLocation;
						tmpName = tmpNumber;
					} else {
						displayedName = tmpName;
					}

					// Groups are also looked up by the last 7 characters of the location.
					if (tmpLocation != null && !"".equals(tmpLocation)) {
						// A 10-character location ABCDEFGHIJ gives DEFGHIJ; seven characters or
						// fewer are used whole.
						if (tmpLocation.length() > 7) {
							shortenLocation = tmpLocation.substring(tmpLocation.length() - 7);
						} else {
							shortenLocation = tmpLocation;
						}
					} else {
						shortenLocation = null;
					}

					if (curThreadId != loadThreadId) {
						return;
					}

					boolean isDisplayedNameExisted = indexByName.containsKey(displayedName);
					boolean isShortenLocationExisted = indexByShortNumber.containsKey(shortenLocation);
					// A new group starts only when neither key is known. A null location tail is
					// never put into indexByShortNumber, so such records group by name alone.
					if (!isDisplayedNameExisted && (shortenLocation == null || !isShortenLocationExisted)) {
						tmpDate = tmpRecord.getTimestamp();
						tmpNormalizedNumber = tmpRecord.getNormalizedNumber();
						
						HashSet<String> originNumbers = new HashSet<String>();
						HashSet<String> locations = new HashSet<String>();
						HashMap<String, String> displayNumbersByShortNumber = new HashMap<String, String>();
						originNumbers.add(tmpNumber);
						locations.add(tmpLocation);
						displayNumbersByShortNumber.put(tmpShortNumber, tmpNumber);
						Uri photoUri = null;
						if (contactLookup != null) {
							photoUri = contactLookup.getContactUri(tmpShortNumber);
						}
						ContactRecord cr = null;
						// Conversation groups get type -100, zero durations and an unread-message
						// flag from read flag 0. Call groups get the unread-missed flag from a new
						// missed call and start their history with this record.
						if (tmpIsConversation) {
							cr = new ContactRecord(tmpName, tmpNumber, tmpLocation, tmpNormalizedNumber, -100, tmpDate, 0, 0, originNumbers, locations, displayNumbersByShortNumber, photoUri, tmpMsgCount,
									tmpRecord.getThreadId(), false, tmpRecord.getReadFlag() == 0);
						} else {
							cr = new ContactRecord(tmpName, tmpNumber, tmpLocation, tmpNormalizedNumber, tmpType, tmpDate, tmpDuration, tmpDuration, originNumbers, locations, displayNumbersByShortNumber, photoUri, 0, tmpRecord.getThreadId(),
									tmpRecord.getNewFlag() == 1 && tmpRecord.getCallType() == CallLog.Calls.MISSED_TYPE, false);

							HashSet<Integer> recordIds = tmpRecord.getCallIds();
							if (recordIds != null) {
								for (int id : recordIds) {
									recordById.put(id, tmpRecord);
								}
							}
							cr.getCallHistory().add(tmpRecord);
						}
						// groups.size() before the add below is the position the new record will
						// take.
						indexByName.put(displayedName, groups.size());

						if (!tmpName.equals(displayedName)) {
							indexByName.put(tmpName, groups.size());
						}

						if (!isShortenLocationExisted && shortenLocation != null && !"".equals(shortenLocation)) {
							indexByShortNumber.put(shortenLocation, groups.size());
						}

						groups.add(cr);

					} else {
						ContactRecord cr = null;
						// The name key takes precedence over the location tail when both are
						// indexed.
						if (isDisplayedNameExisted) {
							int index = indexByName.get(displayedName);
							cr = groups.get(index);
						} else if (isShortenLocationExisted) {
							int index = indexByShortNumber.get(shortenLocation);
							cr = groups.get(index);
						}
						if (cr != null) {
							HashSet<String> originNumbers = cr.getNumbers();
							HashSet<String> locations = cr.getLocations();
							HashMap<String, String> displayNumbersByShortNumber = cr.getNumbersByShortNumber();
							// The number, location and short-number collections only grow, and the
							// first stored form of each short number is kept.
							if (!originNumbers.contains(tmpNumber)) {
								originNumbers.add(tmpNumber);
							}
							if (!locations.contains(tmpLocation)) {
								locations.add(tmpLocation);
							}
							if (!displayNumbersByShortNumber.containsKey(tmpShortNumber)) {
								displayNumbersByShortNumber.put(tmpShortNumber, tmpNumber);
							}
							if (tmpIsConversation) {
								// Message counts add up across the conversations merged into the
								// group, and the thread id becomes that of the last one merged.
								cr.setMessageCount(cr.getMessageCount() + tmpMsgCount);
								cr.setThreadId(tmpRecord.getThreadId());
								if (tmpRecord.getReadFlag() == 0 && !cr.hasUnreadMessage()) {
									cr.setUnreadMessage(true);
								}
							} else {
								cr.getCallHistory().add(tmpRecord);

								HashSet<Integer> ids = tmpRecord.getCallIds();
								if (ids != null) {
									for (int i : ids) {
										recordById.put(i, tmpRecord);
									}
								}

								// Rank grows by the duration of each later incoming or outgoing
								// call; missed calls add nothing.
								if (tmpType == CallLog.Calls.INCOMING_TYPE || tmpType == CallLog.Calls.OUTGOING_TYPE) {
									cr.setRank(cr.getRank() + tmpDuration);
								}
								if (tmpRecord.getNewFlag() == 1
										&& tmpRecord.getCallType() == CallLog.Calls.MISSED_TYPE && !cr.hasUnreadMissedCall()) {
									cr.setUnreadMissedCall(true);
								}
							}
						}
					}
				}
			}
			
			if(needNotifyService){
				if(context != null){
					intent = new Intent("com.privoro.beardialerpro.broadcast.action.notify_service_calllog_changed");
					context.sendBroadcast(intent);
				}
			}
			notifyAll();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Deletes every call of the named group from its store, routing by id sign as deleteCallLog
	 * does. Progress is broadcast after each record, with a final Curr -1. Only the name index is
	 * consulted, so a key known only as a location tail finds nothing. groups, records and the
	 * indexes are not changed here, and every path returns false.
	 */
	public synchronized boolean deleteGroup(String key){
		Intent intent = null;
		try{
			if(indexByName != null){
				if(indexByName.containsKey(key)){
					int index = indexByName.get(key);
										
					ContactRecord cr = groups.get(index);
					ArrayList curDisplayedRecords = cr.getCallHistory();
					int totalCount = curDisplayedRecords.size();	
					int counter = 1;
					for (Iterator iter4 = curDisplayedRecords.iterator(); iter4.hasNext();) {
						DialRecord cur = (DialRecord) iter4.next();
						HashSet<Integer> recordIds = cur.getCallIds();
						if(recordIds != null){
							for(Integer id: recordIds){
								if(id < 0){
									int recordsDeleted = db.delete("BearCallLog", "_id=?", new String[]{String.valueOf(id)});
									recordCount -= recordsDeleted;
								}else{
									resolver.delete(CallLog.Calls.CONTENT_URI,
											"_id=?",
											new String[] { String.valueOf(id) });
								}
							}								
						}
						intent = new Intent("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
						intent.putExtra("Curr", counter);
						intent.putExtra("Max", totalCount);
						intent.putExtra("Title", context.getString(R.string.RemoveCallLog));
						intent.putExtra("Content", context.getString(R.string.Progress) + ": " + counter + " / " + totalCount);
						context.sendBroadcast(intent);
						++ counter;
					}					
					intent = new Intent("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
					intent.putExtra("Curr", -1);
					context.sendBroadcast(intent);
					return false;
				}	
			}
			return false;
		}catch(Exception e){
			e.printStackTrace();
			intent = new Intent("com.privoro.beardialerpro.broadcast.action.update_progress_bar");
			intent.putExtra("Curr", -1);
			context.sendBroadcast(intent);
		}
		return false;
	}
	
	/**
	 * Builds a multi-line text for the group at position id: the name when it differs from the
	 * number, the location, the call count, and the normalized number. When the group spans more
	 * than one location, their count follows the number in brackets. trim drops the final newline.
	 * An index at or past the end gives an empty string, and a negative one reaches the catch with
	 * the same result.
	 */
	public String getGroupSummary(int id){
		try{
			if(id < groups.size()){
				ContactRecord cr = groups.get(id);
				String name = cr.getName();
				String location = cr.getLocation();
				String normalizedNumber = cr.getNormalizedNumber();
				String number = cr.getNumber();
				String describe = null;
				HashSet<String> locations = cr.getLocations();
				ArrayList records= cr.getCallHistory();
				int count = records.size();
				int originCount = locations.size();
				StringBuilder builder = new StringBuilder();
				if(name != null && !"".equals(name) && (!number.equals(name))){
					builder.append(context.getString(R.string.DisplayName)+ ": " +  name + "\n");
				}
				if(location != null && !"".equals(location)){
					builder.append(context.getString(R.string.LocationShort) + ": "+ location + "\n");
				}
				builder.append(context.getString(R.string.Count)+ ": "+ count + "\n");
				if(normalizedNumber != null && !"".equals(normalizedNumber)){
					if(originCount > 1){
						builder.append(context.getString(R.string.NumberShort) + ": " + normalizedNumber + " ("+ originCount + ")\n");
					}else{
						builder.append(context.getString(R.string.NumberShort)+ ": "+ normalizedNumber + "\n");
					}
				}								
				describe = builder.toString().trim();
				return describe;
			}
			return "";
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
		
	/**
	 * Resolves the group through indexByName, so either a displayed name or the raw number of an
	 * unnamed caller works as the key; unknown or empty names give an empty string.
	 */
	public String getGroupSummaryByName(String name){
		try{
			if(name != null && !"".equals(name)){
				if(this.indexByName != null && this.indexByName.containsKey(name)){
					int groupIndex = this.indexByName.get(name);
					return this.getGroupSummary(groupIndex);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Returns the live map that buildGroups clears and refills.
	 */
	public HashMap getIndexByName(){
		return this.indexByName;
	}
	
	/**
	 * Returns how many calls the named group holds, or 0 when the name, the index entry or the
	 * history is missing; conversation-only groups return 0.
	 */
	public synchronized int getGroupCount(String group){
		try{
			if(indexByName != null && group != null && !"".equals(group)){		
				if(groups != null){
					if(indexByName.containsKey(group)){
						int index = indexByName.get(group);
						if(index < groups.size()){
							ContactRecord cr = groups.get(index);
							if(cr != null){
								ArrayList cur = cr.getCallHistory();
								if(cur != null){
									return cur.size();
								}
							}
						}
					}
				}
			}
			this.notifyAll();	
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Describes one call found by id in recordById, with either sign. The text has a type line
	 * from the CallLog type constants, with any other value shown as unknown, then the name when
	 * it differs from the number, the formatted time and the number. Ids not in the map give an
	 * empty string.
	 */
	public String getRecordSummary(int id){
		String result = "";
		try{
			String describe = null;		
			
			if(recordById != null && recordById.containsKey(id)){
				DateFormat dateFormatObj = BearActivityHelper.createDateFormat(
                        0, SettingsStore.dayFormat, 0, 0);
				DateFormat timeFormatObj = BearActivityHelper.createDateFormat(
                        0, 0, SettingsStore.timeFormat, 0);
				DialRecord curRecord = recordById.get(id);
				String name = curRecord.getDisplayName();
				String originNumber = curRecord.getNumber();
				long date = curRecord.getTimestamp();
				int type = curRecord.getCallType();
				String dateStr = BearActivityHelper
						.formatDateTime(dateFormatObj, timeFormatObj, new Date(
                                date));

				StringBuilder builder = new StringBuilder();
				builder.append(context.getString(R.string.Type) + ": ");
				switch (type) {
				case CallLog.Calls.INCOMING_TYPE:
					builder.append(context.getString(R.string.IncomingLong)
							+ "\n");
					break;
				case CallLog.Calls.OUTGOING_TYPE:
					builder.append(context.getString(R.string.OutgoingLong)
							+ "\n");
					break;
				case CallLog.Calls.MISSED_TYPE:
					builder.append(context.getString(R.string.MissedCallLong)
							+ "\n");
					break;
				default:
					builder.append(context.getString(R.string.UnknownType)
							+ "\n");
					break;
				}

				if (name != null && !"".equals(name) && !name.equals(originNumber)) {
					builder.append(context.getString(R.string.DisplayName) + ": " + name + "\n");
				}
				builder.append(context.getString(R.string.Time) + ": " + dateStr + "\n");
				if (originNumber != null && !"".equals(originNumber)) {
					builder.append(context.getString(R.string.NumberShort) + ": " + originNumber);
				}
				describe = builder.toString().trim();
				return describe;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}	
		
	/**
	 * Returns the live list that loadCallLogs clears and refills.
	 */
	public ArrayList getRecords(){
		return records;
	}

	public HashMap getRecordById() {
		return recordById;
	}
	
	/**
	 * With a group name, clears the system new flag for every non-negative id of that group's
	 * calls whose newFlag is 1. With a null or empty name, clears it for every new row in the
	 * system call log. Each update also matches new = 1, so rows already read do not count. It
	 * returns true when at least one row changed. In-memory new flags and hasUnreadMissed stay as
	 * they are until the next load.
	 */
	public synchronized boolean markReadByDisplayName(String group){
		boolean result = false;
		try {
			DebugLog.logDebug("BearCallLogUtil", "markReadOfDisplayName(\"" + group + "\") ..................");
			if (group != null && !"".equals(group)) {
				if (indexByName != null && indexByName.containsKey(group)) {
					int curIndex = indexByName.get(group);
					ContactRecord curRecord = groups.get(curIndex);
					ArrayList curDisplayedRecords = curRecord.getCallHistory();
					if (curDisplayedRecords != null) {
						for (Iterator iter = curDisplayedRecords.iterator(); iter.hasNext();) {
							DialRecord cur = (DialRecord) iter.next();
							if (cur != null) {
								if (cur.getNewFlag() == 1) {
									HashSet ids = cur.getCallIds();
									if (ids != null) {
										for (Iterator iter2 = ids.iterator(); iter2.hasNext();) {
											int id = (Integer) iter2.next();
											// Negative ids are backup rows, and the backup table
											// has no new column, so only system ids are updated.
											if (id >= 0) {
												ContentValues values = new ContentValues();
												values.put(CallLog.Calls.NEW, 0);
	                                            int items = resolver.update(CallLog.Calls.CONTENT_URI,
	                                                    values, CallLog.Calls.NEW + " = ? AND "
	                                                            + CallLog.Calls._ID + " = ?",
	                                                    new String[] { "1", String.valueOf(id) });
	                                            if (items > 0) {
	                                                result = true;
	                                            }
											}
										}
									}
								}
							}
						}
					}
				}
			} else {
				ContentValues values = new ContentValues();
				values.put(CallLog.Calls.NEW, 0);
                int items = resolver.update(CallLog.Calls.CONTENT_URI, values,
                        CallLog.Calls.NEW + " = ?",
                        new String[] { "1" });
                if (items > 0) {
                    result = true;
                }
			}
			this.notifyAll();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Backup row count as last tracked; 0 after clearCallLogs or after a backup attempt with
	 * storage unmounted.
	 */
	public int getCount(){
		return this.recordCount;
	}
	
	/**
	 * Drops the whole backup table and resets the count and the saved backup date; nothing happens
	 * when the table does not exist. backupCallLogs recreates the table on its next run, and
	 * loadCallLogs skips the backup until then.
	 */
	public void clearCallLogs(){
		try{
			if(DatabaseHelper.tableExists(this.db, "BearCallLog")){
				DatabaseHelper.dropTable(this.db, "BearCallLog");
				recordCount = 0;
				SettingsStore.lastBackupDate = 0;
				SettingsStore.saveLastBackupDate(context);
				Intent intent = new Intent("com.privoro.beardialerpro.broadcast.action.update_sd_calllog");
				this.context.sendBroadcast(intent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens a fresh helper and writable database on dbPath and points dbHelper and db at them.
	 */
	public void reopenDatabase(){
		try{
			this.dbHelper = new DatabaseHelper(context, dbPath);
			this.db = this.dbHelper.getWritableDatabase();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Reports whether the last load found a system missed call still flagged new.
	 */
	public boolean hasUnreadMissed(){
		return this.hasUnreadMissed;
	}
}
