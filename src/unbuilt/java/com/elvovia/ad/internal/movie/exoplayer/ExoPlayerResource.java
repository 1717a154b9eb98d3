/*
 * Wraps one media player for ad video playback, turning its playback-state values and errors into
 * events for the ad layer and adding a watchdog deadline that reports an error if the player does
 * not reach state 3 in time. The class implements n_2.b_2 and hands itself to player.l.a in the
 * constructor; v receives playback-state values and U receives ExoPlaybackException, and both post
 * their result to the dispatcher's handler. seekTo, stop, release and state 3 in v share
 * pendingDeadline: seekTo arms a new deadline when timeoutMs is set, scheduleDeadline re-posts
 * itself on the main-thread handler with the Deadline as its token, and the others cancel by that
 * token. play, seekTo, setVolume and release cast player to c0_2 and drive its members directly.
 */
package com.elvovia.ad.internal.movie.exoplayer;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.n_2;
import androidx.media3.common.r_2;
import androidx.media3.exoplayer.ExoPlaybackException;

import com.elvovia.ad.internal.AdError;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.view.AdView;
import com.elvovia.ad.internal.view.HideAdRunnable;
import com.elvovia.ad.internal.view.ShowAdRunnable;

import java.util.HashSet;

import app.bundle.q_2;

import s1.y_2;

import app.player.b0_2;
import app.player.c0_2;
import app.player.f0_2;
import app.player.l_2;
import app.player.m_2;
import app.player.x0_2;

/**
 * Events are forwarded to callback, which must be a PlayerEventDispatcher because every forwarding
 * path casts it. Each event is posted to the dispatcher's handler, not delivered inline.
 */
public final class ExoPlayerResource implements PlayerResource, n_2.b_2 {
    // A class that handles the lifetime of an ExoPlayerImpl object

    public static final class Deadline {
        /**
         * Absolute time on the SystemClock.uptimeMillis clock, not a duration; scheduleDeadline
         * compares the current uptime against it.
         */
        public final long deadlineMillis;

        public Deadline(long deadlineMillis) {
            this.deadlineMillis = deadlineMillis;
        }
    }

    /**
     * Declared as l_2, but the constructor only accepts a c0_2, so every (c0_2) cast in this class
     * succeeds.
     */
    @NonNull public final l_2 player;
    @NonNull public final AdView adView;
    /**
     * Length of the watchdog window in milliseconds; null disables the deadline entirely, since
     * seekTo only arms one when this is non-null.
     */
    @Nullable public final Long timeoutMs;
    @NonNull public final PlayerCallback callback;
    /**
     * The one armed deadline, or null when none is pending. The object's identity is the token
     * given to postAtTime, so removeCallbacksAndMessages(deadline) drops only the re-check posted
     * for this chain.
     */
    @Nullable public Deadline pendingDeadline;
    @NonNull public final Handler handler;

    public ExoPlayerResource(
            @NonNull c0_2 player,
            @NonNull AdView adView,
            @Nullable Long timeoutMs,
            @NonNull PlayerCallback callback) {
        this.player = player;
        player.l.a(this);
        // Bound to the main looper, so deadline checks run on the main thread whichever thread
        // arms them.
        this.handler = new Handler(Looper.getMainLooper());
        this.adView = adView;
        this.timeoutMs = timeoutMs;
        this.callback = callback;
        // Starts empty, so no check chain runs until the first seekTo with a non-null timeoutMs.
        this.pendingDeadline = null;
    }

    /**
     * Fires only when the current uptime is strictly past the deadline, so the error can arrive up
     * to about 500 ms late. Example: timeoutMs 3000 armed at uptime 10000 gives deadline 13000;
     * checks at 10000, 10500 up to 13000 pass, and the check at about 13500 posts
     * EXOPLAYER_DEADLINE_EXCEEDED. Nothing is rescheduled after that.
     */
    public final void scheduleDeadline(@NonNull Deadline deadline) {
        // Read from the same clock that postAtTime uses, so the deadline and the next re-check
        // time at currentTimeMillis + 500 are directly comparable.
        long currentTimeMillis = SystemClock.uptimeMillis();
        if (currentTimeMillis > deadline.deadlineMillis) {
            // Unlike the errors built in U, this AdError carries only the code, with no exception
            // attached.
            AdError adError = new AdError(ErrorCode.EXOPLAYER_DEADLINE_EXCEEDED, null, null, null);
            PlayerEventDispatcher dispatcher = (PlayerEventDispatcher) callback;
            dispatcher.handler.post(() -> dispatcher.onError(adError));
        } else {
            // Check again every 500 ms until the deadline passes or is cancelled.
            this.handler.postAtTime(
                    () -> scheduleDeadline(deadline), deadline, currentTimeMillis + 500L);
        }
    }

