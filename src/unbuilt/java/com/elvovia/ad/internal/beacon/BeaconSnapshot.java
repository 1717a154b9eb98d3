/*
 * Captures an outcome together with the ad, the current context, sound state, a timestamp and the
 * session duration as they stood when it was built.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.AdError;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.context.AdSession;
import com.elvovia.ad.internal.soundstate.SoundState;

public final class BeaconSnapshot {
    @NonNull
    public final AdError result;
    @Nullable
    public final Ad ad;
    @NonNull
    public final AdContext context;
    public final long timestampMillis;
    @NonNull
    public final SoundState soundState;
    /**
     * Boxed so that it can be null when no session was given.
     */
    @Nullable
    public final Long durationMillis;

    public BeaconSnapshot(@Nullable final AdSession adSession, @NonNull final AdContext currentContext, @NonNull final AdError result, @NonNull final SoundState soundState, final long timestampMillis) {
        Long durationMillis = null;
        // With no session both ad and durationMillis stay null; otherwise the duration is read
        // while holding the session's monitor, as BeaconParams does.
        if (adSession != null) {
            final long sessionDurationMillis;
            synchronized (adSession) {
                sessionDurationMillis = adSession.durationMillis;
            }
            durationMillis = sessionDurationMillis;
        }
        this.ad = adSession != null ? adSession.ad : null;
        this.context = currentContext;
        this.result = result;
        this.soundState = soundState;
        this.timestampMillis = timestampMillis;
        this.durationMillis = durationMillis;
    }
}
