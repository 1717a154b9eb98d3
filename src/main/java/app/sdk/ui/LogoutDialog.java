/*
 * Shows a confirmation dialog with a title, an HTML-colored message and OK and cancel buttons. The
 * layout and views are looked up by name in the host package. onCreate must run before any click,
 * since it binds both buttons and registers the dialog as their listener; onClick then tells the
 * buttons apart by identity. OK ends any current Facebook session, clears the SDK_LOGIN
 * preference, broadcasts and sets a logout result on accountManager, then closes the dialog and
 * finishes the owning activity; cancel only closes the dialog.
 */
package app.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.velmerex.softstarsdk.AccountManager;
import com.velmerex.softstarsdk.AnalyticsApplication;

public final class LogoutDialog extends MessageAlertDialog {
   static {
      String packageName = AnalyticsApplication.pkgName;
   }

   /**
    * The AccountManager given to the constructor, used as the Context for resource lookups and
    * finished after a confirmed logout.
    */
   public final Activity activity2;
   public int cancelButtonId;
   public Button cancelButton;
   public int okButtonId;
   public Button okButton2;
   /**
    * Gate for onClick: while this is null neither button does anything, and the constructor does
    * not assign it.
    */
   public AccountManager accountManager;
   public final String message2;
   public final String title2;

   public LogoutDialog(AccountManager activity, String title, String message) {
      super(activity, title, message);
      this.activity2 = activity;
      this.title2 = title;
      this.message2 = message;
   }

   @Override
   public void onClick(View view) {
      if (this.accountManager != null) {
         if (view == this.okButton2) {
            if (AccessToken.getCurrentAccessToken() != null) {
               LoginManager.getInstance().logOut();
            }

            // Mode 0 is Context.MODE_PRIVATE; the flag lives in the preferences file named
            // Preference.
            SharedPreferences prefs = this.accountManager.getSharedPreferences("Preference", 0);
            SharedPreferences.Editor editor = prefs.edit();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a later read in this process already sees false.
            editor.putBoolean("SDK_LOGIN", false).apply();

            Intent intent1 = new Intent();
            intent1.putExtra("LogOut", "Success");
            intent1.setAction(AccountManager.logoutAction);
            this.accountManager.sendBroadcast(intent1);
            // Result code 0 equals Activity.RESULT_CANCELED; the same intent carrying
            // LogOut=Success is passed as the result data.
            this.accountManager.setResult(0, intent1);
            // The dialog is dismissed before its activity finishes so its window is not left
            // attached to a finishing activity.
            this.dismiss();
            this.activity2.finish();
         } else if (view == this.cancelButton) {
            this.dismiss();
         }
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Context context = this.activity2;
      // getIdentifier returns 0 when a name is missing, so a layout or view not named exactly like
      // this ends in an exception here or when the view is used below.
      int layout = context.getResources().getIdentifier("showalert", "layout", context.getPackageName());
      int texttitle = context.getResources().getIdentifier("texttitle", "id", context.getPackageName());
      int textmessage = context.getResources().getIdentifier("textmessage", "id", context.getPackageName());

      this.okButtonId = context.getResources().getIdentifier("negativeok", "id", context.getPackageName());
      this.setContentView(layout);

      TextView textViewTitle = this.findViewById(texttitle);
      textViewTitle.setText(this.title2);

      TextView textViewMessage = this.findViewById(textmessage);
      // The message is parsed as HTML inside a font tag, so any markup in it is rendered rather
      // than shown literally.
      textViewMessage.setText(Html.fromHtml("<font color='#FF7F27'>" + this.message2 + "</font>"));

      this.okButton2 = this.findViewById(this.okButtonId);
      this.okButton2.setOnClickListener(this);

      this.cancelButtonId = context.getResources().getIdentifier("negativecancel", "id", context.getPackageName());
      int nonetext = context.getResources().getIdentifier("nonetext", "id", context.getPackageName());

      this.cancelButton = this.findViewById(this.cancelButtonId);
      // The cancel button is made visible and the nonetext view hidden, leaving OK and cancel as
      // the only choices shown.
      this.cancelButton.setVisibility(View.VISIBLE);
      this.cancelButton.setOnClickListener(this);

      TextView textViewNone = this.findViewById(nonetext);
      textViewNone.setVisibility(View.INVISIBLE);
   }
}
