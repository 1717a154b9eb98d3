/*
 * Runs through a list of ads, asks MovieCacheManager.prepareDownload to queue each ad's movie, and
 * runs startDownloads once if any request was added.
 */
package com.elvovia.ad.internal.http.movcache;

import java.util.ArrayList;
import java.util.List;

import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.http.WeakAdRef;
import com.elvovia.ad.internal.util.Result;

public final class AdListCacheTask implements Runnable {
    public final MovieCacheManager manager;
    public final List<Ad> ads;

    public AdListCacheTask(MovieCacheManager manager, ArrayList<Ad> ads) {
        this.manager = manager;
        this.ads = ads;
    }

    @Override
    public void run() {
        // Set when any ad's callback was added, so startDownloads runs at most once per list; an
        // error result leaves it unchanged and the loop goes on.
        boolean scheduled = false;
        for (Ad ad : ads) {
            WeakAdRef adRef = new WeakAdRef(ad, null, 1);
            Result<Boolean> result = MovieCacheManager.prepareDownload(manager, adRef);
            if (result.success && result.value) {
                scheduled = true;
            }
        }
        if (scheduled) {
            MovieCacheManager.startDownloads(manager);
        }
    }
}
