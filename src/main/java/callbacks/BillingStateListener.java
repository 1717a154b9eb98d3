/*
 * The subscription screen's billing connection listener: the screen then waits for purchase updates, so neither
 * the set-up result nor a disconnect is answered here.
 */
package callbacks;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public final class BillingStateListener implements BillingClientStateListener {
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
