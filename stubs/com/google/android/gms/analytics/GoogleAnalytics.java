package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Analytics (its served version cannot share the class path with OneSignal's):
 * logs the tracking id and settings under the tag GoogleAnalytics; sends nothing.
 */
public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public void setLocalDispatchPeriod(int seconds) {
        Log.i("GoogleAnalytics", "local_dispatch_period=" + seconds);
    }

    public Tracker newTracker(String trackingId) {
        Log.i("GoogleAnalytics", "tracking_id=" + trackingId);
        return new Tracker();
    }
}