    // volume 1 = 100%
    public final void setVolume(boolean isVolumeOn) {
        // Only full or zero volume is ever requested, so the clamp to 0..1 below leaves the value
        // unchanged.
        float volume = isVolumeOn ? 1.0F : 0.0F;
        c0_2 exoPlayer = (c0_2) this.player;
        exoPlayer.B();
        float clampedVolume = y_2.g(volume, 0.0F, 1.0F);
        // Nothing further happens when the clamped value equals the stored one, so repeating a
        // call with the same flag changes nothing.
        if (exoPlayer.S != clampedVolume) {
            // S keeps the unscaled value used by the equality check above; the value passed to v
            // is that value multiplied by exoPlayer.y.g.
            exoPlayer.S = clampedVolume;
            exoPlayer.v(1, 2, exoPlayer.y.g * clampedVolume);
            b0_2 volumeEvent = new b0_2(clampedVolume);
            exoPlayer.l.e(22, volumeEvent);
        }
    }

    public final void stop() {
        // Any pending timeout is cancelled first so no deadline error follows a stop; the ad view
        // is then shown again through its UI handler.
        Deadline deadline = pendingDeadline;
        if (deadline != null) {
            // Removes the queued re-check tagged with this Deadline, so the chain ends here
            // instead of at its next 500 ms tick.
            handler.removeCallbacksAndMessages(deadline);
            pendingDeadline = null;
        }
        // Note: The player is NOT destroyed by this method.
        ((c0_2) this.player).w(false);
        this.adView.uiHandler.post(new ShowAdRunnable(this.adView));
    }

    public final void play() {
        c0_2 exoPlayer = (c0_2) this.player;
        exoPlayer.B();
        boolean playWhenReady = true;
        w1.d_2 audioFocus = exoPlayer.y;
        int playerCommand = audioFocus.e(2, playWhenReady);
        // playWhenReady is always true here, so the second argument reduces to 2 when audioFocus.e
        // returns anything but 1, and to 1 when it returns 1.
        exoPlayer.y(playerCommand, playWhenReady && playerCommand != 1 ? 2 : 1, playWhenReady);
        x0_2 playbackInfo = exoPlayer.X;
        // The block below runs only when the current playback-state value is 1; in any other state
        // play only updates the flags through y.
        if (playbackInfo.e == 1) {
            x0_2 clearedInfo = playbackInfo.e(null);
            // The new state is 4 when clearedInfo.a.p() is true and 2 otherwise; either way it
            // goes to z together with message 0 posted to k.h.
            x0_2 preparingInfo = clearedInfo.f(clearedInfo.a.p() ? 4 : 2);
            exoPlayer.C++;
            exoPlayer.k.h.obtainMessage(0).a();
            exoPlayer.z(preparingInfo, 1, 1, false, 5, -9223372036854775807L, -1);
        }
    }

