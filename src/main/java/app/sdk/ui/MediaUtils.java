/*
 * Thin static wrappers that forward their arguments unchanged to platform calls. The MediaFormat
 * getters supply a fixed default whenever the format lacks the key.
 */
package app.sdk.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Insets;
import android.media.MediaFormat;
import android.os.FileUtils;
import android.view.WindowInsets;
import android.widget.PopupWindow;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

public final class MediaUtils {
   /**
    * setNotificationDelegate allows the named package to post notifications on behalf of this app.
    */
   public static void allowGmsNotifications(NotificationManager manager) {
      manager.setNotificationDelegate("com.google.android.gms");

   }

   public static void clipToScreen(PopupWindow window) {
      window.setIsClippedToScreen(true);

   }

   public static int getBitrate(MediaFormat format) {
      // getInteger with a default returns −1 here when "bitrate" is absent, instead of throwing.
      return format.getInteger("bitrate", -1);
   }

   public static int getColorStandard(MediaFormat format) {
      return format.getInteger("color-standard", -1);
   }

   public static int getEncoderPadding(MediaFormat format) {
      // Padding falls back to 0 rather than −1, so a missing key cannot be told apart from zero
      // padding.
      return format.getInteger("encoder-padding", 0);
   }

   public static int getHeight(MediaFormat format) {
      return format.getInteger("height", -1);
   }

   /**
    * Any key can be passed; an absent key gives 0.
    */
   public static int getIntegerOr(MediaFormat format, String name) {
      return format.getInteger(name, 0);
   }

   public static void setSystemInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setSystemWindowInsets(insets);
   }

   public static boolean bindServiceWithExecutor(Context context, Intent intent, ServiceConnection conn, int flags,
                                                 Executor executor) {
      // The parameters arrive in a different order from the platform's bindService(intent, flags,
      // executor, connection) and are reordered here. The result is whatever bindService returns.
      return context.bindService(intent, flags, executor, conn);
   }

   public static void copyStream(InputStream in, FileOutputStream out) throws IOException {
      // FileUtils.copy copies until the input ends and does not close either stream; the caller
      // keeps ownership of both.
      FileUtils.copy(in, out);

   }
}
