/*
 * Opens the DeleteAccount activity from an AccountManager screen when clicked, then finishes that
 * screen so going back does not return to it.
 */
package app.dispatch2;

import android.content.Intent;
import android.view.View;

import com.velmerex.softstarsdk.AccountManager;
import com.velmerex.softstarsdk.DeleteAccount;

public final class DeleteAccountClickListener2 implements View.OnClickListener {
    public final AccountManager manager;

    public DeleteAccountClickListener2(AccountManager accountManager) {
        manager = accountManager;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(manager, DeleteAccount.class);
        manager.startActivity(intent);
        manager.finish();
    }
}
