/*
 * Sends clicks from several screens to their next step, chosen by the action code, with the target
 * cast to the screen that code belongs to. Code 1 reveals a history fragment's request layout and
 * then posts a scroll step. Code 2 opens a multi-select image picker. Codes 3 and 4 open the phone
 * login and password change screens and close the current one, and code 5 closes a web view with
 * an OK result; any other code does nothing.
 */
package app.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velmerex.softstarsdk.AccountBind;
import com.velmerex.softstarsdk.AccountManager;
import com.velmerex.softstarsdk.ChangePwd;
import com.velmerex.softstarsdk.HamiWebview;
import com.velmerex.softstarsdk.PhoneLogin;

public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public NavigationClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 1:
                {
                    HistoryDetailFragment fragment = (HistoryDetailFragment) target;
                    // 0 is View.VISIBLE; the scroll step is posted rather than run at once, so it
                    // runs after this click handler returns and the newly visible layout can be
                    // laid out first.
                    fragment.requestLayout.setVisibility(0);
                    fragment.scrollView.post(new SwitchRunnable(fragment, 0));
                    return;
                }
            case 2:
                {
                    ReportFragment fragment = (ReportFragment) target;
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                    intent.setAction("android.intent.action.PICK");
                    // The picker's result returns to the fragment's onActivityResult with request
                    // code 1.
                    fragment.startActivityForResult(Intent.createChooser(intent, fragment.getStringByName("pick_album")), 1);
                    return;
                }
            case 3:
                {
                    AccountBind bind = (AccountBind) target;
                    Intent intent = new Intent();
                    intent.putExtra("GameID", bind.gameId);
                    intent.putExtra("Bind", true);
                    intent.setClass(bind, PhoneLogin.class);
                    bind.startActivity(intent);
                    // The game ID and the Bind flag travel with the intent, and the bind screen is
                    // finished so Back does not return to it.
                    bind.finish();
                    return;
                }
            case 4:
                {
                    AccountManager manager = (AccountManager) target;
                    Intent intent = new Intent();
                    intent.setClass(manager, ChangePwd.class);
                    manager.startActivity(intent);
                    manager.finish();
                    return;
                }
            case 5:
                {
                    Activity activity = (HamiWebview) target;
                    // -1 is Activity.RESULT_OK.
                    activity.setResult(-1);
                    activity.finish();
                    return;
                }
        }
    }
}
