/*
 * Covers the dialer's T9 search end to end. T9Tables turns text into keypad digits and picks the
 * side index table by script. ContactRepository.highlightMatch marks the typed keys inside a name.
 * ContactRepository.search finds contacts by name keys, pinyin, Zhuyin or number. The static
 * fields of T9Tables, SettingsStore and BearDialerProActivity are shared by every test in the JVM,
 * so each test sets what it needs and restoreState puts back the values the other tests expect.
 */
package com.privoro.beardialerpro.calllog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.privoro.beardialerpro.BearDialerProActivity;
import com.privoro.beardialerpro.model.SettingsStore;

import hoststubs.ContactsProvider;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The dialer's T9 search: the keys a name is typed with, the matched runs, and the contact search
@RunWith(RobolectricTestRunner.class)
public class T9SearchTest {

	// Later tests in this JVM load the settings again and search under their own id
	@After
	public void restoreState() {
		// Clearing the flag makes the next test reload the settings instead of keeping the values
		// forced here.
		SettingsStore.isSettingLoaded = false;
		// Puts back -1 after the search test set the id to 7.
		BearDialerProActivity.threadId = -1;
		T9Tables.languageIndex = 0;
		T9Tables.currentIndex = T9Tables.latinIndex;
	}

	@Test
	public void namesTurnIntoTheKeysTheyAreTypedWith() {
		// Tracing the keys: J5 o6 h4 n6, the space gives 0, then S7 m6 i4 t8 h4, which yields
		// 5646076484. The upper-case line below shows that case does not matter.
		assertEquals("5646076484", T9Tables.toKeyDigits("John Smith"));
		assertEquals("5646076484", T9Tables.toKeyDigits("JOHN SMITH"));
		// D3 ü8 r7 s7 t8: the accented ü sits on the same key as u.
		assertEquals("38778", T9Tables.toKeyDigits("Dürst"));
		assertEquals("4225", T9Tables.toKeyDigits("ИВАН"));
		assertEquals("2582", T9Tables.toKeyDigits("ΑΛΦΑ"));
		// A character off the keypad keeps its place as '*'
		assertEquals("2*3", T9Tables.toKeyDigits("a_d"));
	}

	@Test
	public void typedKeysMatchInOrderAndEachRunIsHighlighted() {
		// The name's keys are 7 4 3 6 0 4 6 6 4. Typed 7 and 4 match S and H, which gives the span
		// [0, 2). Then 6 skips E(3) and matches N, which gives [3, 4). Keys are taken in order
		// with gaps allowed, and each adjacent run becomes one span at the same positions in the
		// name.
		SpannableString s = ContactRepository.highlightMatch("SHEN HONG", "743604664", "746", 0xFFFF0000);
		ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
		assertEquals(2, spans.length);
		assertEquals(0, s.getSpanStart(spans[0]));
		assertEquals(2, s.getSpanEnd(spans[0]));
		assertEquals(3, s.getSpanStart(spans[1]));
		assertEquals(4, s.getSpanEnd(spans[1]));
		// No 9 follows the matched 7 and 4, so the whole match fails and null is returned, not an
		// unmarked string.
		assertNull(ContactRepository.highlightMatch("SHEN HONG", "743604664", "749", 0xFFFF0000));
	}

	@Test
	public void sideIndexFollowsTheScriptOfTheTitleLetter() {
		T9Tables.languageIndex = 0;
		T9Tables.currentIndex = T9Tables.latinIndex;
		// The test starts from the Latin table, so this switch comes from the Cyrillic letter
		// alone.
		T9Tables.updateIndexFor("Б");
		assertArrayEquals(T9Tables.cyrillicIndex, T9Tables.currentIndex);
		T9Tables.updateIndexFor("ㄱ");
		assertArrayEquals(T9Tables.koreanIndex, T9Tables.currentIndex);
		// "#" is in several sets: the current language's own table wins
		T9Tables.languageIndex = 3;
		// The table was Korean before this call, so with languageIndex 3 the shared "#" moves it
		// to the Cyrillic table.
		T9Tables.updateIndexFor("#");
		assertArrayEquals(T9Tables.cyrillicIndex, T9Tables.currentIndex);
		T9Tables.updateIndexFor("?");
		assertArrayEquals(T9Tables.cyrillicIndex, T9Tables.currentIndex);
	}

	@Test
	public void contactSearchFindsNamesByKeysPinyinZhuyinAndNumber() throws Exception {
		// Registers the stub contacts provider under the contacts authority, so the resolver
		// inserts made by addContact and the repository's queries reach it.
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		Context context = RuntimeEnvironment.getApplication();
		addContact(context, "John Smith", "021-5555-0100");
		addContact(context, "沈红", "13812345678");
		addContact(context, "张三", "0571 8888 0000");
		// BopomofoDictionary reads its file from the files directory, so the copy must come before
		// the dictionary is built.
		Files.copy(Paths.get("src/main/assets/BearBopomofo.bear"),
				Paths.get(context.getFilesDir().getAbsolutePath(), "BearBopomofo.bear"), StandardCopyOption.REPLACE_EXISTING);
		ContactRepository repository = new ContactRepository(context, false, new BopomofoDictionary(context));
		// search below is always called with this same id, 7.
		BearDialerProActivity.threadId = 7;
		SettingsStore.isUsingT9PinYin = true;
		SettingsStore.isUsingZhuYinFuHao = false;

		assertEquals(List.of("John Smith"), names(repository.search("smi", 7, 0xFFFF0000)));
		// 5676 is neither an adjacent run of John Smith's keys (5646076484) nor part of his
		// number. The match takes the keys in order with gaps, for example J, o, S, m.
		assertEquals(List.of("John Smith"), names(repository.search("5676", 7, 0xFFFF0000)));
		// 7436 is SHEN from the pinyin spelling of 沈.
		assertEquals(List.of("沈红"), names(repository.search("7436", 7, 0xFFFF0000)));
		// The digits of a stored number are searched too, here the 8888 of 0571 8888 0000.
		assertEquals(List.of("张三"), names(repository.search("8888", 7, 0xFFFF0000)));
		assertEquals(List.of(), names(repository.search("39", 7, 0xFFFF0000)));

		// Pinyin and Zhuyin entries only count while their setting is on
		SettingsStore.isUsingZhuYinFuHao = true;
		assertEquals(List.of("张三"), names(repository.search("39", 7, 0xFFFF0000)));
		// With pinyin off, 7436 no longer finds 沈红, because the Chinese characters themselves
		// never match keys.
		SettingsStore.isUsingT9PinYin = false;
		assertEquals(List.of(), names(repository.search("7436", 7, 0xFFFF0000)));
	}

	/**
	 * Builds one contact as the provider stores it: a raw contact, then a name row and a phone row
	 * that point at its id. DATA2 = 2 is Phone.TYPE_MOBILE.
	 */
	private static void addContact(Context context, String name, String number) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(ContactsContract.RawContacts.ACCOUNT_NAME, "phone");
		Uri raw = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
		// The provider returns the new row's URI, and its last segment is the raw contact id.
		long rawId = Long.parseLong(raw.getLastPathSegment());
		values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.Data.DATA1, name);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
		values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.Data.DATA1, number);
		values.put(ContactsContract.Data.DATA2, 2);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/**
	 * search returns an untyped list of HashMaps. Only the "DisplayName" value is kept, in result
	 * order, so the asserts also check the ordering.
	 */
	private static List<String> names(ArrayList rows) {
		List<String> names = new ArrayList<String>();
		for (Object row : rows) {
			names.add((String) ((HashMap) row).get("DisplayName"));
		}
		return names;
	}
}
