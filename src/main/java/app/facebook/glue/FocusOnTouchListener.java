/*
 * Requests focus for a touched view that lacks it, returning false so the view still handles the
 * touch itself.
 */
package app.facebook.glue;

import android.view.MotionEvent;
import android.view.View;

public final class FocusOnTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (!view.hasFocus()) {
            view.requestFocus();
        }
        return false;
    }
}
