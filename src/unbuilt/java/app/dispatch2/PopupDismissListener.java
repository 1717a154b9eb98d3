/*
 * When a popup closes, sets the floating window's layout position to offsetA and offsetB and adds
 * anchorView to the window manager with those params, but only while the window still has an
 * activity.
 */
package app.dispatch2;

import android.view.WindowManager;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final FloatWindowTouchListener owner;

    public PopupDismissListener(final FloatWindowTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        // The params object is changed in place, so the window's own layoutParams also hold the
        // new x and y.
        WindowManager.LayoutParams layoutParams = this.owner.window.layoutParams;
        layoutParams.x = this.owner.window.offsetA;
        layoutParams.y = this.owner.window.offsetB;
        if (this.owner.window.activity != null) {
            this.owner.window.windowManager.addView(this.owner.window.anchorView, layoutParams);
        }
    }
}
