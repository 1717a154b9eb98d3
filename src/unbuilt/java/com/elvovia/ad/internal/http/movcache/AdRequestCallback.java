/*
 * Download callback for a movie requested through prepareDownload: it ignores the data events and
 * only answers the manager's questions, using the weakly referenced ad to decide whether the
 * request is alive, whether more data is wanted and whether a preload is needed.
 */
package com.elvovia.ad.internal.http.movcache;

import androidx.annotation.NonNull;

import com.elvovia.ad.CreativeType;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdExtras;
import com.elvovia.ad.internal.http.WeakAdRef;

public final class AdRequestCallback implements DownloadCallback {
    @NonNull
    public final WeakAdRef adRequest;

    public AdRequestCallback(@NonNull WeakAdRef adRequest) {
        this.adRequest = adRequest;
    }

    @Override
    public void onStarted() {
        // do nothing
    }

    @Override
    public void onData(byte[] data, int off, int len, int movieOffset) {
        // do nothing
    }

    @Override
    public boolean hasRoomFor(int progress) {
        // A collected ad or dead reference reports no room, so requestMovie leaves a stalled entry
        // paused for this callback.
        Ad ad = this.adRequest.getAd();
        if (ad == null || !this.adRequest.isAlive())
            return false;
        if (ad.creativeType != CreativeType.MOVIE || ad.width != 2) return true;
        AdExtras extras = ad.extras;
        if (extras == null)
            return true;
        // For a movie ad with width 2 and extras, data is wanted only below extras.threshold; with
        // threshold 100000, progress 99999 gives true and progress 100000 gives false.
        return progress < extras.threshold;
    }

    @Override
    public void onFinished() {
        // do nothing
    }

    @Override
    public void onResult(
            int progress,
            boolean completed,
            @NonNull DownloadEntryListener entryListener,
            boolean pause) {
        //do nothing
    }

    @Override
    public boolean isActive() {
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
        if (ad.creativeType != CreativeType.MOVIE || ad.width != 2) return true;
        AdExtras extras = ad.extras;
        return extras == null;
    }
}
