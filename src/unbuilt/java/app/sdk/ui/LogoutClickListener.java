/*
 * Logs the user out when its view is clicked. It calls LoginManager.logOut when
 * AccessToken.b_2.b() is non-null, and signs out the Google client only when a Google account was
 * given. It then clears the whole "Preference" store, broadcasts LogOut=Success on logoutAction,
 * and finishes DeleteAccount with result code 3087.
 */
package app.sdk.ui;

import android.content.Intent;
import android.view.View;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.velmerex.softstarsdk.DeleteAccount;

import login.LoginManager;

public final class LogoutClickListener implements View.OnClickListener {
    public final DeleteAccount deleteAccount;
    public final GoogleSignInAccount googleAccount;
    public LogoutClickListener(DeleteAccount deleteAccount, GoogleSignInAccount googleAccount) {
        this.deleteAccount = deleteAccount;
        this.googleAccount = googleAccount;
    }
    @Override
    public final void onClick(View v) {
        if (AccessToken.b_2.b() != null) LoginManager.getInstance().logOut();
        if (this.googleAccount != null) deleteAccount.googleSignInClient.signOut();
        // commit writes synchronously, so the cleared preferences are saved before the broadcast
        // goes out.
        deleteAccount.getSharedPreferences("Preference", 0).edit().clear().commit();
        Intent intent = new Intent();
        intent.putExtra("LogOut",  "Success");
        intent.setAction(DeleteAccount.logoutAction);
        deleteAccount.sendBroadcast(intent);
        deleteAccount.setResult(3087);
        deleteAccount.finish();
    }
}
