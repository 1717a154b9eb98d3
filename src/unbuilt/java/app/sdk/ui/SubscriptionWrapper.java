/*
 * host holds either a Subscription screen or an empty map, depending on which constructor is used.
 * handlePurchases casts it to Subscription, so only the Subscription constructor supports that
 * call; the no-argument constructor leaves host null.
 */
package app.sdk.ui;

import com.velmerex.softstarsdk.Subscription;

import java.util.Hashtable;
import java.util.concurrent.ConcurrentHashMap;

public class SubscriptionWrapper {
    public Object host;

    public SubscriptionWrapper() {}

    /**
     * The screen is recreated first, then a result dialog is shown with billingResult.b.
     */
    public void handlePurchases(com.android.billingclient.api.c_2 billingResult){
        ((Subscription)host).recreate();
        ((Subscription)host).showResultDialog("handlePurchases", billingResult.b);
    }
    public SubscriptionWrapper(Subscription owner) {
        this.host = owner;
    }

    // 1 selects a Hashtable, any other value a ConcurrentHashMap
    public SubscriptionWrapper(int type) {
        // A type of 1 selects a Hashtable, and any other value, 0 or negative included, selects a
        // ConcurrentHashMap.
        if (type != 1) {
            this.host = new ConcurrentHashMap<>();
            return;
        }
        this.host = new Hashtable<>();
    }

}
