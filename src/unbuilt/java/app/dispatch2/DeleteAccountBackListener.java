/*
 * Forwards a click on its view to DeleteAccount.onBackPressed, so the view acts like the Back key
 * for that screen.
 */
package app.dispatch2;

import android.view.View;

import com.velmerex.softstarsdk.DeleteAccount;

public final class DeleteAccountBackListener implements View.OnClickListener {
    public final DeleteAccount account;

    public DeleteAccountBackListener(DeleteAccount deleteAccount) {
        this.account = deleteAccount;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.account.onBackPressed();
    }
}
