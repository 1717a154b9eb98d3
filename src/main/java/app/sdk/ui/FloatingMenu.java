/*
 * Keeps the state of a floating button window: its WindowManager and layout params, screen size,
 * positions, popup, timer and handlers. Most of this sits in public fields that DragTouchListener
 * and PopupRefreshTask read and write directly. messageHandler receives what 0 from the timer task
 * once the popup is gone and then stops the timer. On what 1, sent while the popup is still
 * showing, it only resets the icon. Static helpers give other classes in the package the
 * dp-to-pixel conversion, the navigation bar height and the privacy address.
 */
package app.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.dispatch2.BadgeView;

import com.velmerex.softstarsdk.softstarCoreKit;

import java.util.Arrays;
import java.util.Timer;

@SuppressLint("ViewConstructor")
public final class FloatingMenu extends View {
   /**
    * This holds the Activity given to the constructor. isDocked also casts getContext() to
    * Activity, so the view must be created with one.
    */
   public final Context context;
   public ImageView iconView = null;
   public FloatingMenu menu;
   public FloatingMenu expandedMenu;
   public View rootView;
   public WindowManager windowManager;
   public WindowManager.LayoutParams layoutParams;
   public final SharedPreferences prefs;
   public int orientation;
   public int screenWidth;
   public int screenHeight;
   /**
    * 0 means idle and 1 means dragging. A move sets it to 1, and an edge snap puts it back to 0.
    */
   public int dragState = 0;
   public PopupWindow popup;
   public int lastX;
   public int lastY;
   public int savedX;
   public int savedY;
   public View settingView;
   public int touchDownRawX;
   public int touchDownRawY;

   public float touchOffsetX;
   public float touchOffsetY;
   /**
    * Bounds used to clamp savedX and savedY to the range −max to max when the popup opens.
    */
   public int maxX;
   public int maxY;
   /**
    * A value above 0 makes isDocked return true. It also sets the edge inset that the snapping
    * code subtracts.
    */
   public int marginPx;
   public Timer timer = null;
   public String pendingUrl;
   public String linkUrl;
   public String label;
   public Handler hideHandler;
   public int settingLayoutId, accountButtonId, orderButtonId, serviceButtonId, fansButtonId;
   public BadgeView iconBadge;
   public BadgeView serviceBadge;
   public boolean isShowing;
   public final WidgetHost host;
   public TextView versionText;
   public LinearLayout buttonContainer;
   public PopupRefreshTask refreshTask = null;
   /**
    * Built during field initialisation with this, before the constructor body assigns context and
    * prefs.
    */
   public final DragTouchListener touchListener = new DragTouchListener(this);
   /**
    * The no-argument Handler binds to the looper of the thread that constructs the view, so the
    * timer thread's messages are handled there.
    */
   public final Handler messageHandler = new Handler() {
      @Override
      public final void handleMessage(Message msg) {
          if (msg.what == 0) {
              // The drawable is resolved by name at runtime. getIdentifier returns 0 when "box_n"
              // is absent, and getDrawable throws Resources.NotFoundException for that id.
              int resId = context.getResources().getIdentifier("box_n", "drawable", context.getPackageName());
              iconView.setBackgroundDrawable(getResources().getDrawable(resId));
              // Both the task and the timer are set to null so that the timer == null check in
              // DragTouchListener builds a fresh pair on the next tap.
              if (refreshTask != null) {
                  refreshTask.cancel();
                  refreshTask = null;
              }

              if (timer != null) {
                  timer.cancel();
                  timer = null;
              }
          } else if (msg.what == 1) {
              int resId = context.getResources().getIdentifier("box_n", "drawable", context.getPackageName());
              iconView.setBackgroundDrawable(getResources().getDrawable(resId));
          }

      }
   };

   public FloatingMenu(Activity activity, softstarCoreKit sk) {
      super(activity);
      context = activity;
      host = sk;
      // This is the same "Preference" file that the login callback writes its saved ids to.
      prefs = activity.getSharedPreferences("Preference", Context.MODE_PRIVATE);

   }

   /**
    * Scales by densityDpi / 160 and rounds. For example, 8 dp at 480 dpi gives 3 × 8 = 24 px. It
    * uses the system display metrics, not this view's resources.
    */
   public static int dpToPx(float dp) {
      DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
      int densityDpi = metrics.densityDpi;
      return Math.round((float)densityDpi / 160.0F * dp);
   }

   // Posts a check on the decor view; the result reflects the margin measured so far
   public final boolean isDocked() {
      View decorView = ((Activity)this.getContext()).getWindow().getDecorView();
      decorView.post(new DispatchRunnable(0, this, decorView));
      return this.marginPx > 0;
   }

   /**
    * Reads the framework dimen named "navigation_bar_height" and returns 0 when the id is not
    * found.
    */
   private int getNavigationBarHeight() {
      int id = this.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
      int result = 0;
      if (id > 0) {
         result = this.getResources().getDimensionPixelSize(id);
      }

      return result;
   }

   private String getPrivacyUri() {
      String gameId = this.prefs.getString("GameID", "");
      String uri;
      // The GameID preference defaults to "", which, like any unknown id, falls through to the
      // package-name branch. That branch needs a package name with at least three dot-separated
      // parts, otherwise parts[2] throws ArrayIndexOutOfBoundsException.
      if (!gameId.equals("NBJ")) {
         if (!gameId.equals("NBK")) {
            // Host is built from the package name segments in reverse order
            String[] parts = this.context.getPackageName().split("\\.");
            Arrays.toString(parts);
            uri = new StringBuilder("https://").append(parts[2]).append(".").append(parts[1]).append(".")
                  .append(parts[0]).append(".tw/privacy").toString();
         } else {
            uri = "https://second-game.example/privacy";
         }
      } else {
         uri = "https://first-game.example/privacy";
      }

      return uri;
   }

   /**
    * Static accessors that let other classes in the package reach the private helpers.
    */
   public static String privacyUriOf(FloatingMenu button) {
      return button.getPrivacyUri();
   }

   public static int navigationBarHeightOf(FloatingMenu button) {
      return button.getNavigationBarHeight();
   }

   /**
    * An empty type: host keeps the kit passed to the constructor, typed only as this interface.
    */
   public interface WidgetHost {
   }
}
