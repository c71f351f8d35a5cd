/*
 * Records notification subscriptions as OneSignal tags: one tag per event slug whose value is the
 * participant id in decimal, and a fixed tag parse_data_migrated set to true.
 */
package net.lanranor.notification;

import com.onesignal.OneSignal;

/***********************************************************************************************************************
 *
 * Notification subscriptions, kept as OneSignal tags on this device
 *
 **********************************************************************************************************************/

public class NotificationManager {

    public static void subscribe(String slug, long participantId) {
        // For example, participant 7 on event alpha becomes the tag alpha=7.
        OneSignal.sendTag(slug, String.valueOf(participantId));
    }

    public static void sendMigrated() {
        OneSignal.sendTag("parse_data_migrated", "true");
    }
}
