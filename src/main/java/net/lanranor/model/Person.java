/*
 * Loads the logged-in user's name and mail from the person table, matching the id stored in the
 * session of the event that login is keyed by.
 */
package net.lanranor.model;

import android.database.Cursor;

import net.lanranor.database.AppgradeDatabase;

/***********************************************************************************************************************
 *
 * Person
 *
 **********************************************************************************************************************/

public class Person {

    private String name, mail;

    /**
     * The logged-in user's row, or a Person with no name and mail when there is none.
     */
    public static Person retrieveMyData() {
        Person me = new Person();
        Cursor cursor = AppgradeDatabase.getInstance().getReadableDatabase()
                .rawQuery("SELECT name, mail FROM person WHERE id = ?", new String[]{User.getUserId()});
        // With no matching row both fields stay null, so the getters of the returned Person give
        // null.
        if (cursor.moveToFirst()) {
            me.name = cursor.getString(0);
            me.mail = cursor.getString(1);
        }
        // Closed before returning so the cursor is released whatever the query found.
        cursor.close();
        return me;
    }

    public String getName() {
        return name;
    }

    public String getMail() {
        return mail;
    }
}
