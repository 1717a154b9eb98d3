package com.elvovia.ad.internal.movie;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.AdContext;
import com.elvovia.ad.ErrorReporter;

// This class listens to events for SurfaceTexture and supplies Surface as necessary.
// It also dispatches the event to a listener on a given Handler thread.
public final class SurfaceHolderTexture implements TextureView.SurfaceTextureListener {
    @NonNull
    public final AdContext moviePlayer;

    /**
     * Guards the fields below, which the TextureView callbacks and attachSurface callers both read
     * and write.
     */
    public final Object lock = new Object();

    public interface SurfaceListener {
        void onSurfaceAvailable(@NonNull Surface surface);
        void onSurfaceReleased();
    }

    // WARNING: the following fields can only be accessed after taking the lock
    @Nullable
    public SurfaceListener listener;
    @Nullable
    public Handler handler;
    @Nullable
    public SurfaceTexture surfaceTexture;
    @Nullable
    public Surface surface;
    /**
     * Set when attachSurface found nothing to hand out, so the next onSurfaceTextureAvailable
     * posts the new surface and clears it.
     */
    public boolean surfaceRequested = false;

    public SurfaceHolderTexture(@NonNull TextureView textureView, @NonNull AdContext moviePlayer) {
        System.identityHashCode(this);
        this.moviePlayer = moviePlayer;
        // From here on this object receives every texture callback for the view.
        textureView.setSurfaceTextureListener(this);
    }

    /**
     * Gives the listener the current Surface, creating one from the texture if needed. With
     * neither present, delivery waits for onSurfaceTextureAvailable.
     */
    public void attachSurface() {
        final SurfaceListener listener;
        final Handler handler;
        final Surface surface;
        synchronized (lock) {
            if (this.surface != null) {
                // current surface has not been destroyed, reuse it.
                surfaceRequested = false;
                surface = this.surface;
            } else if (this.surfaceTexture != null) {
                surfaceRequested = false;
                // current surface texture has not been destroyed, create a surface from the texture.
                this.surface = new Surface(this.surfaceTexture);
                surface = this.surface;
            } else {
                // no surface is available at the moment;
                // dispatch event later when a new surface is available.
                surfaceRequested = true;
                return;
            }
            listener = this.listener;
            handler = this.handler;
        }
        // Posts outside the lock so the listener never runs while it is held. With no listener or
        // handler nothing is delivered, and the request is already cleared.
        if (null != listener && null != handler) {
            handler.post(new SurfaceAttachRunnable(listener, surface));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            moviePlayer.getClass();
            final SurfaceListener listener;
            final Handler handler;
            final Surface surfaceObj;
            final boolean requested;
            synchronized (lock) {
                surfaceTexture = surface;
                this.surface = new Surface(surface);
                surfaceObj = this.surface;
                requested = surfaceRequested;
                surfaceRequested = false;
                listener = this.listener;
                handler = this.handler;
            }
            // Posts only if attachSurface asked earlier. Otherwise the surface waits for the next
            // attachSurface call.
            if (null != listener && null != handler && requested) {
                handler.post(new SurfaceAvailableRunnable(listener, surfaceObj));
            }
        } catch (Throwable e) {
            moviePlayer.getClass();
            ErrorReporter.report(e);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        try {
            moviePlayer.getClass();
            final SurfaceListener listener;
            final Handler handler;
            final Surface surfaceObj;
            synchronized (lock) {
                // A texture other than the tracked one is left for the system to release.
                if (surfaceTexture != surface) {
                    return true;
                }
                surfaceTexture = null;
                surfaceObj = this.surface;
                // No Surface was ever made from this texture, so nothing was handed out and the
                // system can release it.
                if (surfaceObj == null) {
                    return true;
                }
                this.surface = null;

                listener = this.listener;
                handler = this.handler;
            }
            // The surface and texture now belong to SurfaceDestroyRunnable, which tells the
            // listener before releasing them.
            if (null != listener && null != handler) {
                handler.post(new SurfaceDestroyRunnable(listener, surfaceObj, surface));
                // release surface and surface texture later on the handler thread, so return false
                return false;
            } else {
                surfaceObj.release();
                // let the system release the surface texture
                return true;
            }

        } catch (Throwable e) {
            moviePlayer.getClass();
            ErrorReporter.report(e);
            // After a failure the system releases the texture.
            return true;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        moviePlayer.getClass();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // do nothing
    }
}
