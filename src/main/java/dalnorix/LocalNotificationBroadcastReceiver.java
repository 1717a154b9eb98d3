/*
 * Posts a local notification built from the received intent's extras: an id, title, text, and
 * small and large icon resource ids, with missing ints read as 0. It registers the "local" channel
 * and builds the notification with NotificationCompat, adding a tap action that opens
 * MainActivity. NotificationManagerCompat then shows it under that id.
 */
package dalnorix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.softstar.dwave.MainActivity;

public class LocalNotificationBroadcastReceiver extends BroadcastReceiver {
    public LocalNotificationBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PendingIntent pIntent;
        Notification notification;
        Bitmap bmp = null;
        int nid = intent.getIntExtra("notification_id", 0);
        String title = intent.getStringExtra("notification_title");
        String message = intent.getStringExtra("notification_text");
        int iconResId = intent.getIntExtra("notification_res_id_icon", 0);
        int largeiconResId = intent.getIntExtra("notification_res_id_large_icon", 0);
        NotificationCompat.Builder      notificationBulder;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // 通知タップ時に起動する Activity
        Intent tapIntent = new Intent(context, MainActivity.class);
        tapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The notification id doubles as the request code, so each id keeps its own PendingIntent,
        // and FLAG_CANCEL_CURRENT replaces an earlier one for the same id. The activity starts in
        // a new task with any existing task cleared.
        pIntent = PendingIntent.getActivity(context, nid, tapIntent, PendingIntent.FLAG_CANCEL_CURRENT| PendingIntent.FLAG_IMMUTABLE);

        if (null != pIntent) {
            // 通知を生成するBuilderクラスを使用
            bmp = BitmapFactory.decodeResource(context.getResources(), largeiconResId);

            // Android8.0 から通知は必ず通知チャンネルに属する必要があるため、あらかじめ定義
            try {
                // Creating a channel whose id already exists leaves user-changed importance as it
                // is, so this runs on every broadcast; any exception is printed and building
                // continues.
                NotificationChannel channel = new NotificationChannel(
                        "local", "alarm",
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLightColor(Color.BLUE);
                //NotificationManagerCompatにチャンネルを登録
                notificationManager.createNotificationChannel(channel);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 通知チャンネルをChannelIdから特定しBuilderに登録
            notificationBulder = new NotificationCompat.Builder(context,"local");

            notificationBulder.setContentTitle(title);
            notificationBulder.setContentText(message);

            notificationBulder.setLargeIcon(bmp);
            // Priority applies on devices before Android 8.0, and from 8.0 on the channel's
            // default importance governs instead.
            notificationBulder.setPriority(Notification.PRIORITY_HIGH);
            notificationBulder.setContentIntent(pIntent);

            notificationBulder.setWhen(System.currentTimeMillis());
            notificationBulder.setTicker(title);	// ステータスバーに表示するテキスト
            notificationBulder.setSmallIcon(iconResId);

            // スマートフォンのカラーLEDを点灯させる
            notificationBulder.setLights(Color.BLUE, 1000, 3 * 1000);

            // 通知をタップしたら消えるようにする
            notificationBulder.setAutoCancel(true);

            notification = notificationBulder.build();
            if (null != notification) {
                // 通知設定したGUIを通知用サービスに通知する
                try {
                    // Posting under an id that is already shown replaces that notification rather
                    // than adding another.
                    notificationManager.notify(nid, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
