/*
 * Signs the account out on click. It first logs out of LoginSession when AccessToken.b_2.b()
 * returns non-null, then asks the credential store to clear its state on a one-thread executor. It
 * then wipes the Preference store, broadcasts a LogOut extra of Success, and closes the
 * DeleteAccount activity with result 3087.
 */
package app.dispatch2;

import android.content.Intent;
import android.os.CancellationSignal;
import android.view.View;

import com.facebook.AccessToken;
import com.velmerex.softstarsdk.DeleteAccount;

import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LogoutClickListener implements View.OnClickListener {
   public final DeleteAccount account;

   public LogoutClickListener(DeleteAccount account) {
      this.account = account;
   }

   @Override
   public final void onClick(View view) {
      Date date = AccessToken.l;
      if (AccessToken.b_2.b() != null) {
         login.LoginSession.getInstance().logOut();
      }

      DeleteAccount account = this.account;
      account.dialogHelper = credential.CredentialStore.create(account);
      credential.ClearStateRequest request = new credential.ClearStateRequest();
      CancellationSignal signal = new CancellationSignal();
      signal.setOnCancelListener(new cancellation.CancelListener());
      // With no core threads and at most one worker, the clear runs off the UI thread and the
      // steps below do not wait for it. ClearStateCallback(1) receives its outcome.
      account.dialogHelper.clearStateAsync(request, signal, new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()), new ClearStateCallback(1));
      // commit writes the cleared preferences before the broadcast goes out, so receivers see no
      // stored account values.
      account.getSharedPreferences("Preference", 0).edit().clear().commit();
      Intent intent = new Intent();
      intent.putExtra("LogOut", "Success");
      intent.setAction(DeleteAccount.logoutAction);
      account.sendBroadcast(intent);
      account.setResult(3087);
      account.finish();
   }
}
