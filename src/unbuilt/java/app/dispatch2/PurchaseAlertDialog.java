/*
 * Full-screen alert shown during an in-game payment. Its layout and OK button are looked up by
 * name when it is created. Closing it with back or a touch outside also finishes the owning
 * activity. The OK button acts only once payment is set, and then it closes the payment's listener
 * dialog and finishes that payment.
 */
package app.dispatch2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.velmerex.softstarsdk.IngamePayment;

public final class PurchaseAlertDialog extends Dialog implements View.OnClickListener {

	public Button okButton;
	public final Activity activity;

	public IngamePayment payment;

	public PurchaseAlertDialog(IngamePayment activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
    public final void onBackPressed() {
		super.onBackPressed();
		this.dismiss();
		this.activity.finish();
    }

	@Override
	public final void onClick(View view) {
		if (this.payment != null && view == this.okButton) {
			this.payment.paymentListener.dismiss();
			this.payment.finish();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context res = this.activity;
		// Layout and id names are resolved at run time against the host package, and a name that
		// is not found yields 0.
		this.setContentView(res.getResources().getIdentifier("showalert_purch", "layout", res.getPackageName()));
		this.okButton = findViewById(res.getResources().getIdentifier("okbtn", "id", res.getPackageName()));
		this.okButton.setOnClickListener(this);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		// -1 is MATCH_PARENT for both sides, so the black background fills the screen.
		this.getWindow().setLayout(-1, -1);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case 4 /*MotionEvent.ACTION_OUTSIDE*/: {
				this.dismiss();
				this.activity.finish();
				break;
			}
		}
		// Returns false even after handling the touch, leaving the event to the default
		// processing.
		return false;
	}
}
