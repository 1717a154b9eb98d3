package app.callbacks;

import android.content.Intent;
import android.os.CancellationSignal;
import android.view.View;

import com.facebook.AccessToken;
import com.velmerex.softstarsdk.DeleteAccount;

import credential.ClearStateRequest;
import credential.CredentialClient;
import social.FacebookLogin;

import java.util.Date;
import java.util.concurrent.Executors;

public final class DeleteAccountClickListener2 implements View.OnClickListener {
   public final DeleteAccount account;

   public DeleteAccountClickListener2(DeleteAccount deleteAccount) {
       this.account = deleteAccount;
   }

   @Override // android.view.View.OnClickListener
   public final void onClick(View v) {
       Date date = AccessToken.l;
       if (AccessToken.b_2.b() != null) {
           FacebookLogin.getInstance().logOut();
       }
       DeleteAccount deleteAccount = this.account;

           deleteAccount.countdown = CredentialClient.create(deleteAccount);
           ClearStateRequest clearStateRequest = new ClearStateRequest();
           CancellationSignal cancellationSignal = new CancellationSignal();
           cancellationSignal.setOnCancelListener(new CancelListener(1));
           deleteAccount.countdown.clearStateAsync(clearStateRequest, cancellationSignal, Executors.newSingleThreadExecutor(), new ClearCredentialCallback(1));
           deleteAccount.getSharedPreferences("Preference", 0).edit().clear().commit();
           Intent intent = new Intent();
           intent.putExtra("LogOut", "Success");
           intent.setAction(DeleteAccount.deleteLogoutAction);
           deleteAccount.sendBroadcast(intent);
           deleteAccount.setResult(3087);
           deleteAccount.finish();
    }
}
