/*
 * Fetches a given URL with a plain HTTP GET and counts only a 200 status as success.
 */
package com.elvovia.ad.internal.bgtask;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.http.HttpClient2;
import com.elvovia.ad.internal.http.HttpResponse;
import com.elvovia.ad.internal.util.Result;

/** Task of accessing a given URL */
public final class UrlGetTask extends BackgroundTask {
    @NonNull public final String url;
    @NonNull public final HttpClient2 httpClient;

    public UrlGetTask(@NonNull String url, @NonNull HttpClient2 httpClient) {
        // Priority 2 shares rank 1 with priority 1 in TaskScheduler, so these tasks run ahead of
        // other due tasks.
        super(2, null);
        this.url = url;
        this.httpClient = httpClient;
    }

    @Override
    public boolean execute() throws Exception {
        Result<HttpResponse> r = httpClient.fetch(url, "GET", null, null);
        // A failed fetch or any non-200 status returns false, letting the scheduler retry.
        return r.success && r.value.statusCode == 200;
    }
}
