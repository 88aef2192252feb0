/*
 * Drives a Robolectric run of the app the way a phone start would. The constructor registers the
 * hoststubs providers under their authorities, loadRows fills them through the ContentResolver,
 * and launch grants permissions, brings the service up, binds it and takes the activity through
 * its life-cycle. runUntilQuiet and deliverStarts keep running the main looper and feeding queued
 * startService intents to the one service instance, so they belong after launch. The static
 * helpers read showing dialogs and list rows, and screenshot renders the activity and dialogs that
 * launch left.
 */
package com.privoro.beardialerpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.privoro.beardialerpro.model.SettingsStore;

import hoststubs.CallLogProvider;
import hoststubs.ContactsProvider;
import hoststubs.TelephonyProvider;

/**
 * Does what the phone does when the app is started: the system's providers are there (the
 * stand-ins in stubs/hoststubs), holding the rows given; the app has the permissions its manifest
 * asks for; the activity is launched through its whole life-cycle; the app's service is running
 * and bound when the app binds it; the main thread and the app's threads run until quiet; the
 * screen (with any dialog on it) is drawn to a PNG. AppStart and AppStartTest both launch here.
 */
final class AppLauncher {

	/**
	 * The application Robolectric set up for this test; every resolver, package manager and shadow
	 * call goes through it.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by launch. Tests use it afterwards to finish the life-cycle, as in
	 * pause().stop().destroy().
	 */
	ActivityController<? extends Activity> activity;
	/**
	 * Set by launch. deliverStarts reads it whenever a start of the service is queued, so launch
	 * must come first.
	 */
	ServiceController<BearDialerProService> service;
	/**
	 * Maps the last path segment of an insert URI to the id of the last row inserted through it. A
	 * later insert through the same segment overwrites the earlier id, so "$raw_contacts" always
	 * means the newest raw contact.
	 */
	private final Map<String, Long> lastIds = new HashMap<String, Long>();
	/**
	 * Counter for onStartCommand's startId. The pre-increment makes the first delivered start 1,
	 * then 2, and so on across launch and every runUntilQuiet.
	 */
	private int startId = 0;

	/** Registers the provider stand-ins under the phone's authorities; the phone has a device id. */
	AppLauncher() {
		// Gives the shadowed telephony service a fixed device id, so app code that asks for one
		// gets a value.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Application.TELEPHONY_SERVICE))
				.setDeviceId("356938035643809");
		Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		// The three message authorities are all registered to the TelephonyProvider class.
		Robolectric.setupContentProvider(TelephonyProvider.class, "sms");
		Robolectric.setupContentProvider(TelephonyProvider.class, "mms");
		Robolectric.setupContentProvider(TelephonyProvider.class, "mms-sms");
	}

