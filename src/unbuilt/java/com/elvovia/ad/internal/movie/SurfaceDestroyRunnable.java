/*
 * Tells a SurfaceListener its Surface is gone, then releases the Surface and its SurfaceTexture on
 * the handler thread.
 */
package com.elvovia.ad.internal.movie;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceDestroyRunnable implements Runnable {
    public final SurfaceHolderTexture.SurfaceListener listener;
    public final Surface surface;
    public final SurfaceTexture texture;

    public SurfaceDestroyRunnable(SurfaceHolderTexture.SurfaceListener listener,
                                  Surface surface, SurfaceTexture texture) {
        this.listener = listener;
        this.surface = surface;
        this.texture = texture;
    }

    @Override
    public void run() {
        // The listener hears of the loss while the surface is still valid; the texture is released
        // here because onSurfaceTextureDestroyed returned false on this path.
        listener.onSurfaceReleased();
        surface.release();
        texture.release();
    }
}
