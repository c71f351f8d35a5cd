package com.google.android.gms.analytics;

import android.util.Log;

/**
 * Stand-in for the Google Analytics tracker: logs its settings under the tag Tracker; sends nothing.
 */
public class Tracker {

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.i("Tracker", "advertising_id_collection=" + enabled);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        Log.i("Tracker", "auto_activity_tracking=" + enabled);
    }
}
