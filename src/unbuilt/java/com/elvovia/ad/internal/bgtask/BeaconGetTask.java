/*
 * Sends a beacon as an HTTP GET from the background task scheduler, turning the URL builder's
 * output for the beacon into one request whose outcome decides whether the scheduler retries.
 */
package com.elvovia.ad.internal.bgtask;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.UrlBuilder;
import com.elvovia.ad.internal.beacon.BeaconRef;
import com.elvovia.ad.internal.http.HttpClient2;
import com.elvovia.ad.internal.http.HttpResponse;
import com.elvovia.ad.internal.util.Result;

/** Sends {@link com.elvovia.ad.internal.beacon.BeaconRef} */
public final class BeaconGetTask extends BackgroundTask {
    @NonNull public final BeaconRef beacon;
    @NonNull public final UrlBuilder urlBuilder;
    @NonNull public final HttpClient2 httpClient;

    public BeaconGetTask(@NonNull BeaconRef beacon, @NonNull UrlBuilder urlBuilder,
                  @NonNull HttpClient2 httpClient) {
        // Priority 1 shares TaskScheduler's top rank with priority 2, and with no session attached
        // the scheduler clears no busy flag after it runs.
        super(1, null);
        this.beacon = beacon;
        this.urlBuilder = urlBuilder;
        this.httpClient = httpClient;
    }

    @Override
    public boolean execute () throws Exception {
        String url = urlBuilder.buildBeaconUrl(beacon);
        Result<HttpResponse> r = httpClient.fetch(url, "GET", null, null);
        // Any other status, such as 204, returns false, and TaskScheduler requeues the task with a
        // doubling delay while its attempts stay below BackgroundTask.MAX_ATTEMPTS.
        return r.success && r.value.statusCode == 200;
    }
}
