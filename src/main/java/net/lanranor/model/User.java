/*
 * Reads and clears one event's login session, kept in a private preferences file named user_ plus
 * the slug, so sessions of different slugs never share keys. getUserId picks its own slug, the one
 * that login is keyed by, and the other methods take the slug from the caller.
 */
package net.lanranor.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import net.lanranor.AppgradeApplication;

/***********************************************************************************************************************
 *
 * An event's login session, kept in a preferences file of its own so a logout clears it whole
 *
 **********************************************************************************************************************/

public class User {

    public static String getUserId() {
        return session(AppgradeApplication.getEventSlugWithUnifiedLogin()).getString("user_id", null);
    }

    public static boolean isLoggedIn(String slug) {
        // A missing or empty user_id counts as logged out.
        return !TextUtils.isEmpty(session(slug).getString("user_id", null));
    }

    public static long getParticipantId(String slug) {
        return session(slug).getLong("participant_id", 0);
    }

    public static long getLoginTime(String slug) {
        return session(slug).getLong("login_time", 0);
    }

    public static boolean isBanned(String slug) {
        return session(slug).getBoolean("banned", false);
    }

    public static void logout(String slug) {
        // Clears every key, so later reads give null, 0 and false; apply updates memory at once
        // and writes the file later.
        session(slug).edit().clear().apply();
    }

    private static SharedPreferences session(String slug) {
        return AppgradeApplication.getContext().getSharedPreferences("user_" + slug, Context.MODE_PRIVATE);
    }
}
