package com.elvovia.ad.internal.http.movcache;

/**
 * Listener bound to a {@link DownloadEntry}.
 */
public final class DownloadEntryListener implements DownloadListener {
    public final DownloadEntry entry;

    /**
     * Given to callbacks in onResult as the handle of this entry.
     */
    public DownloadEntryListener(DownloadEntry entry) {
        this.entry = entry;
    }
}
