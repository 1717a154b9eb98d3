/*
 * A single object serving three callback interfaces; target and dialog change meaning with use.
 * confirm treats target as an AttachmentFragment and dialog as a MessageDialog. invoke with kind 1
 * does nothing with its argument, and any other kind passes target, dialog cast to Exception, and
 * the argument to L.
 */
package app.callbacks;

import android.app.Dialog;

import listeners.ListenerList;
import media.MediaListener;

public final class PermissionDialogCallback implements ConfirmCallback, ListenerList.ResponseListener, com.applovin.exoplayer2.l.p_2.a_2 {
    /**
     * Read only by invoke; confirm ignores it.
     */
    public final int kind;
    public final Object target;
    public final Object dialog;

    public PermissionDialogCallback(int kind, Object target, Object dialog) {
        this.kind = kind;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void invoke(Object object) {
        switch (kind) {
            case 1:
                ((MediaListener) object).getClass();
                return;
            default:
                com.applovin.exoplayer2.a.a_2.L((com.applovin.exoplayer2.a.b_2.a_2) this.target, (Exception) this.dialog,
                        (com.applovin.exoplayer2.a.b_2) object);
                return;
        }
    }


    @Override
    public final void confirm() {
        AttachmentFragment af = (AttachmentFragment) this.target;
        Dialog _dialog = (MessageDialog) this.dialog;
        // Uses the fragment's permissionRequestCode so the fragment's result callback can match
        // this request. The dialog is dismissed right away, without waiting for the answer.
        af.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, af.permissionRequestCode);
        _dialog.dismiss();
    }


}
