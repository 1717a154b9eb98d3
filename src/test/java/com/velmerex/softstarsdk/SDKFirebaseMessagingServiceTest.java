/*
 * Delivers a notification push straight to the messaging service and checks three effects: the
 * hasMessage flag in the Preference file, a posted notification that carries the push body, and a
 * tap intent that opens the game's MainActivity.
 */
package com.velmerex.softstarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKFirebaseMessagingServiceTest {
    @Test
    public void notificationPushFlagsTheMenuBadgeAndOpensTheGame() {
        Context context = RuntimeEnvironment.getApplication();
        // The gcm.n. keys are the wire keys RemoteMessage reads its notification part from, so
        // this bundle arrives as a notification with that body.
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.body", "客服已回覆您的提問");
        SDKFirebaseMessagingService service = Robolectric.buildService(SDKFirebaseMessagingService.class).get();
        service.onMessageReceived(new RemoteMessage(push));

        assertTrue(context.getSharedPreferences("Preference", Context.MODE_PRIVATE).getBoolean("hasMessage", false));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is expected to post the notification under id 1.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("客服已回覆您的提問", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.softstar.dwave.MainActivity", tap.getComponent().getClassName());
    }
}
