/*
 * Reacts to any play-time condition firing for the shown ad. Without a playback context it reports
 * an error and stops. Otherwise it first raises at most one OMID event, then sends a beacon for
 * the first playback trigger with an equal condition. Finally it queues a GET request for every
 * extra tracking beacon with an equal condition. One call can therefore cover several sources,
 * since BeaconList creates a single task per distinct condition.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;

import com.elvovia.ad.AdController;
import com.elvovia.ad.ErrorReporter;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.AdRepository;
import com.elvovia.ad.internal.ad.beacon.BeaconCondition;
import com.elvovia.ad.internal.ad.beacon.BeaconTrigger;
import com.elvovia.ad.internal.ad.beacon.ExtraTrackingBeacon;
import com.elvovia.ad.internal.bgtask.UrlGetTask;
import com.elvovia.ad.internal.context.AdPlaybackContext;
import com.elvovia.ad.internal.omid.OmidReflection;
import com.elvovia.ad.internal.omid.OmidSessionData;
import com.elvovia.ad.internal.util.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Triggered when a play-time beacon condition is met. */
public final class PlayTimeBeaconListener implements BeaconTask.BeaconCallback {

    public final AdController adController;

    public PlayTimeBeaconListener(AdController adController) {
        this.adController = adController;
    }

    @Override
    public void onBeacon(long elapsedTime, @NonNull BeaconCondition beaconCondition) {

        final AdPlaybackContext adPlaybackContext = this.adController.playbackContextRef.get();
        if (adPlaybackContext == null) {
            final AdError2 adError2 =
                    new AdError2(
                            AdErrorCode.AD_CONTROLLER_LOADED_AD_UNAVAILABLE_PLAY_TIME_BEACON,
                            null,
                            null,
                            null);
            // The elapsed time is passed along, cast to int, whereas the impression listener
            // passes 0.
            this.adController.reportError(adError2, (int) elapsedTime);
            return;
        }

        // With no OMID session the OMID branch is skipped entirely, while the beacon and tracking
        // steps below still run.
        if (adPlaybackContext.omidSession != null) {
            final OmidSessionData sessionData = adPlaybackContext.omidSession;

            // The chain is checked in order and stops at the first equal condition. A preset
            // triggers impressionOccurred on the ad view only when the third-party impression type
            // matches its number: 5 for the first preset, 6 for the second, 8 for the third. Any
            // other type does nothing.
            if (beaconCondition.equals(BeaconPresets.ZERO_PERCENT_BEACON)) {
                if (sessionData.thirdPartyInfo.impressionType == 5) {
                    final Result invocationResult =
                            OmidReflection.invokeReflective(
                                    void.class,
                                    sessionData.adView,
                                    OmidReflection.impressionOccurredMethod);
                    // A failed reflective call is reported through ErrorReporter rather than
                    // thrown, so processing continues.
                    if (!invocationResult.success) {
                        ErrorReporter.report(sessionData.adContext, invocationResult.error);
                    }
                }
            } else if (beaconCondition.equals(BeaconPresets.HALF_VISIBLE_BEACON)) {
                if (sessionData.thirdPartyInfo.impressionType == 6) {
                    final Result invocationResult =
                            OmidReflection.invokeReflective(
                                    void.class,
                                    sessionData.adView,
                                    OmidReflection.impressionOccurredMethod);
                    if (!invocationResult.success) {
                        ErrorReporter.report(sessionData.adContext, invocationResult.error);
                    }
                }
            } else if (beaconCondition.equals(BeaconPresets.FULL_VISIBLE_BEACON)) {
                if (sessionData.thirdPartyInfo.impressionType == 8) {
                    final Result invocationResult =
                            OmidReflection.invokeReflective(
                                    void.class,
                                    sessionData.adView,
                                    OmidReflection.impressionOccurredMethod);
                    if (!invocationResult.success) {
                        ErrorReporter.report(sessionData.adContext, invocationResult.error);
                    }
                }
            } else if (beaconCondition.equals(this.adController.beaconList.firstQuartileBeacon)) {
                if (sessionData.extra != null) {
                    final Result invocationResult =
                            OmidReflection.invokeReflective(
                                    void.class,
                                    sessionData.extra,
                                    OmidReflection.firstQuartileMethod);
                    if (!invocationResult.success) {
                        ErrorReporter.report(sessionData.adContext, invocationResult.error);
                    }
                }
            } else if (beaconCondition.equals(this.adController.beaconList.midpointBeacon)) {
                if (sessionData.extra != null) {
                    final Result invocationResult =
                            OmidReflection.invokeReflective(
                                    void.class,
                                    sessionData.extra,
                                    OmidReflection.midpointMethod);
                    if (!invocationResult.success) {
                        ErrorReporter.report(sessionData.adContext, invocationResult.error);
                    }
                }
            } else if (beaconCondition.equals(this.adController.beaconList.thirdQuartileBeacon)) {
                if (sessionData.extra != null) {
                    final Result invocationResult =
                            OmidReflection.invokeReflective(
                                    void.class,
                                    sessionData.extra,
                                    OmidReflection.thirdQuartileMethod);
                    if (!invocationResult.success) {
                        ErrorReporter.report(sessionData.adContext, invocationResult.error);
                    }
                }
            }
        }

        // first playback beacon whose condition matches
        final List<BeaconTrigger> playbackBeacons = adPlaybackContext.ad.playbackBeacons;
        // Only the first equal trigger counts because of the break. Later triggers with the same
        // condition send nothing, and the beacon's event type comes from that first trigger.
        BeaconTrigger matchingBeacon = null;
        if (playbackBeacons != null) {
            for (BeaconTrigger beaconTrigger : playbackBeacons) {
                if (beaconCondition.equals(beaconTrigger.condition)) {
                    matchingBeacon = beaconTrigger;
                    break;
                }
            }
        }
        if (matchingBeacon != null) {
            final Beacon beacon =
                    this.adController.createBeacon(matchingBeacon.eventType, elapsedTime);
            // The beacon is tagged with the incoming condition, which equals the matched trigger's
            // condition.
            beacon.condition = beaconCondition;
            this.adController.sendBeacon(beacon);
        }

        final List<ExtraTrackingBeacon> extraTrackingBeacons =
                adPlaybackContext.ad.extraTrackingBeacons;
        // All equal extra tracking beacons are collected, not just the first. A null list becomes
        // an empty one, so the loop below needs no null check.
        final List<ExtraTrackingBeacon> matchingExtraBeacons;
        if (extraTrackingBeacons == null) {
            matchingExtraBeacons = Collections.emptyList();
        } else {
            matchingExtraBeacons = new ArrayList<>();
            for (ExtraTrackingBeacon extraTrackingBeacon : extraTrackingBeacons) {
                if (beaconCondition.equals(extraTrackingBeacon.beaconCondition)) {
                    matchingExtraBeacons.add(extraTrackingBeacon);
                }
            }
        }
        // Each URL becomes a UrlGetTask queued on the repository's background task queue rather
        // than being requested here.
        for (ExtraTrackingBeacon extraTrackingBeacon : matchingExtraBeacons) {
            final AdRepository adRepository = this.adController.adContext.adRepository;
            adRepository.backgroundTaskQueue.enqueue(
                    new UrlGetTask(extraTrackingBeacon.url, adRepository.httpClient));
        }
    }
}
