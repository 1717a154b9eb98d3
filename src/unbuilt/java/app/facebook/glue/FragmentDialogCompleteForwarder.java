/*
 * On web dialog completion, finishes the owner fragment's host activity with an OK result whose
 * intent carries the dialog's bundle as extras.
 */
package app.facebook.glue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookException;

public final class FragmentDialogCompleteForwarder implements WebDialog.OnCompleteListener2 {
    public final DialogOwner owner;

    public FragmentDialogCompleteForwarder(DialogOwner dialogOwner) {
        this.owner = dialogOwner;
    }

    @Override
    public final void onDialogComplete(Bundle bundle, FacebookException facebookException) {
        int code = DialogOwner.code;
        Fragment fragment = this.owner;
        a6.h_2.e(fragment, "this$0");
        Activity activity = fragment.getActivity();
        // A fragment that is not attached returns null from getActivity, and the completion is
        // then dropped without a result.
        if (activity != null) {
            Intent intent = new Intent();
            // A null bundle is replaced by an empty one, so the result intent always has an extras
            // bundle.
            Bundle bundle2 = bundle == null ? new Bundle() : bundle;
            intent.putExtras(bundle2);
            // -1 is Activity.RESULT_OK.
            activity.setResult(-1, intent);
            activity.finish();
        }
    }
}
