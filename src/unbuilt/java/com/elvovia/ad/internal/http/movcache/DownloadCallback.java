package com.elvovia.ad.internal.http.movcache;

import androidx.annotation.NonNull;

/**
 * Receives the events of a movie download and tells the MovieCacheManager what it still needs.
 */
public interface DownloadCallback {
    /** Called when the download starts. */
    void onStarted();

    /**
     * Called when more movie data is available.
     * @param data the data buffer
     * @param off the offset within the buffer
     * @param len the available length
     * @param movieOffset the file offset in the movie
     */
    void onData(byte[] data, int off, int len, int movieOffset);

    /**
     * Check: does the callback have any room left for more data?
     * @param progress the progress of the download entry.
     */
    boolean hasRoomFor(int progress);

    /** Called when the movie download finishes. */
    void onFinished();

    /**
     * Called with the current state of the download entry when the callback is added to it.
     * @param progress the progress of the download entry.
     * @param completed the completed flag of the download entry
     * @param entryListener the listener for the download entry
     * @param pause true if the entry is waiting and the callback has no room for more data.
     */
    void onResult(
            int progress,
            boolean completed,
            @NonNull DownloadEntryListener entryListener,
            boolean pause);

    /**
     * @return false if the callback should be removed from its download entry.
     */
    boolean isActive();

    /** Return the priority for the callback, to guide download scheduling. */
    int getPriority();

    /** If this callback is for a preload download request. */
    boolean needsPreload();
}
