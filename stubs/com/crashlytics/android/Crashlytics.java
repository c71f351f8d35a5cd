package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics (not served): logs what a crash report would carry under the tag
 * Crashlytics; sends nothing.
 */
public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void setString(String key, String value) {
        Log.i(TAG, key + "=" + value);
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "user_id=" + identifier);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "user_email=" + email);
    }

    public static void setUserName(String name) {
        Log.i(TAG, "user_name=" + name);
    }
}
