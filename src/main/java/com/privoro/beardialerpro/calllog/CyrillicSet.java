/*
 * Holds 32 uppercase Cyrillic letters plus '#' and '*' as strings, the same count as the 34
 * entries of T9Tables.cyrillicIndex. A title letter found here makes updateIndexFor select that
 * array.
 */
package com.privoro.beardialerpro.calllog;

import java.util.HashSet;

/**
 * Cyrillic letter KeySet used by T9
 */
class CyrillicSet extends HashSet{
	CyrillicSet(){
        this.add("#");
		this.add("А");this.add("Б");this.add("В");this.add("Г");
		this.add("Д");this.add("Е");
		this.add("Є");
		this.add("Ж");this.add("З");this.add("И");
		this.add("І");this.add("Й");this.add("К");this.add("Л");
		this.add("М");this.add("Н");this.add("О");this.add("П");
		this.add("Р");this.add("С");this.add("Т");this.add("У");
		this.add("Ф");this.add("Х");this.add("Ц");this.add("Ч");
		this.add("Ш");this.add("Щ");this.add("Ы");this.add("Э");
		this.add("Ю");this.add("Я");
        this.add("*");
	}
}
