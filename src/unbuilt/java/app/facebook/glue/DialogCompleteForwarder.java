/*
 * Passes a web dialog's completion, either a result bundle or an exception, on to the handleResult
 * method of the DialogOwner given at construction.
 */
package app.facebook.glue;

import android.os.Bundle;

import com.facebook.FacebookException;

public final class DialogCompleteForwarder implements WebDialog.OnCompleteListener2 {
    public final DialogOwner owner;

    public DialogCompleteForwarder(DialogOwner dialogOwner) {
        this.owner = dialogOwner;
    }

    @Override
    public final void onDialogComplete(Bundle bundle, FacebookException facebookException) {
        int code = DialogOwner.code;
        DialogOwner dialogOwner = this.owner;
        a6.h_2.e(dialogOwner, "this$0");
        dialogOwner.handleResult(bundle, facebookException);
    }
}
