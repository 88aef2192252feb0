/*
 * Checks that picking a theme stores it and restyles the screens. The theme screen is opened from
 * the settings screen through the app's helper. The test finds the pink entry by its name and
 * clicks it, then checks both the static SettingsStore value and the saved preference. The
 * settings screen is then finished and reopened, so that it is built under the stored theme; its
 * theme attribute and its header art are compared with the pink resources.
 */
package com.privoro.beardialerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.GridView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;

/** A theme chosen on the theme screen is stored and styles the screens opened after it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {

	@Test
	public void chosenThemeIsSavedAndAppliedToTheSettingScreen() throws Exception {
		AppLauncher launcher = new AppLauncher();
		Activity settings = launcher.launch(new Intent(launcher.app, BearDialerProSettingActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), 3000);
		BearActivityHelper.openThemeSettings(settings);
		// SettingsTest.open launches the intent that the settings screen started and waits for it.
		BearDialerProSettingThemeActivity theme =
				(BearDialerProSettingThemeActivity) SettingsTest.open(launcher, shadowOf(settings).getNextStartedActivity());

		GridView grid = (GridView) theme.findViewById(R.id.GridView_SettingTheme);
		int pink = -1;
		// The pink entry's index is found by matching its localized name in themeItems, so the
		// test does not depend on the grid's order.
		for (int i = 0; i < theme.themeItems.size(); i++) {
			if (theme.getString(R.string.ThemePink).equals(((HashMap<?, ?>) theme.themeItems.get(i)).get("Name"))) {
				pink = i;
			}
		}
		assertTrue(pink >= 0);
		// The item is clicked with a null view; only the position and id are passed.
		grid.performItemClick(null, pink, pink);
		launcher.runUntilQuiet(2000);

		// The choice is checked in two places: the static SettingsStore field and the saved
		// "ThemeId" preference.
		assertEquals(1, SettingsStore.themeId);
		assertEquals(1, launcher.app.getSharedPreferences("BearPref", 0).getInt("ThemeId", -1));
		// the theme screen restarts itself in the new theme
		assertTrue(theme.isFinishing());
		assertEquals(BearDialerProSettingThemeActivity.class.getName(),
				shadowOf(theme).getNextStartedActivity().getComponent().getClassName());

		// back on the settings screen, it restarts too, and is drawn in the pink theme
		settings.finish();
		Activity again = SettingsTest.open(launcher, new Intent(launcher.app, BearDialerProSettingActivity.class));
		TypedValue color = new TypedValue();
		// resolveAttribute with true follows references, so color.data holds the final color
		// value.
		assertTrue(again.getTheme().resolveAttribute(R.attr.theme_color, color, true));
		assertEquals(0xFFE91E63, color.data);
		// and shows the pink theme's own art, not the light theme's
		assertEquals(again.getDrawable(R.drawable.header_setting_off_pink).getConstantState(),
				again.findViewById(R.id.ImageView_Setting_ActivatePrivateMode).getBackground().getConstantState());
	}
}
