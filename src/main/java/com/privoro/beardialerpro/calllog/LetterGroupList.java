package com.privoro.beardialerpro.calllog;

import java.util.ArrayList;

/*
 * This class is used to get a list of letter index
 * in the same language order as KeySetList
 */
class LetterGroupList extends ArrayList{
	/**
	 * Position i is the index table chosen when the key set at position i in KeySetList contains
	 * the title.
	 */
	LetterGroupList(){
		this.add(T9Tables.latinIndex);
		this.add(T9Tables.japaneseIndex);
		this.add(T9Tables.koreanIndex);
		this.add(T9Tables.cyrillicIndex);
		this.add(T9Tables.arabicIndex);
		this.add(T9Tables.greekIndex);
	}
}
