/*
 * Lists the slug of every subevent row marked as accessed, read from the app's shared database.
 */
package net.lanranor.model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.lanranor.database.AppgradeDatabase;

/***********************************************************************************************************************
 *
 * Subevent
 *
 **********************************************************************************************************************/

public class Subevent {

    public static List<String> retrieveAccessed() {
        List<String> slugs = new ArrayList<>();
        Cursor cursor = AppgradeDatabase.getInstance().getReadableDatabase()
                .rawQuery("SELECT slug FROM subevent WHERE accessed = ?", new String[]{"1"});
        while (cursor.moveToNext()) {
            slugs.add(cursor.getString(0));
        }
        cursor.close();
        return slugs;
    }
}
