/*
 * Routes a click to one of four screens, chosen by the action code given at construction, with the
 * stored target cast to the type that code expects. Action 1 opens a multi-select image picker
 * from a history detail fragment. Action 2 logs out of the account screen, or first shows a
 * warning dialog. Action 3 backs out of the order records screen, and any other code closes the
 * reward page with an OK result.
 */
package app.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.velmerex.softstarsdk.AccountManager;
import com.velmerex.softstarsdk.OrderRecords;
import com.velmerex.softstarsdk.RewardPage;


public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Its real type depends on action; if a target does not match its action code, the cast in
     * onClick throws ClassCastException at click time.
     */
    public final Object target;
    public final int action;

    public ActionClickListener2(Object target, int action) {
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
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                    intent.setAction("android.intent.action.PICK");
                    // The picker's result returns to the fragment's onActivityResult with request
                    // code 1, and the chooser title is read from the string resource named
                    // pick_album.
                    fragment.startActivityForResult(Intent.createChooser(intent, fragment.getStringByName("pick_album")), 1);
                    return;
                }
            case 2:
                {
                    AccountManager manager = (AccountManager) target;
                    // Guest-type accounts get a warning before logging out
                    if (manager.accountType.equals("NAF") && (manager.preferences.getInt("LoginType", 0) == 0
                            || manager.preferences.getInt("LoginType", 0) == 3
                            || manager.preferences.getInt("LoginType", 0) == 6)) {
                        // The warning text is looked up by resource name at run time; if
                        // logoutwarning is absent from the package, getIdentifier returns 0 and
                        // getString throws.
                        String message = manager.getString(manager.getResources()
                                .getIdentifier("logoutwarning", "string", manager.getPackageName()));
                        String title = manager.getStringByName("logout");
                        LogoutDialog logoutDialog = new LogoutDialog(manager, title, message);
                        logoutDialog.accountManager = manager;
                        logoutDialog.show();
                    } else {
                        // The Facebook session is closed only when one is active, and the Google
                        // account is signed out likewise, before local state is wiped.
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();
                        }
                        if (GoogleSignIn.getLastSignedInAccount(manager) != null) {
                            manager.googleSignInClient.signOut();
                        }
                        // Mode 0 is MODE_PRIVATE; every entry in the Preference file is removed,
                        // and commit writes synchronously, so the data is gone before the
                        // broadcast goes out.
                        manager.getSharedPreferences("Preference", 0).edit().clear().commit();
                        Intent intent = new Intent();
                        intent.putExtra("LogOut", "Success");
                        // Receivers registered for AccountManager.logoutAction learn of the logout
                        // from this broadcast, and the same intent goes back to the caller with
                        // result code 0 (RESULT_CANCELED).
                        intent.setAction(AccountManager.logoutAction);
                        manager.sendBroadcast(intent);
                        manager.setResult(0, intent);
                        manager.finish();
                    }
                    return;
                }
            case 3:
                {
                    OrderRecords records = (OrderRecords) target;
                    records.onBackPressed();
                    return;
                }
            default:
                {
                    Activity activity = (RewardPage) target;
                    // -1 is Activity.RESULT_OK.
                    activity.setResult(-1);
                    activity.finish();
                    return;
                }
        }
    }
}