    /**
     * Position in milliseconds, widened to long before use. After the seek the ad view is hidden
     * and, when timeoutMs is set, a fresh deadline starts from now.
     */
    public final void seekTo(int seekPositionMillis) {
        long positionMs = seekPositionMillis;
        c0_2 exoPlayer = (c0_2) this.player;
        // The window index is read before B() is called and must be non-negative, as checked on
        // the next line.
        int windowIndex = exoPlayer.i();
        exoPlayer.B();
        s1.a_2.b(windowIndex >= 0);
        exoPlayer.r.x();
        r_2 timeline = exoPlayer.X.a;
        // Only this block depends on the condition; when windowIndex is at or past timeline.o() on
        // a timeline where p() is false, the player is left alone, but the ad view is still hidden
        // and the deadline still re-armed below.
        if (timeline.p() || windowIndex < timeline.o()) {
            exoPlayer.C++;
            // When isPlayingAd() is true, positionMs is not used: a copy of the current info with
            // a(1) applied is posted to updateTarget.i, and no seek message reaches k.h.
            if (exoPlayer.isPlayingAd()) {
                s1.l_2.e();
                x0_2 playbackInfo = exoPlayer.X;
                f0_2.d_2 infoUpdate = new f0_2.d_2(playbackInfo);
                infoUpdate.a(1);
                c0_2 updateTarget = (c0_2) exoPlayer.j.b;
                int unusedValue = c0_2.a0;
                y0.g_2 updateTask = new y0.g_2(2, updateTarget, infoUpdate);
                updateTarget.i.post(updateTask);
            } else {
                x0_2 playbackInfo = exoPlayer.X;
                int playbackState = playbackInfo.e;
                // Because && binds tighter than ||, the p() test applies only to state 4. Example:
                // state 3 always switches to f(2); state 4 switches only if timeline.p() is false;
                // state 2 keeps playbackInfo as it is.
                x0_2 bufferingInfo =
                        playbackState == 3 || playbackState == 4 && !timeline.p()
                                ? exoPlayer.X.f(2)
                                : playbackInfo;
                // Captured before z runs and passed as its last argument, so z sees the window
                // index from before this seek.
                int oldWindowIndex = exoPlayer.i();
                x0_2 seekedInfo =
                        exoPlayer.r(
                                bufferingInfo, timeline, exoPlayer.s(timeline, windowIndex, positionMs));
                long positionUs = y_2.B(positionMs);
                f0_2 internalPlayer = exoPlayer.k;
                f0_2.g_2 seekPosition = new f0_2.g_2(timeline, windowIndex, positionUs);
                // The message to k.h carries y_2.B(positionMs), while seekedInfo above was
                // computed from positionMs through s.
                internalPlayer.h.obtainMessage(3, seekPosition).a();
                exoPlayer.z(seekedInfo, 0, 1, true, 1, exoPlayer.o(seekedInfo), oldWindowIndex);
            }
        }
        // Posted to the ad view's UI handler, so the view is hidden later on that handler's
        // thread, after this method has re-armed the deadline.
        this.adView.uiHandler.post(new HideAdRunnable(this.adView));
        // The old deadline is cancelled before a new one is armed so at most one check chain is
        // pending; otherwise an earlier deadline could still fire after this seek.
        Deadline deadline = pendingDeadline;
        if (deadline != null) {
            handler.removeCallbacksAndMessages(deadline);
            pendingDeadline = null;
        }
        if (this.timeoutMs != null) {
            // Restart the |timeoutMs| window from the moment of the seek.
            long nextDeadlineMillis = this.timeoutMs + SystemClock.uptimeMillis();
            pendingDeadline = new Deadline(nextDeadlineMillis);
            // The first check runs synchronously on the calling thread; every later check runs on
            // the main looper through handler.
            scheduleDeadline(pendingDeadline);
        }
    }

    public final void release() {
        // The deadline is cancelled before teardown so no timeout error is posted for a released
        // player.
        Deadline deadline = pendingDeadline;
        if (deadline != null) {
            handler.removeCallbacksAndMessages(deadline);
            pendingDeadline = null;
        }
        c0_2 exoPlayer = (c0_2) this.player;
        Integer.toHexString(System.identityHashCode(exoPlayer));
        int sdkInt = y_2.a;
        HashSet<String> registeredModules = q_2.a;
        synchronized (q_2.class) {
            HashSet<String> lockedModules = q_2.a;
        }
        s1.l_2.d();
        exoPlayer.B();
        // The AudioTrack in K is released and cleared only when y_2.a is below 21; otherwise it is
        // left as it is here.
        if (y_2.a < 21) {
            AudioTrack track = exoPlayer.K;
            if (track != null) {
                track.release();
                exoPlayer.K = null;
            }
        }
        exoPlayer.x.a();
        w1.d_2 audioFocus = exoPlayer.y;
        audioFocus.c = null;
        audioFocus.a();
        f0_2 internalPlayer = exoPlayer.k;
        boolean released;
        // Under the internalPlayer lock, the player counts as released at once if z is already
        // true or thread j is no longer alive, and message 7 is not sent. Otherwise message 7 is
        // sent, f0 is called with an m_2 and v, and z is read afterwards as the result.
        synchronized (internalPlayer) {
            if (!internalPlayer.z && internalPlayer.j.getThread().isAlive()) {
                internalPlayer.h.sendEmptyMessage(7);
                internalPlayer.f0(new m_2(internalPlayer, 1), internalPlayer.v);
                released = internalPlayer.z;
            } else {
                released = true;
            }
        }
        // This is the only path that passes a p1.c_2(3) to l.e with 10: it runs when z was still
        // false after the f0 call above.
        if (!released) {
            exoPlayer.l.e(10, new p1.c_2(3));
        }
        exoPlayer.l.d();
        exoPlayer.i.b();
        exoPlayer.t.e(exoPlayer.r);
        x0_2 playbackInfo = exoPlayer.X;
        // When o is set, X is first replaced by a(), and the state change below then builds on
        // that replacement.
        if (playbackInfo.o) {
            exoPlayer.X = playbackInfo.a();
        }
        // Each step stores its result back into X, so later steps start from the latest info; p is
        // copied from r and q is zeroed on the object stored last.
        x0_2 idleInfo = exoPlayer.X.f(1);
        exoPlayer.X = idleInfo;
        x0_2 resetInfo = idleInfo.b(idleInfo.b);
        exoPlayer.X = resetInfo;
        resetInfo.p = resetInfo.r;
        exoPlayer.X.q = 0L;
        exoPlayer.r.release();
        exoPlayer.h.c();
        exoPlayer.u();
        // This Surface was created in PlayerResourceBuilderImpl.build and is owned here; it is
        // released once and the field cleared, so a later call finds null and skips it.
        Surface surface = exoPlayer.M;
        // The null check lets a second release call skip the surface instead of releasing it
        // twice.
        if (surface != null) {
            surface.release();
            exoPlayer.M = null;
        }
        String unusedText = r1.b_2.b;
    }

