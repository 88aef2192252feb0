/*
 * Runs one configurable app start. System properties pick the rows file, activity, action, extras,
 * wait and output file. AppLauncher performs the launch, the screen is written to a PNG, and the
 * activity name, each showing dialog's texts and the PNG path are printed. putExtras and texts are
 * static helpers; texts is how the other tests read what a view tree shows.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app under Robolectric as the phone would and writes its screen to a PNG.
 *
 *   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 *       [-Dstart.activity=BearDialerProSmsDetailActivity] [-Dstart.action=show] [-Dstart.extras=DisplayType=2,Number=s:138]
 *       [-Dstart.rows=path/to/rows.txt] [-Dstart.wait=10000] [-Dstart.png=target/start.png]
 *
 * Its name does not end in Test, so a plain "mvn test" leaves it out. README.md tells the options
 * and the rows-file format.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppLauncher launcher = new AppLauncher();
		// Rows load before launch, so the activity's first queries already find them.
		String rows = System.getProperty("start.rows", "");
		if (rows.length() > 0) {
			launcher.loadRows(new File(rows));
		}
		Intent intent = launcher.launcherIntent();
		String name = System.getProperty("start.activity", "");
		if (name.length() > 0) {
			// A bare class name gets this test's package as prefix, so
			// BearDialerProSmsDetailActivity becomes
			// com.privoro.beardialerpro.BearDialerProSmsDetailActivity. A name containing a dot is
			// taken as a full class name.
			intent = new Intent().setClassName(launcher.app, name.contains(".") ? name : getClass().getPackage().getName() + "." + name)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		String action = System.getProperty("start.action", "");
		if (action.length() > 0) {
			// A bare action such as show expands to
			// com.privoro.beardialerpro.broadcast.action.show, the same string ContactDetailTest
			// builds by hand.
			intent.setAction(action.contains(".") ? action : getClass().getPackage().getName() + ".broadcast.action." + action);
		}
		putExtras(intent, System.getProperty("start.extras", ""));
		// start.wait defaults to 10000 ms and bounds both the service wait and the quiet run
		// inside launch.
		Activity activity = launcher.launch(intent, Long.getLong("start.wait", 10000));
		// The default file name follows the launched class: target/start-<SimpleName>.png.
		File png = launcher.screenshot(new File(System.getProperty("start.png",
				"target/start-" + activity.getClass().getSimpleName() + ".png")));

		// The finishing mark shows an activity that closed itself during the start.
		System.out.println("activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
		for (Dialog dialog : AppLauncher.showingDialogs()) {
			System.out.println("dialog: " + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}

	/**
	 * "key=value,..." as intent extras. A value may name its type: s: (String), i: (int), l: (long),
	 * b: (boolean); without one, a number of up to 9 digits is an int, true/false a boolean, and
	 * anything else a String.
	 */
	static void putExtras(Intent intent, String extras) {
		// An empty property splits into one empty piece, which the eq check skips, so no property
		// means no extras.
		for (String pair : extras.split(",")) {
			int eq = pair.indexOf('=');
			// Pieces without "=" or with an empty key are ignored, and a value can never contain
			// ",".
			if (eq <= 0) {
				continue;
			}
			String key = pair.substring(0, eq).trim();
			String value = pair.substring(eq + 1).trim();
			if (value.startsWith("s:")) {
				intent.putExtra(key, value.substring(2));
			} else if (value.startsWith("i:")) {
				intent.putExtra(key, Integer.parseInt(value.substring(2)));
			} else if (value.startsWith("l:")) {
				intent.putExtra(key, Long.parseLong(value.substring(2)));
			} else if (value.startsWith("b:")) {
				intent.putExtra(key, Boolean.parseBoolean(value.substring(2)));
			} else if (value.matches("-?\\d{1,9}")) {
				intent.putExtra(key, Integer.parseInt(value));
			} else if (value.equals("true") || value.equals("false")) {
				intent.putExtra(key, Boolean.parseBoolean(value));
			} else {
				intent.putExtra(key, value);
			}
		}
	}

	/** The texts a view tree shows (visible views only), in layout order. */
	static StringBuilder texts(View view, StringBuilder out) {
		// An invisible or gone view hides its whole subtree, children included.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Texts are joined by " | ", so a name view followed by a count view gives "Name |
			// Count: 2".
			out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
		return out;
	}
}
