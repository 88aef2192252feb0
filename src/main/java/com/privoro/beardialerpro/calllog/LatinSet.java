/*
 * Fills a raw HashSet of strings with 28 one-character entries in its constructor and adds no
 * other behaviour.
 */
package com.privoro.beardialerpro.calllog;

import java.util.HashSet;

/**
 * Latin letter KeySet used by T9
 */
class LatinSet extends HashSet{
	/**
	 * Holds "#", "*" and the 26 capital letters, matching latinIndex.
	 */
	LatinSet(){
		this.add("#");
		for (char c = 'A'; c <= 'Z'; c++) {
			this.add(String.valueOf(c));
		}
		this.add("*");
	}
}
