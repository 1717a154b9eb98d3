/*
 * Holds a single target that is either a key-value table or a RewardPage waiting for an HTTP
 * reply. As a reply callback, it dismisses the page's progress dialog and parses the JSON reply.
 * It fills in the serial number when auth is 1, then shows a message dialog with the server's desc
 * or a fixed error text.
 */
package app.dispatch2;

import app.callbacks.MessageDialog;

import com.koushikdutta.async.future.FutureCallback;
import com.velmerex.softstarsdk.RewardPage;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public final class RewardResponseHandler implements FutureCallback<String> {

    public final Object target;

    /**
     * putValue casts target to Hashtable, so it works only on instances built with code 2; any
     * other code gives a HashMap.
     */
    public RewardResponseHandler(final int n) {
        if (n != 2) {
            this.target = new HashMap<>();
            return;
        }
        this.target = new Hashtable<>();
    }

    public RewardResponseHandler(final RewardPage page) {
        this.target = page;
    }

    public final void putValue(final Object value, final String key) {
        ((Hashtable) this.target).put(key, value);
    }

    @Override
    public final void onCompleted(final Exception ex, final String o) {
        ((RewardPage) this.target).progressDialog.dismiss();
        // The progress dialog is dismissed before parsing, so it closes even for a malformed
        // reply.
        try {
            final JSONObject jsonObject = new JSONObject(o);
            final String auth = jsonObject.getString("auth");
            final String desc = jsonObject.getString("desc");
            // auth must be an integer string; a non-numeric auth, a missing key or a missing
            // SerNum throws and leads to the fixed error dialog.
            if (Integer.valueOf(auth) == 1) {
                final String serialNumber = jsonObject.getString("SerNum");
                ((RewardPage) this.target).serialNumberView.setText(serialNumber);
            }
            // The page becomes the dialog's callback, so it receives the dialog's result.
            final RewardPage rewardPage = (RewardPage) this.target;
            rewardPage.getClass();
            (rewardPage.alertDialog = new MessageDialog(rewardPage, "\u9818\u734e\u4e2d\u5fc3", desc)).callback = rewardPage;
            rewardPage.alertDialog.show();
        }
        catch (Exception ex2) {
            final RewardPage rewardPage = (RewardPage) this.target;
            rewardPage.getClass();
            (rewardPage.alertDialog = new MessageDialog(rewardPage, "\u9818\u734e\u4e2d\u5fc3", "\u932f\u8aa4:\u53d6\u5f97\u5e8f\u865f\u51fa\u73fe\u932f\u8aa4")).callback = rewardPage;
            rewardPage.alertDialog.show();
        }
    }
}
