/*
 * Wraps the Android SMS and MMS content providers to send texts, read messages, save drafts, mark
 * threads read and delete rows, and keeps an in-memory index of conversation threads.
 * loadConversationList, which the constructor runs first, fills conversationList and
 * conversationMap plus two lookup maps: one keyed by display name and one keyed by the last seven
 * characters of the number. findConversations, getThreadIdsOf, hasMessagesByAddress,
 * markAddressRead and loadDraftByAddress read those maps, so they only see threads from the last
 * load. Long loads take a token and return null or false once the matching static id no longer
 * equals it, so whoever sets the static last cancels older loads. Several synchronized methods end
 * with notifyAll, which wakes threads waiting on this instance's monitor.
 */
package com.privoro.beardialerpro.calllog;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;

import com.privoro.beardialerpro.BearDialerProService;
import com.privoro.beardialerpro.BearDialerProSmsMmsSlideShow;
import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.CallRecord;
import com.privoro.beardialerpro.model.ContactItem;
import com.privoro.beardialerpro.model.EntryDateComparator;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.model.SmsItem;
import com.privoro.beardialerpro.adapter.BearActivityHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SmsUtil {

    public static boolean serviceEnabled = false;
    /**
     * Cancel token for message loads. Callers store a value here and pass the same value as
     * loadToken. It is static, so one claim cancels loads on every instance.
     */
    public static long currReadThreadId = -1;
    /**
     * Cancel token for loadConversationList. The constructor sets it to the constructing thread's
     * id so that its own first load passes the check. The assignment also makes any load already
     * running elsewhere stop at its next check.
     */
    public static long currReadConversationThreadId = -1;

    private Uri conversationsUri;
    private Uri canonicalAddressesUri;
    private Uri smsUri;
    private Uri inboxUri;
    private Uri sentUri;
    private Uri mmsUri;
    private Uri draftUri;
    private Uri mmsPartUri;
    private Context context;
    private ContentResolver contentResolver;
    private HashMap conversationMap;			// ContactItem.id ==> ContactItem
    private HashMap addressById;				// canonical address id ==> address
    private HashMap conversationsByAddress;		// ContactItem.displayName ==> Set<ContactItem: same name, diff thread id>
    /**
     * Keys are built in loadConversationList from the stored number after stripSeparators, cut to
     * its last seven characters. For example, 5551234567 is stored under 1234567.
     */
    private HashMap conversationsByNumber;		// ContactItem.normalizedNumber ==> Set<ContactItem: same number, diff thread id>
    private String[] partProjection;
    /**
     * ContactItems in the order the conversations query returns them, newest first. Each reload
     * clears and refills this list.
     */
    private ArrayList conversationList;
    private ArrayList unusedList;
    /**
     * Set during loadConversationList when any thread row has read == 0. Reset to false at the
     * start of each load.
     */
    private boolean hasUnread;
    private ContactRepository contactRepository;
    /**
     * Static, so it is shared by all instances. pendingIds belongs to each instance.
     */
    private static String pendingAddress = null;
    /**
     * Thread ids that loadMessagesByAddress adds to the ids found in the maps, but only when the
     * requested address equals pendingAddress. getPendingIds hands out this same set, so callers
     * fill it in place.
     */
    private HashSet pendingIds;

    private final String[] threadProjection = {"_id", "display_name", "has_phone_number"};
    private final String[] addressProjection = {"_id", "address"};
    /**
     * loadConversationList reads these columns by position 0 to 4. Reordering the array changes
     * what each getString or getInt returns.
     */
    private final String[] conversationProjection = {"_id", "date", "message_count", "recipient_ids", "read", "type"};

    /**
     * Builds the provider URIs and empty maps, then claims the conversation token and loads all
     * threads synchronously. Provider queries therefore run on whatever thread calls the
     * constructor.
     */
    public SmsUtil(Context context, ContactRepository contactRepository, boolean trimIpPrefix) {
        conversationsUri = Uri.parse("content://mms-sms/conversations?simple=true");
        canonicalAddressesUri = Uri.parse("content://mms-sms/canonical-addresses");
        smsUri = Uri.parse("content://sms");
        inboxUri = Uri.parse("content://sms/inbox");
        sentUri = Uri.parse("content://sms/sent");
        mmsUri = Uri.parse("content://mms");
        draftUri = Uri.parse("content://sms/draft");
        mmsPartUri = Uri.parse("content://mms/part");
        conversationMap = new HashMap();
        conversationsByAddress = new HashMap();
        conversationsByNumber = new HashMap();
        partProjection = new String[] { "_id", "ct", "text" };
        conversationList = new ArrayList();
        unusedList = new ArrayList();
        hasUnread = false;
        pendingIds = new HashSet();
        this.context = context;
        this.contactRepository = contactRepository;
        contentResolver = this.context.getContentResolver();
        addressById = new HashMap();
        currReadConversationThreadId = Thread.currentThread().getId();

        loadConversationList(false, currReadConversationThreadId, trimIpPrefix);
    }

    /**
     * Writes the message into the sent box before handing it to SmsManager, so the stored row and
     * its thread id exist before sending starts. Returns that thread id as a string. It returns
     * null when the message is empty, when SmsManager is unavailable, or when any step throws. A
     * null msg throws at length() and also ends in null.
     */
    public static String sendSms(Context context, String name, String address,
                                 String msg) {

        String smsId = null;
        String threadId = null;

        try {

            long sentTime = System.currentTimeMillis();
            SmsManager smsMgr = SmsManager.getDefault();
            if(smsMgr != null) {
                // An empty message skips the insert and the send, and the method returns null.
                if(msg.length() > 0) {
                    String[] queryFields = new String[] {
                            "_id",
                            "thread_id",
                    };

                    ContentResolver cr = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("address", address);
                    values.put("type", 2);		// 1: Inbox, 2: Sent
                    values.put("read", 1);
                    values.put("body", msg);
                    values.put("date", sentTime);


                    Uri sentSmsUri = Uri.parse("content://sms/sent");
                    // insert returns the URI of the new row, and querying that URI yields only
                    // that row. Its _id and thread_id are what the broadcasts and the return value
                    // use.
                    Uri smsUri = cr.insert(sentSmsUri, values);
                    Cursor convCur = cr.query(smsUri, queryFields, null,
                            null, null);
                    if (convCur != null) {
                        // Reads the last row of the cursor; for a single-row URI that is the
                        // inserted row. An empty cursor leaves smsId and threadId null.
                        int id = convCur.getCount() - 1;
                        if (id >= 0) {
                            convCur.moveToPosition(id);
                            smsId = convCur.getString(0); // Record ID of sent SMS message
                            threadId = convCur.getString(1); // Thread ID
                        }
                    }
                    convCur.close();

                    // Both broadcasts carry the stored row id and the send time, so a receiver can
                    // find the row this send created.
                    Intent intentSend = new Intent();
                    intentSend.setAction("com.privoro.beardialerpro.broadcast.action.sms_send");
                    intentSend.putExtra("Name", name);
                    intentSend.putExtra("Address", address);
                    intentSend.putExtra("SMSId", smsId);
                    intentSend.putExtra("SentTime", sentTime);

                    Intent intentDelivery = new Intent(
                            "com.privoro.beardialerpro.broadcast.action.sms_delivered");
                    intentDelivery.putExtra("Name", name);
                    intentDelivery.putExtra("Address", address);
                    intentDelivery.putExtra("SMSId", smsId);
                    intentDelivery.putExtra("SentTime", sentTime);

                    // Both PendingIntents use request code 0 with FLAG_UPDATE_CURRENT, so each
                    // call replaces the extras of any earlier matching PendingIntent. Reports
                    // still outstanding from an earlier send then carry the newest extras.
                    PendingIntent piSend = PendingIntent.getBroadcast(
                            context, 0, intentSend,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    PendingIntent piDelivery = PendingIntent.getBroadcast(
                            context, 0, intentDelivery,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    // divideMessage splits long text into carrier-sized parts. Each part is sent
                    // with the same PendingIntents, so a three-part message can trigger up to
                    // three send broadcasts and three delivery broadcasts.
                    List<String> messages = smsMgr.divideMessage(msg);
                    if (messages != null) {
                        for (String text : messages) {
                            smsMgr.sendTextMessage(address,
                                    null, text, piSend, piDelivery);
                        }
                    }

                }
            }

        } catch(Exception e) {
            e.printStackTrace();
            threadId = null;
        }

        return threadId;
    }

    public synchronized ArrayList loadMessagesOfId(String threadId, int limit, boolean getMms, long loadToken, boolean trimIpPrefix) {
        ArrayList smsList = null;
        try {
            DebugLog.logDebug("BearSmsUtil", "getMMSSMSArrayOfId(\"" + threadId + "\", " + getMms + ")");
            // currReadThreadId works as a cancel token: each caller passes the id it claimed as
            // loadToken, and once another caller claims the static, this load returns null instead
            // of a stale list.
            if(loadToken != currReadThreadId) {
                DebugLog.logDebug("BearSmsUtil", "threadId != BearSmsUtil.currReadThreadId");
                return null;
            }
            smsList = new ArrayList();
            if(threadId != null && !"".equals(threadId)) {
                String[] queryFields = new String[] {
                        "_id",
                        "address",
                        "body",
                        "normalized_date",
                        "protocol",
                        "type",
                        "msg_box",
                        "read",
                        "status",
                };

                Uri threadUri = Uri.parse("content://mms-sms/conversations/" + threadId);
                Cursor convCur = null;
                // -1 means no limit. Any other value, 0 included, is appended to the sort order as
                // a LIMIT clause, so 20 yields "normalized_date DESC LIMIT 20".
                if(limit == -1) {
                    convCur = contentResolver.query(threadUri, queryFields, null, null, "normalized_date DESC");
                } else {
                    convCur = contentResolver.query(threadUri, queryFields, null, null, "normalized_date DESC LIMIT " + limit);
                }

                if (convCur != null) {
                    while (convCur.moveToNext()) {
                        if(loadToken != currReadThreadId) {
                            DebugLog.logDebug("BearSmsUtil", "threadId != BearSmsUtil.currReadThreadId");
                            convCur.close();
                            return null;
                        }
                        // A nonzero msg_box is treated as an MMS row here. With getMms false,
                        // those rows are dropped before any part lookup.
                        int msgBox = convCur.getInt(6);
                        if(!getMms && msgBox != 0) {
                            // skip MMS messages
                            continue;
                        }
                        String body = convCur.getString(2);
                        int id = convCur.getInt(0);
                        String address = PhoneNumbers.normalizeNumber(convCur.getString(1), trimIpPrefix);
                        long date = convCur.getLong(3);
                        int protocol = convCur.getInt(4);
                        int type = convCur.getInt(5);
                        int read = convCur.getInt(7);
                        int status = convCur.getInt(8);

                        // MMS dates given in seconds are turned into milliseconds
                        if(msgBox != 0 && date < 9000000000L) {
                            date = date * 1000L;
                        }

                        Uri msgUri = null;
                        int msgType = 0;		// 0: text, 1: image, 2: video, 3: audio, 5: slide show
                        Intent mmsIntent = null;

                        Cursor mmsCur = null;
                        // MMS parts are found through their mid column, which holds the message
                        // row id read above.
                        if(msgBox != 0) {
                            mmsCur = contentResolver.query(mmsPartUri,
                                    partProjection, "mid = ?",
                                    new String[] { String.valueOf(id) }, null);
                        }
                        if (mmsCur != null) {
                            String latestText = null;
                            while (mmsCur.moveToNext()) {

                                int partId = mmsCur.getInt(0);
                                String contType = mmsCur.getString(1);
                                String text = mmsCur.getString(2);

                                // The first image, seen while msgType is still 0, gets a direct
                                // view intent. Any later image switches to the slide show. Audio
                                // and video parts always override what came before. Parts [image,
                                // video] end as type 2 with a video intent. Parts [video, image]
                                // end as type 5.
                                if (contType.startsWith("image/")) {
                                    if(msgType == 0) {
                                        msgUri = ContentUris.withAppendedId(mmsPartUri, partId);
                                        msgType = 1;
                                        mmsIntent = new Intent(Intent.ACTION_VIEW);
                                        mmsIntent.setDataAndType(msgUri, contType);
                                        mmsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        // another media part was already found: show as slide show
                                        msgType = 5;
                                        mmsIntent = new Intent(Intent.ACTION_VIEW);
                                        mmsIntent.setClass(context, BearDialerProSmsMmsSlideShow.class);
                                        mmsIntent.putExtra("MmsId", id);
                                    }
                                } else if (contType.startsWith("text/")) {
                                    // Only non-empty text parts count. When several exist, the
                                    // last one in part order wins.
                                    if(text != null && !"".equals(text)) {
                                        latestText = text;
                                    }
                                } else if (contType.startsWith("audio/")
                                        || contType.startsWith("application/ogg")) {
                                    msgUri = ContentUris.withAppendedId(mmsPartUri, partId);
                                    msgType = 3;
                                    mmsIntent = new Intent(Intent.ACTION_VIEW);
                                    mmsIntent.setDataAndType(msgUri, contType);
                                    mmsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else if (contType.startsWith("video/")) {
                                    msgUri = ContentUris.withAppendedId(mmsPartUri, partId);
                                    msgType = 2;
                                    mmsIntent = new Intent(Intent.ACTION_VIEW);
                                    mmsIntent.setDataAndType(msgUri, contType);
                                    mmsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                            }
                            // display only the latest text content, except for slide shows
                            if(latestText != null && msgType != 5) {
                                body = latestText;
                            }

                            mmsCur.close();
                        }

                        // Plain SMS rows keep msgUri and mmsIntent null and msgType 0, so only MMS
                        // items carry a viewer intent.
                        SmsItem item = new SmsItem(id, address, body, date, type,
                                protocol, msgBox, read, status, msgUri, mmsIntent, msgType);
                        smsList.add(item);
                    }
                    convCur.close();
                }

            } else {
                if(loadToken != currReadThreadId) {
                    DebugLog.logDebug("BearSmsUtil", "threadId != BearSmsUtil.currReadThreadId");
                    return null;
                }
                // The all-SMS branch sorts by date rather than normalized_date and has no msg_box
                // column. Every item gets msgBox 0 and no media.
                String[] queryFields = new String[] {
                        "_id",
                        "address",
                        "body",
                        "date",
                        "protocol",
                        "type",
                        "read",
                        "status",
                };

                Cursor convCur = null;
                if(limit == -1) {
                    convCur = contentResolver.query(smsUri, queryFields,
                            null, null, "date DESC");
                } else {
                    convCur = contentResolver.query(smsUri, queryFields,
                            null, null, "date DESC LIMIT " + limit);
                }

                if (convCur != null) {

                    int count = convCur.getCount();
                    if (count > 0) {

                        String body = null;
                        int id = -1;
                        String address = null;
                        long date = -1;
                        int protocol = -1;
                        int type = -1;
                        int read = -1;
                        int status = -1;

                        while (convCur.moveToNext()) {
                            if(loadToken != currReadThreadId) {
                                DebugLog.logDebug("BearSmsUtil", "threadId != BearSmsUtil.currReadThreadId");
                                if (convCur != null) {
                                    convCur.close();
                                }
                                return null;
                            }
                            body = null;

                            id = convCur.getInt(0);
                            address = PhoneNumbers.normalizeNumber(convCur.getString(1), trimIpPrefix);
                            body = convCur.getString(2);
                            date = convCur.getLong(3);
                            protocol = convCur.getInt(4);
                            type = convCur.getInt(5);
                            read = convCur.getInt(6);
                            status = convCur.getInt(7);
                            SmsItem item = new SmsItem(id, address, body, date, type,
                                    protocol, 0, read, status, null, null, 0);

                            smsList.add(item);
                        }
                    }
                    convCur.close();
                }

            }

            // Turns the newest-first query order into ascending order. Dates 30, 20, 10 become 10,
            // 20, 30.
            if(smsList != null) {
                Collections.reverse(smsList);
            }
            // Wakes threads waiting on this instance once a load completes; a cancelled or failed
            // load returns before this.
            notifyAll();

        } catch(Exception e) {
            e.printStackTrace();
            smsList = null;
        }
        return smsList;

    }

    /**
     * First looks up the display-name map. When the key is also a valid phone number, it adds the
     * threads found by number suffix into that same stored set. The name map therefore keeps those
     * extra entries until the next reload. Returns null when nothing matches or on an exception.
     */
    public HashSet findConversations(String address) {
        HashSet set = null;
        try {
            if(address != null) {
                if(conversationsByAddress != null) {
                    if(conversationsByAddress.containsKey(address)) {
                        set = (HashSet) conversationsByAddress.get(address);
                        if(set != null) {
                            if(!AppUtils.isValidPhone(address)) {
                                return set;
                            }

                            // let's go find more:  same number but different name
                            HashSet foundSet = findConversationsByNumber(address);
                            if(foundSet != null) {
                                Iterator iter = foundSet.iterator();
                                ContactItem ci = null;
                                while(iter.hasNext()) {
                                    ci = (ContactItem) iter.next();
                                    if(ci != null) {
                                        if(!set.contains(ci)) {
                                            set.add(ci);
                                        }
                                    }
                                }
                            }

                            return set;
                        }
                    }
                }


                // An address with no name entry falls back to the number lookup, but only when it
                // looks like a phone number.
                if(AppUtils.isValidPhone(address)) {
                    return findConversationsByNumber(address);
                }

            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds the canonical address id to address map that loadConversationList uses to resolve
     * recipient_ids. The map is cleared first, so if the query fails the map stays empty.
     */
    public synchronized void loadCanonicalAddresses() {


        Cursor cCur = null;
        try {
            addressById.clear();
            cCur = contentResolver.query(canonicalAddressesUri, addressProjection, null,
                    null, null);
            while (cCur.moveToNext()) {
                String id = cCur.getString(0);
                String address = cCur.getString(1);
                addressById.put(id, address);
            }
            cCur.close();
            notifyAll();
        } catch(Exception e) {
            e.printStackTrace();
            notifyAll();
        }


    }


    public synchronized void deleteSms(Context context, int id) {

        try {
            Uri uri = Uri.parse("content://sms/" + id);
            contentResolver.delete(uri, null, null);
            this.notifyAll();
        } catch(Exception e) {
            e.printStackTrace();
            this.notifyAll();
        }
    }


    /**
     * Writes draft text, type 3 being the provider's draft box. It inserts a new draft only when
     * there is no thread id and no sms id. Otherwise it updates by sms id, or by thread id when
     * smsId is negative. For example, threadId "12" with smsId -1 updates the drafts whose
     * thread_id is 12. A null or empty body changes nothing, so clearing the text leaves an
     * existing draft in place.
     */
    public synchronized void saveDraft(String threadId, int smsId, String address, String body) {

        try {

            DebugLog.logDebug("BearSmsUtil", "==============================================");
            DebugLog.logDebug("BearSmsUtil", "saveDraftByAddress(), threadId = " + threadId + ", address = " + address + ", body = " + body);
            if(body != null && !"".equals(body)) {
                ContentValues cv;

                cv = new ContentValues();

                cv.put("body", body);
                cv.put("read", 1);
                cv.put("type", 3);


                if((threadId == null || "".equals(threadId)) && smsId < 0) {
                    DebugLog.logDebug("BearSmsUtil", "insering draft");
                    if(threadId == null || "".equals(threadId)) {
                        DebugLog.logDebug("BearSmsUtil", "insert draft by address");
                        cv.put("address", address);
                    } else {
                        DebugLog.logDebug("BearSmsUtil", "insert draft by thread");
                        cv.put("thread_id", threadId);
                    }

                    Uri uri = contentResolver.insert(draftUri, cv);
                    DebugLog.logDebug("BearSmsUtil", "after inserting, uri = " + uri);

                } else {
                    DebugLog.logDebug("BearSmsUtil", "updating draft");
                    int rows = -1;
                    // A non-negative smsId takes priority over threadId. An update matching no row
                    // changes nothing and does not fall back to an insert.
                    if(smsId >= 0) {
                        rows = contentResolver.update(draftUri, cv, " _id = ?", new String[] {
                                String.valueOf(smsId),
                        });
                        DebugLog.logDebug("BearSmsUtil", "after updating draft by sms, rows = " + rows);
                    } else {
                        if(threadId != null && !"".equals(threadId)) {
                            rows = contentResolver.update(draftUri, cv, " thread_id = ?", new String[] {
                                    threadId,
                            });
                            DebugLog.logDebug("BearSmsUtil", "after updating draft by thread, rows = " + rows);
                        }
                    }

                }

            }
            DebugLog.logDebug("BearSmsUtil", "==============================================");

        } catch(Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Marks read every thread stored under this exact display-name key, so unlike
     * findConversations there is no number fallback here. Returns true when at least one thread
     * had unread rows; an exception returns false.
     */
    public boolean markAddressRead(Context context, String address) {

        boolean out = false;
        try {
            if(conversationsByAddress != null
                    && address != null
                    && !"".equals(address)) {
                if(conversationsByAddress.containsKey(address)) {
                    HashSet set = (HashSet) conversationsByAddress.get(address);
                    if(set != null) {
                        Iterator iter = set.iterator();
                        ContactItem ci = null;
                        String threadId = null;
                        while(iter.hasNext()) {
                            ci = (ContactItem) iter.next();
                            if(ci != null) {
                                threadId = ci.getThreadId();
                                if(threadId != null
                                        && !"".equals(threadId)) {
                                    // markThreadRead is placed before the || so it still runs for
                                    // every thread once out is already true. Written the other way
                                    // round, the call would be skipped after the first success.
                                    out = markThreadRead(threadId) || out;
                                }
                            }
                        }
                    }
                }
            }
            if(out) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    BearActivityHelper.broadcastKitkatSmsWarning(context, 0);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            out = false;
        }
        return out;
    }



    /**
     * Rebuilds the whole index from the conversations provider. It clears the list and all three
     * maps, then adds one ContactItem per thread, newest first. justUpdateOne only controls
     * whether a change broadcast is sent at the end. Returns false when the token is stale,
     * whether at the start or mid-scan, or when an exception occurs. On failure the maps may be
     * left partly filled.
     */
    public synchronized boolean loadConversationList(boolean justUpdateOne, long loadToken, boolean trimIpPrefix) {
        boolean returnValue = false;
        try {
            DebugLog.logDebug("BearSmsUtil", "### loadConversationList(), " +
                    " threadId = " + loadToken +
                    ", BearSmsUtil.currReadConversationThreadId = " + currReadConversationThreadId);
            if(loadToken != currReadConversationThreadId) {
                DebugLog.logDebug("BearSmsUtil", "breaking in loadConversationList(), " +
                        "threadId = " + loadToken +
                        ",  BearSmsUtil.currReadConversationThreadId = " + currReadConversationThreadId);
                notifyAll();
                return false;
            }
            // Canonical addresses must be loaded first, because each thread's recipient id is
            // resolved against addressById in the loop below.
            loadCanonicalAddresses();
            conversationList.clear();
            conversationMap.clear();
            conversationsByAddress.clear();
            conversationsByNumber.clear();
            hasUnread = false;

            Cursor convCur = contentResolver.query(conversationsUri,
                    conversationProjection,
                    null,
                    null,
                    "date DESC");
            while (convCur.moveToNext()) {

                if(loadToken != currReadConversationThreadId) {
                    DebugLog.logDebug("BearSmsUtil", "breaking in loadConversationList(), " +
                            "threadId = " + loadToken +
                            ",  BearSmsUtil.currReadConversationThreadId = " + currReadConversationThreadId);
                    if(convCur != null) {
                        convCur.close();
                    }
                    notifyAll();
                    return false;
                }

                String id = convCur.getString(0);
                long date = convCur.getLong(1);
                int count = convCur.getInt(2);
                // recipient_ids is used whole as one map key. A value holding several ids matches
                // no key, so such a thread keeps the ErrorNumber text as both its number and its
                // name.
                String address_id = convCur.getString(3);
                int read = convCur.getInt(4);

                String name = "";
                String number = context.getString(R.string.ErrorNumber);

                if(read == 0) {
                    hasUnread = true;	// at least one thread with unread msg
                }

                if (addressById.containsKey(address_id)) {
                    // Dashes and spaces are removed before the contact lookup. "555-123 4567"
                    // becomes "5551234567".
                    number = ((String)addressById.get(address_id)).replace("-","");
                    number = number.replace(" ","");
                    name = contactRepository.findNameByNumber(PhoneNumbers.normalizeNumber(number, trimIpPrefix));
                }

                String normalizedNumber = PhoneNumbers.normalizeNumber(number, trimIpPrefix);

                // With no contact name, the number itself becomes the name key, so number-only
                // threads are also found through conversationsByAddress.
                if(name.length() <= 0) {
                    name = number;
                }

                String smallNumber = number;
                smallNumber = ContactRepository.stripSeparators(smallNumber);

                // Only the last seven characters are used as the number key, so numbers that
                // differ only in country or area prefix share one entry. "15551234567" is stored
                // under "1234567".
                if(smallNumber.length() > 7) {
                    smallNumber = smallNumber.substring(smallNumber.length() - 7);
                }


                ContactItem contactItem = new ContactItem(id, name, date, count, read, number, normalizedNumber);
                conversationMap.put(id, contactItem);

                // Threads with the same name or number suffix but different ids are collected into
                // one set per key.
                if(!conversationsByAddress.containsKey(name)) {
                    HashSet set = new HashSet();
                    set.add(contactItem);
                    conversationsByAddress.put(name, set);
                } else {
                    // add a thread to an address
                    HashSet set = (HashSet) conversationsByAddress.get(name);
                    if(set != null) {
                        if(!set.contains(contactItem)) {
                            set.add(contactItem);
                        }
                    }
                }

                if(smallNumber != null
                        && !"".equals(smallNumber)) {
                    if(!conversationsByNumber.containsKey(smallNumber)) {
                        HashSet set2 = new HashSet();
                        set2.add(contactItem);
                        conversationsByNumber.put(smallNumber, set2);
                    } else {
                        HashSet set2 = (HashSet) conversationsByNumber.get(smallNumber);
                        if(set2 != null) {
                            if(!set2.contains(contactItem)) {
                                set2.add(contactItem);
                            }
                        }
                    }
                }

                conversationList.add(contactItem);

            }
            convCur.close();

            // The broadcast is sent only after the maps are fully rebuilt, so receivers that query
            // this instance see the new index.
            if(justUpdateOne) {
                Intent i;
                i = new Intent();
                i.setAction("com.privoro.beardialerpro.broadcast.action.notify_service_sms_conversation_changed");
                context.sendBroadcast(i);
            }
            notifyAll();
            returnValue = true;
        } catch(Exception e) {
            e.printStackTrace();
            notifyAll();
        }

        return returnValue;
    }

    /**
     * Returns a new list holding the same ContactItem objects. A later reload clears
     * conversationList without changing a list already handed out.
     */
    public synchronized ArrayList getConversations() {
        ArrayList out = null;
        if(conversationList != null) {
            out = new ArrayList();
            Iterator iter = conversationList.iterator();
            ContactItem contactItem = null;
            while(iter.hasNext()) {
                contactItem = (ContactItem) iter.next();
                out.add(contactItem);
            }
        }
        return out;
    }


    /**
     * Not synchronized. Each loadMessagesOfId call locks on its own. An empty address loads all
     * SMS without MMS. Otherwise every matching thread, plus pending ids, is loaded with MMS,
     * merged, sorted with EntryDateComparator, and cut to the last `limit` entries. Returns null
     * when cancelled, on an exception, or when BearDialerProService.storesReady is false.
     */
    public ArrayList loadMessagesByAddress(String address, int limit, boolean forceRefresh, long loadToken, boolean trimIpPrefix) {
        ArrayList out = null;
        try {
            if(loadToken != currReadThreadId) {
                DebugLog.logDebug("BearSmsUtil", "threadId != BearSmsUtil.currReadThreadId");
                return null;
            }
            // Messages are loaded only while BearDialerProService.storesReady is set. Otherwise
            // this returns null.
            if(BearDialerProService.storesReady) {
                if (address == null || "".equals(address)) {
                    out = loadMessagesOfId("", limit, false, loadToken, trimIpPrefix);
                } else {
                    HashSet threadIds = getThreadIdsOf(address);
                    HashSet pendingThreadIds = null;
                    // Pending ids are added only when pendingAddress equals this address exactly.
                    // This covers threads recorded in pendingIds but not yet present in the maps.
                    if(pendingAddress != null
                            && !"".equals(pendingAddress)
                            && pendingAddress.equals(address)) {
                        pendingThreadIds = pendingIds;
                    }
                    if(threadIds == null) {
                        threadIds = new HashSet();
                    }
                    if(pendingThreadIds != null) {
                        Iterator iter2 = pendingThreadIds.iterator();
                        String tmpId = null;
                        while(iter2.hasNext()) {
                            tmpId = (String)iter2.next();
                            if(tmpId != null
                                    && !"".equals(tmpId)) {
                                DebugLog.logDebug("BearSmsUtil", "###### tmpId = " + tmpId);
                                if(threadIds != null) {
                                    DebugLog.logDebug("BearSmsUtil", "### contacins = " + threadIds.contains(tmpId));
                                    if(!threadIds.contains(tmpId)) {
                                        threadIds.add(tmpId);
                                        DebugLog.logDebug("BearSmsUtil", "### added id " + tmpId);
                                    }
                                }
                            }
                        }
                    }
                    if(threadIds != null) {
                        ArrayList tmpList = null;
                        if(out == null
                                && threadIds != null
                                && threadIds.size() > 0) {
                            tmpList = new ArrayList();
                        }
                        ArrayList tmpList2 = new ArrayList();
                        Iterator iter = threadIds.iterator();
                        String id = null;
                        while(iter.hasNext()) {
                            id = (String) iter.next();
                            DebugLog.logDebug("BearSmsUtil", "### loading sms of " + id);
                            if(loadToken != currReadThreadId) {
                                DebugLog.logDebug("BearSmsUtil", "threadId != BearSmsUtil.currReadThreadId");
                                return null;
                            }
                            // limit is applied per thread here and again to the merged list below.
                            // Two threads with limit 50 can give up to 100 entries before
                            // trimming.
                            ArrayList smsList = loadMessagesOfId(id, limit, true, loadToken, trimIpPrefix);
                            if(smsList != null) {
                                tmpList2.addAll(smsList);
                            }
                            if(loadToken != currReadThreadId) {
                                DebugLog.logDebug("BearSmsUtil", "threadId != BearSmsUtil.currReadThreadId");
                                return null;
                            }
                        }

                        Collections.sort(tmpList2, new EntryDateComparator());

                        DebugLog.logDebug("BearSmsUtil", "tmpList.size() = " + tmpList2.size());
                        int size = tmpList2.size();

                        // keep only the latest messages
                        if(limit > 0 && size > limit) {
                            // Copies the tail of the sorted list. With 100 entries and a limit of
                            // 50, indices 50 to 99 are kept.
                            for(int i = size - limit; i < size; i++) {
                                tmpList.add(tmpList2.get(i));
                            }
                            out = tmpList;
                        } else {
                            out = tmpList2;
                        }

                    }
                }
            }

        } catch(Exception e) {
            e.printStackTrace();
            out = null;
        }

        // Checked again after the merge, so a load cancelled during sorting still returns null
        // rather than a stale list.
        if(loadToken != currReadThreadId) {
            DebugLog.logDebug("BearSmsUtil", "threadId != BearSmsUtil.currReadThreadId");
            return null;
        }

        return out;
    }


    /**
     * Normalizes using the global SettingsStore.identifyIpPrefix, not a caller flag. It returns
     * the map's own set, not a copy, or null when no key matches.
     */
    public HashSet findConversationsByNumber(String address) {
        try {

            if(address != null
                    && conversationsByNumber != null) {
                // The lookup key is trimmed to its last 7 characters to match the keys built in
                // loadConversationList.
                address = PhoneNumbers.normalizeNumber(address, SettingsStore.identifyIpPrefix);
                if(address.length() > 7) {
                    address = address.substring(address.length() - 7);
                }

                if(conversationsByNumber.containsKey(address)) {
                    HashSet set = (HashSet) conversationsByNumber.get(address);
                    return set;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public synchronized void deleteMms(Context context, int id) {

        try {
            Uri uri = Uri.parse("content://mms/" + id);
            contentResolver.delete(uri, null, null);
            this.notifyAll();
        } catch(Exception e) {
            e.printStackTrace();
            this.notifyAll();
        }
    }

    /**
     * Deletes the whole conversation, both SMS and MMS, through the mms-sms conversation URI. The
     * in-memory index keeps the thread until the next loadConversationList.
     */
    public synchronized void deleteThread(Context context, String threadId) {

        try {
            Uri uri = Uri.parse("content://mms-sms/conversations/" + threadId);
            contentResolver.delete(uri, null, null);
            this.notifyAll();
        } catch(Exception e) {
            e.printStackTrace();
            this.notifyAll();
        }
    }


    /**
     * Collects the non-empty thread ids of every conversation findConversations returns, into a
     * new set. Returns null when the address matches nothing.
     */
    public HashSet getThreadIdsOf(String address) {

        try {
            HashSet conversations = findConversations(address);
            if(conversations != null) {
                HashSet ret = new HashSet();
                Iterator iter = conversations.iterator();
                ContactItem contactItem = null;
                while(iter.hasNext()) {
                    contactItem = (ContactItem) iter.next();
                    String tmpId = contactItem.getThreadId();
                    if(tmpId != null
                            && !"".equals(tmpId)) {
                        ret.add(tmpId);
                    }
                }
                return ret;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Reflects the last completed or partial loadConversationList, not the provider's current
     * state.
     */
    public boolean hasUnread() {
        return hasUnread;
    }

    /**
     * Returns the live set, so additions made by the caller affect later loadMessagesByAddress
     * calls.
     */
    public HashSet getPendingIds() {
        return pendingIds;
    }

    /**
     * Finds the unread SMS rows of the thread, then the unread MMS rows, and sets read=1 on each
     * row by id. The extra read = 0 condition leaves rows that were already read untouched.
     * Returns true when at least one unread row was found. An exception returns false even if some
     * rows were already updated.
     */
    public synchronized boolean markThreadRead(String threadId) {
        boolean out = false;
        try {

            DebugLog.logDebug("BearSmsUtil", "marking read of " + threadId + " !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

            // mark them read for this thread
            if(threadId != null && !"".equals(threadId)) {

                String[] projection = {"_id", "read"};

                ContentValues cv = new ContentValues();

                cv.put("read", 1);

                Cursor convCur = contentResolver.query(smsUri, projection, "thread_id = ? and read = ?"
                        , new String[] {
                                threadId,
                                "0",
                        }, null);

                if(convCur != null) {
                    while (convCur.moveToNext()) {
                        String smsId = convCur.getString(0);
                        contentResolver.update(smsUri, cv, " _id = ? and read = ?", new String[] {
                                smsId,
                                "0",
                        });
                        out = true;
                    }
                }


                convCur.close();


                convCur = contentResolver.query(mmsUri, projection, "thread_id = ? and read = ?"
                        , new String[] {
                                threadId,
                                "0",
                        }, null);

                if(convCur != null) {
                    while (convCur.moveToNext()) {

                        String smsId = convCur.getString(0);
                        contentResolver.update(mmsUri, cv, " _id = ? and read = ?", new String[] {
                                smsId,
                                "0",
                        });
                        out = true;

                    }
                }

                convCur.close();


            }

            this.notifyAll();
        } catch(Exception e) {
            e.printStackTrace();
            this.notifyAll();
            out = false;
        }
        return out;
    }


    /**
     * Returns the live map, which the next loadConversationList clears and refills.
     */
    public HashMap getConversationsById() {
        return conversationMap;
    }

    /**
     * True when any thread found by name or number has a message_count above zero. The count comes
     * from the last conversation load.
     */
    public boolean hasMessagesByAddress(String address) {
        try {
            if(address != null
                    && !"".equals(address)) {

                HashSet set = findConversations(address);
                if(set != null) {
                    Iterator iter = set.iterator();
                    ContactItem item = null;
                    while(iter.hasNext()) {
                        item = (ContactItem) iter.next();
                        if(item != null) {
                            if(item.getMessageCount() > 0) {
                                return true;
                            }
                        }
                    }
                }

            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets the row's status column to 0, the provider's complete status. A null or empty id, or a
     * missing resolver, does nothing.
     */
    public void setSmsStatusOk(String smsId) {
        try {


            if(smsId != null
                    && !"".equals(smsId)
                    && contentResolver != null) {
                final Uri uri = Uri.parse("content://sms/" + smsId);

                ContentValues cv = new ContentValues();

                cv.put("status", "0");

                contentResolver.update(uri, cv, " _id = ?", new String[] {
                        smsId,
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up threads by number suffix only and checks just the first thread the set's iterator
     * yields. HashSet order is not fixed, so with several matching threads which one is checked
     * can vary. Returns null when there is no thread, no draft, or an exception.
     */
    public synchronized CallRecord loadDraftByAddress(String address) {
        CallRecord out = null;
        try {
            DebugLog.logDebug("BearSmsUtil", "loadDraftStrByAddress(\"" + address + "\") ..........");
            HashSet set = findConversationsByNumber(address);

            if(set != null) {
                Iterator iter = set.iterator();
                ContactItem ci = null;
                String threadId = null;
                if(iter.hasNext()) {
                    ci = (ContactItem) iter.next();
                    threadId = ci.getThreadId();
                    if(threadId != null
                            && !"".equals(threadId)) {
                        String[] queryFields = new String[] {
                                "_id",
                                "thread_id",
                                "address",
                                "body",
                                "date",
                                "protocol",
                                "type",
                                "status",
                        };

                        // Sorting by date descending with LIMIT 1 picks the newest draft of the
                        // thread.
                        Cursor convCur = contentResolver.query(draftUri, queryFields
                                , "thread_id = ?", new String[] {
                                        threadId
                                }, "date DESC LIMIT 1");

                        if(convCur != null) {
                            int count = convCur.getCount();
                            DebugLog.logDebug("BearSmsUtil", "cursor.getCount() = " + count);
                            if(count > 0) {

                                if(convCur.moveToNext()) {

                                    int id = convCur.getInt(0);
                                    String body = convCur.getString(3);
                                    long date = convCur.getLong(4);

                                    DebugLog.logDebug("BearSmsUtil", "returning body = " + body);
                                    convCur.close();
                                    // The CallRecord carries the draft row id, its thread id, date
                                    // and body. saveDraft can then update that row by id.
                                    return new CallRecord(id, threadId, date, body);
                                }
                            }
                            convCur.close();
                        }
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return out;
    }


    /**
     * Stored in a static field, so the pending address set here applies to every instance.
     */
    public void setPendingAddress(String address) {
        pendingAddress = address;
    }
}
