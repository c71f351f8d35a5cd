/*
 * Keeps one SQLite helper for the whole process over the file appgrade.db at schema version 1. It
 * creates the person, subevent and login_option_category tables on first open. Callers reach it
 * through getInstance and read or write through its readable or writable database, and
 * hasLoginOptionCategories counts one event's rows.
 */
package net.lanranor.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.lanranor.AppgradeApplication;

/***********************************************************************************************************************
 *
 * Database
 *
 **********************************************************************************************************************/

public class AppgradeDatabase extends SQLiteOpenHelper {

    private static AppgradeDatabase instance;

    private AppgradeDatabase() {
        super(AppgradeApplication.getContext(), "appgrade.db", null, 1);
    }

    /**
     * Synchronized so that two threads calling it first at the same moment cannot build two
     * helpers over one file.
     */
    public static synchronized AppgradeDatabase getInstance() {
        if (instance == null) {
            instance = new AppgradeDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE person (id TEXT PRIMARY KEY, name TEXT, mail TEXT)");
        db.execSQL("CREATE TABLE subevent (slug TEXT PRIMARY KEY, accessed INTEGER)");
        db.execSQL("CREATE TABLE login_option_category (id INTEGER PRIMARY KEY, event_slug TEXT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * True when at least one login_option_category row has this event_slug; the slug is bound as a
     * query argument rather than written into the SQL.
     */
    public boolean hasLoginOptionCategories(String slug) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "login_option_category",
                "event_slug = ?", new String[]{slug}) > 0;
    }
}
