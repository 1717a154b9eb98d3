/*
 * Reacts to the billing connection result for an in-game payment screen: a nonzero response code
 * runs a UI step, broadcasts a fixed auth 0 failure to the host package and shows an error dialog
 * built from the pay_error and check_net string resources.
 */
package app.dispatch2;

import android.content.Intent;

import billing.BillingClientListener;

import com.velmerex.softstarsdk.IngamePayment;

public final class BillingSetupListener2 implements BillingClientListener {
    public final IngamePayment payment;

    public BillingSetupListener2(IngamePayment ingamePayment) {
        this.payment = ingamePayment;
    }

    @Override
    public final void onBillingServiceDisconnected() {}

    @Override
    public final void onBillingSetupFinished(com.android.billingclient.api.a_2 result) {
        if (result.a != 0) {
            IngamePayment ingamePayment = this.payment;
            ingamePayment.runOnUiThread(new DispatchRunnable4(this, 0));
            Intent intent = new Intent();
            intent.putExtra("RESULT",
                    "{\"auth\":\"0\",\"desc\":\"\\u7db2\\u8def\\u6216\\u4ed8\\u6b3e\\u5e33\\u6236\\u7570\\u5e38\"}");
            intent.setAction(IngamePayment.paymentResultAction);
            intent.setPackage(ingamePayment.getPackageName());
            ingamePayment.sendBroadcast(intent);
            ingamePayment.runOnUiThread(new BillingErrorDialog(this, 0, ingamePayment.getStringByName("pay_error"), ingamePayment.getStringByName("check_net")));
        }
    }
}
