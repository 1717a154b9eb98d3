/*
 * Click handler that starts account deletion on the held DeleteAccount screen.
 */
package app.callbacks;

import android.view.View;

import com.velmerex.softstarsdk.DeleteAccount;

import java.io.UnsupportedEncodingException;

public final class DeleteAccountClickListener implements View.OnClickListener {
   public final DeleteAccount account;

   public DeleteAccountClickListener(DeleteAccount account) {
      this.account = account;
   }

   @Override
   public final void onClick(View view) {
      // An UnsupportedEncodingException from deleteAccount is only printed, so the click ends with
      // no further feedback to the user.
      try {
         DeleteAccount account = this.account;
         account.deleteAccount();
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }
   }
}
