/*
 * Holds 36 Arabic letters as single-character strings. T9Tables.updateIndexFor tests a title
 * letter against this set to select arabicIndex, which has only 28 entries, so some letters here
 * are not entries of that array.
 */
package com.privoro.beardialerpro.calllog;

import java.util.HashSet;

/**
 * Arabic letter KeySet used by T9
 */
class ArabicSet extends HashSet{
	ArabicSet(){
		this.add("ي");this.add("و");this.add("ه");this.add("ن");
		this.add("م");this.add("ل");this.add("ك");this.add("ق");
		this.add("ف");this.add("غ");this.add("ع");this.add("ظ");
		this.add("ط");this.add("ض");this.add("ص");this.add("ش");
		this.add("س");this.add("ز");this.add("ر");this.add("ذ");
		this.add("د");this.add("خ");this.add("ح");this.add("ج");
		this.add("ث");this.add("ت");this.add("ب");this.add("ا");
		this.add("أ");this.add("ة");this.add("إ");this.add("آ");
		this.add("ى");this.add("ؤ");this.add("ئ");this.add("ء");
	}
}
