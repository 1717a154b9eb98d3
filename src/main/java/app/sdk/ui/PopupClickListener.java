/*
 * Handles a click on a FloatingMenu item, with the action index fixed at construction choosing the
 * behavior. Action 0 closes the popup window and moves the menu's layout parameters back to where
 * the touch went down. Any other value closes the expanded menu and the popup, then hides the root
 * view. It then copies game id, server id and character name from preferences into the menu and
 * the launch intent, and starts sdk_service for a result.
 */
package app.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.velmerex.softstarsdk.sdk_service;

public final class PopupClickListener implements View.OnClickListener {
    public final int action;
    public final FloatingMenu popup;

    public PopupClickListener(FloatingMenu popup, int kase) {
        this.action = kase;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        int action = this.action;
        FloatingMenu popup = this.popup;

        switch(action) {
            case 0:
                PopupWindow popupWnd = popup.popup;
                if (null != popupWnd) {
                    popupWnd.dismiss();

                    WindowManager.LayoutParams layoutParams = popup.layoutParams;
                    // Only the layout params fields change here; they take the touch-down raw
                    // screen coordinates saved on the menu.
                    layoutParams.x = popup.touchDownRawX;
                    layoutParams.y = popup.touchDownRawY;
                }
                break;
            default:
                FloatingMenu clearMenu = popup.expandedMenu;
                if (clearMenu != null) {
                    clearMenu.setVisibility(View.GONE);
                    clearMenu.isShowing = false;
                }

                // Unlike action 0, this path dismisses popup.popup without a null check, so it
                // needs the popup window to exist.
                popup.popup.dismiss();
                popup.rootView.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(popup.context, sdk_service.class);

                SharedPreferences sp = popup.prefs;
                // Missing keys read as empty strings, so the intent always carries all three
                // extras.
                String gameId = sp.getString("GameID", "");
                popup.pendingUrl = gameId;

                String serverId = sp.getString("server_id", "");
                popup.linkUrl = serverId;

                String chaName = sp.getString("chaname", "");
                popup.label = chaName;

                intent.putExtra("GAME_ID", gameId);
                intent.putExtra("server_id", serverId);
                intent.putExtra("chaname", chaName);

                // The menu's context must be an Activity, otherwise this cast throws; request code
                // 1 is what the activity's onActivityResult receives.
                Activity activity = (Activity) popup.context;
                activity.startActivityForResult(intent, 1);
        }
    }
}
