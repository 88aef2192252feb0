package com.privoro.beardialerpro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The service loads its caches, and a change in the call log reaches the screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceTest {

	@Test
	public void callLogChangeIsLoadedAndBroadcastToTheScreens() throws Exception {
		AppLauncher launcher = new AppLauncher();
		launcher.loadRows(Arrays.asList(
				"content://call_log/calls; number=13800138000; type=3; date=now-60000; duration=0; new=1"));
		final List<String> heard = new ArrayList<String>();
		launcher.app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		}, new IntentFilter(BearDialerProService.BEAR_ACTION_CALLLOG_CHANGED));
		Activity main = launcher.launch(launcher.launcherIntent(), 10000);
		BearDialerProService service = launcher.service.get();
		assertTrue(BearDialerProService.busy);
		assertNotNull(service.callLogHelper);
		assertNotNull(service.smsChatStore);

		ContentValues call = new ContentValues();
		call.put("number", "02155550199");
		call.put("type", 1);
		call.put("date", System.currentTimeMillis());
		call.put("duration", 30);
		launcher.app.getContentResolver().insert(Uri.parse("content://call_log/calls"), call);
		// the observer waits 2 s for more changes before it reloads
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		launcher.runUntilQuiet(5000);

		assertTrue(heard.toString(), heard.contains(BearDialerProService.BEAR_ACTION_CALLLOG_CHANGED));
		main.findViewById(R.id.Button_Contact_Header_CallLog).performClick();
		launcher.runUntilQuiet(5000);
		android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.ListView_CallLog);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			AppStart.texts(list.getAdapter().getView(i, null, list), rows);
		}
		assertTrue(rows.toString(), rows.toString().replaceAll("[^0-9]", "").contains("02155550199"));
	}
}
