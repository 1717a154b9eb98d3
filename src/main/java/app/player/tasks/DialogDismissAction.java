/*
 * Adapts one object to a confirm callback, casting first and second to what it needs. Confirming
 * dismisses a MessageDialog and then finishes an AccountBind.
 */
package app.player.tasks;

import com.velmerex.softstarsdk.AccountBind;

import app.callbacks.ConfirmCallback;
import app.callbacks.MessageDialog;

public final class DialogDismissAction implements ConfirmCallback {
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogDismissAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void confirm() {
        // The dialog in second is dismissed before the AccountBind in first finishes.
        AccountBind accountBind = (AccountBind) this.first;
        ((MessageDialog) this.second).dismiss();
        accountBind.finish();
    }
}
