/*
 * Routes a FloatingMenu click to another screen. Action 0 closes the popup, hides the menu root
 * and opens AccountManager. Any other action does the same closing steps and opens NewsPage with
 * the stored game id and a fansflag extra. Both launches use request code 1 and require the menu's
 * context to be an Activity.
 */
package app.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velmerex.softstarsdk.AccountManager;
import com.velmerex.softstarsdk.NewsPage;

public final class PopupNavigationClickListener implements View.OnClickListener {
    public final int action;
    public final FloatingMenu popup;

    public PopupNavigationClickListener(FloatingMenu popup, int action) {
        this.action = action;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        int action = this.action;
        FloatingMenu popup = this.popup;
        switch(action) {
            case 0:
                popup.popup.dismiss();
                popup.rootView.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(popup.context, AccountManager.class);
                Activity activity = (Activity) popup.context;
                activity.startActivityForResult(intent, 1);
                break;
            default:
                popup.popup.dismiss();
                popup.rootView.setVisibility(View.INVISIBLE);
                Intent newsIntent = new Intent(popup.context, NewsPage.class);
                // GameID defaults to an empty string, which is also saved into popup.pendingUrl
                // before being sent.
                String gameId = popup.prefs.getString("GameID", "");
                popup.pendingUrl = gameId;
                newsIntent.putExtra("GAME_ID", gameId);
                newsIntent.putExtra("fansflag", "fansflag");
                Activity hostActivity = (Activity) popup.context;
                hostActivity.startActivityForResult(newsIntent, 1);
        }
    }
}
