/*
 * A dialog button listener that finishes the payment activity it holds, whichever button is
 * pressed.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.velmerex.softstarsdk.softstarPayment;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final softstarPayment payment;

    public FinishOnClickListener(softstarPayment payment) {
        this.payment = payment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        payment.finish();
    }
}
