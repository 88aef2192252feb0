/*
 * Checks how a name gets the forms the contact search matches. ContactNameParser spells Chinese
 * characters in pinyin and returns an entry with the text and a type flag. HanziPinyin gives the
 * pinyin of one character. BopomofoDictionary turns Chinese text into Zhuyin using a data file it
 * reads from the app's files directory, so the file is copied there before the dictionary is
 * built. When the file is absent, the dictionary passes names through unchanged instead of
 * failing.
 */
package com.privoro.beardialerpro.pinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.privoro.beardialerpro.calllog.BopomofoDictionary;
import com.privoro.beardialerpro.calllog.T9Tables;
import com.privoro.beardialerpro.model.DatabaseHelper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// How a Chinese name gets the pinyin and Zhuyin forms the contact search matches
@RunWith(RobolectricTestRunner.class)
public class PinyinTest {

	@Test
	public void chineseNameIsSpelledInPinyinAndOtherNamesStayAsTheyAre() {
		DatabaseHelper entry = ContactNameParser.parse("沈红");
		assertEquals("SHEN HONG", entry.getText());
		// The type is 1 for a converted name and 0 for "John", which was left as it is.
		assertEquals(1, entry.getType());
		// These are the key digits the highlightMatch test works against.
		assertEquals("743604664", T9Tables.toKeyDigits(entry.getText()));
		entry = ContactNameParser.parse("John");
		assertEquals("John", entry.getText());
		assertEquals(0, entry.getType());
		// A character missing from the table is kept as it is
		assertEquals("SHEN 三", ContactNameParser.parse("沈三").getText());
		// A non-Chinese character has no pinyin and gives null, not an empty string.
		assertNull(HanziPinyin.pinyinOf('A'));
	}

	@Test
	public void zhuyinReadingsComeFromTheDictionaryFile() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Files.copy(Paths.get("src/main/assets/BearBopomofo.bear"),
				Paths.get(context.getFilesDir().getAbsolutePath(), "BearBopomofo.bear"), StandardCopyOption.REPLACE_EXISTING);
		BopomofoDictionary dictionary = new BopomofoDictionary(context);
		// first, middle and last records of the file
		assertEquals("ㄕㄤˋ", dictionary.convert("上"));
		// Readings of consecutive characters are joined with no separator between them.
		assertEquals("ㄓㄤㄨㄟˇ", dictionary.convert("張偉"));
		assertEquals("ㄏㄨㄤˊ", dictionary.convert("黄"));
		// characters without a record and non-Chinese text pass through
		assertEquals("Aㄓㄤ三", dictionary.convert("A张三"));
		assertEquals("Amy", dictionary.convert("Amy"));
	}

	@Test
	public void withoutTheDictionaryFileNamesPassThrough() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Files.deleteIfExists(Paths.get(context.getFilesDir().getAbsolutePath(), "BearBopomofo.bear"));
		// With no file present, building the dictionary does not fail and convert returns its
		// input.
		assertEquals("张三", new BopomofoDictionary(context).convert("张三"));
	}
}
