/*
 * Builds an ExoMoviePlayer whose media source factory wraps the given data source factory and
 * applies a load error policy shared by every instance. Everything else, such as buffering, the
 * state machine and timeouts, is inherited unchanged.
 */
package com.elvovia.ad.internal.movie;

import android.content.Context;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.AdContext;
import com.elvovia.ad.internal.ad.AdMovieConfig;
import com.elvovia.ad.internal.view.VideoScreenView;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

/**
 * Uses a load error policy that retries failed loads almost indefinitely.
 */
public final class ExoMoviePlayerLongLoad extends ExoMoviePlayer {
    /**
     * The constructor argument is the minimum loadable retry count, so failed loads are retried up
     * to a million times before failing.
     */
    public static final DefaultLoadErrorHandlingPolicy loadErrorPolicy =
            new DefaultLoadErrorHandlingPolicy(1000000);

    public ExoMoviePlayerLongLoad(@NonNull Context context,
              @NonNull MovieDataSources.MovieDataSourceFactory dataSourceFactory,
              @NonNull TextureView videoView, @NonNull VideoScreenView movieView,
              @NonNull MoviePlayer2.MoviePlayerListener listener,
              @NonNull String movieURL, @Nullable AdMovieConfig ai, @NonNull AdContext controller) {
        // The media source factory is built inline because super must be the first statement.
        super(context, new DefaultMediaSourceFactory(dataSourceFactory)
                        .setLoadErrorHandlingPolicy(loadErrorPolicy), videoView, movieView,
                listener, movieURL, ai, controller);
    }
}
