/*
 * Confirmation dialog for signing out from the account screen, reusing the showalert layout with
 * both buttons shown. onCreate resolves every id by name, fills the title and a tinted message,
 * and registers this dialog as click listener for both buttons. Confirming clears any Facebook
 * session and marks SDK_LOGIN false. It then broadcasts and returns the logout result before
 * closing the dialog and the hosting activity; cancelling only dismisses.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.velmerex.softstarsdk.AccountManager;

public final class LogoutDialog extends MessageDialog {
    public final String title2;
    public final String message2;
    public Button okButton;
    public Button cancelButton;
    /**
     * Resolved in onCreate; the button fields are filled there too, so onClick comparisons hold
     * only after the dialog is created.
     */
    public int negativeOkId;
    public int negativeCancelId;
    /**
     * Not set by this class; onClick does nothing at all, not even dismiss, until a caller assigns
     * it.
     */
    public AccountManager accountManager;
    /**
     * Kept separately so onCreate can resolve resources from it and onClick can finish the same
     * activity after dismissing.
     */
    public final Activity activity2;

    public LogoutDialog(AccountManager activity, String caption, String message) {
        super(activity, caption, message);
        activity2 = activity;
        title2 = caption;
        message2 = message;
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int layoutId = activity2.getResources().getIdentifier("showalert", "layout", activity2.getPackageName());
        int titleId = activity2.getResources().getIdentifier("texttitle", "id", activity2.getPackageName());
        int textId = activity2.getResources().getIdentifier("textmessage", "id", activity2.getPackageName());
        negativeOkId = activity2.getResources().getIdentifier("negativeok", "id", activity2.getPackageName());
        setContentView(layoutId);
        ((TextView)this.findViewById(titleId)).setText(title2);
        ((TextView)this.findViewById(textId)).setText(Html.fromHtml("<font color='#FF7F27'>" + message2 + "</font>"));
        this.okButton = this.findViewById(negativeOkId);
        this.okButton.setOnClickListener(this);
        negativeCancelId = activity2.getResources().getIdentifier("negativecancel", "id", activity2.getPackageName());
        int noneTextId = activity2.getResources().getIdentifier("nonetext", "id", activity2.getPackageName());
        cancelButton = this.findViewById(negativeCancelId);
        // Showing the cancel button and hiding the nonetext view gives the shared alert layout a
        // two-choice form.
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this);
        this.findViewById(noneTextId).setVisibility(View.INVISIBLE);
    }

    public final void onClick(View v) {
        AccountManager manager = accountManager;
        if (manager != null) {
            if (v == this.okButton) {
                if (AccessToken.Companion.getCurrentAccessToken() != null)
                    v5.FacebookLogin.getInstance().logOut();
                SharedPreferences sharedPreferences = manager.getSharedPreferences("Preference", 0);
                // The flag goes into the Preference file with apply, which writes asynchronously
                // while the code below continues.
                sharedPreferences.edit().putBoolean("SDK_LOGIN", false).apply();
                Intent intent = new Intent();
                intent.putExtra("LogOut", "Success");
                // The same intent is both broadcast under AccountManager.resultAction and set as
                // the activity result with code 0, so listeners on either path receive
                // LogOut=Success.
                intent.setAction(AccountManager.resultAction);
                manager.sendBroadcast(intent);
                manager.setResult(0, intent);
                dismiss();
                // The hosting activity is finished right after the dialog is dismissed, so a
                // confirmed logout leaves the account screen.
                this.activity2.finish();
            } else if (v == cancelButton)
                dismiss();
        }
    }
}
