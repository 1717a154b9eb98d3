/*
 * Shows the change-password screen for the signed-in account and handles the logout path that
 * arrives through ConfirmCallback. onCreate reads the stored login type from the "Preference" file
 * to choose which uid key to display. It then hands the close button, the change button and both
 * password fields to separate listener objects. confirm() does one of two things: for game "NAF"
 * under login types 0, 3 or 6 it raises a logout warning dialog, and otherwise it wipes the stored
 * preferences and broadcasts a logout result before finishing.
 */
package com.velmerex.softstarsdk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.billing.NewPasswordFocusListener;
import app.billing.PasswordFocusListener;
import app.callbacks.ConfirmCallback;
import app.callbacks.MessageDialog;
import app.sdk.ui.ActionClickListener;
import app.sdk.ui.ButtonClickListener;

public class ChangePwd extends BaseActivity implements ConfirmCallback {
   public final boolean testMode = AnalyticsApplication.isTestMode();
   public EditText confirmPwdField;
   public Button changeButton;
   public EditText pwdField;
   public String pendingValue;
   public String uid;
   public SharedPreferences preferences;
   /**
    * Built with the same prefix as DeleteAccount.deleteLogoutAction, so a logout from either
    * screen reaches receivers registered for one action string.
    */
   public static final String logoutAction = "com.softstarSDK.SDK_LOOUT_" + AnalyticsApplication.pkgName;
   public MessageDialog logoutDialog;
   public String gameId;

   @Override
   public final void confirm() {
      // gameId is filled in onCreate, so confirm relies on onCreate having run. LoginType defaults
      // to 0 when unset, so GameID "NAF" with no stored type takes this warning branch.
      if (gameId.equals("NAF") && (preferences.getInt("LoginType", 0) == 0 || preferences.getInt("LoginType", 0) == 3 || preferences.getInt("LoginType", 0) == 6)) {
         String logoutMessage = getString(getResources().getIdentifier("logoutwarning", "string", getPackageName()));
         String logoutTitle = getStringByName("logout");
         logoutDialog = new MessageDialog(this, logoutTitle, logoutMessage);
         logoutDialog.callback = (ConfirmCallback) this;
         logoutDialog.show();
      } else {
         SharedPreferences.Editor editor = this.getSharedPreferences("Preference", MODE_PRIVATE).edit();
         // clear() drops every key in the file, including GameID, LoginType and all uid slots.
         // commit() writes synchronously, so receivers of the broadcast below already find the
         // stored state empty.
         editor.clear().commit();

         Intent intent = new Intent();
         intent.putExtra("LogOut", "Success");
         intent.setAction(logoutAction);
         this.sendBroadcast(intent);
         // Result code 0 is Activity.RESULT_CANCELED. The same intent carrying LogOut=Success goes
         // both to broadcast receivers and back to the caller.
         this.setResult(0, intent);
         logoutDialog.dismiss();
         this.finish();
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Feature 1 is Window.FEATURE_NO_TITLE and flag 1024 is FLAG_FULLSCREEN.
      // requestWindowFeature has to run before setContentView, or Android throws.
      this.requestWindowFeature(1);
      this.getWindow().setFlags(1024, 1024);
      // immersive sticky fullscreen, hiding status and navigation bars
      int flags = 5894;
      this.getWindow().getDecorView().setSystemUiVisibility(flags);

      // The layout and view ids are resolved by name at runtime through getIdentifier, so they
      // come from the resources of the package hosting this activity.
      int layout = getResources().getIdentifier("changepwd", "layout", getPackageName());
      this.setContentView(layout);
      this.getWindow().setLayout(-1, -1);
      this.setFinishOnTouchOutside(false);
      int accountInfo = getResources().getIdentifier("accountInfo", "id", getPackageName());
      int typePwd = getResources().getIdentifier("typePwd", "id", getPackageName());
      int confirmPwd = getResources().getIdentifier("typePwdconfirm", "id", getPackageName());
      int changeBtn = getResources().getIdentifier("changebtn", "id", getPackageName());
      int closeBtn = getResources().getIdentifier("closeBtn", "id", getPackageName());
      this.preferences = this.getSharedPreferences("Preference", MODE_PRIVATE);
      this.gameId = this.preferences.getString("GameID", "");
      // Login type 4 reads "Uid", 7 reads "Uid_7", and 0, 3 or 6 share "Uid_0". Any other type,
      // such as 10, leaves uid null.
      if (this.preferences.getInt("LoginType", 0) == 4 || this.preferences.getInt("LoginType", 0) == 7) {
         if (this.preferences.getInt("LoginType", 0) == 4) {
            this.uid = this.preferences.getString("Uid", "");
         } else if (this.preferences.getInt("LoginType", 0) == 7) {
            this.uid = this.preferences.getString("Uid_7", "");
         }
      } else if (this.preferences.getInt("LoginType", 0) == 0 || this.preferences.getInt("LoginType", 0) == 3 || this.preferences.getInt("LoginType", 0) == 6) {
         this.uid = this.preferences.getString("Uid_0", "");
      }

      TextView acc = this.findViewById(accountInfo);
      acc.setText(this.uid);
      this.pwdField = this.findViewById(typePwd);
      this.confirmPwdField = this.findViewById(confirmPwd);
      this.changeButton = this.findViewById(changeBtn);
      Button closeButton = this.findViewById(closeBtn);
      // Only the close button is checked for null. The other views are used directly, so the
      // layout must provide them.
      if (closeButton != null) {
         closeButton.setOnClickListener(new ButtonClickListener(this, 1));
      }

      this.changeButton.setOnClickListener(new ActionClickListener(this, 2));
      this.pwdField.setOnFocusChangeListener(new PasswordFocusListener(this));
      this.confirmPwdField.setOnFocusChangeListener(new NewPasswordFocusListener(this));
   }
}
