/*
 * Hands a newly created Surface to a SurfaceListener on the listener's handler;
 * onSurfaceTextureAvailable posts it only when an earlier attachSurface call found no surface.
 */
package com.elvovia.ad.internal.movie;

import android.view.Surface;

public final class SurfaceAvailableRunnable implements Runnable {
    public final SurfaceHolderTexture.SurfaceListener listener;
    public final Surface surface;

    public SurfaceAvailableRunnable(SurfaceHolderTexture.SurfaceListener listener, Surface surface) {
        this.listener = listener;
        this.surface = surface;
    }

    @Override
    public void run() {
        listener.onSurfaceAvailable(surface);
    }
}
