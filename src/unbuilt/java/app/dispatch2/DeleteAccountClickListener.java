/*
 * Starts account deletion when its view is clicked by calling DeleteAccount.deleteAccount.
 */
package app.dispatch2;

import android.view.View;

import com.velmerex.softstarsdk.DeleteAccount;

import java.io.UnsupportedEncodingException;

public final class DeleteAccountClickListener implements View.OnClickListener {
    public final DeleteAccount account;

    public DeleteAccountClickListener(DeleteAccount deleteAccount) {
        this.account = deleteAccount;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            // deleteAccount can throw UnsupportedEncodingException; it is caught below, its stack
            // trace is printed, and the click returns normally.
            this.account.deleteAccount();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
