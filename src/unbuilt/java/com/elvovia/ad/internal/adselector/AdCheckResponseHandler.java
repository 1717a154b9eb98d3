/*
 * Turns an ad-check server response into either one ad load or one error report. handleAdCheck
 * switches on the resolved response type. Only case 2 tries the ShowInformation entries, in list
 * order, until one ad is both selected and given a context entry by the dispatcher's registry.
 * That ad is handed to an AdSelectorLoadTask posted on the dispatcher's main handler. Every other
 * outcome goes through sendError, which also posts to the main thread. So the listener is always
 * told about the result later, never inside handleAdCheck.
 */
package com.elvovia.ad.internal.adselector;

import androidx.annotation.NonNull;

import com.elvovia.ad.AdController;
import com.elvovia.ad.CreativeType;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.AdValidator;
import com.elvovia.ad.internal.CachedAd;
import com.elvovia.ad.internal.PriorityLevels;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad_check.AdCheckHandler;
import com.elvovia.ad.internal.ad_check.AdCheckResponse;
import com.elvovia.ad.internal.ad_check.ShowInformation;
import com.elvovia.ad.internal.context.AdContextEntry;
import com.elvovia.ad.internal.context.AdContextParams;
import com.elvovia.ad.internal.context.AdSlotInfo;
import com.elvovia.ad.internal.util.Result;

public final class AdCheckResponseHandler implements AdCheckHandler {
    @NonNull
    public final AdSelectorDispatcher dispatcher;
    @NonNull
    public final AdController listener;
    @NonNull
    public final AdContextParams context;

    public AdCheckResponseHandler(
            @NonNull AdSelectorDispatcher dispatcher,
            @NonNull AdController listener,
            @NonNull AdContextParams context) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void handleAdCheck(@NonNull AdCheckResponse response) {
        // Only resolved values 0, 1 and 2 are handled; any other value falls out of the switch
        // with no error posted and no load started.
        switch (PriorityLevels.resolve(response.type)) {
            case 2: {
                // Show ads.
                // Select an ad from the list provided by the ad check server.
                AdError2 error = null;
                // Each iteration either sets error or returns, so error stays null only when the
                // list is empty. With three entries where the first is not loadable, the second
                // gets no context and the third loads, the third is posted and the earlier errors
                // are dropped.
                for (ShowInformation showInformation : response.showInformations) {

                    // If the selection is successful, proceed to call AdSelectorLoadTask.
                    Result selectionResult;
                    // A resolved show type other than 0 or 1 throws out of handleAdCheck instead
                    // of being tried as a failed entry.
                    switch (PriorityLevels.resolve(showInformation.type)) {
                        case 0: {
                            // The server wants to show a fresh ad.
                            AdSlotInfo request = this.context.request;
                            String slotId = request.slotId;
                            long timestamp = this.context.timestamp;
                            Ad freshAd = showInformation.ad;
                            boolean loadable = false;
                            // The ad must be valid at the context's timestamp and allowed by the
                            // slot's constraints. A movie with cache mode 1 is rejected even if
                            // both checks pass, while a movie with cache mode 2 can still be
                            // selected.
                            if (AdValidator.isValidAt(freshAd, timestamp)) {
                                // Movies with cache mode 1 (full cache) are not selected here.
                                loadable = (freshAd.creativeType != CreativeType.MOVIE || freshAd.cacheMode != 1)
                                        && AdValidator.isAllowedForSlot(request.constraints, freshAd, slotId);
                            }
                            if (loadable) {
                                selectionResult = Result.success(freshAd);
                            } else {
                                AdError2 err = new AdError2(AdErrorCode.AD_CHECK_ERROR_LAST_FRESH_WIN_AD_NOT_LOADABLE, null, null, null);
                                selectionResult = Result.failure(err);
                            }
                            break;
                        }
                        case 1: {
                            // The server wants to show an ad from the cached ads.
                            CachedAd cachedAd = null;
                            // Looks for the first cached ad whose adId equals the requested one;
                            // showInformation.adId must not be null, since equals is called on it.
                            for (final CachedAd ca : this.context.items) {
                                if (showInformation.adId.equals(ca.entry.ad.adId)) {
                                    cachedAd = ca;
                                    break;
                                }
                            }
                            if (cachedAd == null) {
                                selectionResult = Result.failure(new AdError2(AdErrorCode.AD_CHECK_ERROR_LAST_CACHED_WIN_AD_NOT_FOUND, null, null, null));
                            } else {
                                // A matching cached ad is selected only when its used flag is set;
                                // otherwise this entry fails with a separate code from the
                                // not-found case.
                                if (cachedAd.used) {
                                    selectionResult = Result.success(cachedAd.entry.ad);
                                } else {
                                    AdError2 cachedWinAdCannotBeLoaded = new AdError2(AdErrorCode.AD_CHECK_ERROR_SELECTED_CACHED_AD_CANNOT_BE_LOADED, null, null, null);
                                    selectionResult = Result.failure(cachedWinAdCannotBeLoaded);
                                }
                            }
                            break;
                        }
                        default:
                            throw new RuntimeException("Unknown ShowInformationType!");
                    }
                    // Only the last failure is kept, so the error finally posted describes the
                    // last entry tried, not the first.
                    if (!selectionResult.success) {
                        error = selectionResult.error;
                        continue;
                    }
                    // if there is a selected ad proceed to load it.
                    Ad ad = (Ad) selectionResult.value;
                    // A null context entry means the registry declined this ad; the loop moves on
                    // to the next entry.
                    AdContextEntry contextEntry = this.dispatcher.registry.tryCreateContext(ad);
                    if (contextEntry == null) {
                        error = new AdError2(AdErrorCode.AD_CHECK_ERROR_LAST_CACHED_WIN_AD_EXCEED_NUM_MAX_LOAD, null, null, null);
                        continue;
                    }
                    // At this point, we are committed to loading the ad.
                    // So do not continue to the next ShowInformation.

                    this.dispatcher.mainHandler.post(
                            new AdSelectorLoadTask(
                                    this.dispatcher,
                                    contextEntry,
                                    this.context, this.listener));
                    // Returning here makes the first successfully registered ad the only one
                    // loaded, and no error is sent for the entries that failed earlier.
                    return;
                }
                // This branch runs only after every entry has failed or the list was empty.
                if (error != null) {
                    this.sendError(error);
                } else {
                    this.sendError(new AdError2(AdErrorCode.AD_CHECK_ERROR_WIN_AD_LIST_EMPTY, null, null, null));
                }
                break;
            }
            case 1:
                // Ad display is suppressed.
                this.sendError(new AdError2(AdErrorCode.AD_CHECK_ERROR_SUPPRESSED, null, null, null));
                break;
            case 0:
                this.sendError(new AdError2(AdErrorCode.AD_CHECK_ERROR_AD_CHECK_SERVER_RESPONDS_NOT_TO_SHOW_AD, null, null, null));
                break;
        }
    }

    /**
     * Errors go through the dispatcher so that the listener is called on the main looper, not on
     * the thread that called handleAdCheck.
     */
    public final void sendError(AdError2 error) {
        this.dispatcher.postError(error, this.listener);
    }
}
