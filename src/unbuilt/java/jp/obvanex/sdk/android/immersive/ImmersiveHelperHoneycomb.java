/*
 * Hides and restores the system bars through View.setSystemUiVisibility. The constructor turns the
 * flags bits into two masks: visibleFlags keeps the content laid out under the bars, and
 * hiddenFlags also hides them. attach must run first so the system reports changes to
 * visibilityObserver, which checks navHideFlag to decide whether the bars are gone and then tells
 * the listener.
 */
package jp.obvanex.sdk.android.immersive;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ImmersiveHelperHoneycomb extends ImmersiveHelperBase {
    private boolean uiVisible = true;
    /**
     * Low profile is always part of the hidden mask, so flags of 0 still dims the bars:
     * hiddenFlags stays LOW_PROFILE and visibleFlags stays 0.
     */
    private int hiddenFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    private int visibleFlags = 0;
    /**
     * Bits the observer treats as hidden; for flags 4 this is LOW_PROFILE plus HIDE_NAVIGATION.
     */
    private int navHideFlag = View.SYSTEM_UI_FLAG_LOW_PROFILE;

    public ImmersiveHelperHoneycomb(Activity activity, View view, int flags) {
        super(activity, view, flags);

        // flag 0x2 hides the status bar
        if ((this.flags & 2) != 0) {
            this.visibleFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            this.hiddenFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }

        // flag 0x2 or 0x4 hides the navigation bar
        if ((this.flags & 6) != 0) {
            this.visibleFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            this.hiddenFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            this.navHideFlag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }

    @Override
    public void attach() {
        view.setOnSystemUiVisibilityChangeListener(visibilityObserver);
    }

    @Override
    public void applyVisibleFlags() {
        view.setSystemUiVisibility(visibleFlags);
    }

    @Override
    public void applyHiddenFlags() {
        view.setSystemUiVisibility(hiddenFlags);
    }

    private View.OnSystemUiVisibilityChangeListener visibilityObserver = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int flags) {
            // If the system reports any navHideFlag bit, the bars count as hidden. Otherwise
            // visibleFlags is set again, which restores the layout bits before the listener hears
            // that the bars are visible.
            if ((flags & navHideFlag) != 0) {
                setUiVisible(false);
            } else {
                view.setSystemUiVisibility(visibleFlags);
                setUiVisible(true);
            }
        }
    };

    private void setUiVisible(boolean isVisible) {
        // The listener is called before uiVisible changes.
        listener.onVisibilityChanged(isVisible);
        uiVisible = isVisible;
    }

}
