/*
 * Routes several unrelated asynchronous results through one class, chosen by the kind code and
 * target object given at construction. As a response callback, it parses an auth reply and
 * either starts a billing connection on a CheckPurchase target or stops that service.
 */
package app.callbacks;

import android.content.ComponentCallbacks;

import com.android.billingclient.api.BillingClient;
import com.koushikdutta.async.future.FutureCallback;
import com.velmerex.softstarsdk.CheckPurchase;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Each callback method casts target to the type its path needs, so an instance works only for the
 * callbacks that match the target it was built with.
 */
public final class MultiCallback implements FutureCallback<String> {
    /**
     * Picked the fragment type of the file-picker role (left out of this build); the response
     * callback ignores it.
     */
    public final int kind;
    /**
     * Shared owner object, cast to the CheckPurchase service by the response callback.
     */
    public final Object target;

    public MultiCallback(ComponentCallbacks target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public void onCompleted(Exception exception, String obj) {
        String result = obj;

        try {
            // Expects a JSON text whose auth field holds an integer string. A missing field or a
            // non-numeric auth throws into the catch below, which stops the CheckPurchase service.
            JSONObject jsonObject = new JSONObject(result);
            String auth = jsonObject.getString("auth");
            if (Integer.parseInt(auth) == 1) {
                jsonObject.getString("desc");
                CheckPurchase checkPurchase = ((CheckPurchase)target);
                // The billing client is built only when none exists; a later auth 1 reply while a
                // client is present changes nothing.
                if (checkPurchase.billingClient == null) {
                    BillingClient.Builder builder = BillingClient.newBuilder(((CheckPurchase)target));
                    builder.enablePendingPurchases();
                    // The CheckPurchase callback becomes the billing listener, and a
                    // CheckPurchaseListener wrapping this object receives the connection setup
                    // result.
                    builder.setListener(checkPurchase.callback);
                    checkPurchase.billingClient = builder.build();
                    checkPurchase.billingClient.startConnection(new CheckPurchaseListener(this));
                }
            } else if (Integer.parseInt(auth) == 0) {
                jsonObject.getString("desc");
                ((CheckPurchase)target).stopSelf();
            }
        } catch (Exception ex) {
            ex.toString();
            ((CheckPurchase)target).stopSelf();
        }

    }

    /**
     * Kind 4 falls to the default branch of onActivityResult, and the target here is an empty
     * ConcurrentHashMap rather than a component.
     */
    public MultiCallback() {
        this.kind = 4;
        this.target = new ConcurrentHashMap<>();
    }
}
