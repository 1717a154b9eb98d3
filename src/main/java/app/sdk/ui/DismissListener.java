/*
 * After the popup closes, copies the menu's last saved x and y into its shared layout params and
 * adds its root view back to the window manager, only while the menu still has a context.
 */
package app.sdk.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public final DragTouchListener owner;

    public DismissListener(DragTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        FloatingMenu host = this.owner.button;
        WindowManager.LayoutParams params = host.layoutParams;
        params.x = host.lastX;
        params.y = host.lastY;
        if (host.context != null) {
            host.windowManager.addView(host.rootView, params);
        }
    }
}
