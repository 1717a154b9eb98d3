/*
 * Delivers an existing Surface to a SurfaceListener on the handler it is posted to;
 * SurfaceHolderTexture.attachSurface posts it when a surface is already there.
 */
package com.elvovia.ad.internal.movie;

import android.view.Surface;

public final class SurfaceAttachRunnable implements Runnable {
    public final SurfaceHolderTexture.SurfaceListener listener;
    public final Surface surface;

    public SurfaceAttachRunnable(SurfaceHolderTexture.SurfaceListener listener, Surface surface) {
        this.listener = listener;
        this.surface = surface;
    }

    @Override
    public void run() {
        listener.onSurfaceAvailable(surface);
    }
}
