/*
 * Measures the visible display frame of a window and hands it to a callback. The first successful
 * measurement, with width and height both above zero, is cached. Every resolve call reports the
 * cached area, or null when the window has no decor view yet or the frame is empty. Failed
 * attempts are retried on the next call.
 */
package net.belvevo.sdk.rewardedad.internal;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.belvevo.sdk.rewardedad.internal.logger.ConsoleLogger;

public class AppAreaResolver {
    private static final String TAG = "AppAreaResolver";

    public interface Callback {
        void onResolved(@Nullable Rect area);
    }

    private final Window window;
    private final Callback callback;
    @NonNull
    private final ConsoleLogger logger;

    @Nullable
    private Rect resolved = null;

    public AppAreaResolver(@NonNull Activity activity, @NonNull ConsoleLogger logger, @NonNull Callback callback) {
        // The Activity, platform Fragment and AndroidX Fragment constructors all end in the Window
        // constructor.
        this(activity.getWindow(), logger, callback);
    }

    public AppAreaResolver(@NonNull Fragment fragment, @NonNull ConsoleLogger logger, @NonNull Callback callback) {
        this(fragment.getActivity(), logger, callback);
    }

    public AppAreaResolver(@NonNull androidx.fragment.app.Fragment fragment, @NonNull ConsoleLogger logger, @NonNull Callback callback) {
        this(fragment.requireActivity(), logger, callback);
    }

    public AppAreaResolver(@NonNull Window window, @NonNull ConsoleLogger logger, @NonNull Callback callback) {
        this.window = window;
        this.callback = callback;
        this.logger = logger;
    }

    private void notifyResolvedArea() {
        callback.onResolved(resolved);
    }

    public void resolve() {
        if (resolved == null) {
            Rect displayRect = new Rect();
            // peekDecorView returns null rather than creating the decor view, so measuring never
            // forces the window's view hierarchy to be built.
            View view = this.window.peekDecorView();
            if (view != null) {
                view.getWindowVisibleDisplayFrame(displayRect);
            }
            if (view != null && displayRect.width() > 0 && displayRect.height() > 0) {
                resolved = displayRect;
                logger.devel().d(TAG, String.format("Resolved: %s.", resolved));
            } else {
                logger.devel().w(TAG, "Failed to resolve.");
                resolved = null;
            }
        } else {
            logger.devel().d(TAG, "Already resolved.");
        }
        // The callback runs on every call, synchronously on the caller's thread, including when
        // the area was already cached.
        notifyResolvedArea();
    }
}
