/*
 * Listens on a dialog button and finishes the payment activity on any press, whichever button was
 * chosen.
 */
package app.sdk.ui;

import android.content.DialogInterface;

import com.velmerex.softstarsdk.softstarPayment;

public final class PaymentCloseListener implements DialogInterface.OnClickListener {
    public final softstarPayment payment;


    public PaymentCloseListener(final softstarPayment payment) {
        this.payment = payment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        this.payment.finish();
    }
}