	/**
	 * Inserts rows through the ContentResolver. One row per line: the content URI, then
	 * "; column=value" pairs. A value "now" or "now-N" is the current time in milliseconds (less N);
	 * "$segment" is the id of the last row inserted through a URI whose last path segment is
	 * segment (e.g. raw_contact_id=$raw_contacts). Blank lines and lines starting with # are skipped.
	 */
	void loadRows(List<String> lines) {
		for (String line : lines) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			// Splits on ";" together with the whitespace around it, so "uri; a=1; b=2" gives three
			// parts. A value can never contain ";".
			String[] parts = line.split("\\s*;\\s*");
			Uri uri = Uri.parse(parts[0]);
			ContentValues values = new ContentValues();
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				// eq 0 means an empty column name and -1 means no "=" at all; both stop the load.
				// An "=" inside the value is kept, since only the first one splits.
				if (eq <= 0) {
					throw new IllegalArgumentException("not column=value: " + parts[i] + " in " + line);
				}
				// Every value goes in as a String; the provider gets no typed numbers from here.
				values.put(parts[i].substring(0, eq).trim(), value(parts[i].substring(eq + 1).trim()));
			}
			Uri row = app.getContentResolver().insert(uri, values);
			// A provider that refuses an insert ends the load, so a later "$" reference never
			// points at a missing row.
			if (row == null) {
				throw new IllegalStateException("insert refused: " + line);
			}
			// Keyed by the insert URI's last segment, so rows inserted through .../data are stored
			// under "data". The returned row URI must end in a number, or Long.parseLong throws
			// and ends the load.
			lastIds.put(uri.getLastPathSegment(), Long.parseLong(row.getLastPathSegment()));
		}
	}

	void loadRows(File file) throws IOException {
		loadRows(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
	}

	/**
	 * "now" is read at insert time, per row. For example, "now-60000" becomes the current
	 * milliseconds minus 60000, one minute back.
	 */
	private String value(String text) {
		if (text.equals("now")) {
			return String.valueOf(System.currentTimeMillis());
		}
		// The pattern needs digits after the dash, so "now-x" or "now+5" falls through and is
		// stored as written.
		if (text.matches("now-\\d+")) {
			return String.valueOf(System.currentTimeMillis() - Long.parseLong(text.substring(4)));
		}
		if (text.startsWith("$")) {
			// Looks up the part after "$". A segment with no insert yet in this launcher throws
			// instead of giving an empty value.
			Long id = lastIds.get(text.substring(1));
			if (id == null) {
				throw new IllegalArgumentException("no row inserted yet through .../" + text.substring(1));
			}
			return String.valueOf(id);
		}
		return text;
	}

	/** Grants every permission the manifest asks for, as the user would on the phone. */
	void grantManifestPermissions() throws PackageManager.NameNotFoundException {
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		// requestedPermissions is null when the manifest asks for none; nothing is granted then.
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
	}

	/** The launcher intent, as the home screen sends it. */
	Intent launcherIntent() {
		// null here means the package declares no MAIN/LAUNCHER activity.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (intent == null) {
			throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
		}
		return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/**
	 * Launches the activity of the intent through create, start, resume and visible, and runs the
	 * main thread and the app's threads until quiet (at most waitMillis).
	 *
	 * The app binds BearDialerProService by its action name and starts it when it is not running.
	 * Here it runs as on a phone where it is already up: the host creates it (onCreate) and waits
	 * for the stores its init thread builds, the app's binds get the binder its onBind gives, and
	 * each startService reaches its onStartCommand.
	 */
	@SuppressWarnings("unchecked")
	Activity launch(Intent intent, long waitMillis) throws Exception {
		// Permissions are granted first, so the service's and the activity's onCreate already see
		// them.
		grantManifestPermissions();
		// a new process reads its settings from BearPref again (this one kept the last test's)
		SettingsStore.isSettingLoaded = false;
		// An explicit intent to the service class; the same intent serves create and onBind below.
		Intent serviceIntent = new Intent(app, BearDialerProService.class);
		// create() runs onCreate, which starts the service's init thread. Nothing waits for it
		// until the loop below.
		service = Robolectric.buildService(BearDialerProService.class, serviceIntent).create();
		// up: its init thread has built its stores (speedDialStore is the last)
		for (long end = System.currentTimeMillis() + waitMillis; service.get().speedDialStore == null
				&& System.currentTimeMillis() < end;) {
			// Polls every 20 ms until speedDialStore is set or waitMillis pass. On timeout the
			// launch goes on with the store still null.
			Thread.sleep(20);
		}
		// Every bindService to this component now gets the binder from this service's onBind, so
		// the activity connects to the instance already created.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BearDialerProService.class), service.get().onBind(serviceIntent));

		// The activity class comes from the intent's component, so the intent must name one, as
		// launcherIntent and setClass do.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		activity = Robolectric.buildActivity(type, intent);
		// Only create runs before deliverStarts, so startService calls made in onCreate reach
		// onStartCommand before onStart and onResume run.
		activity.create();
		deliverStarts();
		// topActivityResumed(true) tells the activity it is the focused top activity, as the
		// foreground one on a phone.
		activity.start().postCreate(null).resume().visible().topActivityResumed(true);
		// This wait is separate from the service wait above, so launch can take up to twice
		// waitMillis.
		runUntilQuiet(waitMillis);
		return activity.get();
	}

	/** Hands each startService of the app's service to the running service's onStartCommand. */
	private void deliverStarts() {
		ShadowApplication shadowApp = shadowOf(app);
		Intent started;
		// Drains the whole queue. Starts aimed at other components are dropped without delivery.
		while ((started = shadowApp.getNextStartedService()) != null) {
			ComponentName component = started.getComponent();
			if (component != null && component.getClassName().equals(BearDialerProService.class.getName())) {
				// Flags 0 and the next startId: the first start delivered gets 1, the next 2.
				service.withIntent(started).startCommand(0, ++startId);
			}
		}
	}

	/**
	 * Runs the main looper's work, and waits for the app's own threads to post theirs, until nothing
	 * has run for quietMillis or waitMillis have passed.
	 */
	void runUntilQuiet(long waitMillis) throws InterruptedException {
		// The quiet period is 1500 ms, or the whole wait if shorter: waitMillis 2000 and 10000
		// both give 1500, and waitMillis 1000 gives 1000.
		long quietMillis = Math.min(1500, waitMillis);
		long end = System.currentTimeMillis() + waitMillis;
		// Counting starts now, so a looper that is idle from the start still waits a full quiet
		// period for background threads to post.
		long lastWork = System.currentTimeMillis();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (System.currentTimeMillis() < end) {
			if (!main.isIdle()) {
				// idle() runs every task due now, including tasks those tasks post.
				main.idle();
				lastWork = System.currentTimeMillis();
			}
			// Checked on every pass, so a start made by looper work or another thread is delivered
			// within about 20 ms. A delivered start does not reset lastWork; only looper work
			// does.
			deliverStarts();
			if (System.currentTimeMillis() - lastWork >= quietMillis) {
				break;
			}
			Thread.sleep(20);
		}
		// A last run after the loop, so work posted during the final sleep still runs, even on
		// timeout.
		main.idle();
	}

	/** Dialogs now showing, oldest first. */
	static List<Dialog> showingDialogs() {
		List<Dialog> showing = new ArrayList<Dialog>();
		// getShownDialogs also keeps dismissed dialogs; isShowing filters those out and keeps show
		// order.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				showing.add(dialog);
			}
		}
		return showing;
	}

	/** The dialog showing on top. */
	static Dialog lastDialog() {
		List<Dialog> dialogs = showingDialogs();
		// With no dialog showing, get(-1) throws IndexOutOfBoundsException, so a test fails at its
		// dialog lookup.
		return dialogs.get(dialogs.size() - 1);
	}

	/** The texts of every row the list's adapter gives. */
	static String listTexts(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		ListAdapter adapter = list.getAdapter();
		StringBuilder out = new StringBuilder();
		// A list without an adapter gives an empty string. getView with a null convertView builds
		// every row fresh, including rows beyond the screen.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			AppStart.texts(adapter.getView(i, null, list), out);
		}
		return out.toString();
	}

	/** The position of the list's first row that shows the text. */
	static int rowShowing(ListView list, String text) {
		// Matches on the joined texts, so a substring of any text view in the row counts, and the
		// first matching row wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (AppStart.texts(list.getAdapter().getView(i, null, list), new StringBuilder()).toString().contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Draws the activity's window and every showing dialog's window (dimmed behind) to a PNG. */
	File screenshot(File file) throws IOException {
		View decor = activity.get().getWindow().getDecorView();
		// A window not yet laid out (width 0) takes the display metrics' size instead.
		int width = decor.getWidth() > 0 ? decor.getWidth() : app.getResources().getDisplayMetrics().widthPixels;
		int height = decor.getHeight() > 0 ? decor.getHeight() : app.getResources().getDisplayMetrics().heightPixels;
		// The activity window is forced to exactly the screen size before drawing.
		layout(decor, width, height, true);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Fills with white first, so areas the views leave transparent come out white in the PNG.
		canvas.drawColor(Color.WHITE);
		decor.draw(canvas);
		for (Dialog dialog : showingDialogs()) {
			View window = dialog.getWindow().getDecorView();
			// Dialog windows are measured to at most 90% of the screen width and the full height,
			// then centred below.
			layout(window, width, height, false);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				// Each dimming dialog lays a black veil over everything drawn so far, earlier
				// dialogs included. For example, dimAmount 0.6 gives alpha 153.
				canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
			}
			canvas.save();
			// Centres the dialog: a 900-wide dialog on a 1080-wide screen is shifted 90 px right.
			canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
			window.draw(canvas);
			canvas.restore();
		}
		// Creates the output folder if it is missing.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Lays a window's views out on the screen when the host has not (full screen or wrapped). */
	private static void layout(View view, int width, int height, boolean full) {
		// A view already sized, with no pending layout request, keeps the layout the host gave it.
		if (view.getWidth() > 0 && view.getHeight() > 0 && !view.isLayoutRequested()) {
			return;
		}
		int mode = full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
		// Wrapped dialogs get 9/10 of the width, so a 1080 px screen gives 972.
		int dialogWidth = full ? width : width * 9 / 10;
		view.measure(View.MeasureSpec.makeMeasureSpec(dialogWidth, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
		// Laid out at the origin; screenshot does the centring by translating the canvas.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}
}
