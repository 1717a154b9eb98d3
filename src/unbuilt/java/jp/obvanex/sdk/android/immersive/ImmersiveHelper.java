/*
 * Abstract controller for hiding and showing the system bars around an activity's view, with a
 * listener told when the bars change. Callers build one through create, call attach so changes are
 * observed, and then switch with applyHiddenFlags or applyVisibleFlags. The flags bit mask given
 * at construction decides which bars are involved.
 */
package jp.obvanex.sdk.android.immersive;

import android.app.Activity;
import android.view.View;

public abstract class ImmersiveHelper {
    protected Activity activity;
    protected View view;
    protected int flags;
    protected VisibilityListener listener = NO_OP_LISTENER;

    public ImmersiveHelper(Activity activity, View view, int flags) {
        this.activity = activity;
        this.view = view;
        this.flags = flags;
    }

    /**
     * Always builds the Honeycomb variant, whatever the flags hold.
     */
    public static ImmersiveHelper create(Activity activity, View view, int flags) {
        return new ImmersiveHelperHoneycomb(activity, view, flags);
    }

    public abstract void attach();

    public abstract void applyHiddenFlags();

    public abstract void applyVisibleFlags();

    public void setVisibilityListener(VisibilityListener listener) {
        // A null listener is swapped for the shared no-op one, so subclasses can call listener
        // without a null check.
        if (listener == null) {
            this.listener = NO_OP_LISTENER;
        } else {
            this.listener = listener;
        }
    }

    /**
     * Static, so it is set when the class loads, before any instance's listener field copies it.
     */
    private static VisibilityListener NO_OP_LISTENER = new VisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean visible) {
        }
    };

    public interface VisibilityListener {
        public void onVisibilityChanged(boolean visible);
    }
}
