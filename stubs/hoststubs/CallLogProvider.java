/*
 * Stand-in for the phone's call log provider (authority call_log), which the Robolectric host
 * lacks: content://call_log/calls and calls/<id>, with the CallLog.Calls columns the app reads
 * and writes. Newest calls first unless the caller sorts.
 */
package hoststubs;

import android.net.Uri;
import android.provider.CallLog;

import java.util.List;

public class CallLogProvider extends StubProvider {

	@Override
	protected String databaseName() {
		return "calllog.db";
	}

	@Override
	protected String[] schema() {
		return new String[] {
				"CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, presentation INTEGER NOT NULL DEFAULT 1,"
						+ " date INTEGER, duration INTEGER, type INTEGER, new INTEGER DEFAULT 1, name TEXT, numbertype INTEGER,"
						+ " numberlabel TEXT, countryiso TEXT, is_read INTEGER DEFAULT 0, geocoded_location TEXT)"
		};
	}

	@Override
	protected Target route(Uri uri) {
		List<String> path = uri.getPathSegments();
		// Paths the platform provider answers, such as calls/filter/<number>, give null here.
		if (path.isEmpty() || !"calls".equals(path.get(0)) || path.size() > 2) {
			return null;
		}
		Target target = new Target("calls", "calls", CallLog.Calls.CONTENT_URI);
		target.defaultSort = CallLog.Calls.DEFAULT_SORT_ORDER;
		if (path.size() == 2) {
			String id = id(uri, 1);
			if (id == null) {
				return null;
			}
			target.filter("_id = ?", id);
		}
		return target;
	}

	@Override
	protected Uri[] changeUris() {
		return new Uri[] { CallLog.Calls.CONTENT_URI };
	}
}
