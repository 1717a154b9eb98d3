/*
 * Groups the shared dependencies of the ad code into one object: SDK config, cache state holder,
 * storage, OMID controller, cache manager, clock and sound-state listener. The constructor sets
 * each final field once, so the whole set can be passed around as a single argument.
 */
package com.elvovia.ad.internal.context;

import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAdConfig;
import com.elvovia.ad.internal.cache.CacheManager;
import com.elvovia.ad.internal.cache.CacheStateHolder;
import com.elvovia.ad.internal.omid.OmidController;
import com.elvovia.ad.internal.soundstate.SoundStateListener;
import com.elvovia.ad.internal.storage.AdStorage;
import com.elvovia.ad.internal.util.Clock;

// 依存オブジェクトをまとめて保持するクラス
public final class AdEnvironment {
    @NonNull
    public final FiveAdConfig config;
    @NonNull
    public final CacheStateHolder cacheStateHolder;
    @NonNull
    public final AdStorage adStorage;
    @NonNull
    public final OmidController omidController;
    @NonNull
    public final CacheManager cacheManager;
    @NonNull
    public final Clock clock;
    @NonNull
    public final SoundStateListener soundStateListener;

    /**
     * Parameter names differ from the fields they fill: cacheController is stored as cacheManager
     * and utilities as clock.
     */
    public AdEnvironment(@NonNull FiveAdConfig config,
                         @NonNull CacheStateHolder cacheStateHolder,
                         @NonNull AdStorage adStorage,
                         @NonNull OmidController omidController,
                         @NonNull CacheManager cacheController,
                         @NonNull Clock utilities,
                         @NonNull SoundStateListener soundStateListener) {
        this.config = config;
        this.cacheStateHolder = cacheStateHolder;
        this.adStorage = adStorage;
        this.omidController = omidController;
        this.cacheManager = cacheController;
        this.clock = utilities;
        this.soundStateListener = soundStateListener;
    }
}
