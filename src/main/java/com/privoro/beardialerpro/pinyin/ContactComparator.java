/*
 * Sorts ContactDetails by building a fallback key per contact and comparing the keys as strings,
 * ignoring case.
 */
package com.privoro.beardialerpro.pinyin;

import com.privoro.beardialerpro.model.ContactDetails;

import java.util.Comparator;

/**
 * Orders contacts by their sort name, ignoring case, and falls back to the display name when a
 * contact has no sort name. Null contacts sort last.
 */
public class ContactComparator implements Comparator<ContactDetails> {

    @Override
    public int compare(ContactDetails c1, ContactDetails c2) {
        // Null against non-null gives 1, non-null against null gives -1, and two nulls give 0, so
        // nulls go to the end.
        if (c1 == null || c2 == null) return (c1 == null ? 1 : 0) - (c2 == null ? 1 : 0);
        return keyOf(c1).compareToIgnoreCase(keyOf(c2));
    }

    private static String keyOf(ContactDetails c) {
        String s = c.getSortName();
        if (s == null || "".equals(s)) s = c.getDisplayName();
        // A contact with neither name yields the empty key, so it sorts before every named
        // contact.
        return s == null ? "" : s;
    }
}
