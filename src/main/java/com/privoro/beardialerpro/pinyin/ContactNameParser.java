/*
 * Builds the searchable name entry for a contact. parse spells each Chinese character with
 * HanziPinyin, memoizes the spelled text per display name in a static map, and wraps the result in
 * a DatabaseHelper whose type records whether anything was spelled. Both methods share the map and
 * are synchronized on the class, so reset never runs in the middle of a parse.
 */
package com.privoro.beardialerpro.pinyin;

import com.privoro.beardialerpro.model.DatabaseHelper;

import java.util.HashMap;

/**
 * Turns a display name into its name entry. Chinese characters are spelled out with their
 * HanziPinyin syllables, each followed by a space, and the entry gets type 1. Names without any
 * spelled character are kept as they are and get type 0. Spellings are cached by name until
 * reset.
 */
public class ContactNameParser {

    /**
     * Grows with every distinct name parsed; only reset empties it.
     */
    private static HashMap<String, String> cache = new HashMap<String, String>();

    public static synchronized DatabaseHelper parse(String displayName) {
        if (displayName == null || "".equals(displayName)) return null;
        String text = cache.get(displayName);
        if (text == null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < displayName.length(); i++) {
                char ch = displayName.charAt(i);
                // Characters outside the Chinese range are copied unchanged, and so are Chinese
                // ones for which HanziPinyin gives null.
                String pinyin = CharClassifier.isChinese(ch) ? HanziPinyin.pinyinOf(ch) : null;
                if (pinyin != null) {
                    sb.append(pinyin).append(' ');
                } else {
                    sb.append(ch);
                }
            }
            // trim drops the space after the final syllable, so two characters spelled "a" and "b"
            // become "a b".
            text = sb.toString().trim();
            cache.put(displayName, text);
        }
        // Text equal to the input gets type 0; for example, "Bob" stays "Bob" and gets 0.
        int type = text.equals(displayName) ? 0 : 1;
        return new DatabaseHelper(text, displayName, null, type);
    }

    public static synchronized void reset() {
        cache.clear();
    }
}
