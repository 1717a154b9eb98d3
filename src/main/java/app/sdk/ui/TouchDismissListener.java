/*
 * Consumes touches that land outside the view: it dismisses the owning menu's popup, if one
 * exists, and moves the menu's layout params to the raw touch-down coordinates. Every other touch
 * returns false.
 */
package app.sdk.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public final class TouchDismissListener implements View.OnTouchListener {
    public final DragTouchListener owner;

    public TouchDismissListener(DragTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // ACTION_OUTSIDE
        if (event.getAction() == 4) {
            FloatingMenu host = this.owner.button;
            PopupWindow popup = host.popup;
            if (popup != null) {
                popup.dismiss();
                // The new x and y are only stored in the params. This method never applies them to
                // the window.
                WindowManager.LayoutParams params = host.layoutParams;
                params.x = host.touchDownRawX;
                params.y = host.touchDownRawY;
            }

            return true;
        } else {
            return false;
        }
    }
}
