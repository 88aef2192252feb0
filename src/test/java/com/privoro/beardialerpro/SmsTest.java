/*
 * Drives the SMS screens end to end on rows placed in the phone's contacts, SMS and MMS providers.
 * Each test loads its rows, starts the main screen, and opens the next screen from whatever intent
 * the previous one started. Several tests then read the providers back to see what the app wrote.
 * The launcher's current activity controller is shared state: openStarted replaces it, so later
 * pause, stop, destroy and newIntent calls always act on the most recently opened screen. Sending
 * relies on SmsServiceShadow, so SmsManager.getDefault() works and records the last text sent.
 */
package com.privoro.beardialerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** SMS/MMS: the conversation list, a conversation, composing with a draft, the MMS slideshow. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmsTest {

	/** A contact, and an SMS received from and one sent to its number. */
	private static final List<String> ROWS = Arrays.asList(
			"content://com.android.contacts/raw_contacts; account_name=phone",
			"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/name; data1=王小明",
			"content://com.android.contacts/data; raw_contact_id=$raw_contacts; mimetype=vnd.android.cursor.item/phone_v2; data1=13800138000; data2=2",
			"content://sms/inbox; address=13800138000; body=Hello from inbox; date=now-300000; read=0",
			"content://sms/sent; address=13800138000; body=Reply sent; date=now-200000; read=1");

	/**
	 * Set by startApp; openStarted also writes its activity field, so a test must call startApp
	 * before anything else.
	 */
	private AppLauncher launcher;
	/**
	 * The main screen; rows() queries through its content resolver, so it must exist before rows()
	 * is called.
	 */
	private Activity main;

	/** Starts the app on its main screen with the rows, as the phone does. */
	private void startApp(List<String> rows) throws Exception {
		launcher = new AppLauncher();
		// The rows go in before the launch, so that the main screen's first queries can find them.
		launcher.loadRows(rows);
		main = launcher.launch(launcher.launcherIntent(), 10000);
	}

	/** Launches the activity that from last started (where the system resolves it) and lets it work. */
	private Activity openStarted(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails fast with a readable message when the click or helper started nothing, instead of
		// throwing a NullPointerException below.
		assertTrue("no activity started", intent != null);
		// An implicit intent, such as the compose request handed to the SMS app, has no component,
		// so the package manager resolves it. The resolved package and class are written back so
		// that Class.forName below has a name to load.
		if (intent.getComponent() == null) {
			ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
			intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		}
		// asSubclass throws if the resolved class is not an Activity, which fails the test at the
		// point of the mismatch.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// Replacing the launcher's controller lets the tests drive this screen's lifecycle through
		// launcher.activity.
		launcher.activity = Robolectric.buildActivity(type, intent).setup();
		// setup() only runs the lifecycle, so background loads of the list are given time to
		// finish before the screen is returned.
		launcher.runUntilQuiet(10000);
		return launcher.activity.get();
	}

	@Test
	public void conversationListOpensCommDetail() throws Exception {
		startApp(ROWS);
		// the call log page lists the SMS conversation; its click opens the chosen detail screen
		main.findViewById(R.id.Button_Contact_Header_CallLog).performClick();
		launcher.runUntilQuiet(10000);
		ListView list = (ListView) main.findViewById(R.id.ListView_CallLog);
		assertTrue(AppLauncher.listTexts(main, R.id.ListView_CallLog).contains("王小明"));
		// A fresh row view from the adapter stands in for the on-screen row; position and id 0
		// select the only conversation.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		Activity detail = openStarted(main);
		assertTrue(detail instanceof BearDialerProCommDetailActivity);
		String texts = AppLauncher.listTexts(detail, R.id.ListView_CommDetail);
		// The texts are passed as the failure message, so a failure shows what the list actually
		// held.
		assertTrue(texts, texts.contains("Hello from inbox") && texts.contains("Reply sent"));
	}

	@Test
	public void conversationShowsSmsAndMmsText() throws Exception {
		List<String> rows = new ArrayList<String>(ROWS);
		// an MMS received in the same thread (dates of MMS are in seconds) with a text part
		rows.add("content://mms; address=13800138000; msg_box=1; read=1; m_type=132; sub=Photo; date="
				+ (System.currentTimeMillis() / 1000 - 100));
		// mid=1 ties this text part to the MMS row added above.
		rows.add("content://mms/part; mid=1; seq=0; ct=text/plain; text=Text of the MMS");
		startApp(rows);
		BearActivityHelper.showSmsDetail(main, "王小明");
		Activity detail = openStarted(main);

		TextView header = (TextView) detail.findViewById(R.id.TextView_SmsConversation_Header_DisplayName);
		assertEquals("王小明", header.getText().toString());
		String texts = AppLauncher.listTexts(detail, R.id.ListView_SmsConversation);
		assertTrue(texts, texts.indexOf("Hello from inbox") >= 0
				&& texts.indexOf("Hello from inbox") < texts.indexOf("Reply sent")
				&& texts.indexOf("Reply sent") < texts.indexOf("Text of the MMS"));
		// opening the conversation marks its messages read
		assertEquals("1|1|", rows(Uri.parse("content://sms"), "read"));
	}

	@Test
	public void composeLoadsDraftSendsAndDropsDraft() throws Exception {
		List<String> rows = new ArrayList<String>(ROWS);
		// The draft for the same number should be loaded into the compose body when the screen
		// opens.
		rows.add("content://sms/draft; address=13800138000; body=Unfinished; date=now-1000; read=1");
		startApp(rows);
		// from Android 4.4 on the app hands the number to the compose screen of the SMS app
		BearActivityHelper.sendSms(main, "13800138000");
		Activity compose = openStarted(main);
		assertTrue(compose instanceof BearDialerProSendSmsActivity);
		EditText body = (EditText) compose.findViewById(R.id.EditText_SendMsg_Body);
		TextView name = (TextView) compose.findViewById(R.id.TextView_SendMsg_Name);
		assertEquals("王小明 (13800138000)", name.getText().toString());
		assertEquals("Unfinished", body.getText().toString());

		// the counter: characters left in the part, then the parts the phone divides the text into
		body.setText("See you at six");
		// "See you at six" has 14 characters. A single-part SMS in the 7-bit alphabet holds 160,
		// so 160 - 14 = 146 characters are left, in 1 part.
		assertEquals("146/1", ((TextView) compose.findViewById(R.id.TextView_SendMsg_Count)).getText().toString());
		compose.findViewById(R.id.Button_SendMsg_Send).performClick();
		// Ending the lifecycle makes the screen's pause handling run; that is where the now-empty
		// body removes the draft.
		launcher.activity.pause().stop().destroy();
		launcher.runUntilQuiet(5000);
		// the message is in the sent box and went out to its number; the emptied box removed the draft on pause
		assertEquals("1:Hello from inbox|2:Reply sent|2:See you at six|", rows(Uri.parse("content://sms"), "type || ':' || body"));
		// getDefault() only works here through SmsServiceShadow. The ShadowSmsManager then keeps
		// the last text passed to it.
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800138000:See you at six", sent.getDestinationAddress() + ":" + sent.getText());
	}

	@Test
	public void composeTakesANewRecipientAndKeepsEachDraft() throws Exception {
		List<String> rows = new ArrayList<String>(ROWS);
		rows.add("content://sms/draft; address=13800138000; body=Unfinished; date=now-1000; read=1");
		startApp(rows);
		BearActivityHelper.sendSms(main, "13800138000");
		Activity compose = openStarted(main);
		// the open compose screen is sent a message to another number, with its text
		launcher.activity.newIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550199")).putExtra("sms_body", "Hi"));
		launcher.runUntilQuiet(3000);
		// 5550199 matches no contact row, so the header shows the bare number with no name.
		assertEquals("5550199", ((TextView) compose.findViewById(R.id.TextView_SendMsg_Name)).getText().toString());
		assertEquals("Hi", ((EditText) compose.findViewById(R.id.EditText_SendMsg_Body)).getText().toString());
		launcher.activity.pause().stop().destroy();
		launcher.runUntilQuiet(5000);
		// Both drafts survive, in _id order. The first draft was loaded and kept as it was, and
		// the second was written when the screen paused with "Hi" in its body.
		assertEquals("13800138000:Unfinished|5550199:Hi|", rows(Uri.parse("content://sms/draft"), "address || ':' || body"));
	}

	@Test
	public void mmsSlideshowOpensFromConversation() throws Exception {
		List<String> rows = new ArrayList<String>(ROWS);
		rows.add("content://mms; address=13800138000; msg_box=1; read=1; m_type=132; sub=Trip; date="
				+ (System.currentTimeMillis() / 1000 - 100));
		// The SMIL part (seq=-1) lays out two slides, each an image plus a text part. It refers to
		// them by the cl names given on the parts below.
		rows.add("content://mms/part; mid=1; seq=-1; ct=application/smil; text="
				+ "<smil><body><par><img src=\"a.jpg\"/><text src=\"a.txt\"/></par>"
				+ "<par><img src=\"b.jpg\"/><text src=\"b.txt\"/></par></body></smil>");
		rows.add("content://mms/part; mid=1; seq=0; ct=image/jpeg; cl=a.jpg");
		rows.add("content://mms/part; mid=1; seq=1; ct=text/plain; cl=a.txt; text=At the lake");
		rows.add("content://mms/part; mid=1; seq=2; ct=image/jpeg; cl=b.jpg");
		rows.add("content://mms/part; mid=1; seq=3; ct=text/plain; cl=b.txt; text=On the hill");
		startApp(rows);
		BearActivityHelper.showSmsDetail(main, "王小明");
		Activity detail = openStarted(main);
		// Any dialogs showing over the conversation are dismissed before the list is used.
		for (android.app.Dialog dialog : AppLauncher.showingDialogs()) {
			dialog.dismiss();
		}
		// the MMS of two images is the last message; a tap on it opens the slideshow
		ListView list = (ListView) detail.findViewById(R.id.ListView_SmsConversation);
		// The MMS is the newest message and the list ends with it, so count - 1 is its position.
		int last = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getAdapter().getView(last, null, list), last, last);

		Activity slides = openStarted(detail);
		assertTrue(slides instanceof BearDialerProSmsMmsSlideShow);
		String texts = AppLauncher.listTexts(slides, R.id.ListView_MmsSlide);
		// The slide texts must appear in SMIL order: a.txt's text before b.txt's.
		assertTrue(texts, texts.indexOf("At the lake") >= 0 && texts.indexOf("At the lake") < texts.indexOf("On the hill"));
	}

	@Test
	public void slideshowFromConversationActsOnItsContact() throws Exception {
		List<String> rows = new ArrayList<String>(ROWS);
		rows.add("content://mms; address=13800138000; msg_box=1; read=1; m_type=132; sub=Trip; date="
				+ (System.currentTimeMillis() / 1000 - 100));
		// Unlike the previous test there is no SMIL and no text part, only two images, so the
		// slideshow works from the parts alone.
		rows.add("content://mms/part; mid=1; seq=0; ct=image/jpeg; cl=a.jpg");
		rows.add("content://mms/part; mid=1; seq=1; ct=image/jpeg; cl=b.jpg");
		startApp(rows);
		BearActivityHelper.showSmsDetail(main, "王小明");
		Activity detail = openStarted(main);
		ListView list = (ListView) detail.findViewById(R.id.ListView_SmsConversation);
		int last = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getAdapter().getView(last, null, list), last, last);

		// the conversation hands the slideshow its name: the header shows it, Message writes to it
		Activity slides = openStarted(detail);
		TextView header = (TextView) slides.findViewById(R.id.TextView_MmsSlide_Header_DisplayName);
		assertEquals("王小明", header.getText().toString());
		slides.findViewById(R.id.ImageView_MmsSlide_Bottom_Message).performClick();
		Intent compose = shadowOf(slides).getNextStartedActivity();
		// The compose request targets the contact's number, found from the name the conversation
		// handed over.
		assertEquals("smsto:13800138000", String.valueOf(compose.getData()));
	}

	/**
	 * Returns one column of every row under uri, ordered by _id, each value followed by '|'; no
	 * rows gives "". The column may be an SQL expression, such as "type || ':' || body", which
	 * yields values like "1:Hello from inbox".
	 */
	private String rows(Uri uri, String column) {
		StringBuilder out = new StringBuilder();
		Cursor c = main.getContentResolver().query(uri, new String[] { column }, null, null, "_id");
		while (c.moveToNext()) {
			out.append(c.getString(0)).append('|');
		}
		c.close();
		return out.toString();
	}
}
