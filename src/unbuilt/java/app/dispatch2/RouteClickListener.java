/*
 * The action id chooses both the target's type and the action. Id 0 closes the floating popup,
 * hides its anchor and opens order records for the stored game id under request code 1. Id 1
 * passes the target and view to a_2.e. Any other id replaces the account manager screen with the
 * change-password screen.
 */
package app.dispatch2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velmerex.softstarsdk.AccountManager;
import com.velmerex.softstarsdk.ChangePwd;
import com.velmerex.softstarsdk.OrderRecords;

public final class RouteClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;

    public RouteClickListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        Object target = this.target;
        switch(actionId) {
        case 0: {
            PrivacyPopupView popupView = (PrivacyPopupView)target;
            popupView.popup.dismiss();
            popupView.anchorView.setVisibility(4);
            Activity activity = popupView.activity;
            Intent intent = new Intent(activity, OrderRecords.class);
            // The game id is reloaded from prefs on each click, defaulting to empty, and kept on
            // the view.
            popupView.gameId = popupView.prefs.getString("GameID", "");
            intent.putExtra("GAME_ID", popupView.gameId);
            activity.startActivityForResult(intent, 1);
            break;
        }
        case 1:
            com.applovin.impl.a.a.a_2.e((com.applovin.impl.a.a.a_2)target, view);
            break;
        default: {
            AccountManager manager = (AccountManager)target;
            String logoutAction = AccountManager.LOGOUT_ACTION;
            Intent intent = new Intent();
            intent.setClass(manager, ChangePwd.class);
            manager.startActivity(intent);
            // finish closes the account manager, so Back from the password screen does not return
            // to it.
            manager.finish();
        }
        }

    }
}
