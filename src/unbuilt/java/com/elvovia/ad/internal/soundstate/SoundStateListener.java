/*
 * Turns each cache entry change into a fresh SoundStatePair. The first state stays as given at
 * construction, and the second is replaced by a value derived from the entry's media config.
 */
package com.elvovia.ad.internal.soundstate;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.cache.CacheEntry;
import com.elvovia.ad.internal.cache.CacheListener;
import com.elvovia.ad.internal.media_config.MediaConfig;

/** Keeps the current sound state pair and updates its second state from the media config. */
public final class SoundStateListener implements CacheListener {
    @NonNull public final Object lock = new Object();
    @NonNull public SoundStatePair soundState;

    public SoundStateListener(@NonNull int audioSound) {
        // The second state is 1 until the first cache change arrives.
        soundState = new SoundStatePair(audioSound, 1);
    }

    @Override
    public final void onCacheEntryChanged(@NonNull CacheEntry cacheEntry) {
        // No media config gives 1, withSound true gives 2 and false gives 3, so the config can
        // decide SoundStateCombiner's result only when no 4 is present and no earlier state
        // differs from 1.
        int adConfigSound;
        MediaConfig mediaConfig = cacheEntry.mediaConfig;
        if (mediaConfig == null) {
            adConfigSound = 1;
        } else {
            boolean withSound = mediaConfig.withSound;
            adConfigSound =
                    withSound
                            ? 2
                            : 3;
        }
        // Reading the old first state and assigning the new pair happen together under lock.
        synchronized (lock) {
            soundState = new SoundStatePair(soundState.firstState, adConfigSound);
        }
    }
}
