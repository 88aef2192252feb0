/*
 * A set of non-empty strings whose add, remove and contains run synchronized on the object and
 * then call notifyAll, waking any thread waiting on it.
 */
package com.privoro.beardialerpro.calllog;

import java.util.HashSet;

public class SyncStringSet {
	private HashSet items = new HashSet();

	/**
	 * Returns the live set, so reads through it bypass the lock.
	 */
	public HashSet getItems() {
		return items;
	}

	public synchronized void add(String item) {
		try {
			if (items != null && item != null && !"".equals(item)) {
				if (!items.contains(item)) {
					items.add(item);
				}
			}
			this.notifyAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void remove(String item) {
		try {
			if (items != null && item != null && !"".equals(item)) {
				if (items.contains(item)) {
					items.remove(item);
				}
			}
			this.notifyAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null or empty input returns false.
	 */
	public synchronized boolean contains(String item) {
		boolean ret = false;
		try {
			if (items != null && item != null && !"".equals(item)) {
				ret = items.contains(item);
			}
			this.notifyAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
