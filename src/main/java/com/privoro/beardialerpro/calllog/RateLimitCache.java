/*
 * Records when each string key was last noted and answers whether enough time has passed to act on
 * that key again. notifyAction stores a key with the current time. acquire compares that time
 * against a fixed window and can drop the entry, and removeEntry drops it directly. All three are
 * synchronized on the cache and call notifyAll before returning, so one instance can be shared
 * across threads.
 */
package com.privoro.beardialerpro.calllog;

import android.content.Context;

import java.util.HashMap;

import com.privoro.beardialerpro.model.TimedText;

public class RateLimitCache
{

    /**
     * Maps each key to a TimedText that holds the same key and the time it was stored or
     * refreshed.
     */
    private HashMap entries = new HashMap();

    @SuppressWarnings("unused")
    private Context context = null;

    public RateLimitCache(Context context)
    {
        try
        {
            this.context = context;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public synchronized void notifyAction(String key, boolean updateLastContacted)
    {
        try
        {
            if ((entries != null) && (key != null) && !("".equals(key)))
            {
                // An existing key keeps its first timestamp unless updateLastContacted is true, so
                // repeat calls without it do not extend the window.
                if (!entries.containsKey(key))
                {
                    TimedText item = new TimedText(System.currentTimeMillis(), key);
                    entries.put(key, item);
                }
                else if (updateLastContacted)
                {
                    TimedText item = (TimedText) entries.get(key);
                    if (item != null)
                    {
                        item.setTimestamp(System.currentTimeMillis());
                    }
                }
            }
            // Wakes any thread waiting on this cache's monitor.
            notifyAll();
        }
        catch (Exception e)
        {
        }
    }

    public synchronized boolean removeEntry(String key)
    {
        boolean removed = false;
        try
        {
            if ((key != null) && !("".equals(key)) && (entries != null) && (entries.containsKey(key)))
            {
                entries.remove(key);
                removed = true;
            }
            notifyAll();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return removed;
    }

    // A key that is not cached yields the passed-in default result
    public synchronized boolean acquire(String key, boolean removeWhenDue, boolean resultIfAbsent)
    {
        boolean expired = resultIfAbsent;
        try
        {
            long now = System.currentTimeMillis();
            // A null or empty key always counts as expired, whatever resultIfAbsent says.
            if ((key == null) || "".equals(key))
            {
                expired = true;
            }
            else if (entries != null)
            {
                if (entries.containsKey(key))
                {
                    TimedText item = (TimedText) entries.get(key);
                    // An entry whose stored text differs from its key is treated as expired.
                    if ((item == null) || !(key.equals(item.getText())))
                    { // in cache but not log entry
                        expired = true;
                    }
                    else
                    {
                        // The window is 1800 ms: an entry stored at t gives false at t + 1000 and
                        // true at t + 2000.
                        if (now - item.getTimestamp() > 1800L)
                        {
                            expired = true;
                        }
                        else
                        {
                            expired = false;
                        }
                    }
                }
                // An absent key with resultIfAbsent true also reaches this step, and removeEntry
                // then finds nothing to remove. The nested synchronized call works because Java
                // monitors are reentrant.
                if (expired && (removeWhenDue))
                {
                    removeEntry(key);
                }
            }
            notifyAll();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure is answered as not expired.
            expired = false;
        }
        return expired;
    }

}
