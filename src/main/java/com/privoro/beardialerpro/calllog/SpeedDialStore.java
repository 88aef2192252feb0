/*
 * Keeps speed-dial assignments in the "BearPref" preferences and mirrors them in memory.
 * "SpeedDialList" holds the dial keys in order, joined with '#', and each key's number is stored
 * under "BearSpeedDial_" plus the key. reload rebuilds the order list and the key-to-entry array
 * from preferences, addDial and removeById change both, and save writes them back. These methods
 * are synchronized on the store and call notifyAll so that threads waiting on it can wake.
 */
package com.privoro.beardialerpro.calllog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.privoro.beardialerpro.model.SpeedDialEntry;

import java.util.ArrayList;
import java.util.Iterator;

public class SpeedDialStore {
    /**
     * Maps each dial key to its SpeedDialEntry; a removed key keeps its slot with a null value.
     */
    private SparseArray speedDials = new SparseArray();
    /**
     * Dial keys in stored and saved order; this list can hold keys that have no entry.
     */
    private ArrayList dialOrder = new ArrayList();
    private Context context;
    private ContactRepository contactRepository;

    public SpeedDialStore(Context context, ContactRepository contactRepository) {
        try {
            this.speedDials.clear();
            this.dialOrder.clear();
            this.context = context;
            this.contactRepository = contactRepository;
            this.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized void reload() {
        try {
            this.speedDials.clear();
            this.dialOrder.clear();
            // Mode 0 is MODE_PRIVATE.
            SharedPreferences pref = this.context.getSharedPreferences("BearPref", 0);
            String keyList = pref.getString("SpeedDialList", "");
            String[] keys;
            if (keyList != null && !"".equals(keyList)) {
                // A list such as "2#5#" gives keys 2 and 5; empty pieces are skipped, and a piece
                // that is not an integer is printed and dropped.
                keys = keyList.split("#");
                if (keys != null) {
                    for(int index = 0; index < keys.length; ++index) {
                        String key = keys[index];
                        if (key != null && !"".equals(key)) {
                            try {
                                this.dialOrder.add(Integer.valueOf(key));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }

            Iterator iterator = this.dialOrder.iterator();

            while(iterator.hasNext()) {
                int dialKey = ((Integer)iterator.next()).intValue();
                String number = pref.getString("BearSpeedDial_" + dialKey, "");
                // Keys with no stored number stay in dialOrder but get no entry.
                if (number != null && !"".equals(number)) {
                    // contactId stays -1 when there is no repository.
                    int contactId = -1;
                    if (this.contactRepository != null) {
                        contactId = this.contactRepository.getContactId(number);
                    }

                    SpeedDialEntry entry = new SpeedDialEntry(dialKey, number, contactId);
                    this.speedDials.put(dialKey, entry);
                }
            }

            this.notifyAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized void removeById(int entryId, boolean isSave) {
        try {
            if (this.dialOrder != null) {
                // Finds the position first because remove with an int argument removes by
                // position, not by value.
                int index = this.dialOrder.indexOf(Integer.valueOf(entryId));
                if (index >= 0) {
                    this.dialOrder.remove(index);
                }
            }

            if (this.speedDials != null && this.speedDials.get(entryId, null) != null) {
                // Setting null rather than deleting leaves the key present in the array.
                this.speedDials.put(entryId, null);
            }

            if (isSave) {
                this.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A key already in dialOrder keeps its position while its entry is replaced; a null entry is
     * ignored.
     */
    public synchronized void addDial(SpeedDialEntry entry, boolean isSave) {
        if (entry != null) {
            try {
                int dialKey = entry.getDialKey();
                if (this.dialOrder.indexOf(Integer.valueOf(dialKey)) < 0) {
                    this.dialOrder.add(Integer.valueOf(dialKey));
                }

                if (this.speedDials != null) {
                    this.speedDials.put(dialKey, entry);
                }

                if (isSave) {
                    this.save();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Writes the list in dialOrder, skipping negative keys, so keys 2 and 5 give "2#5#", and
     * writes the number of each key that has an entry. Numbers of removed keys stay in
     * preferences, so only the list decides which keys reload. commit writes synchronously.
     */
    public synchronized void save() {
        try {
            StringBuilder keyList = new StringBuilder();
            SharedPreferences.Editor editor = this.context.getSharedPreferences("BearPref", 0).edit();
            if (this.dialOrder != null) {
                Iterator iterator = this.dialOrder.iterator();

                while(true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    int key = ((Integer)iterator.next()).intValue();
                    if (key >= 0) {
                        keyList.append(key).append("#");
                        if (this.speedDials != null) {
                            SpeedDialEntry sde = (SpeedDialEntry)this.speedDials.get(key, null);
                            if (sde != null) {
                                editor.putString("BearSpeedDial_" + key, sde.getNumber());
                            }
                        }
                    }
                }

                editor.putString("SpeedDialList", keyList.toString());
            }

            editor.commit();
            this.notifyAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns the live array, not a copy, and does not take the lock.
     */
    public SparseArray getSpeedDials() {
        return this.speedDials;
    }
}
