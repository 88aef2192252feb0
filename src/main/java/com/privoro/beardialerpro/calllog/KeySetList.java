package com.privoro.beardialerpro.calllog;

import java.util.ArrayList;

/**
 * This class is used to get a list of KeySet for T9 search
 * Each KeySet contains all the trigger keywords for its language.
 */
class KeySetList extends ArrayList{
	/**
	 * List position defines the languageIndex values and must match LetterGroupList. It runs
	 * during T9Tables initialization, so the sets must exist first.
	 */
	KeySetList(){
		this.add(T9Tables.latinSet);
		this.add(T9Tables.japaneseSet);
		this.add(T9Tables.koreanSet);
		this.add(T9Tables.cyrillicSet);
		this.add(T9Tables.arabicSet);
		this.add(T9Tables.greekSet);
	}
}
