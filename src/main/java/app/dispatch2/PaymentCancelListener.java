/*
 * Dialog button listener that closes the payment activity it was built with; it finishes that
 * activity whichever button is pressed, because the which argument is never examined.
 */
package app.dispatch2;

import android.content.DialogInterface;

import com.velmerex.softstarsdk.softstarPayment;

public final class PaymentCancelListener implements DialogInterface.OnClickListener {
    public final softstarPayment activity;
    public PaymentCancelListener(softstarPayment softstarPayActivity) {
        this.activity = softstarPayActivity;
    }


    @Override
    public final void onClick(
            DialogInterface dialog,
            int which) {
        this.activity.finish();
    }

}
