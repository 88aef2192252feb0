package com.privoro.beardialerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** The contact detail screen: its rows and the popups they open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactDetailTest {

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
		detail.findViewById(R.id.LinearLayout_Item_ContactDetail_Content).performClick();
		launcher.runUntilQuiet(2000);

		// the saved contact's number: no save or copy entry (this screen wires neither)
		List<Dialog> dialogs = AppLauncher.showingDialogs();
		Dialog popup = dialogs.get(dialogs.size() - 1);
		assertFalse(popup.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_SaveNumber).isShown());
		assertFalse(popup.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_CopyNumber).isShown());
		View message = popup.findViewById(R.id.RelativeLayout_Popup_PressContactDetai_Message);
		assertTrue(message.isShown());
		message.performClick();
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800138000", sms.getDataString());
		launcher.activity.pause().stop().destroy();
	}
}
