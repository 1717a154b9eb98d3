/*
 * Reacts to billing setup on behalf of an IngamePayment activity. A disconnect is ignored, and a
 * result whose code is 0 does nothing. Any other code posts a MultiTaskRunnable to the UI
 * thread and broadcasts a fixed auth 0 JSON result under IngamePayment.paymentResultAction. It
 * then posts an error runnable carrying the pay_error and check_net localized strings.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.velmerex.softstarsdk.IngamePayment;

public final class IngamePaymentListener implements BillingClientStateListener {
    public final IngamePayment payment;

    public IngamePaymentListener(IngamePayment payment) {
        this.payment = payment;
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        IngamePaymentListener listener = (IngamePaymentListener)this;
        result.getClass();  // null check on result
        int code = result.getResponseCode();
        if (code != 0) {
            IngamePayment payment = this.payment;
            MultiTaskRunnable uiRunnable = new MultiTaskRunnable(listener, 0);
            // This method may run off the main thread, so all UI work is handed to runOnUiThread
            // rather than done here.
            payment.runOnUiThread(uiRunnable);
            Intent intent = new Intent();
            String resultJson = "{\"auth\":\"0\",\"desc\":\"\\u7db2\\u8def\\u6216\\u4ed8\\u6b3e\\u5e33\\u6236\\u7570\\u5e38\"}";
            intent.putExtra("RESULT", resultJson);
            String action = IngamePayment.paymentResultAction;
            intent.setAction(action);
            Context context = (Context)payment;
            context.sendBroadcast(intent);
            // The strings are resolved before posting, so the UI-thread runnable only has to
            // display them.
            String payError = payment.getStringByName("pay_error");
            String checkNet = payment.getStringByName("check_net");
            ShowPaymentErrorRunnable errorRunnable = new ShowPaymentErrorRunnable(listener, 0, payError, checkNet);
            payment.runOnUiThread(errorRunnable);
        }
    }
}
