/*
 * Holds the services shared by ad selection and loading: a validator, context registry,
 * repository, selection config, environment, auxiliary and movie cache managers, and a Handler on
 * the main looper. AdCheckResponseHandler uses its registry, mainHandler and postError.
 * AdSelectorLoadTask reads applicationContext, auxCache and movieCache. All fields are final and
 * set in the constructor.
 */
package com.elvovia.ad.internal.adselector;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.elvovia.ad.AdController;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdRepository;
import com.elvovia.ad.internal.AdValidator;
import com.elvovia.ad.internal.context.AdContextRegistry;
import com.elvovia.ad.internal.context.AdEnvironment;
import com.elvovia.ad.internal.http.auxcache.AuxCacheManager;
import com.elvovia.ad.internal.http.movcache.MovieCacheManager;

public final class AdSelectorDispatcher {

    @NonNull
    public final AdValidator validator;
    @NonNull
    public final AdContextRegistry registry;
    @NonNull
    public final AdRepository repository;
    @NonNull
    public final AdSelectorConfig selectionConfig;
    @NonNull
    public final AdEnvironment applicationContext;
    @NonNull
    public final AuxCacheManager auxCache;
    @NonNull
    public final MovieCacheManager movieCache;
    /**
     * Bound to the main looper whatever thread builds the dispatcher, so every task posted through
     * it runs on the main thread in posting order.
     */
    @NonNull
    public final Handler mainHandler;

    static {
        AdSelectorDispatcher.class.toString();
    }

    public AdSelectorDispatcher(@NonNull AdEnvironment applicationContext,
                                @NonNull AdValidator validator,
                                @NonNull AdContextRegistry registry,
                                @NonNull AdRepository repository,
                                @NonNull AdSelectorConfig selectionConfig,
                                @NonNull AuxCacheManager auxCache,
                                @NonNull MovieCacheManager movieCache) {
        this.applicationContext = applicationContext;
        this.validator = validator;
        this.registry = registry;
        this.repository = repository;
        this.selectionConfig = selectionConfig;
        this.auxCache = auxCache;
        this.movieCache = movieCache;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    // Posts the error to the listener on the main thread.
    public void postError(@NonNull AdError2 error, @NonNull AdController listener) {
        // Returns at once; the listener only sees the error once the main looper runs the
        // ErrorNotifyTask.
        this.mainHandler.post(new ErrorNotifyTask(error, listener));
    }

}
