/*
 * Click handler that forwards every click on its view to the held DeleteAccount screen's
 * onBackPressed.
 */
package app.callbacks;

import android.view.View;

import com.velmerex.softstarsdk.DeleteAccount;

public final class BackClickListener implements View.OnClickListener {
   public final DeleteAccount account;

   public BackClickListener(DeleteAccount account) {
      this.account = account;
   }

   @Override
   public final void onClick(View view) {
      this.account.onBackPressed();
   }
}
