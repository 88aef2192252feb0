/*
 * Wraps SQLiteOpenHelper at schema version 1, with no tables created or migrated. It adds two
 * static helpers that check for a table by name and drop one by name on any open database handle.
 * Both helpers catch every exception, print it, and report failure by returning false.
 */
package com.privoro.beardialerpro.calllog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{
    public DatabaseHelper(Context context, String name)
    {
        // Passing null uses the default cursor factory, and the version 1 means onUpgrade runs
        // only if that number is raised.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public static boolean tableExists(SQLiteDatabase db, String tableName)
    {
        boolean tableExist = false;
        Cursor mCursor = null;
        try
        {
            // A null or empty name, or a null db, returns false without running a query.
            if ((tableName != null) && (db != null) && !("".equals(tableName)))
            {
                String quertyStr = "select count(*) as c from sqlite_master where type ='table' and name =?";
                // The name is bound as a parameter after trimming, so " calls " finds a table
                // named "calls".
                mCursor = db.rawQuery(quertyStr, new String[] { tableName.trim() });

                if (mCursor.moveToNext())
                {
                    int count = mCursor.getInt(0);
                    if (count > 0)
                    {
                        tableExist = true;
                    }
                    else
                    {
                        mCursor.close();
                    }
                }
                else
                {
                    mCursor.close();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return tableExist;
    }

    public static boolean dropTable(SQLiteDatabase db, String tableName)
    {
        boolean tableDroped = false;
        try
        {
            if ((tableName != null) && !("".equals(tableName)))
            {
                // Unlike tableExists, the name goes into the SQL untrimmed. IF EXISTS means a
                // missing table still returns true, while a null db throws here and returns false.
                String dropSql = "DROP TABLE IF EXISTS " + tableName;
                db.execSQL(dropSql);                
                tableDroped = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return tableDroped;
    }
}
