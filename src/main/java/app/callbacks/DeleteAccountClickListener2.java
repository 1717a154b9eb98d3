/*
 * Signs the user out when the DeleteAccount screen's button is clicked. It logs out of Facebook,
 * starts an asynchronous clear of Credential Manager state and wipes the "Preference" store. It
 * then broadcasts a logout and finishes the screen with result 3087.
 */
package app.callbacks;

import android.content.Intent;
import android.os.CancellationSignal;
import android.view.View;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CredentialManager;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.velmerex.softstarsdk.DeleteAccount;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DeleteAccountClickListener2 implements View.OnClickListener {
   /**
    * One single-thread executor shared by every instance; it runs the clear-credential callback
    * off the main thread.
    */
   private static final Executor CLEAR_EXECUTOR = Executors.newSingleThreadExecutor();

   public final DeleteAccount account;

   public DeleteAccountClickListener2(DeleteAccount deleteAccount) {
       this.account = deleteAccount;
   }

   @Override // android.view.View.OnClickListener
   public final void onClick(View v) {
       // Facebook logout runs only when a current access token exists.
       if (AccessToken.getCurrentAccessToken() != null) {
           LoginManager.getInstance().logOut();
       }
       DeleteAccount deleteAccount = this.account;

           // The CredentialManager is kept on the activity's countdown field while the clear runs.
           deleteAccount.countdown = CredentialManager.create(deleteAccount);
           ClearCredentialStateRequest clearStateRequest = new ClearCredentialStateRequest();
           CancellationSignal cancellationSignal = new CancellationSignal();
           cancellationSignal.setOnCancelListener(new CancelListener(1));
           deleteAccount.countdown.clearCredentialStateAsync(clearStateRequest, cancellationSignal, CLEAR_EXECUTOR, new ClearCredentialCallback(1));
           // commit() writes synchronously and removes every key, so the stored LoginType, Uid,
           // AccID and Token are gone before the broadcast is sent.
           deleteAccount.getSharedPreferences("Preference", 0).edit().clear().commit();
           Intent intent = new Intent();
           intent.putExtra("LogOut", "Success");
           intent.setAction(DeleteAccount.deleteLogoutAction);
           deleteAccount.sendBroadcast(intent);
           // Result code 3087 tells the calling activity that logout finished.
           deleteAccount.setResult(3087);
           deleteAccount.finish();
    }
}
