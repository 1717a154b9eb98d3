/*
 * Receives Firebase Cloud Messaging messages and turns each into a system notification through
 * showNotification. A data payload posts its "body" entry. A notification payload first sets
 * "hasMessage" in the "Preference" shared preferences and then posts its body, so a message
 * carrying both posts twice, the second replacing the first. Every post uses channel "channel-01"
 * and notification id 1, so a newer notification replaces the one still showing.
 */
package com.velmerex.softstarsdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class SDKFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();
        // A data payload with no "body" key still posts, with a null text.
        if (remoteMessage.getData().size() > 0) {
            remoteMessage.getData().toString();
            showNotification((String) remoteMessage.getData().get("body"));
        }
        if (remoteMessage.getNotification() != null) {
            remoteMessage.getNotification().getBody();
            // Only notification payloads set hasMessage. softstarCoreKit clears it on construction.
            SharedPreferences prefs = getSharedPreferences("Preference", 0);
            prefs.edit().putBoolean("hasMessage", true).apply();
            showNotification(remoteMessage.getNotification().getBody());
        }
    }

    public final void showNotification(String str) {
        // A tap opens the game's launcher activity.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(67108864);
        PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 1073741824 | PendingIntent.FLAG_IMMUTABLE);
        String string;
        ApplicationInfo applicationInfo = getApplicationInfo();
        int i = applicationInfo.labelRes;
        // labelRes is 0 when the app label is a literal string rather than a resource, so the
        // literal nonLocalizedLabel becomes the title.
        if (i == 0) {
            string = applicationInfo.nonLocalizedLabel.toString();
        } else {
            string = getString(i);
        }
        // The icon is looked up by name at run time, so the game must ship a drawable named
        // icon_notification; getIdentifier returns 0 when none exists.
        int identifier = getResources().getIdentifier("icon_notification", "drawable", getPackageName());
        Uri defaultUri = RingtoneManager.getDefaultUri(2);
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", 4);
        notificationManager.createNotificationChannel(notificationChannel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel-01");
        builder.setSmallIcon(identifier);
        builder.setContentTitle(string);
        builder.setContentText(str);
        builder.setAutoCancel(true);
        builder.setPriority(2);
        builder.setSound(defaultUri);
        // -1 turns on all default sound, vibration and lights; with the lights it also sets flag 1,
        // which shows them.
        builder.setDefaults(-1);
        builder.setContentIntent(activity);
        notificationManager.notify(1, builder.build());
    }
}
