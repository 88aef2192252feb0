/*
 * Reads every phone row from the Android contacts provider into memory and answers lookups and
 * dialer searches from that snapshot. The constructor calls loadContacts on the calling thread.
 * Each phone row is merged into one ContactDetails per contact id, and several maps are filled: by
 * id, by stripped number, by the last seven digits of the number, and by display name. A section
 * index for fast scrolling is built next, and Twitter or Facebook website rows are then attached
 * to the contacts. search walks the contacts list in three tiers (display name substring, T9 key
 * digits, phone number) and returns one HashMap row per matched display name, with a highlighted
 * SpannableString. A load stops early when the static loadingThreadId no longer equals its loadId,
 * and a search stops early when BearDialerProActivity.threadId no longer equals its searchId.
 */
package com.privoro.beardialerpro.calllog;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.privoro.beardialerpro.BearDialerProActivity;
import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.AddressEntry;
import com.privoro.beardialerpro.model.ContactDetails;
import com.privoro.beardialerpro.model.DatabaseHelper;
import com.privoro.beardialerpro.model.ScoreNameComparator;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.model.SocialNetwork;
import com.privoro.beardialerpro.pinyin.CharClassifier;
import com.privoro.beardialerpro.pinyin.ContactComparator;
import com.privoro.beardialerpro.pinyin.ContactNameParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

/**
 * All maps and the contacts list are created once in the constructor and are then cleared and
 * refilled in place by each loadContacts call, so references handed out by the getters keep seeing
 * the latest load.
 */
public class ContactRepository {

    private ContentResolver resolver;
    /**
     * Holds one entry per contact id, in the order the first phone row of each contact came from
     * the sort_key query; buildLetterSections re-sorts it, and sectionIndex positions refer to
     * this order.
     */
    private ArrayList<ContactDetails> contacts;

    /**
     * Keyed by the provider CONTACT_ID. Each value is the same object that sits in contacts, so a
     * change made through either one is seen by both.
     */
    private HashMap<Integer, ContactDetails> contactsById;
    /**
     * Keyed by the number with dashes and spaces removed. When two rows share a number, the row
     * read later overwrites the earlier one.
     */
    private HashMap<String, Integer> idByNumber;
    // contact ids keyed by the last seven digits of a number
    private HashMap<String, Integer> idByTail;

    /**
     * The column order must match the cursor reads in loadContacts: getInt(0) is the website row
     * id, getInt(1) is the owning contact id, and getString(2) is the URL.
     */
    final String[] websiteProjection = new String[] {
            ContactsContract.CommonDataKinds.Website._ID,
            ContactsContract.CommonDataKinds.Website.CONTACT_ID,
            ContactsContract.CommonDataKinds.Website.URL
    };

    /**
     * Display name to contact id. Contacts with the same display name collapse to the one loaded
     * last.
     */
    private HashMap<String, Integer> idByName;
    /**
     * Section title to the position in contacts of the first contact in that section. A
     * fast-scroll index can jump to a letter with it.
     */
    private HashMap<String, Integer> sectionIndex;
    private PhoneLocator numberHelper;
    /**
     * Display name to the T9 key digits of the parsed name, filled during loading.
     */
    private HashMap<String, String> keyDigitsByName;
    private Context context;

    public static int currentLoadId = 0;
    /**
     * Static, so it is shared by every instance. A load runs only while its loadId equals this
     * value, so a newer constructor on another thread makes any load still running with the old id
     * stop at its next check.
     */
    public static long loadingThreadId = -1;

    private final String[] contactProjection = new String[] {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.HAS_PHONE_NUMBER,
            ContactsContract.Contacts.SORT_KEY_PRIMARY
    };

    /**
     * The cursor is read by position: 0 is the contact id, 1 the display name, 2 the number, 3 the
     * number type and 4 the photo id. The sort key column is requested but is not read.
     */
    final String[] phoneProjection;;

    private BopomofoDictionary bopomofoDictionary;

