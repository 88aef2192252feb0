/*
 * Reports whether external storage is mounted, answering false if the state cannot be read.
 */
package com.privoro.beardialerpro.calllog;

import android.os.Environment;

public class StorageUtil
{
    public static boolean isExternalStorageMounted()
    {
        boolean mounted = false;
        try
        {
            // Any other state, including read-only mounting, counts as not mounted.
            mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mounted = false;
        }

        return mounted;
    }
}
