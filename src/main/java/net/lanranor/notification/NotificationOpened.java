/*
 * Handles a tapped OneSignal notification by reading its additional data and, when that data holds
 * an event_slug key, making that slug the current event.
 */
package net.lanranor.notification;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import net.lanranor.AppgradeApplication;

/***********************************************************************************************************************
 *
 * Opened notification: one that names an event makes it the current one
 *
 **********************************************************************************************************************/

public class NotificationOpened implements OneSignal.NotificationOpenedHandler {

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;
        // Absent data or a missing key leaves the current event as it was.
        if (data != null && data.has("event_slug")) {
            AppgradeApplication.setCurrentEventSlug(data.optString("event_slug"));
        }
    }
}
