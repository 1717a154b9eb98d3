/*
 * Reports an ad error to the error host as an HTTPS POST. The query parameters describe the
 * request context, the session state, the error codes and their cause chain, the attached ad and
 * the position. The full serialized error travels in the body.
 */
package com.elvovia.ad.internal.bgtask;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.elvovia.ad.AdContext;
import com.elvovia.ad.StringBuilders;
import com.elvovia.ad.internal.AdError;
import com.elvovia.ad.internal.UrlBuilder;
import com.elvovia.ad.internal.beacon.BeaconParams;
import com.elvovia.ad.internal.http.HttpClient2;
import com.elvovia.ad.internal.http.HttpResponse;
import com.elvovia.ad.internal.util.Result;

import java.util.ArrayList;
import java.util.HashMap;

public final class BeaconSendTask extends BackgroundTask {
    @NonNull public final BeaconParams beacon;
    @NonNull public final UrlBuilder urlBuilder;
    @NonNull public final HttpClient2 httpClient;
    @NonNull public final AdContext logger;

    public BeaconSendTask(@NonNull BeaconParams beacon,
                   @NonNull UrlBuilder urlBuilder,
                   @NonNull HttpClient2 httpClient,
                   @NonNull AdContext logger) {
        // Priority 6 maps to rank 5 in TaskScheduler, so among due tasks this one is picked last.
        super(6, null);
        this.beacon = beacon;
        this.urlBuilder = urlBuilder;
        this.httpClient = httpClient;
        this.logger = logger;
    }

    @Override
    public boolean execute () throws Exception {
        HashMap map = new HashMap<>();
        // Common parameters go in first, so any of them whose key is also set below is replaced by
        // the later value.
        urlBuilder.putCommonParams(map);
        map.put("ld", beacon.context.requestId);
        map.put("sl", beacon.context.slotId);
        map.put("af", Integer.toString(beacon.context.adFormat.code));
        if (beacon.context.interstitial) {
            map.put("isnt", "1");
        }
        map.put("ss", beacon.state.isActive() ? "1" : "0");
        // "c" carries the primary code of the error while "dc" carries the error's own code, so
        // both are sent even when they match.
        map.put("c", StringBuilders.of("").append(beacon.error.primaryCode().value).toString());
        map.put("dc", "" + beacon.error.code.value);
        // codes of the chained causes, separated by commas
        ArrayList<Integer> causes = new ArrayList<>();
        // The walk starts at the first cause, not at the error itself, and stops at the first null
        // link.
        for (AdError cause = beacon.error.cause; cause != null; cause = cause.cause) {
            causes.add(cause.code.value);
        }
        // Causes with codes 12, 34 and 56 give "12,34,56". With no cause the "cause" key is left
        // out entirely.
        if (!causes.isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(causes.get(0));
            for (int i = 1; i < causes.size(); i++) {
                buffer.append(",");
                buffer.append(causes.get(i));
            }
            map.put("cause", buffer.toString());
        }
        // Ad tag, type and ids are sent only when an ad is attached to the beacon.
        if (beacon.ad != null) {
            map.put("t", beacon.ad.tag);
            map.put("at", "" + beacon.ad.adType);
            map.put("a", "" + beacon.ad.ids.adId);
            map.put("av", "" + beacon.ad.ids.adVersion);
            map.put("cr", "" + beacon.ad.ids.creativeId);
        }
        map.put("pt", StringBuilders.of("").append(beacon.position).toString());
        Long interval = beacon.interval;
        // The interval is optional, and when it is null no "it" parameter is sent.
        if (interval != null) {
            map.put("it", "" + interval);
        }
        if (beacon.context.checkRequested) {
            map.put("chk", "1");
        }
        // The address uses https with the error host from urlBuilder.baseUrls and "err" as the
        // path, passed to UrlBuilder.buildUrl together with the parameter map.
        String url = UrlBuilder.buildUrl(
                new Uri.Builder().scheme("https").authority(urlBuilder.baseUrls.errorHost), "err", map);
        String bodyStr = beacon.error.serialize();
        Result<HttpResponse> r = httpClient.fetch(url, "POST", bodyStr, null);
        // Success needs both a completed fetch and exactly status 200. Anything else returns false
        // so the scheduler can retry.
        return r.success && r.value.statusCode == 200;
    }
}
