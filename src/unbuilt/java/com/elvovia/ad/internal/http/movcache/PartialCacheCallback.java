/*
 * Passes download events to a MovieListener held only weakly, so each event is dropped once the
 * listener is collected. Liveness and priority come from a WeakAdRef built from the playback
 * context, while room for more data is whatever the listener reports.
 */
package com.elvovia.ad.internal.http.movcache;

import androidx.annotation.NonNull;

import com.elvovia.ad.CreativeType;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdExtras;
import com.elvovia.ad.internal.context.AdPlaybackContext;
import com.elvovia.ad.internal.http.WeakAdRef;
import com.elvovia.ad.internal.movie.partialcache.PartialCacheListener;

import java.lang.ref.WeakReference;

public final class PartialCacheCallback implements DownloadCallback {
    public final WeakAdRef adRequest;
    public final WeakReference<MovieListener> listener;

    public PartialCacheCallback(AdPlaybackContext context, PartialCacheListener listener) {
        this.adRequest = new WeakAdRef(null, context, 3);
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onStarted() {
        MovieListener listener = this.listener.get();
        if (listener != null) { listener.onStarted(); }
    }

    @Override
    public void onData(byte[] data, int off, int len, int movieOffset) {
        MovieListener listener = this.listener.get();
        if (listener != null) { listener.onData(data, off, len, movieOffset); }
    }

    @Override
    public boolean hasRoomFor(int progress) {
        MovieListener listener = this.listener.get();
        // Room depends only on the listener still wanting data, not on progress; a collected
        // listener reports no room, so a stalled entry stays paused for this callback.
        if (listener != null) { return listener.isActive(); }
        return false;
    }

    @Override
    public void onFinished() {
        MovieListener listener = this.listener.get();
        if (listener != null) { listener.onFinished(); }
    }

    @Override
    public void onResult(int progress, boolean completed, @NonNull DownloadEntryListener entryListener, boolean pause) {
        MovieListener listener = this.listener.get();
        if (listener != null) { listener.onResult(progress, completed, entryListener, pause); }
    }

    @Override
    public boolean isActive() {
        // Liveness follows the ad reference, not the listener, so the callback can stay on its
        // entry after the listener is gone.
        return this.adRequest.isAlive();
    }

    @NonNull
    @Override
    public int getPriority() {
        return this.adRequest.priority;
    }

    @Override
    public boolean needsPreload() {
        Ad ad = this.adRequest.getAd();
        if (ad == null || !this.adRequest.isAlive())
            return false;
        // Same rule as AdRequestCallback: a preload is wanted unless the ad is a width-2 movie
        // with extras.
        if (ad.creativeType != CreativeType.MOVIE || ad.width != 2) return true;
        AdExtras extras = ad.extras;
        return extras == null;
    }
}
