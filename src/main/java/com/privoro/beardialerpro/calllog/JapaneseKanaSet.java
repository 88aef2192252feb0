/*
 * Holds 13 strings: '#', ten kana, '他' and '*'. These are the same entries as
 * T9Tables.japaneseIndex, so a title found here makes updateIndexFor select that array.
 */
package com.privoro.beardialerpro.calllog;

import java.util.HashSet;

/**
 * Japanese kana row KeySet used by T9
 */
class JapaneseKanaSet extends HashSet
{
    JapaneseKanaSet()
    {
        this.add("#");
        this.add("あ"); 
        this.add("か"); 
        this.add("さ"); 
        this.add("た"); 
        this.add("な");
        this.add("は"); 
        this.add("ま"); 
        this.add("や"); 
        this.add("ら"); 
        this.add("わ");
        this.add("他");
        this.add("*");
    }
}
