package app.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velmerex.softstarsdk.AccountBind;
import com.velmerex.softstarsdk.AccountManager;
import com.velmerex.softstarsdk.ChangePwd;
import com.velmerex.softstarsdk.HamiWebview;
import com.velmerex.softstarsdk.OrderRecords;
import com.velmerex.softstarsdk.PhoneLogin;
import com.velmerex.softstarsdk.sdk_login;

public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public NavigationClickListener(Object obj, int i6) {
        this.action = i6;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                {
                    FloatingMenu menu = (FloatingMenu) target;
                    menu.menuDialog.dismiss();
                    menu.menuView.setVisibility(4);
                    Context context;
                    Intent intent = new Intent(context = menu.context, OrderRecords.class);
                    intent.putExtra("GAME_ID", menu.gameId = menu.preferences.getString("GameID", ""));
                    ((Activity) context).startActivityForResult(intent, 1);
                    return;
                }
            case 1:
                {
                    ServiceFragment fragment = (ServiceFragment) target;
                    fragment.progressView.setVisibility(0);
                    fragment.messageList.post(new ServiceFragmentTask(fragment, 0));
                    return;
                }
            case 2:
                {
                    QuestionFragment fragment = (QuestionFragment) target;
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                    intent.setAction("android.intent.action.PICK");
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
                    activity.setResult(-1);
                    activity.finish();
                    return;
                }
            case 6:
                {
                    // Switch to the account/password login layout
                    sdk_login loginActivity = (sdk_login) target;
                    int layoutId = loginActivity.getResources()
                            .getIdentifier("accountlogin", "layout", loginActivity.getPackageName());
                    int accountFieldId = loginActivity.getResources()
                            .getIdentifier("typeAccount", "id", loginActivity.getPackageName());
                    int passwordFieldId = loginActivity.getResources()
                            .getIdentifier("typePwd", "id", loginActivity.getPackageName());
                    int loginButtonId = loginActivity.getResources()
                            .getIdentifier("findaccountlogin", "id", loginActivity.getPackageName());
                    loginActivity.setContentView(layoutId);
                    loginActivity.getWindow().setLayout(-1, -1);
                    loginActivity.setFinishOnTouchOutside(false);
                    loginActivity.accountField = (EditText) loginActivity.findViewById(accountFieldId);
                    loginActivity.passwordField = (EditText) loginActivity.findViewById(passwordFieldId);
                    ((Button) loginActivity.findViewById(loginButtonId))
                            .setOnClickListener(new LoginFormClickListener(loginActivity, 5));
                    return;
                }
            default:
                net.nend.android.c.b_2.c((net.nend.android.c.b_2) target, view);
                return;
        }
    }
}
