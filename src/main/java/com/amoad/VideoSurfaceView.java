/*
 * Shows a MediaPlayer's video on a SurfaceView and tracks a small integer playback state.
 * setMediaPlayer attaches a player: it hooks the completion and error listeners, binds the current
 * surface if there is one, and stores the video size that onMeasure uses. The surface callback
 * binds or unbinds the display as the surface comes and goes, and passes start and pause to the
 * PlaybackListener. startPlayback, pausePlayback and seekTo use the player without a null check,
 * so a player must be attached first.
 */
package com.amoad;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

class VideoSurfaceView extends SurfaceView {
    private static final String TAG = "aq";

    MediaPlayer mediaPlayer;

    private SurfaceHolder surfaceHolder;

    private int videoWidth;
    private int videoHeight;

    /**
     * Set to 0 on detach, 2 on attach, 3 by startPlayback, 4 by pausePlayback, 5 on completion and
     * -1 on error.
     */
    private int playbackState = 0;

    /**
     * Read only by applyVolume, so a new value takes effect on the next applyVolume or setMuted
     * call.
     */
    float volume;

    boolean cropToFill = false;
    private boolean muted;

    public VideoSurfaceView(Context context) {
        super(context);
        // Without this registration the display would never be bound or unbound as the surface is
        // created and destroyed.
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Does nothing without a player, and sends the same level to both channels.
     */
    public final void applyVolume() {
        if (mediaPlayer != null) {
            float volume;
            if (muted) {
                volume = 0.0f;
            } else {
                volume = this.volume;
            }
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public final long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public final long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public final boolean isInPlaybackState() {
        // True for states 2, 3, 4 and 5 while a player is attached.
        return (mediaPlayer != null && playbackState != -1 && playbackState != 0);
    }

    /**
     * Enables or disables mute
     *
     * @param muted If playback should be muted
     */
    public final void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 1920x1080 video in 1000x1000 bounds without cropping gives 1920*1000 >
        // 1000*1080, so height = 1080*1000/1920 = 562 by integer division. With cropToFill, width
        // = 1920*1000/1080 = 1777 instead. An unknown size keeps the spec sizes.
        if (videoWidth > 0 && videoHeight > 0) {
            // Keep the video aspect ratio: fit inside the bounds, or fill them when cropping
            if ((!cropToFill && videoWidth * height > width * videoHeight)
                    || (cropToFill && videoWidth * height < width * videoHeight)) {
                height = videoHeight * width / videoWidth;
            } else {
                width = videoWidth * height / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public interface PlaybackListener {

        public void onStart();

        public void onPause();

        public void onComplete();

        public void onError();
    }

    PlaybackListener listener;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }


        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
            // Kept so that a player attached later through setMediaPlayer can be bound to this
            // surface.
            surfaceHolder = holder;

            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
            if (listener != null) {
                // Fires on every surface creation, including when the surface is created again.
                listener.onStart();
            }
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            // Cleared so that a player attached after this is not bound to a destroyed surface.
            surfaceHolder = null;

            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
            if (listener != null) {
                listener.onPause();
            }
        }
    };


    public final void pausePlayback() {
        // Any state at or below 2, including 0 and -1, takes this path.
        if (playbackState <= 2) {
            // Start the player first if it has not been started yet before pausing
            mediaPlayer.start();
        }
        mediaPlayer.pause();
        setPlaybackState(4);
    }


    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
    }


    public final void startPlayback() {
        mediaPlayer.start();
        setPlaybackState(3);
    }

    public final void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public final void onCompletion(MediaPlayer mediaPlayer) {
            setPlaybackState(5);

            if (listener != null) {
                listener.onComplete();
            }
        }
    };

    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public final boolean onError(MediaPlayer mp, int what, int extra) {
            setPlaybackState(-1);

            if (listener != null) {
                listener.onError();
            }
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener afterwards.
            return true;
        }
    };

    public final void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        // The size is stored even when a side is zero, and onMeasure then ignores it.
        if (videoWidth != 0 && videoHeight != 0) {
            getHolder().setFixedSize(this.videoWidth, this.videoHeight);
        }
    }


    public final void setMediaPlayer(MediaPlayer mediaPlayer) {

        // Attaching the same player again returns early, so its listeners and state are not reset,
        // while null falls through and only detaches.
        if (mediaPlayer != null && mediaPlayer.equals(this.mediaPlayer)) {
            return;
        }

        // The old player is unhooked, unbound and paused before any new one is stored.
        if (this.mediaPlayer != null) {
            setPlaybackState(0);
            this.mediaPlayer.setOnCompletionListener(null);
            this.mediaPlayer.setOnErrorListener(null);
            this.mediaPlayer.setDisplay(null);
            this.mediaPlayer.pause();
            this.mediaPlayer = null;
        }

        if (mediaPlayer != null) {
            this.mediaPlayer = mediaPlayer;
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);

            // May be null if the surface does not exist yet, and surfaceCreated binds it later.
            mediaPlayer.setDisplay(surfaceHolder);

            setPlaybackState(2);

            // The size may be 0 if the player does not know it yet.
            setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

}
