package dalnorix

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.softstar.dwave.MainActivity
import com.softstar.dwave.R

/**
 * Turns incoming messages into notifications and stores refreshed tokens.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object

    @SuppressLint("UnspecifiedImmutableFlag")
    private fun showNotification(messageBody: String, messageTitle: String?) {
        val noTitle = getString(R.string.fcm_message)
        val channelId = getString(R.string.default_notification_channel_id)
        val channelName = getString(R.string.default_notification_channel_name)

        val intent = Intent(this, MainActivity::class.java)
        // アクティビティのインスタンスが複数生成させないようにする
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // タスクがあった場合は、そのタスクのアクティビティをすべて終了してから起動
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Request code 0 with FLAG_ONE_SHOT: tapping opens the game (MainActivity) in a fresh task, and the
        // intent can fire once only.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        // Falls back to the fcm_message string when the sender gave no title.
        val title = messageTitle ?: noTitle
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val largeIcon: Bitmap = BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher_foreground)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)  //a resource for your custom small icon
            .setContentTitle(title) //the "title" value you sent in your notification
            .setContentText(messageBody) //ditto
            .setAutoCancel(true)  //dismisses the notification on click
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setLargeIcon(largeIcon)

        // Runs on every notification. Creating a channel with an existing id leaves its settings
        // in place.
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Since android Oreo notification channel is needed.
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(channel)

        // Fixed id 0, so each new notification replaces the one shown before.
        notificationManager.notify(0, notificationBuilder.build())
    }

    override fun onNewToken(token: String) {
        GlobalVariables.getInstance().tokenNotification = token
    }

    fun sendNotificationMessage(messageBody : String, messageTitle : String ) {
        showNotification( messageBody, messageTitle )
    }

    /**
     * 【処理概要】通知受信イベント
     *
     * @param remoteMessage　受信データ
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Order: data payload title/body first, then the notification payload, then a raw-text
        // fallback.
        val dataPayLoad: Map<String, String> = remoteMessage.data
        // What the SDK's SDKFirebaseMessagingService (not registered: one service takes the messages) would set:
        // a notification payload puts a badge on the floating menu.
        if (remoteMessage.notification != null) {
            getSharedPreferences("Preference", MODE_PRIVATE).edit().putBoolean("hasMessage", true).apply()
        }

        var isNotify = false
        var isNullData = false

        // Check if message contains a data payload.
        if (dataPayLoad.isNotEmpty()) {
            // Notification showing try
            try {
                // getValue throws if the key is missing. The catch below lets such data messages
                // fall through to the notification payload.
                val messageTitle = remoteMessage.data.getValue("title")
                val messageBody = remoteMessage.data.getValue("body")

                showNotification( messageBody!!, messageTitle )

                isNotify = true
            } catch (e: Exception) {
            }
        }

        if (!isNotify) {
            // Check if message contains a notification payload.
            val notification: RemoteMessage.Notification? = remoteMessage.notification
            if (notification != null) {
                val messageTitle: String? = notification.title
                val messageBody = notification.body
                if (messageBody != null) {
                    showNotification( messageBody, messageTitle)
                    isNotify = true
                }
                // Set whenever a notification payload exists. It only matters when the body was
                // null, sending the fallback to the notification title.
                isNullData = true
            }
        }

        if (!isNotify) {
            // Others
            if (isNullData) {
                // Every message ends in some notification. Unrecognised ones show their raw text
                // under a fixed title.
                showNotification(remoteMessage.notification?.title ?: remoteMessage.data.toString() , "異なる形式の通知が届きました")
            } else {
                showNotification(remoteMessage.data.toString() , "異なる形式の通知が届きました")
            }
        }
    }
}