    /**
     * Only the values 2, 3 and 4 produce an event for the dispatcher; any other value posts
     * nothing.
     */
    @Override
    public final void v(int playbackState) {
        switch (playbackState) {
            case 2: {
                PlayerEventDispatcher dispatcher = (PlayerEventDispatcher) callback;
                dispatcher.handler.post(() -> dispatcher.onRebuffering());
                break;
            }
            // Only this state cancels the watchdog; states 2 and 4 leave a pending deadline armed,
            // so rebuffering after a seek still counts toward timeoutMs.
            case 3: {
                Deadline deadline = pendingDeadline;
                if (deadline != null) {
                    handler.removeCallbacksAndMessages(deadline);
                    pendingDeadline = null;
                }
                PlayerEventDispatcher dispatcher = (PlayerEventDispatcher) callback;
                dispatcher.handler.post(() -> dispatcher.onReady());
                break;
            }
            case 4: {
                PlayerEventDispatcher dispatcher = (PlayerEventDispatcher) callback;
                dispatcher.handler.post(() -> dispatcher.onEnded());
                break;
            }
            default:
                String.format("onPlaybackStateChanged: %d", Integer.valueOf(playbackState));
                break;
        }
    }

    @Override
    public final void U(@NonNull ExoPlaybackException exception) {
        // Maps exception.a to an ErrorCode, with any unlisted value becoming
        // EXOPLAYER_OTHER_ERROR. The exception is passed into every AdError, and exactly one error
        // is posted per call.
        AdError adError;
        // Codes are grouped by thousands: 1xxx general, 2xxx IO, 3xxx parsing, 4xxx decoder, 5xxx
        // audio track, 6xxx DRM. Example: 2004 maps to EXOPLAYER_IO_BAD_HTTP_STATUS, while 3000,
        // 4000 or 5000 match no case and become EXOPLAYER_OTHER_ERROR.
        switch (exception.a) {
            case 1000:
                adError = new AdError(ErrorCode.EXOPLAYER_UNSPECIFIED, null, exception, null);
                break;
            case 1001:
                adError = new AdError(ErrorCode.EXOPLAYER_REMOTE_ERROR, null, exception, null);
                break;
            case 1002:
                adError =
                        new AdError(ErrorCode.EXOPLAYER_BEHIND_LIVE_WINDOW, null, exception, null);
                break;
            case 1003:
                adError = new AdError(ErrorCode.EXOPLAYER_TIMEOUT, null, exception, null);
                break;
            case 1004:
                adError =
                        new AdError(ErrorCode.EXOPLAYER_FAILED_RUNTIME_CHECK, null, exception, null);
                break;
            case 2000:
                adError = new AdError(ErrorCode.EXOPLAYER_IO_UNSPECIFIED, null, exception, null);
                break;
            case 2001:
                adError =
                        new AdError(
                                ErrorCode.EXOPLAYER_IO_NETWORK_CONNECTION_FAILED, null, exception, null);
                break;
            case 2002:
                adError =
                        new AdError(
                                ErrorCode.EXOPLAYER_IO_NETWORK_CONNECTION_TIMEOUT, null, exception, null);
                break;
            case 2003:
                adError =
                        new AdError(
                                ErrorCode.EXOPLAYER_IO_INVALID_HTTP_CONTENT_TYPE, null, exception, null);
                break;
            case 2004:
                adError =
                        new AdError(ErrorCode.EXOPLAYER_IO_BAD_HTTP_STATUS, null, exception, null);
                break;
            case 2005:
                adError =
                        new AdError(ErrorCode.EXOPLAYER_IO_FILE_NOT_FOUND, null, exception, null);
                break;
            case 2006:
                adError =
                        new AdError(ErrorCode.EXOPLAYER_IO_NO_PERMISSION, null, exception, null);
                break;
            case 2007:
                adError =
                        new AdError(
                                ErrorCode.EXOPLAYER_IO_CLEARTEXT_NOT_PERMITTED, null, exception, null);
                break;
            case 2008:
                adError =
                        new AdError(
                                ErrorCode.EXOPLAYER_IO_READ_POSITION_OUT_OF_RANGE, null, exception, null);
                break;
            case 3001:
                adError =
                        new AdError(
                                ErrorCode.EXOPLAYER_PARSING_CONTAINER_MALFORMED, null, exception, null);
                break;
            case 3002:
                adError =
                        new AdError(
                                ErrorCode.EXOPLAYER_PARSING_MANIFEST_MALFORMED, null, exception, null);
                break;
            case 3003:
                adError =
                        new AdError(
                                ErrorCode.EXOPLAYER_PARSING_CONTAINER_UNSUPPORTED, null, exception, null);
                break;
            case 3004:
                adError =
                        new AdError(
                                ErrorCode.EXOPLAYER_PARSING_MANIFEST_UNSUPPORTED, null, exception, null);
                break;
            case 4001:
                adError =
                        new AdError(ErrorCode.EXOPLAYER_DECODER_INIT_FAILED, null, exception, null);
                break;
            case 4002:
                adError =
                        new AdError(ErrorCode.EXOPLAYER_DECODER_QUERY_FAILED, null, exception, null);
                break;
            case 4003:
                adError = new AdError(ErrorCode.EXOPLAYER_DECODING_FAILED, null, exception, null);
                break;
            case 4004:
                adError =
                        new AdError(
                                ErrorCode.EXOPLAYER_DECODING_FORMAT_EXCEEDS_CAPABILITIES,
                                null,
                                exception,
                                null);
                break;
            case 4005:
                adError =
                        new AdError(
                                ErrorCode.EXOPLAYER_DECODING_FORMAT_UNSUPPORTED, null, exception, null);
                break;
            case 5001:
                adError =
                        new AdError(
                                ErrorCode.EXOPLAYER_AUDIO_TRACK_INIT_FAILED, null, exception, null);
                break;
            case 5002:
                adError =
                        new AdError(
                                ErrorCode.EXOPLAYER_AUDIO_TRACK_WRITE_FAILED, null, exception, null);
                break;
            case 6000:
                adError = new AdError(ErrorCode.EXOPLAYER_DRM_UNSPECIFIED, null, exception, null);
                break;
            case 6001:
                adError =
                        new AdError(ErrorCode.EXOPLAYER_DRM_SCHEME_UNSUPPORTED, null, exception, null);
                break;
            case 6002:
                adError =
                        new AdError(
                                ErrorCode.EXOPLAYER_DRM_PROVISIONING_FAILED, null, exception, null);
                break;
            case 6003:
                adError =
                        new AdError(ErrorCode.EXOPLAYER_DRM_CONTENT_ERROR, null, exception, null);
                break;
            case 6004:
                adError =
                        new AdError(
                                ErrorCode.EXOPLAYER_DRM_LICENSE_ACQUISITION_FAILED,
                                null,
                                exception,
                                null);
                break;
            case 6005:
                adError =
                        new AdError(
                                ErrorCode.EXOPLAYER_DRM_DISALLOWED_OPERATION, null, exception, null);
                break;
            case 6006:
                adError = new AdError(ErrorCode.EXOPLAYER_DRM_SYSTEM_ERROR, null, exception, null);
                break;
            case 6007:
                adError =
                        new AdError(ErrorCode.EXOPLAYER_DRM_DEVICE_REVOKED, null, exception, null);
                break;
            case 6008:
                adError =
                        new AdError(ErrorCode.EXOPLAYER_DRM_LICENSE_EXPIRED, null, exception, null);
                break;
            default:
                adError = new AdError(ErrorCode.EXOPLAYER_OTHER_ERROR, null, exception, null);
                break;
        }
        // pendingDeadline is left as it is here; only stop, seekTo, release and state 3 in v
        // cancel it.
        PlayerEventDispatcher dispatcher = (PlayerEventDispatcher) callback;
        dispatcher.handler.post(() -> dispatcher.onError(adError));
    }
}
