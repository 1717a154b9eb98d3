/*
 * On click, leaves the login activity for the phone login screen, passing the activity's game id
 * as the GameID extra.
 */
package app.dispatch2;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.velmerex.softstarsdk.PhoneLogin;
import com.velmerex.softstarsdk.sdk_login;

public final class MenuClickListener implements View.OnClickListener {
    public final int actionId;
    public final KeyEvent.Callback target;

    public MenuClickListener(KeyEvent.Callback target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        KeyEvent.Callback target = this.target;
        // Every action id reaches the default branch, so target must be an sdk_login for the cast
        // to succeed.
        switch(actionId) {
        default: {
            sdk_login loginActivity = (sdk_login)target;
            Intent intent = new Intent();
            intent.putExtra("GameID", loginActivity.gameId);
            intent.setClass(loginActivity, PhoneLogin.class);
            loginActivity.startActivity(intent);
            // finish takes the login activity off the back stack, so Back from phone login does
            // not return to it.
            loginActivity.finish();
        }
        }

    }
}
