/*
 * Touch listener for a popup owned by a PrivacyPopupView, reached through
 * FloatWindowTouchListener. A touch outside the popup dismisses it and writes the saved
 * coordinates back into the window layout params. It returns true only for that outside touch, so
 * every other event keeps its normal handling.
 */
package app.dispatch2;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public final class PopupTouchListener implements View.OnTouchListener {

	public final FloatWindowTouchListener owner;

	public PopupTouchListener(FloatWindowTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case 4 /*MotionEvent.ACTION_OUTSIDE*/: {
				PrivacyPopupView panel = this.owner.window;
				int state = PrivacyPopupView.initialState;
				// Before the popup exists there is nothing to dismiss, yet the touch is still
				// reported as handled.
				if (panel.popup != null) {
					panel.popup.dismiss();
					WindowManager.LayoutParams params = panel.layoutParams;
					int x = panel.posY;
					params.x = x;
					int y = panel.posZ;
					params.y = y;
				}
				return true;
			}
			default:
				return false;
		}
	}
}
