/*
 * Drives three small pieces of call log state through their rules. RateLimitCache reports a change
 * from acquire only after notifyAction has been followed by a quiet period. SyncStringSet keeps
 * only non-empty keys. LayoutStack keeps a page history that showLayout pushes and goBack pops.
 * Each test builds its own instance, so the tests share no state and only the order of calls
 * inside a test matters.
 */
package com.privoro.beardialerpro.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The service's change throttle, the registries of pending callbacks and the page history
@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {

	/**
	 * notifyAction and acquire are both given this one string, so the change recorded by the first
	 * is the one the second reports.
	 */
	private static final String CHANGED = "com.privoro.beardialerpro.broadcast.action.calllog_changed";

	@Test
	public void changeIsHandledOnceAfterItHasSettled() throws Exception {
		RateLimitCache cache = new RateLimitCache(null);
		// nothing changed: the refresh task does not run
		assertFalse(cache.acquire(CHANGED, true, false));
		cache.notifyAction(CHANGED, true);
		// still settling: wait, and keep the change
		assertFalse(cache.acquire(CHANGED, true, false));
		Thread.sleep(1900);
		// a further change pushes the settling time forward
		cache.notifyAction(CHANGED, true);
		assertFalse(cache.acquire(CHANGED, true, false));
		// This wait is counted from the second notifyAction. Acquire can turn true next only if
		// the quiet period restarts with each change and is no longer than 1900 ms.
		Thread.sleep(1900);
		assertTrue(cache.acquire(CHANGED, true, false));
		// handled: the change is gone
		assertFalse(cache.acquire(CHANGED, true, false));
	}

	@Test
	public void registryIgnoresEmptyKeys() {
		SyncStringSet registry = new SyncStringSet();
		registry.add("13800138000");
		registry.add("");
		registry.add(null);
		assertTrue(registry.contains("13800138000"));
		// A size of 1 shows that both the empty string and null were dropped rather than stored as
		// keys.
		assertEquals(1, registry.getItems().size());
		registry.remove("13800138000");
		assertFalse(registry.contains("13800138000"));
	}

	@Test
	public void backShowsThePreviousPageAndLeavesFromTheFirst() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		LayoutStack stack = new LayoutStack(activity);
		RelativeLayout[] pages = new RelativeLayout[3];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = new RelativeLayout(activity);
			stack.addLayout(pages[i]);
		}
		// Showing page 0 and then page 2 leaves the history as [0, 2]. Each shown page hides the
		// others, as the GONE check on page 0 confirms.
		stack.showLayout(0, true, true);
		stack.showLayout(2, true, true);
		// showing the page already on top adds no history
		stack.showLayout(2, true, true);
		assertEquals(2, stack.historySize());
		assertEquals(View.GONE, pages[0].getVisibility());
		assertEquals(View.VISIBLE, pages[2].getVisibility());

		// goBack drops 2 from the history and shows the page now on top, which is 0.
		stack.goBack();
		assertEquals(0, stack.peekHistory());
		assertEquals(View.VISIBLE, pages[0].getVisibility());
		assertEquals(View.GONE, pages[2].getVisibility());
		assertFalse(activity.isFinishing());
		// With a single entry left, goBack finishes the activity instead of popping, so the
		// history still holds one page.
		stack.goBack();
		assertTrue(activity.isFinishing());
		// an out-of-range page changes nothing
		stack.showLayout(5, true, true);
		// The size of 1 here is the [0] left by the last goBack, so page 5 pushed nothing.
		assertEquals(1, stack.historySize());
	}
}
