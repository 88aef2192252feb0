/*
 * Stand-in for the phone's SMS/MMS providers (authorities sms, mms and mms-sms, one database),
 * which the Robolectric host lacks. One instance is registered per authority.
 *   sms[/<id>], sms/inbox|sent|draft|outbox|failed|queued[/<id>]: the sms table; a box URI reads
 *       its type and gives inserted rows that type.
 *   mms[/<id>]: the pdu table (dates in seconds); mms/part[/<id>], mms/<id>/part: the part table.
 *   mms-sms/conversations (also ?simple=true): one row per thread with its date, message_count,
 *       recipient_ids, read, snippet; conversations/<thread id>: the thread's SMS and MMS rows with
 *       normalized_date (MMS dates in milliseconds) and msg_box (0 for SMS); deleting it deletes
 *       the thread's messages.
 *   mms-sms/canonical-addresses: _id, address.
 * An SMS or MMS inserted with an address and no thread_id joins (or starts) the thread of that
 * address, as on the phone.
 */
package hoststubs;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Routes the sms, mms and mms-sms authorities onto one shared set of tables and views, and picks
 * or makes a thread for each new message from its address.
 */
public class TelephonyProvider extends StubProvider {

	private static final List<String> BOXES = Arrays.asList("all", "inbox", "sent", "draft", "outbox", "failed", "queued");

	private static final Uri CONVERSATIONS = Uri.parse("content://mms-sms/conversations");

	@Override
	protected String databaseName() {
		return "mmssms.db";
	}

	@Override
	protected String[] schema() {
		return new String[] {
				"CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, person INTEGER,"
						+ " date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0,"
						+ " status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT,"
						+ " service_center TEXT, locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0, seen INTEGER DEFAULT 0)",
				"CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0,"
						+ " msg_box INTEGER, read INTEGER DEFAULT 0, sub TEXT, sub_cs INTEGER, ct_t TEXT, m_type INTEGER,"
						+ " m_size INTEGER, locked INTEGER DEFAULT 0, seen INTEGER DEFAULT 0)",
				"CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, seq INTEGER DEFAULT 0, ct TEXT, name TEXT,"
						+ " chset INTEGER, cd TEXT, fn TEXT, cid TEXT, cl TEXT, _data TEXT, text TEXT)",
				"CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)",
				"CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipient_ids TEXT)",
				"CREATE TRIGGER pdu_deleted AFTER DELETE ON pdu BEGIN DELETE FROM part WHERE mid = old._id; END",
				"CREATE VIEW msgs AS SELECT _id, thread_id, address, body, date, date AS normalized_date, date_sent, protocol, type,"
						+ " 0 AS msg_box, read, status, seen, locked, 'sms' AS transport_type FROM sms"
						+ " UNION ALL SELECT _id, thread_id, (SELECT address FROM canonical_addresses, threads"
						+ " WHERE threads._id = pdu.thread_id AND canonical_addresses._id = threads.recipient_ids),"
						+ " sub, date, date * 1000, date_sent, NULL, NULL, msg_box, read, NULL, seen, locked, 'mms' FROM pdu",
				"CREATE VIEW threads_view AS SELECT threads._id AS _id, MAX(msgs.normalized_date) AS date,"
						+ " COUNT(msgs._id) AS message_count, threads.recipient_ids AS recipient_ids, MIN(msgs.read) AS read,"
						+ " 0 AS type, (SELECT body FROM msgs AS last WHERE last.thread_id = threads._id"
						+ " ORDER BY last.normalized_date DESC LIMIT 1) AS snippet, 0 AS error"
						+ " FROM threads JOIN msgs ON msgs.thread_id = threads._id GROUP BY threads._id"
		};
	}

