/*
 * Checks local notifications that the game schedules through AlarmManager and posts from
 * LocalNotificationBroadcastReceiver. It also checks push tokens and messages through
 * PushTokenListener and MyFirebaseMessagingService. Each test runs with MainActivity set up and
 * torn down around it. It reads scheduled alarms and posted notifications from Robolectric shadows
 * of the system services, looking notifications up by id.
 */
package dalnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.RemoteMessage;
import com.softstar.dwave.MainActivity;

import android.support.v4.media.PushTokenListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Local notifications the engine schedules, and push tokens and messages. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private ActivityController<MainActivity> game;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void finishGame() {
        game.pause().stop().destroy();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Class name of the activity started by the notification's tap intent.
     */
    private static String openedActivity(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void localNotificationIsScheduledPostedAndOpensTheGame() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long before = System.currentTimeMillis();
        game.get().setLocalNotificationAfterSeconed(7, 90, "Stamina", "Full again");
        // Both calls use id 7, and the second replaces the first, so ids 7 and 8 leave two alarms.
        game.get().setLocalNotificationAfterSeconed(7, 120, "Stamina", "Full again"); // same id: replaces
        game.get().setLocalNotificationAfterSeconed(8, 60, "Event", "Starts");
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        game.get().cancelLocalNotification(8);
        // Cancelling id 8 leaves only the alarm for id 7.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The trigger lies 120 s to 125 s after the start time, which shows the 120 s schedule
        // replaced the 90 s one.
        assertTrue(alarm.getTriggerAtMs() >= before + 120_000 && alarm.getTriggerAtMs() < before + 125_000);

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.softstar.dwave.ACTION_NOTIFICATION", fired.getAction());
        // Hands the alarm's saved intent straight to the receiver, as the alarm firing would.
        new LocalNotificationBroadcastReceiver().onReceive(app, fired);

        // The posted notification uses the local id 7 as its id.
        Notification posted = shadowOf(notifications()).getNotification(7);
        assertEquals("Stamina", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Full again", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), openedActivity(posted));
    }

    @Test
    public void pushTokenReachesTheEngineAndMessagesOpenTheGame() throws Exception {
        // the token listener GlobalVariables.updateTokenNotification hands to FirebaseMessaging
        WrapJNI.calls.clear();
        new PushTokenListener().onComplete(Tasks.forException(new Exception("SERVICE_NOT_AVAILABLE")));
        new PushTokenListener().onComplete(Tasks.forResult("token-1"));
        // The failed token task records nothing, and the successful one records a single call with
        // the token and an empty second argument.
        assertEquals("[setPushNotificationInfo[token-1, ]]", WrapJNI.calls.toString());
        // The token is stored and can be read back through CCallJavaFunc.
        assertEquals("token-1", new CCallJavaFunc().GetTokenNotification());

        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token-2");
        // A new token from the messaging service replaces the stored one.
        assertEquals("token-2", new CCallJavaFunc().GetTokenNotification());

        service.onMessageReceived(new RemoteMessage.Builder("game@fcm").addData("title", "Event").addData("body", "Starts now").build());
        // A data message's title and body are posted under notification id 0.
        Notification posted = shadowOf(notifications()).getNotification(0);
        assertEquals("Event", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Starts now", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), openedActivity(posted));

        // a notification payload without a title gets the app's own
        Bundle payload = new Bundle();
        // The gcm.n keys give the message a notification part; with no title, the posted title
        // falls back to the fcm_message string.
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.body", "Maintenance tonight");
        service.onMessageReceived(new RemoteMessage(payload));
        posted = shadowOf(notifications()).getNotification(0);
        assertEquals(app.getString(com.softstar.dwave.R.string.fcm_message), posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Maintenance tonight", posted.extras.getString(Notification.EXTRA_TEXT));

        // a notification payload with a title only shows that title
        payload.remove("gcm.n.body");
        payload.putString("gcm.n.title", "Update ready");
        service.onMessageReceived(new RemoteMessage(payload));
        // With only a title, that title is shown as the text, and it replaces the earlier
        // notification under id 0.
        assertEquals("Update ready", shadowOf(notifications()).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
