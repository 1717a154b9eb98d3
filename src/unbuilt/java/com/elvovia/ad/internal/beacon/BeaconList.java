/*
 * Builds the full set of beacon tasks for one ad when it is shown. The impression and
 * viewable-impression tasks come first, each wired to its own listener. Every play-time condition
 * then gets a task wired to a PlayTimeBeaconListener, and all tasks share the same AdContext and
 * the ad's ccId. Play-time conditions are gathered in a HashSet, so conditions equal under
 * BeaconCondition's equals and hashCode yield a single task, and those tasks follow the set's
 * iteration order, not insertion order. The quartile conditions are also kept as fields so
 * PlayTimeBeaconListener can tell, by equality, which OMID quartile event to raise.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.AdContext;
import com.elvovia.ad.AdController;
import com.elvovia.ad.CreativeType;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.beacon.BeaconCondition;
import com.elvovia.ad.internal.ad.beacon.BeaconTrigger;
import com.elvovia.ad.internal.ad.beacon.ExtraTrackingBeacon;

import java.util.ArrayList;
import java.util.HashSet;

public final class BeaconList {
    /**
     * The impression task sits at index 0 and the viewable-impression task at index 1; play-time
     * tasks follow in set order.
     */
    @NonNull public final ArrayList<BeaconTask> beacons;
    // these conditions can be null if the respective quartile beacon is not applicable
    // (e.g. when there is no movie)
    @Nullable public final BeaconCondition firstQuartileBeacon;
    @Nullable public final BeaconCondition midpointBeacon;
    @Nullable public final BeaconCondition thirdQuartileBeacon;

    public BeaconList(
            @NonNull Ad ad,
            @NonNull AdContext adContext,
            @NonNull AdController adController) {
        ArrayList<BeaconTask> beaconList = new ArrayList<>();

        // ad impression
        beaconList.add(
                new BeaconTask(
                        adContext,
                        ad.impressionBeacon.condition,
                        new ImpressionBeaconListener(adController),
                        ad.ccId));

        // viewable impression
        beaconList.add(
                new BeaconTask(
                        adContext,
                        ad.viewableImpressionBeacon.condition,
                        new ViewableImpressionBeaconListener(adController),
                        ad.ccId));

        // time / play time-based beacons
        HashSet<BeaconCondition> playTimeBeaconConditions = new HashSet<>();

        // The three presets are always added, so every ad gets these play-time tasks even without
        // a movie or extra beacons.
        playTimeBeaconConditions.add(BeaconPresets.ZERO_PERCENT_BEACON);
        playTimeBeaconConditions.add(BeaconPresets.HALF_VISIBLE_BEACON);
        playTimeBeaconConditions.add(BeaconPresets.FULL_VISIBLE_BEACON);

        // Gathers conditions from the ad's playback triggers and extra tracking beacons and skips
        // null ones; either list may itself be null and is then ignored.
        HashSet<BeaconCondition> extraPlayTimeBeaconConditions = new HashSet<>();

        if (ad.playbackBeacons != null) {
            for (BeaconTrigger beaconTrigger : ad.playbackBeacons) {
                if (beaconTrigger.condition != null) {
                    extraPlayTimeBeaconConditions.add(beaconTrigger.condition);
                }
            }
        }

        if (ad.extraTrackingBeacons != null) {
            for (ExtraTrackingBeacon extraTrackingBeacon : ad.extraTrackingBeacons) {
                if (extraTrackingBeacon.beaconCondition != null) {
                    extraPlayTimeBeaconConditions.add(extraTrackingBeacon.beaconCondition);
                }
            }
        }

        // merge the extra conditions with the main playtime conditions
        playTimeBeaconConditions.addAll(extraPlayTimeBeaconConditions);

        BeaconCondition firstQuartileBeaconCondition = null;
        BeaconCondition midpointBeaconCondition = null;
        BeaconCondition thirdQuartileBeaconCondition = null;

        // add movie quartile conditions if the creative type is MOVIE and the duration
        // is positive.
        if (ad.creativeType == CreativeType.MOVIE && ad.adVersion > 0) {
            firstQuartileBeaconCondition =
                    new BeaconCondition(
                            1,
                            3,
                            ad.adVersion / 4L,
                            0.0);
            midpointBeaconCondition =
                    new BeaconCondition(
                            1,
                            3,
                            ad.adVersion / 2L,
                            0.0);
            thirdQuartileBeaconCondition =
                    new BeaconCondition(
                            1,
                            3,
                            ad.adVersion * 3L / 4L,
                            0.0);
            playTimeBeaconConditions.add(firstQuartileBeaconCondition);
            playTimeBeaconConditions.add(midpointBeaconCondition);
            playTimeBeaconConditions.add(thirdQuartileBeaconCondition);
        }

        // One listener instance is created per task. A condition that came from several sources
        // still fires once, and PlayTimeBeaconListener then resolves every match itself.
        for (BeaconCondition condition : playTimeBeaconConditions) {
            beaconList.add(
                    new BeaconTask(
                            adContext,
                            condition,
                            new PlayTimeBeaconListener(adController),
                            ad.ccId));
        }
        this.beacons = beaconList;
        this.firstQuartileBeacon = firstQuartileBeaconCondition;
        this.midpointBeacon = midpointBeaconCondition;
        this.thirdQuartileBeacon = thirdQuartileBeaconCondition;
    }
}
