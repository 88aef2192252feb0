/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which the
 * Robolectric host lacks. Raw contacts hold the people, data rows their name, numbers and details
 * (email, postal address, IM, nickname, note, website, relation, organization, SIP, photo) in the
 * usual data1..data15 columns. Each raw contact is its own contact (contact_id = raw contact id);
 * its display name and sort key come from its name row (StructuredName data1).
 * URIs: contacts[/<id>[/photo]], raw_contacts[/<id>], data[/<id>], data/phones[/<id>],
 * data/emails[/<id>]. Deleting a raw contact deletes its data rows.
 */
package hoststubs;

import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.List;

public class ContactsProvider extends StubProvider {

	private static final String PHOTO_ID = "(SELECT _id FROM data WHERE raw_contact_id = raw_contacts._id AND mimetype = '"
			+ Photo.CONTENT_ITEM_TYPE + "' LIMIT 1)";

	@Override
	protected String databaseName() {
		return "contacts2.db";
	}

	@Override
	protected String[] schema() {
		StringBuilder dataColumns = new StringBuilder();
		for (int i = 1; i <= 14; i++) {
			dataColumns.append(", data").append(i).append(" TEXT");
		}
		// display_name_alt and sort_key_alt only repeat the primary values, and lookup is the
		// contact id as text. The platform provider builds the alternative name order,
		// locale-dependent sort keys and encoded lookup keys itself.
		return new String[] {
				"CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, display_name TEXT,"
						+ " sort_key TEXT, account_name TEXT, account_type TEXT, starred INTEGER DEFAULT 0,"
						+ " times_contacted INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)",
				"CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL,"
						+ " is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0" + dataColumns + ", data15 BLOB)",
				"CREATE TRIGGER raw_contacts_aggregate AFTER INSERT ON raw_contacts WHEN new.contact_id IS NULL"
						+ " BEGIN UPDATE raw_contacts SET contact_id = new._id WHERE _id = new._id; END",
				"CREATE TRIGGER raw_contacts_deleted AFTER DELETE ON raw_contacts"
						+ " BEGIN DELETE FROM data WHERE raw_contact_id = old._id; END",
				"CREATE TRIGGER name_inserted AFTER INSERT ON data WHEN new.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "'"
						+ " BEGIN UPDATE raw_contacts SET display_name = new.data1, sort_key = new.data1 WHERE _id = new.raw_contact_id; END",
				"CREATE TRIGGER name_updated AFTER UPDATE ON data WHEN new.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "'"
						+ " BEGIN UPDATE raw_contacts SET display_name = new.data1, sort_key = new.data1 WHERE _id = new.raw_contact_id; END",
				"CREATE VIEW view_contacts AS SELECT contact_id AS _id, display_name, display_name AS display_name_alt,"
						+ " sort_key, sort_key AS sort_key_alt, " + PHOTO_ID + " AS photo_id, EXISTS (SELECT 1 FROM data"
						+ " WHERE raw_contact_id = raw_contacts._id AND mimetype = '" + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number,"
						+ " starred, times_contacted, CAST(contact_id AS TEXT) AS lookup FROM raw_contacts WHERE deleted = 0",
				"CREATE VIEW view_data AS SELECT data.*, raw_contacts.contact_id AS contact_id, raw_contacts.display_name AS display_name,"
						+ " raw_contacts.sort_key AS sort_key, " + PHOTO_ID + " AS photo_id, raw_contacts.starred AS starred"
						+ " FROM data JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id WHERE raw_contacts.deleted = 0"
		};
	}

	@Override
	protected Target route(Uri uri) {
		List<String> path = uri.getPathSegments();
		Uri base = ContactsContract.AUTHORITY_URI;
		Target target = null;
		int idIndex = 1;
		if (path.isEmpty()) {
			return null;
		} else if ("contacts".equals(path.get(0))) {
			target = new Target(null, "view_contacts", ContactsContract.Contacts.CONTENT_URI);
			if (path.size() == 3 && "photo".equals(path.get(2)) && id(uri, 1) != null) {
				target.view = "view_data";
				return target.filter("contact_id = ? AND mimetype = ?", id(uri, 1), Photo.CONTENT_ITEM_TYPE);
			}
		} else if ("raw_contacts".equals(path.get(0))) {
			target = new Target("raw_contacts", "raw_contacts", ContactsContract.RawContacts.CONTENT_URI);
		} else if ("data".equals(path.get(0))) {
			target = new Target("data", "view_data", ContactsContract.Data.CONTENT_URI);
			String kind = path.size() > 1 ? path.get(1) : null;
			if ("phones".equals(kind) || "emails".equals(kind)) {
				String mimetype = "phones".equals(kind) ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE;
				target.filter("mimetype = ?", mimetype);
				target.fixed.put("mimetype", mimetype);
				target.itemBase = Uri.withAppendedPath(base, "data/" + kind);
				idIndex = 2;
			}
		}
		// Deeper paths the platform serves give null here, among them contacts/lookup/<key>/<id>
		// and data/phones/filter/<text>.
		if (target == null || path.size() > idIndex + 1) {
			return null;
		}
		if (path.size() == idIndex + 1) {
			if (id(uri, idIndex) == null) {
				return null;
			}
			target.filter("_id = ?", id(uri, idIndex));
		}
		return target;
	}

	@Override
	protected Uri[] changeUris() {
		return new Uri[] { ContactsContract.Contacts.CONTENT_URI, ContactsContract.Data.CONTENT_URI };
	}
}
