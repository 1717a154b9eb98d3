package app.dispatch2;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.velmerex.softstarsdk.AccountBind;
import com.velmerex.softstarsdk.AccountManager;
import com.velmerex.softstarsdk.OrderRecords;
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
        switch(actionId) {
        case 0: {
            PrivacyPopupView popupView = (PrivacyPopupView)target;
            popupView.popup.dismiss();
            popupView.anchorView.setVisibility(4);
            popupView.activity.startActivityForResult(new Intent(popupView.activity, AccountManager.class), 1);
            break;
        }
        case 1: {
            com.elvovia.ad.u_2 adView = (com.elvovia.ad.u_2)target;
            int adState = com.elvovia.ad.u_2.s;
            try {
                ((com.elvovia.ad.f0_2)adView.p).k.r();
            } catch (Throwable e) {
                com.elvovia.ad.z_2.a(e);
            }
            break;
        }
        case 2: {
            AccountManager manager = (AccountManager)target;
            String logoutAction = AccountManager.LOGOUT_ACTION;
            Intent intent = new Intent();
            intent.setClass(manager, AccountBind.class);
            manager.startActivity(intent);
            manager.finish();
            break;
        }
        case 3: {
            OrderRecords records = (OrderRecords)target;
            int defaultCode = OrderRecords.defaultCode;
            records.onBackPressed();
            break;
        }
        default: {
            sdk_login loginActivity = (sdk_login)target;
            String loginSuccessAction = sdk_login.loginSuccessAction;
            Intent intent = new Intent();
            intent.putExtra("GameID", loginActivity.gameId);
            intent.setClass(loginActivity, PhoneLogin.class);
            loginActivity.startActivity(intent);
            loginActivity.finish();
        }
        }

    }
}