	@Override
	protected Target route(Uri uri) {
		List<String> path = uri.getPathSegments();
		String authority = uri.getAuthority();
		String first = path.isEmpty() ? null : path.get(0);
		Target target = null;
		if ("sms".equals(authority)) {
			target = new Target("sms", "sms", Uri.parse("content://sms"));
			int box = first == null ? -1 : BOXES.indexOf(first);
			if (box > 0) {
				target.filter("type = ?", String.valueOf(box));
				target.fixed.put("type", box);
			}
			int idIndex = box >= 0 ? 1 : 0;
			if (path.size() == idIndex + 1) {
				return id(uri, idIndex) == null ? null : target.filter("_id = ?", id(uri, idIndex));
			}
			return path.size() == idIndex ? target : null;
		} else if ("mms".equals(authority)) {
			if (path.isEmpty()) {
				return new Target("pdu", "pdu", Uri.parse("content://mms"));
			}
			target = new Target("part", "part", Uri.parse("content://mms/part"));
			if ("part".equals(first)) {
				if (path.size() == 1) {
					return target;
				}
				return path.size() == 2 && id(uri, 1) != null ? target.filter("_id = ?", id(uri, 1)) : null;
			}
			if (id(uri, 0) == null) {
				return null;
			}
			if (path.size() == 2 && "part".equals(path.get(1))) {
				target.fixed.put("mid", Long.parseLong(id(uri, 0)));
				return target.filter("mid = ?", id(uri, 0));
			}
			// A mms/<id>/addr URI routes to null here and so throws, unlike the phone's MMS
			// provider, which serves the message's address rows.
			return path.size() == 1 ? new Target("pdu", "pdu", Uri.parse("content://mms")).filter("_id = ?", id(uri, 0)) : null;
		} else if ("mms-sms".equals(authority)) {
			if ("canonical-addresses".equals(first) && path.size() == 1) {
				return new Target(null, "canonical_addresses", uri);
			}
			if ("conversations".equals(first)) {
				if (path.size() == 1) {
					return new Target(null, "threads_view", CONVERSATIONS);
				}
				if (path.size() == 2 && id(uri, 1) != null) {
					return new Target(null, "msgs", CONVERSATIONS).filter("thread_id = ?", id(uri, 1));
				}
			}
		}
		return null;
	}

	/** The conversation list and each thread below it, as the phone passes a change down to them. */
	@Override
	protected Uri[] changeUris() {
		List<Uri> uris = new ArrayList<Uri>();
		uris.add(CONVERSATIONS);
		Cursor threads = db().query("threads", new String[] { "_id" }, null, null, null, null, null);
		while (threads.moveToNext()) {
			uris.add(Uri.withAppendedPath(CONVERSATIONS, threads.getString(0)));
		}
		threads.close();
		return uris.toArray(new Uri[0]);
	}

	/** Deleting conversations/<thread id> deletes the thread's SMS and MMS rows. */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		List<String> path = uri.getPathSegments();
		if (!"mms-sms".equals(uri.getAuthority()) || path.size() != 2 || !"conversations".equals(path.get(0)) || id(uri, 1) == null) {
			return super.delete(uri, selection, selectionArgs);
		}
		String where = selection == null ? "thread_id = ?" : "thread_id = ? AND (" + selection + ")";
		String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
		args[0] = id(uri, 1);
		if (selectionArgs != null) {
			System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
		}
		return super.delete(Uri.parse("content://sms"), where, args) + super.delete(Uri.parse("content://mms"), where, args);
	}

	@Override
	protected void beforeInsert(SQLiteDatabase db, Target target, ContentValues values) {
		if (!"sms".equals(target.table) && !"pdu".equals(target.table)) {
			return;
		}
		String address = values.getAsString("address");
		if ("pdu".equals(target.table)) {
			// MMS keeps its addresses outside the pdu row; here the thread names them
			values.remove("address");
		}
		if (!values.containsKey("date")) {
			long now = System.currentTimeMillis();
			values.put("date", "pdu".equals(target.table) ? now / 1000 : now);
		}
		if (values.get("thread_id") == null && address != null) {
			values.put("thread_id", threadFor(db, address));
		}
	}

	/** The thread of one address, made (with its canonical address) when there is none yet. */
	private long threadFor(SQLiteDatabase db, String address) {
		long addressId = rowId(db, "canonical_addresses", "address", address);
		return rowId(db, "threads", "recipient_ids", String.valueOf(addressId));
	}

	private long rowId(SQLiteDatabase db, String table, String column, String value) {
		Cursor cursor = db.query(table, new String[] { "_id" }, column + " = ?", new String[] { value }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
		} finally {
			cursor.close();
		}
		ContentValues row = new ContentValues();
		row.put(column, value);
		return db.insert(table, null, row);
	}

	/**
	 * The mode is ignored and the file always opens read-only, while the phone's MMS provider
	 * opens a part's file in the mode asked for.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor cursor = query(uri, new String[] { "_data" }, null, null, null);
		try {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
			}
		} finally {
			cursor.close();
		}
		throw new FileNotFoundException(uri.toString());
	}
}
