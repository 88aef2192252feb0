/*
 * Classifies characters and strings by script using fixed code-point ranges. classify combines the
 * three single tests in a set order: Chinese anywhere first, then the first character.
 */
package com.privoro.beardialerpro.pinyin;

/**
 * Tells the kind of a character or text: 1 digits and symbols, 2 Latin letters, 3 Chinese, and
 * 0 for any other script or empty text.
 */
public class CharClassifier {

    // The CJK range that HanziPinyin covers
    public static boolean isChinese(char ch) {
        // Both ends are inclusive. CJK characters outside U+4E00 to U+9FA5 count as not Chinese.
        return ch >= 0x4E00 && ch <= 0x9FA5;
    }

    public static boolean isLatinLetter(String s) {
        if (s == null || "".equals(s)) return false;
        char ch = s.charAt(0);
        return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
    }

    public static boolean isDigitOrSymbol(String s) {
        if (s == null || "".equals(s)) return false;
        // Only the first character is checked. A string starting with a non-Latin letter, such as
        // Greek, is neither a digit/symbol nor a Latin letter, so it falls through to 0 in
        // classify.
        return !Character.isLetter(s.charAt(0));
    }

    /**
     * Text holding any Chinese character is 3. Otherwise the first character decides.
     */
    public static int classify(String text) {
        if (text == null || "".equals(text)) return 0;
        // Scans the whole text, so one Chinese character in the middle of a Latin name still gives
        // 3.
        for (int i = 0; i < text.length(); i++) {
            if (isChinese(text.charAt(i))) return 3;
        }
        if (isLatinLetter(text)) return 2;
        if (isDigitOrSymbol(text)) return 1;
        return 0;
    }
}
