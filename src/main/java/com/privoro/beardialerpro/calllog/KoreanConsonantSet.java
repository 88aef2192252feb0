/*
 * Holds '#', 14 Hangul consonant letters and '*', the same 16 entries as T9Tables.koreanIndex. A
 * title letter found here lets updateIndexFor select that array.
 */
package com.privoro.beardialerpro.calllog;

import java.util.HashSet;

/**
 * 한글 자음의 KeySet
 */
class KoreanConsonantSet extends HashSet
{
    KoreanConsonantSet()
    {
        this.add("#");
        this.add("ㄱ");
        this.add("ㄴ");
        this.add("ㄷ");
        this.add("ㄹ");
        this.add("ㅁ");
        this.add("ㅂ");
        this.add("ㅅ");
        this.add("ㅇ");
        this.add("ㅈ");
        this.add("ㅊ");
        this.add("ㅋ");
        this.add("ㅌ");
        this.add("ㅍ");
        this.add("ㅎ");
        this.add("*");
    }
}
