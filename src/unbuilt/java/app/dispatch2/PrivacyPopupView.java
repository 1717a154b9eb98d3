/*
 * View behind a floating popup tied to an activity, holding drag positions, screen size, popup and
 * window handles, and a privacy-policy address for the current game. The constructor only stores
 * the activity and callbacks and opens the "Preference" SharedPreferences. attachAndCheck posts
 * work to the window's decor view. The static accessors let other classes call the private
 * helpers.
 */
package app.dispatch2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmerex.softstarsdk.SdkManager;

import java.util.Arrays;
import java.util.Timer;

public final class PrivacyPopupView extends View {

	public int lastY;
	public int dragBaseY;
	public int dragBaseX;
	public int lastX;
	public int startX;
	public int startY;
	public int dragX;
	public int dragY;
	public float touchX;
	public float touchY;
	public int posZ;
	public int posY;
	public int posX;
	public int screenWidth;
	public int screenHeight;

	public static final int initialState;

	static {
		initialState = 0;
	}

	public int state = 0;

	public BadgeView topBadge;
	public BadgeView bottomBadge;

	public WindowManager.LayoutParams layoutParams;
	public WindowManager windowManager;

	public PopupWindow popup;
	public View rootView;

	public int offsetA;
	public int offsetB;
	public int offsetC;

	public Handler handler;
	public PopupCheckTask sessionStore = null;

	public int visibleCount;

	public Timer timer = null;
	public ImageView arrowImage = null;
	public LinearLayout container;

	public View anchorView;

	public TextView titleView;

	public String gameCode;

	public final Activity activity;
	public final SdkCallbacks sdkCallbacks;

	public String gameId;
	public String gameName;
	public final SharedPreferences prefs;

	/**
	 * Both listeners are created with this view, so they can reach its fields.
	 */
	public final FloatWindowTouchListener popupTouchListener = new FloatWindowTouchListener(this);
	public final BoxBackgroundHandler popupKeyListener = new BoxBackgroundHandler(this);

	public PrivacyPopupView(Activity activity, SdkManager callbacks) {
		super(activity);

		this.activity = activity;
		this.sdkCallbacks = callbacks;

		this.prefs = activity.getSharedPreferences("Preference", 0);
	}

	public static String privacyUriOf(PrivacyPopupView view) {
		return view.getPrivacyUri();
	}

	public static int navigationBarHeightOf(PrivacyPopupView view) {
		return view.getNavigationBarHeight();
	}

	private int getNavigationBarHeight() {
		// Looks up the system navigation_bar_height dimension by name and returns 0 when the
		// resource is absent, since a found identifier is always above 0.
		int identifier = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		return identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
	}

	private String getPrivacyUri() {
		String storedGameId = this.prefs.getString("GameID", "");
		// A stored GameID with its own address is matched here, and any other value, including a
		// missing one, uses the package-based host.
		switch (storedGameId) {
			case "NBJ":
				return "https://game-a.publisher.example/privacy";
			case "NBK":
				return "https://game-b.publisher.example/privacy";
			default: {
				// Host is built from the package name parts in reverse order
				String[] packageParts = this.activity.getPackageName().split("\\.");
				Arrays.toString(packageParts);
				return "https://" + packageParts[2] + "." + packageParts[1] + "." + packageParts[0] + ".tw/privacy";
			}
		}
	}

	public final boolean attachAndCheck() {
		// The view's context must be an Activity for this cast to succeed.
		View decorView = ((Activity) getContext()).getWindow().getDecorView();
		decorView.toString();
		// The runnable runs later on the UI thread, so the count returned reflects the state
		// before it has run.
		decorView.post(new DispatchRunnable(0, this, decorView));
		return this.visibleCount > 0;
	}

}