    /**
     * Builds all containers before loading, because loadContacts clears them and assumes they
     * exist. Loading runs on the caller's thread and finishes before the constructor returns.
     */
    public ContactRepository(Context context,boolean replacePrefix , BopomofoDictionary bopomofoDictionary) {
        { phoneProjection = new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY }; }
        this.context = context;
        this.resolver = context.getContentResolver();
        this.contacts = new ArrayList<ContactDetails>();
        this.contactsById = new HashMap<Integer, ContactDetails>();
        this.idByNumber = new HashMap<String, Integer>();
        this.idByTail = new HashMap<String, Integer>();
        this.idByName = new HashMap<String, Integer>();
        this.numberHelper = new PhoneLocator(context);
        this.keyDigitsByName = new HashMap<String, String>();
        this.sectionIndex = new HashMap<String, Integer>();
        this.bopomofoDictionary = bopomofoDictionary;
        // Records the caller's thread id and passes that same value as the loadId, so this first
        // load passes the staleness check in loadContacts.
        loadingThreadId  = Thread.currentThread().getId();
        loadContacts(loadingThreadId, replacePrefix);
    }

    // Finds the pattern characters in order within keyDigits and highlights those runs on text.
    public static SpannableString highlightMatch(String text, String keyDigits, String pattern, int color) {
        try {
            // An empty key digits string or an empty pattern can never complete a match, so these
            // return null at once.
            if (keyDigits == null || pattern == null || "".equals(keyDigits) || "".equals(pattern)) return null;
            ArrayList<Integer> matchStart = new ArrayList<Integer>();
            ArrayList<Integer> matchEnd = new ArrayList<Integer>();
            // Walks keyDigits once and treats the pattern as a subsequence: unmatched characters
            // are skipped, and each run of consecutive matched characters becomes one span.
            // Example: keyDigits "5346" with pattern "56" gives a run at [0,1), then '3' and '4'
            // close it, then '6' opens and completes [3,4).
            int patternIndex = 0;
            String patternChar = pattern.substring(patternIndex, patternIndex + 1);
            boolean flagOk = false;
            boolean isMatching = false;
            for (int index = 0; index < keyDigits.length(); index++) {
                String s = keyDigits.substring(index, index + 1);
                if (patternChar.equals(s)) {
                    if (!isMatching) {
                        matchStart.add(index);
                    }
                    patternIndex++;
                    // The last pattern character closes the current run at index + 1 and ends the
                    // scan. For "5646" with pattern "56", this happens at index 1, giving the
                    // single span [0,2).
                    if (patternIndex >= pattern.length()) {
                        matchEnd.add(index + 1);
                        flagOk = true;
                        break;
                    }
                    patternChar = pattern.substring(patternIndex, patternIndex + 1);
                    isMatching = true;
                } else {
                    if (isMatching) {
                        matchEnd.add(index);
                    }
                    isMatching = false;
                }
            }
            // Returns null unless every pattern character was found in order. A partial match
            // produces no highlight at all.
            if (!flagOk) return null;
            // Indices are taken from keyDigits but applied to text, so the two strings must line
            // up character by character. A span that goes past the end of text throws, and the
            // method then returns null.
            SpannableString str = new SpannableString(text);
            for(int index=0; index<matchStart.size(); index++) {
                int start = matchStart.get(index);
                int end = matchEnd.get(index);
                str.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return str;
        } catch(Exception ex) {
            ex. printStackTrace();
        }
        return null;
    }

    /**
     * Converts parallel arrays of titles and per-section counts into start positions by summing
     * the counts. Example: titles A, B, C with counts 3, 0, 2 give A→0, B→3, C→3.
     */
    private void buildSections(String[] titles, int[] counts) {
        try {
            this.sectionIndex.clear();
            DebugLog.logDebug("BearContactUtil", "-------------------------------");
            // Mismatched or missing arrays leave the index empty. The clear above has already run.
            if (titles != null &&  counts != null && titles.length==counts.length) {
                int index = 0;
                for(int i=0; i<titles.length; i++) {
                    String s = titles[i];
                    // Only titles longer than one character are cut to their uppercased first
                    // letter; one-character titles are stored as given. If two titles share a
                    // first letter, the later one overwrites the earlier position.
                    if (s.length() > 1) s = s.substring(0, 1).toUpperCase();
                    this.sectionIndex.put(s, index);
                    index += counts[i];
                }
            }
            DebugLog.logDebug("BearContactUtil", "-------------------------------");
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null entry is hidden. Type 1 entries need isUsingT9PinYin and type 2 entries need
     * isUsingZhuYinFuHao. If reading the type throws, the entry is shown.
     */
    public static boolean isNameEntryVisible(DatabaseHelper entry) {
        boolean isVisible = false;
        if (entry != null) {
            try {
                if (entry.getType() == 1 && !SettingsStore.isUsingT9PinYin) return isVisible;
                if (entry.getType() == 2 && !SettingsStore.isUsingZhuYinFuHao) return isVisible;
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            isVisible = true;
        }
        return isVisible;
    }

    /**
     * Removes only dashes and spaces; characters such as '+' or parentheses stay. Example:
     * "555-123 4567" becomes "5551234567". Null or empty input returns an empty string.
     */
    public static String stripSeparators(String number) {
        try {
            if (number == null || "".equals(number)) {
                return "";
            }
            return number.replace("-","").replace(" ","");
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Re-sorts contacts with ContactComparator, assigns each contact a title letter, then counts
     * runs of equal letters so that buildSections can turn them into positions.
     */
    private void buildLetterSections() {
        try {
            Collections.sort(this.contacts, new ContactComparator());
            ArrayList<String> titles = new ArrayList<String>();
            ArrayList<Integer> counts = new ArrayList<Integer>();
            int count = 0;
            String s = null;
            String t = null;
            for(ContactDetails i : contacts) {
                if (i == null) continue;
                s = i.getSortName();
                // Takes the first character of the sort name, or of the display name when the sort
                // name is empty, uppercased. If both are empty, the letter is null.
                if (s == null || "".equals(s)) {
                    s = i.getDisplayName();
                    if (s == null || "".equals(s)) {
                        s = null;
                    } else {
                        s = s.substring(0, 1).toUpperCase();
                    }
                } else {
                    s = s.substring(0, 1).toUpperCase();
                }

                if (s != null) {
                    // Digits and symbols go under "#", and Latin letters stay as they are. Any
                    // other script keeps the title letter already set during loading, when one
                    // exists.
                    if (CharClassifier.isDigitOrSymbol(s)) {
                        s = "#";
                    } else if (CharClassifier.isLatinLetter(s)) {

                    } else {
                        String titleLetter = i.getTitleLetter();
                        if (titleLetter == null || "".equals(titleLetter)) {
                        } else {
                            s = titleLetter;
                        }
                    }
                }
                // The letter is written back even when null, so a contact with no usable name
                // loses any earlier title letter.
                i.setTitleLetter(s);
                // The first contact opens the first section, as "#" when its letter is null.
                if (t == null) {
                    if (s == null) {
                        titles.add("#");
                        t = "#";
                    } else {
                        titles.add(s);
                        t = s;
                    }
                    count++;
                    continue;
                }
                // A contact with a null letter joins the current run instead of starting a
                // section. Example: letters A, A, null, B give titles A and B with counts 3 and 1.
                if (s == null) {
                    count++;
                    continue;
                }
                if (s.equals(t)) {
                    count ++;
                } else {
                    counts.add(count);
                    titles.add(s);
                    count=1;
                    t=s;
                }
            }
            // Flushes the count of the last run, which the loop never closes itself.
            if (count > 0) {
                counts.add(count);
            } else if (counts.size() == titles.size()-1) {
                counts.add(0);
            }

            // The sections are rebuilt only when every title has a count; otherwise sectionIndex
            // keeps whatever it held before.
            if (titles.size() == counts.size()) {
                String[] titleStrs = new String[titles.size()];
                int[] countInts = new int[counts.size()];
                for(int i=0; i< titles.size(); i++) {
                    titleStrs[i] = titles.get(i);
                    countInts[i] = counts.get(i);
                }
                buildSections(titleStrs, countInts);
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the current contact order and records, for each change of title letter, the position
     * of the first contact with the new letter.
     */
    private void buildNameSections() {
        try {
            this.sectionIndex.clear();
            if (this.contacts == null) return;
            String name = null;
            String tmp = null;
            int index = -1;
            for(ContactDetails info : this.contacts) {
                // The position is advanced before null entries are skipped, so stored positions
                // stay true indexes into contacts.
                index ++;
                if (info == null) continue;
                name = info.getTitleLetter();
                // An empty letter becomes "#" only when no section is open yet. Later, an empty
                // letter stays in the current section.
                if (name == null || "".equals(name)) {
                    if (tmp == null) name = "#";
                }
                if (tmp == null) {
                    this.sectionIndex.put(name, index);
                    tmp = name;
                } else if (name != null && ! "".equals(name) && !name.equals(tmp)) {
                    this.sectionIndex.put(name, index);
                    tmp = name;
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The tail is cut from the number exactly as given, so the number must already be free of
     * dashes and spaces to match the stripped tails stored at load. When nothing matches, the
     * input number itself is returned, so the caller always has text to show.
     */
    public String findNameByNumber(String number) {
        try {
            if (number == null || this.idByTail == null || this.contactsById == null) return number;
            String numberTail = number;
            if (numberTail.length() > 7) {
                numberTail = numberTail.substring(numberTail.length() - 7);
            }
            if (this.idByTail.containsKey(numberTail)) {
                int id = this.idByTail.get(numberTail);
                if (this.contactsById.containsKey(id)) {
                    return this.contactsById.get(id).getDisplayName();
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return number;
    }

    /**
     * Normalizes with PhoneNumbers.normalizeNumber before taking the last seven digits. When
     * nothing matches it returns null, unlike findNameByNumber.
     */
    public String findNameByDigits(String digits, boolean replacePrefix) {
        String name = null;
        try {
            if (digits == null) return name;
            digits = PhoneNumbers.normalizeNumber(digits, replacePrefix);
            if (digits.length() > 7) {
                digits = digits.substring(digits.length() - 7);
            }
            // A linear scan over all tails that compares keys for equality. It finds the same id a
            // direct map lookup would.
            for (Map.Entry<String, Integer> entry : idByTail.entrySet()) {
                String key = entry.getKey();
                int id = entry.getValue();
                if (key.equals(digits) && this.contactsById.containsKey(id)) {
                    return this.contactsById.get(id).getDisplayName();
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a list of row maps for the adapter: ItemType, ContactId, DisplayName, Location,
     * AddressStr, photo flags, TitleLetter and MatchStr. uniqueIndex makes sure each display name
     * appears at most once.
     */
    public ArrayList search(String pattern, long searchId, int color) {
        ArrayList<HashMap> datasource = null;
        try {
            datasource = new ArrayList<HashMap>();
            if (this.contactsById == null || this.idByNumber == null) return datasource;
            HashSet<String> uniqueIndex = new HashSet<String>();
            ForegroundColorSpan highlightSpan =  new ForegroundColorSpan(color);
            for(ContactDetails c : this.contacts) {
                // A newer search changes BearDialerProActivity.threadId, and this search then
                // stops and returns the rows it has gathered so far.
                if (BearDialerProActivity.threadId != searchId) break;
                String name = c.getDisplayName();
                String pinyin = c.getSortName();
                SpannableString str = null;
                boolean isMatch = false;

                // First tier: a case-insensitive substring of the display name. A null display
                // name throws here, and the catch then returns null for the whole search.
                int matchIndex = name.toLowerCase().indexOf(pattern.toLowerCase());
                if (matchIndex >= 0) {
                    if (!uniqueIndex.contains(c.getDisplayName())) {
                        uniqueIndex.add(c.getDisplayName());
                        HashMap<String, Object> contactData = new HashMap<String, Object>();
                        isMatch = true;
                        contactData.put("DisplayName", c.getDisplayName());
                        if (SettingsStore.isDisplayLocationOnList) {
                            contactData.put("Location", c.getLocation());
                        } else {
                            contactData.put("Location", "");
                        }
                        // AddressStr is the first number, with the number count appended when
                        // there is more than one. Example: "5551234 (3)".
                        int countOfAddresses = c.getPhones().size();
                        if (countOfAddresses > 0) {
                            if (countOfAddresses > 1) {
                                contactData.put("AddressStr", c.getPhones().get(0).getNumber() + " (" + countOfAddresses + ")");
                            } else {
                                contactData.put("AddressStr", c.getPhones().get(0).getNumber());
                            }
                        }
                        contactData.put("ItemType", 1);
                        contactData.put("ContactId", c.getContactId());
                        contactData.put("IsDisplayLocation", SettingsStore.isDisplayLocationOnList);
                        contactData.put("IsDisplayContactPhoto", SettingsStore.isDisplayContactPhoto);
                        contactData.put("ContactUri", c.getPhotoUri());
                        contactData.put("TitleLetter", c.getTitleLetter());

                        // matchIndex comes from the display name but the span is placed on the
                        // sort name, so the two strings must line up. A span past the end of the
                        // sort name throws, and the whole result becomes null.
                        if (pinyin != null && !"".equals(pinyin)) {
                            str = new SpannableString(pinyin);
                            str.setSpan(highlightSpan, matchIndex, pattern.length() + matchIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), matchIndex, pattern.length() + matchIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        contactData.put("MatchStr", str);
                        datasource.add(contactData);
                    }
                } else {
                    // Second tier: used only when the display name does not contain the pattern.
                    // The first visible name entry whose key digits contain the pattern as a
                    // subsequence supplies MatchStr.
                    ArrayList<DatabaseHelper> nameEntries = c.getNameEntries();
                    if (nameEntries != null) {
                        for(DatabaseHelper entry : nameEntries) {
                            if (entry == null) continue;
                            if (!isNameEntryVisible(entry)) continue;
                            String keyDigits = entry.getKeyDigits();
                            if (keyDigits == null || "".equals(keyDigits)) continue;
                            str = highlightMatch(entry.getText(), keyDigits, pattern, color);
                            if (str != null) {
                                if (!uniqueIndex.contains(c.getDisplayName())) {
                                    uniqueIndex.add(c.getDisplayName());
                                    HashMap<String, Object> contactData = new HashMap<String, Object>();
                                    isMatch = true;
                                    contactData.put("DisplayName", c.getDisplayName());
                                    if (SettingsStore.isDisplayLocationOnList) {
                                        contactData.put("Location", c.getLocation());
                                    } else {
                                        contactData.put("Location", "");
                                    }
                                    int countOfAddresses = c.getPhones().size();
                                    if (countOfAddresses > 0) {
                                        if (countOfAddresses > 1) {
                                            contactData.put("AddressStr", c.getPhones().get(0).getNumber() + " (" + countOfAddresses + ")");
                                        } else {
                                            contactData.put("AddressStr", c.getPhones().get(0).getNumber());
                                        }
                                    }
                                    contactData.put("ItemType", 1);
                                    contactData.put("ContactId", c.getContactId());
                                    contactData.put("IsDisplayLocation", SettingsStore.isDisplayLocationOnList);
                                    contactData.put("IsDisplayContactPhoto", SettingsStore.isDisplayContactPhoto);
                                    contactData.put("ContactUri", c.getPhotoUri());
                                    contactData.put("TitleLetter", c.getTitleLetter());
                                    contactData.put("MatchStr", str);
                                    datasource.add(contactData);
                                    break;
                                }
                            }
                        }
                    }
                }

                // Third tier: numbers are tried only for contacts that matched neither by name nor
                // by key digits.
                if (isMatch) continue;
                ArrayList<AddressEntry> addresses = c.getPhones();
                if (addresses == null) continue;
                for(AddressEntry addr : addresses) {
                    String rawNumber = addr.getNumber();
                    String strippedNumber = addr.getStrippedNumber();
                    int i1 = -1;
                    int i2 = -1;
                    str = null;
                    // The number as stored is tried first, then the stripped form. Example:
                    // pattern "5551" misses "555-1234" but matches "5551234" at 0, so the stripped
                    // string is the one highlighted.
                    i1 = rawNumber.toLowerCase().indexOf(pattern.toLowerCase());
                    if (i1 >= 0) {
                        str = new SpannableString(rawNumber);
                        str.setSpan(highlightSpan, i1, pattern.length() + i1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), i1, pattern.length() + i1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        i2 = strippedNumber.toLowerCase().indexOf(pattern.toLowerCase());
                        if (i2 >= 0) {
                            str = new SpannableString(strippedNumber);
                            str.setSpan(highlightSpan, i2, pattern.length() + i2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), i2, pattern.length() + i2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                    // Deduplication is by the number's display name, so a contact yields at most
                    // one number row: the first number that matches.
                    if ((i1 >= 0 || i2 >= 0) && c != null && (!uniqueIndex.contains(addr.getDisplayName()))) {
                        uniqueIndex.add(addr.getDisplayName());
                        int countOfAddresses = c.getPhones().size();
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        data.put("DisplayName", addr.getDisplayName());
                        data.put("FormattedAddr", addr.getFormattedAddr());
                        if (SettingsStore.isDisplayLocationOnList) {
                            data.put("Location", addr.getLocation());
                        } else {
                            data.put("Location", "");
                        }
                        data.put("ContactId", addr.getContactId());
                        data.put("ItemType", 1);
                        data.put("ContactId", c.getContactId());
                        if (countOfAddresses > 1) {
                            data.put("AddressStr", addr.getNumber() + " (" + countOfAddresses + ")");
                        } else {
                            data.put("AddressStr", addr.getNumber());
                        }
                        data.put("IsDisplayLocation", SettingsStore.isDisplayLocationOnList);
                        data.put("IsDisplayContactPhoto", SettingsStore.isDisplayContactPhoto);
                        data.put("ContactUri", c.getPhotoUri());
                        data.put("TitleLetter", c.getTitleLetter());
                        data.put("MatchStr", str);
                        datasource.add(data);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception discards the partial results, so callers must handle a null return.
            datasource = null;
        }
        return datasource;
    }

    public HashMap getContactsById() {
        return this.contactsById;
    }

    /**
     * Deletes by RawContacts._ID, not by the aggregate contact id. The in-memory maps keep the
     * contact until the next load.
     */
    public void deleteRawContact(int id) {
        try {
            if (resolver != null) {
                this.resolver.delete(ContactsContract.RawContacts.CONTENT_URI,
                        ContactsContract.RawContacts._ID + "=?",
                        new String[] { String.valueOf(id) });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Synchronized, so loads on this object run one at a time. Every exit except the exception
     * path calls notifyAll, which wakes any thread waiting on this object.
     */
    public synchronized void loadContacts(long loadId, boolean replacePrefix) {
        try {
            // Settings are loaded first because the isUsingZhuYinFuHao and isUsingT9PinYin flags
            // are read during the load and by search.
            SettingsStore.reloadSettingIfNotLoaded(this.context);
            // A stale load returns before clearing anything, so the data from the last completed
            // load stays in place.
            if (loadId != loadingThreadId) {
                notifyAll();
                return;
            }
            DebugLog.logDebug("BearContactUtil", "### loading contact, BearSetting.isUsingZhuYinFuHao = " + SettingsStore.isUsingZhuYinFuHao);
            this.contacts.clear();
            this.contactsById.clear();
            this.idByNumber.clear();
            this.idByTail.clear();
            this.idByName.clear();
            this.keyDigitsByName.clear();
            this.sectionIndex.clear();
            String[] titles = null;
            int[] counts = null;
            Cursor cursor = null;
            try {
                // Asks the provider to attach address book index titles and counts to the cursor
                // extras. If this query throws, the plain query below runs without them.
                Uri phoneIndexUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon().appendQueryParameter("address_book_index_extras", "true").build();
                cursor = resolver.query(phoneIndexUri, this.phoneProjection, null, null, "sort_key COLLATE LOCALIZED asc");
            } catch(Exception ex) {
            }
            if (cursor == null) {
                cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, this.phoneProjection, null, null, "sort_key COLLATE LOCALIZED asc");
            }
            boolean useLetterSections = false;
            // Letter sections are used only when languageType is 3 and the locale is Chinese.
            // Before API 18, any language starting with "zh" counts; from API 18 on, only an exact
            // match with Locale.CHINA does.
            if (BearActivityHelper.languageType == 3) {
                if (Build.VERSION.SDK_INT < 18) {
                    if (Locale.getDefault().getLanguage().toLowerCase().startsWith("zh")) {
                        useLetterSections = true;
                    }
                } else {
                    if (Locale.CHINA.equals(Locale.getDefault())) {
                        useLetterSections = true;
                    }
                }
            }
            int contactId = -1;
            String displayName = null;
            String number = null;
            String strippedNumber = null;
            int numberType = -1;
            int photoId = 0;
            if (cursor != null) {
                Bundle bundle = cursor.getExtras();
                if (bundle.containsKey("address_book_index_titles")) {
                    titles = bundle.getStringArray("address_book_index_titles");
                    // An empty first provider title is renamed "#", unless "#" already appears
                    // among the titles.
                    if(titles.length > 0 && "".equals(titles[0])) {
                        boolean unknownFound = false;
                        for(String t : titles) {
                            if("#".equals(t)) {
                                unknownFound = true;
                            }
                        }
                        if (!unknownFound) {
                            titles[0] = "#";
                        }
                    }
                    counts = bundle.getIntArray("address_book_index_counts");
                }
                int index = 0;
                int count = -1;
                ContactDetails cd = null;
                AddressEntry ce = null;
                DatabaseHelper ae = null;
                // There is one cursor row per phone number, so a contact with several numbers
                // arrives on several rows, in sort_key order.
                if (cursor.getCount()>0) {
                    while(cursor.moveToNext()) {
                        // An abandoned load closes the cursor and returns, leaving the maps only
                        // partly filled.
                        if (loadId != loadingThreadId) {
                            if (cursor != null) cursor.close();
                            notifyAll();
                            return;
                        }
                        contactId = cursor.getInt(0);
                        displayName = cursor.getString(1);
                        number = cursor.getString(2);
                        String normalizedNumber = PhoneNumbers.normalizeNumber(number, replacePrefix);
                        numberType = cursor.getInt(3);
                        photoId = cursor.getInt(4);

                        ae = ContactNameParser.parse(displayName);

                        // Rows whose display name cannot be parsed are skipped completely,
                        // including their numbers.
                        if (ae != null) {
                            String name = ae.getText();
                            if (name == null) name = "";

                            // Tracks which provider section the current row falls in. Example:
                            // with counts 2 and 3, rows 1 and 2 stay in section 0, and on row 3
                            // count reaches 2, so index moves to 1 and count restarts at 0.
                            if (counts!=null) {
                                count++;
                                if (index < counts.length && count >= counts[index]) {
                                    index++;
                                    count = 0;
                                }
                            }

                            strippedNumber = stripSeparators(number);
                            String strippedTail = strippedNumber;
                            if (strippedTail.length() > 7) {
                                strippedTail = strippedTail.substring(strippedTail.length() - 7);
                            }
                            // Only the first row of a contact sets its title letter, name entries
                            // and photo. Later rows only add numbers.
                            if (this.contactsById.containsKey(contactId)) {
                                cd = this.contactsById.get(contactId);
                            } else {
                                cd = new ContactDetails();
                                this.contactsById.put(contactId, cd);
                                contacts.add(cd);
                                boolean ok = false;
                                if (titles!=null) {
                                    // The provider's section title is preferred. Otherwise the
                                    // first letter of the parsed name is used, and a contact with
                                    // an empty name gets no title letter.
                                    if (index < titles.length && titles[index] !=null && !"".equals(titles[index])) {
                                        cd.setTitleLetter(titles[index].toUpperCase());
                                        ok = true;
                                    }
                                }
                                if (ok == false) {
                                    if (name != null && !"".equals(name)) {
                                        cd.setTitleLetter(name.substring(0, 1).toUpperCase());
                                    }
                                }

								String keyDigits = T9Tables.toKeyDigits(name);
								keyDigitsByName.put(displayName, keyDigits);
								cd.setContactId(contactId);
								cd.setDisplayName(displayName);
								cd.setSortName(name);
								// Name entries are what the second search tier matches against.
								// The parsed name comes first, then the Bopomofo form added as
								// type 2, which isNameEntryVisible hides unless isUsingZhuYinFuHao
								// is set.
								ArrayList<DatabaseHelper> nameEntries = cd.getNameEntries();
								if (nameEntries == null) {
									nameEntries = new ArrayList<DatabaseHelper>();
									cd.setNameEntries(nameEntries);
								}
								ae.setText(name);
								ae.setKeyDigits(keyDigits);
								if (nameEntries != null) nameEntries.add(ae);

                                // Spaces and dashes are removed before the Bopomofo form is turned
                                // into key digits, so a T9 pattern matches across syllables.
                                String tmp = bopomofoDictionary.convert(displayName);
                                if (tmp != null) {
                                    tmp = tmp.replace(" ", "").replace("-", "");
                                    keyDigits = T9Tables.toKeyDigits(tmp);
                                    ae = new DatabaseHelper(tmp, tmp, keyDigits, 2);
                                    if (nameEntries != null) nameEntries.add(ae);
                                }

                                // When a photo exists, the stored URI is the contact's own URI,
                                // not a photo row URI; getContactUri returns it.
                                if (photoId > 0) {
                                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                                    cd.setPhotoUri(uri);
                                } else {
                                    cd.setPhotoUri(null);
                                }
                            }

                            // The location comes from the normalized number. The first non-empty
                            // location among a contact's numbers becomes the contact's location.
                            String locationStr = numberHelper.lookup(normalizedNumber);
                            ce = new AddressEntry(displayName, numberType, number, strippedNumber, normalizedNumber, locationStr, contactId);
                            cd.getPhones().add(ce);
                            if (locationStr != null && !"".equals(locationStr)) {
                                if (cd.getLocation() == null || "".equals(cd.getLocation())) {
                                    cd.setLocation(locationStr);
                                }
                            }
                            // These maps are updated on every row. A later row with the same
                            // stripped number, tail or display name overwrites the earlier entry.
                            this.idByNumber.put(strippedNumber, contactId);
                            this.idByTail.put(strippedTail, contactId);
                            this.idByName.put(displayName, contactId);
                        }
                    }
                }
                cursor.close();

                // Sections are built only after all rows are read. buildLetterSections also
                // re-sorts contacts, which changes the positions that callers see.
                if (useLetterSections) {
                    buildLetterSections();
                } else {
                    buildNameSections();
                }

                // A separate query reads every website row. Only owners already loaded from the
                // phone rows can receive one.
                cursor = resolver.query(
                        ContactsContract.Data.CONTENT_URI,
                        this.websiteProjection,
                        ContactsContract.CommonDataKinds.Website.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE + "'",
                        null,
                        null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        ScoreNameComparator snc = new ScoreNameComparator();
                        int site = -1;
                        while(cursor.moveToNext()) {
                            int websiteRowId = cursor.getInt(0);
                            int ownerId = cursor.getInt(1);
                            String url = cursor.getString(2);
                            if (url != null && !"".equals(url)) {
                                int pos = url.indexOf("://");
                                int pos2 = url.indexOf(":/");
                                String split = null;
                                if (pos >= 0) {
                                    split = url.substring(pos + 3);
                                } else if (pos2 >= 0) {
                                    split = url.substring(pos2 + 2);
                                } else {
                                    split = url;
                                }
                                site = -1;
                                String name = split.toLowerCase();
                                if (name.startsWith("twitter.com/") || name.startsWith("www.twitter.com/")) {
                                    int pos3 = name.indexOf("/");
                                    if (pos3 >= 0) {
                                        name = split.substring(pos3 + 1);
                                        site = 1;
                                    } else {
                                        name = null;
                                    }
                                } else if (name.startsWith("facebook.com/") || name.startsWith("www.facebook.com/")) {
                                    int pos3 = name.indexOf("/");
                                    if (pos3 >= 0) {
                                        name = split.substring(pos3 + 1);
                                        site = 2;
                                    } else {
                                        name = null;
                                    }
                                } else {
                                    name = null;
                                }

                                // Links with nothing after the host's slash, such as
                                // "facebook.com/", are dropped.
                                if (name != null && !"".equals(name)) {
                                    if (this.contactsById != null) {
                                        if (this.contactsById.containsKey(ownerId)) {
                                            ContactDetails contact = this.contactsById.get(ownerId);
                                            if (contact != null) {
                                                ArrayList<SocialNetwork> networks = contact.getSocialNetworks();
                                                if (networks != null) {
                                                    networks.add(new SocialNetwork(websiteRowId, site, name, url, contact.getDisplayName()));
                                                    // The list is re-sorted after each insert, so it
                                                    // stays ordered by ScoreNameComparator at every
                                                    // step.
                                                    Collections.sort(networks, snc);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    cursor.close();
                }
            }

            notifyAll();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public HashMap getIdByTail() {
        return this.idByTail;
    }

    /**
     * Strips separators and uses the last seven digits. It returns the URI stored for the contact,
     * or null when there is no match or no photo.
     */
    public Uri getContactUri(String number) {
        Uri uri = null;
        try {
            if (number == null || "".equals(number)) return null;
            number = stripSeparators(number);
            if ("".equals(number)) return null;
            if (number.length() > 7) number = number.substring(number.length() - 7);
            if (this.idByTail.containsKey(number)) {
                int id = this.idByTail.get(number);
                if (this.contactsById.containsKey(id)) {
                    uri = this.contactsById.get(id).getPhotoUri();
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return uri;
    }

    public HashMap getIdByName() {
        return this.idByName;
    }

    /**
     * Same tail lookup as getContactUri. Returns -1 for empty input or when no tail matches.
     */
    public int getContactId(String number) {
        int id = -1;
        try {
            if (number == null || "".equals(number)) return id;
            number = stripSeparators(number);
            if ("".equals(number)) return id;
            if (number.length() > 7) number = number.substring(number.length() - 7);
            if (this.idByTail.containsKey(number)) {
                id = this.idByTail.get(number);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return id;
    }

    public HashMap getSectionIndex() {
        return this.sectionIndex;
    }

    public PhoneLocator getNumberHelper() {
        return this.numberHelper;
    }

    public HashMap getKeyDigitsByName() {
        return this.keyDigitsByName;
    }

    public ArrayList getContacts() {
        return this.contacts;
    }


}
