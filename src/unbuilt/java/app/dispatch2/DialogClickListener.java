/*
 * Routes clicks to one of three unrelated targets by action code. Code 0 closes a privacy popup
 * and starts the sdk_service activity for result, with game values read from shared preferences.
 * Code 1 reveals a request layout and posts a task to a scroll view. Any other code sends a back
 * press to a password change screen.
 */
package app.dispatch2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.velmerex.softstarsdk.ChangePwd;
import com.velmerex.softstarsdk.sdk_service;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                PrivacyPopupView privacyPopupView = (PrivacyPopupView) target;
                BadgeView badgeView = privacyPopupView.badgeView;
                // The badge is optional, so it is hidden only when present.
                if (badgeView != null) {
                    badgeView.hide();
                }
                privacyPopupView.popup.dismiss();
                // 4 is View.INVISIBLE: the anchor keeps its layout space but is not drawn.
                privacyPopupView.anchorView.setVisibility(4);
                Activity activity = privacyPopupView.activity;
                Intent intent = new Intent(activity, sdk_service.class);
                SharedPreferences sharedPreferences = privacyPopupView.prefs;
                // Missing preferences default to empty strings; the values are stored on the popup
                // and then sent as extras.
                privacyPopupView.gameId = sharedPreferences.getString("GameID", "");
                privacyPopupView.gameName = sharedPreferences.getString("server_id", "");
                privacyPopupView.gameCode = sharedPreferences.getString("chaname", "");
                intent.putExtra("GAME_ID", privacyPopupView.gameId);
                intent.putExtra("server_id", privacyPopupView.gameName);
                intent.putExtra("chaname", privacyPopupView.gameCode);
                activity.startActivityForResult(intent, 1);
                return;
            case 1:
                HistoryDetailFragment historyDetailFragment = (HistoryDetailFragment) target;
                // 0 is View.VISIBLE; the posted task runs on the UI thread after this handler
                // returns.
                historyDetailFragment.requestLayout.setVisibility(0);
                historyDetailFragment.scrollView.post(new TaskRunnable(historyDetailFragment, 0));
                return;
            default:
                ChangePwd changePwd = (ChangePwd) target;
                String logoutAction = ChangePwd.LOGOUT_ACTION;
                changePwd.onBackPressed();
                return;
        }
    }
}
