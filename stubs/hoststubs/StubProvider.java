/*
 * Stand-in for the phone's content providers (call log, contacts, SMS/MMS), which the Robolectric
 * host lacks. This is the SQLite plumbing the three stand-ins share: each names its tables and
 * views, and maps a content URI to the table it writes, the table or view it reads and the row
 * filter its path gives. Projection, selection, selection arguments and sort order go to SQLite
 * as the caller gave them.
 */
package hoststubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class StubProvider extends ContentProvider {

	/** What a content URI points at. */
	protected static class Target {
		/** Table that insert, update and delete change; null when the URI is read-only. */
		String table;
		/** Table or view that query reads. */
		String view;
		/** Row filter from the URI's path, with its arguments; null for none. */
		String where;
		String[] whereArgs = new String[0];
		/** Values an insert through this URI always gets (e.g. the box type of sms/inbox). */
		ContentValues fixed = new ContentValues();
		/** URI that an inserted row's id is appended to. */
		Uri itemBase;
		String defaultSort;

		Target(String table, String view, Uri itemBase) {
			this.table = table;
			this.view = view;
			this.itemBase = itemBase;
		}

		Target filter(String where, String... args) {
			this.where = this.where == null ? where : this.where + " AND " + where;
			List<String> all = new ArrayList<String>(Arrays.asList(whereArgs));
			all.addAll(Arrays.asList(args));
			whereArgs = all.toArray(new String[0]);
			return this;
		}
	}

	/** One helper per database file, so providers of one database (sms, mms, mms-sms) share it. */
	private static final HashMap<String, SQLiteOpenHelper> helpers = new HashMap<String, SQLiteOpenHelper>();

	private SQLiteOpenHelper helper;

	protected abstract String databaseName();

	protected abstract String[] schema();

	/** Returns where the URI points, or null for a URI this provider does not serve. */
	protected abstract Target route(Uri uri);

	/** URIs told of every change, besides the one written to. */
	protected abstract Uri[] changeUris();

	/** Lets a provider fill in derived values (e.g. a thread id) before a row is inserted. */
	protected void beforeInsert(SQLiteDatabase db, Target target, ContentValues values) {
	}

	@Override
	public boolean onCreate() {
		final Context context = getContext();
		String path = context.getDatabasePath(databaseName()).getPath();
		synchronized (helpers) {
			helper = helpers.get(path);
			if (helper == null) {
				final String[] schema = schema();
				helper = new SQLiteOpenHelper(context, databaseName(), null, 1) {
					@Override
					public void onCreate(SQLiteDatabase db) {
						for (String statement : schema) {
							db.execSQL(statement);
						}
					}

					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					}
				};
				helpers.put(path, helper);
			}
		}
		return true;
	}

	protected SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	private Target target(Uri uri, boolean write) {
		Target target = route(uri);
		if (target == null || (write && target.table == null)) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return target;
	}

	private static String where(Target target, String selection) {
		if (target.where == null) {
			return selection;
		}
		if (selection == null || selection.trim().length() == 0) {
			return target.where;
		}
		return "(" + target.where + ") AND (" + selection + ")";
	}

	private static String[] args(Target target, String[] selectionArgs) {
		if (selectionArgs == null || selectionArgs.length == 0) {
			return target.whereArgs.length == 0 ? selectionArgs : target.whereArgs;
		}
		List<String> all = new ArrayList<String>(Arrays.asList(target.whereArgs));
		all.addAll(Arrays.asList(selectionArgs));
		return all.toArray(new String[0]);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Target target = target(uri, false);
		Cursor cursor = db().query(target.view, projection, where(target, selection), args(target, selectionArgs),
				null, null, sortOrder != null ? sortOrder : target.defaultSort);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Target target = target(uri, true);
		ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
		row.putAll(target.fixed);
		SQLiteDatabase db = db();
		beforeInsert(db, target, row);
		long id = db.insert(target.table, null, row);
		if (id < 0) {
			return null;
		}
		changed(uri);
		return ContentUris.withAppendedId(target.itemBase, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Target target = target(uri, true);
		int count = db().update(target.table, values, where(target, selection), args(target, selectionArgs));
		if (count > 0) {
			changed(uri);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Target target = target(uri, true);
		int count = db().delete(target.table, where(target, selection), args(target, selectionArgs));
		if (count > 0) {
			changed(uri);
		}
		return count;
	}

	/**
	 * Always null in this stub, unlike the phone's SMS and MMS providers, which return a MIME type
	 * for the URIs they serve.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	private void changed(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
		for (Uri other : changeUris()) {
			if (!other.equals(uri)) {
				getContext().getContentResolver().notifyChange(other, null);
			}
		}
	}

	/** The path segment at index as a row id, or null when it is missing or not a number. */
	protected static String id(Uri uri, int index) {
		List<String> segments = uri.getPathSegments();
		if (index < segments.size() && segments.get(index).matches("\\d+")) {
			return segments.get(index);
		}
		return null;
	}
}
