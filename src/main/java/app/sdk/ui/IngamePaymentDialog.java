/*
 * Shows a full-screen black dialog over an in-game payment activity, with its layout and OK button
 * looked up by resource name at creation. Back and an outside touch end the host activity. OK acts
 * only once payment has been assigned, dismissing its resultListener and then finishing it.
 */
package app.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.velmerex.softstarsdk.IngamePayment;

public final class IngamePaymentDialog extends Dialog implements View.OnClickListener {

    public final Activity activity;

    public Button okButton;
    public IngamePayment payment;

    /**
     * The host is kept as a plain Activity, while payment is a separate field that must be
     * assigned before OK has any effect.
     */
    public IngamePaymentDialog(IngamePayment paramActivity) {

        super(paramActivity);
        this.activity = paramActivity;
    }

    @Override
    public final void onBackPressed() {

        super.onBackPressed();
        this.dismiss();
        this.activity.finish();
    }

    @Override
    public final void onClick(View paramView) {
        if (payment != null && paramView == okButton) {
            payment
                    .resultListener
                    .dismiss();
            payment.finish();
        }
    }

    @Override
    public final void onCreate(Bundle paramBundle) {

        super.onCreate(paramBundle);
        int layoutId = activity.getResources().getIdentifier("showalert_purch", "layout", activity.getPackageName());
        this.setContentView(layoutId);
        this.okButton = this.findViewById(
                activity.getResources().getIdentifier("okbtn", "id", activity.getPackageName()));
        this.okButton.setOnClickListener(this);
        // -16777216 is 0xFF000000, which is opaque black, and -1 for both sizes is MATCH_PARENT.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(-16777216));
        this.getWindow()
                .setLayout(-1, -1);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent paramMotionEvent) {

        int touchAction = paramMotionEvent.getAction();
        // ACTION_OUTSIDE only arrives when the window watches outside touches. Returning false
        // leaves the event unconsumed.
        if (touchAction == MotionEvent.ACTION_OUTSIDE) {
            this.dismiss();
            this.activity.finish();
        }
        return false;
    }

}
