/*
 * Drives the contact detail screen for one contact loaded into the contacts provider. A tap on a
 * content row opens a popup whose visible entries and SMS action are checked. A long press on a
 * website row opens the social accounts screen, where removing and renaming an account must change
 * both the list and the website rows the provider holds. Each test builds its own AppLauncher,
 * opens the detail activity with the show action and ContactId 1, and destroys the activity at the
 * end.
 */
package com.privoro.beardialerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contact detail screen: its rows and the popups they open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactDetailTest {

	/**
	 * One raw contact with a name and a mobile number (data2=2); the data rows find it through
	 * $raw_contacts. ContactId 1 below is the id this first contact is expected to get.
	 */
	private static final List<String> ROWS = Arrays.asList(
			"content://com.android.contacts/raw_contacts; account_name=phone",
			"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/name; data1=王小明",
			"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/phone_v2; data1=13800138000; data2=2");

	@Test
	public void phoneRowPopupOffersOnlyWhatItDoesAndMessagesTheNumber() throws Exception {
		AppLauncher launcher = new AppLauncher();
		launcher.loadRows(ROWS);
		// the intent BearActivityHelper.showContactDetail builds
		Intent show = new Intent("com.privoro.beardialerpro.broadcast.action.show").putExtra("ContactId", 1);
		Activity detail = launcher.launch(show.setClass(launcher.app, BearDialerProContactDetailActivity.class), 10000);
		// findViewById returns the first content row in the tree, and the assertions below expect
		// its popup to be the number's.
		detail.findViewById(R.id.LinearLayout_Item_ContactDetail_Content).performClick();
		// Runs the click's queued work, so the popup is showing before lastDialog reads it.
		launcher.runUntilQuiet(2000);

		// the saved contact's number: no save or copy entry (this screen wires neither)
		Dialog popup = AppLauncher.lastDialog();
		assertFalse(popup.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_SaveNumber).isShown());
		assertFalse(popup.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_CopyNumber).isShown());
		View message = popup.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_Message);
		assertTrue(message.isShown());
		message.performClick();
		// Pops the intent the message entry started; its smsto data must carry the number exactly
		// as stored.
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800138000", sms.getDataString());
		// Ends the detail activity's life-cycle before the next test builds a new launcher.
		launcher.activity.pause().stop().destroy();
	}

	@Test
	public void websiteLeadsToSocialAccountsWhichAreRemovedAndRenamedInTheirRows() throws Exception {
		AppLauncher launcher = new AppLauncher();
		launcher.loadRows(ROWS);
		// Two website rows for the same raw contact. They are added after ROWS, so $raw_contacts
		// still names that contact.
		launcher.loadRows(Arrays.asList(
				"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/website; data1=https://twitter.com/xiaoming",
				"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/website; data1=http://www.facebook.com/xm.wang"));
		Intent show = new Intent("com.privoro.beardialerpro.broadcast.action.show").putExtra("ContactId", 1);
		Activity detail = launcher.launch(show.setClass(launcher.app, BearDialerProContactDetailActivity.class), 10000);
		View website = null;
		// Keeps the last content row whose texts contain the first address. Without a match,
		// website stays null and the long press throws.
		for (View row : rows(detail.getWindow().getDecorView(), new ArrayList<View>())) {
			if (AppStart.texts(row, new StringBuilder()).toString().contains("twitter.com")) {
				website = row;
			}
		}
		website.performLongClick();
		// The long press starts the accounts screen, and SettingsTest.open launches that intent.
		Activity accounts = SettingsTest.open(launcher, shadowOf(detail).getNextStartedActivity());
		ListView list = (ListView) accounts.findViewById(R.id.ListView_SocialAccount);
		// Each website row becomes one account.
		assertEquals(2, list.getAdapter().getCount());

		// Finds the second account by its user name rather than by position, so list order does
		// not matter.
		int facebook = AppLauncher.rowShowing(list, "xm.wang");
		// performItemClick still calls the list's item-click listener when the view is null, and
		// that listener opens the account popup.
		list.performItemClick(null, facebook, facebook);
		Dialog popup = AppLauncher.lastDialog();
		String info = ((TextView) popup.findViewById(R.id.TextView_Popup_PressSocialAccountItem_Info)).getText().toString();
		assertTrue(info, info.contains("Facebook"));
		popup.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_Remove).performClick();
		// Removal updates the adapter right away, with no looper run needed.
		assertEquals(1, list.getAdapter().getCount());
		// The provider now holds only the first address, so the removal reached the stored data as
		// well.
		assertEquals(Arrays.asList("https://twitter.com/xiaoming"), websiteRows(launcher));

		// Position 0 is the only remaining account.
		list.performItemClick(null, 0, 0);
		// Edit opens a second dialog on top, which lastDialog then returns.
		AppLauncher.lastDialog().findViewById(R.id.RelativeLayout_Popup_PressContactDetai_Edit).performClick();
		Dialog edit = AppLauncher.lastDialog();
		((EditText) edit.findViewById(R.id.EditText_InputTextWindow)).setText("xming");
		edit.findViewById(R.id.Button_InputTextWindow_Yes).performClick();
		assertEquals(0, AppLauncher.rowShowing(list, "xming"));
		// The new user name replaces the path of the stored address, and the rest of the address
		// is kept.
		assertEquals(Arrays.asList("https://twitter.com/xming"), websiteRows(launcher));
		launcher.activity.pause().stop().destroy();
	}

	/** The detail screen's content rows, in layout order. */
	private static List<View> rows(View view, List<View> out) {
		// A matching row is collected without descending into it, so a content row nested inside
		// another is not counted separately.
		if (view.getId() == R.id.LinearLayout_Item_ContactDetail_Content) {
			out.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				rows(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/** The website addresses the contacts stand-in holds. */
	private static List<String> websiteRows(AppLauncher launcher) {
		List<String> urls = new ArrayList<String>();
		// Queries every website row in the provider, whatever contact it belongs to, in the
		// provider's order.
		Cursor cursor = launcher.app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { "data1" },
				"mimetype = ?", new String[] { "vnd.android.cursor.item/website" }, null);
		while (cursor.moveToNext()) {
			urls.add(cursor.getString(0));
		}
		cursor.close();
		return urls;
	}
}
