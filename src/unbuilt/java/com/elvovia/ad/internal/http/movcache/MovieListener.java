package com.elvovia.ad.internal.http.movcache;

import androidx.annotation.NonNull;

/**
 * Receives the events of a movie download.
 */
public interface MovieListener {
    /** called with the current state of the download entry */
    void onResult(
            int progress,
            boolean completed,
            @NonNull DownloadEntryListener entryListener,
            boolean pause);

    /** called when the download starts */
    void onStarted();

    /** called when data is available */
    void onData(byte[] data, int off, int len, int movieOffset);

    /** called when the movie download is done */
    void onFinished();

    /** Whether the listener still wants data. */
    boolean isActive();
}
