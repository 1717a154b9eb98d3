/*
 * Builds the trigger list for one ad and keeps the three quartile beacons of a movie ad. The first
 * two triggers are the impression and viewable-impression beacons, handled by ImpressionHandler
 * and ViewableImpressionHandler, and each remaining trigger gets an OmidBeaconHandler. The
 * remaining beacons are gathered in a set, so a beacon listed several times, or equal to one of
 * the fixed impression types, yields one trigger, as judged by AdBeacon's equals and hashCode. All
 * triggers share the same AdHandler and asset key.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.AdController;
import com.elvovia.ad.AdHandler;
import com.elvovia.ad.CreativeType;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdAssetKey;
import com.elvovia.ad.internal.ad.beacon.AdBeacon;
import com.elvovia.ad.internal.ad.beacon.AdBeaconAction;
import com.elvovia.ad.internal.ad.beacon.AdBeaconEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class BeaconSetup {
    @NonNull
    public final ArrayList<BeaconTrigger> listeners;
    @Nullable
    public final AdBeacon firstQuartileBeacon;
    @Nullable
    public final AdBeacon midpointBeacon;
    @Nullable
    public final AdBeacon thirdQuartileBeacon;

    public BeaconSetup(@NonNull final Ad ad, @NonNull final AdHandler adHandler, @NonNull final AdController controller) {
        final ArrayList<BeaconTrigger> beaconTriggers = new ArrayList<BeaconTrigger>();

        final AdAssetKey adAssetKey = ad.assetKey;

        beaconTriggers.add(new BeaconTrigger(adHandler, ad.impression.beacon, new ImpressionHandler(controller), adAssetKey));
        beaconTriggers.add(new BeaconTrigger(adHandler, ad.viewableImpression.beacon, new ViewableImpressionHandler(controller), adAssetKey));

        // OmidBeaconHandler compares beacons against these three impression types and the
        // session's configured type, so all three are always given triggers.
        final HashSet<AdBeacon> requiredBeacons = new HashSet<AdBeacon>();
        requiredBeacons.add(BeaconTypes.IMPRESSION_TYPE_5);
        requiredBeacons.add(BeaconTypes.IMPRESSION_TYPE_6);
        requiredBeacons.add(BeaconTypes.IMPRESSION_TYPE_8);

        final HashSet<AdBeacon> extraBeacons = new HashSet<AdBeacon>();

        // Beacons from beacon entries and from beacon actions are both collected here; a null list
        // counts as empty and entries or actions without a beacon are skipped.
        final List<AdBeaconEntry> beaconEntries = ad.beaconEntries;
        if (beaconEntries != null) {
            for (final AdBeaconEntry entry : beaconEntries) {
                if (entry.beacon != null) {
                    extraBeacons.add(entry.beacon);
                }
            }
        }

        final List<AdBeaconAction> beaconActions = ad.beaconActions;
        if (beaconActions != null) {
            for (final AdBeaconAction action : beaconActions) {
                if (action.beacon != null) {
                    extraBeacons.add(action.beacon);
                }
            }
        }

        requiredBeacons.addAll(extraBeacons);

        final AdBeacon firstBeacon;
        final AdBeacon secondBeacon;
        final AdBeacon thirdBeacon;
        // Quartile points exist only for a movie with a positive duration; for a duration of 10000
        // they fall at 2500, 5000 and 7500. The third multiplies before dividing, so a duration of
        // 10 gives 30 / 4 = 7 rather than 3 * (10 / 4) = 6.
        if (ad.creativeType == CreativeType.MOVIE && ad.movieDuration > 0) {
            firstBeacon = new AdBeacon(1, 3, ad.movieDuration / 4L, 0.0);
            secondBeacon = new AdBeacon(1, 3, ad.movieDuration / 2L, 0.0);
            thirdBeacon = new AdBeacon(1, 3, 3L * ad.movieDuration / 4L, 0.0);
            requiredBeacons.add(firstBeacon);
            requiredBeacons.add(secondBeacon);
            requiredBeacons.add(thirdBeacon);
        } else {
            firstBeacon = null;
            secondBeacon = null;
            thirdBeacon = null;
        }

        // HashSet iteration order is unspecified, so the order of these triggers after the first
        // two is not fixed.
        for (final AdBeacon adBeacon : requiredBeacons) {
            beaconTriggers.add(new BeaconTrigger(adHandler, adBeacon, new OmidBeaconHandler(controller), adAssetKey));
        }

        this.listeners = beaconTriggers;
        this.firstQuartileBeacon = firstBeacon;
        this.midpointBeacon = secondBeacon;
        this.thirdQuartileBeacon = thirdBeacon;
    }
}
