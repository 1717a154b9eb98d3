/*
 * Bundles what one beacon report needs: the ad, its context, the beacon type, sound state,
 * settings, mute flag, timing and playback ratio. One constructor takes every value directly, and
 * the other pulls most of them from an AdSession and delegates to the first.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.beacon.AdBeacon;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.context.AdSession;
import com.elvovia.ad.internal.soundstate.SoundState;

import java.util.Map;

public final class BeaconParams {
    @NonNull
    public final Ad ad;
    @NonNull
    public final AdContext context;

    @NonNull
    public final int beaconType;
    @Nullable
    public Map<String, String> parameters;
    public final double playbackRatio;
    @NonNull
    public final SoundState soundState;
    @NonNull
    public final AdSettings settings;
    public final boolean muted;
    public final long startOffsetMillis;
    public final long durationMillis;
    public boolean sent;
    @Nullable
    public AdBeacon adBeacon;

    public BeaconParams(@NonNull final Ad ad, @NonNull final AdContext context, @NonNull final int beaconType, @NonNull final SoundState soundState, @NonNull final AdSettings settings, final boolean muted, final long startOffsetMillis, final long durationMillis, final double playbackRatio) {
        this.context = context;
        this.ad = ad;
        this.beaconType = beaconType;
        this.soundState = soundState;
        this.settings = settings;
        this.muted = muted;
        this.startOffsetMillis = startOffsetMillis;
        this.durationMillis = durationMillis;
        this.playbackRatio = playbackRatio;
    }

    /**
     * Copies ad, context, settings and the mute flag straight from the session. The duration goes
     * through readDurationMillis instead of a plain field read, so it is taken while holding the
     * session's monitor, the same monitor BeaconSnapshot synchronizes on for that field.
     */
    public BeaconParams(@NonNull final AdSession adSession, @NonNull final int beaconType, @NonNull final SoundState soundState, final long startOffsetMillis, final double playbackRatio) {
        this(adSession.ad, adSession.context, beaconType, soundState, adSession.settings, adSession.muted, startOffsetMillis, readDurationMillis(adSession), playbackRatio);
    }

    // the session's duration is read under the session's lock
    private static long readDurationMillis(@NonNull final AdSession adSession) {
        synchronized (adSession) {
            return adSession.durationMillis;
        }
    }
}
