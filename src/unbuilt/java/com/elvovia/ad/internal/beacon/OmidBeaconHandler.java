/*
 * Handles the beacons that BeaconSetup routes to it, and does nothing when the controller has no
 * renderer. With a renderer it does three things in order: it forwards impression or quartile
 * events through OmidBridge to the session's OmidSession, sends the ping of the first beacon entry
 * matching the beacon, then runs every beacon action matching it. Bridge failures go to the
 * session's error listener, so the ping and actions still run after one.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.AdController;
import com.elvovia.ad.ErrorReporter;
import com.elvovia.ad.internal.AdRenderer;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.beacon.AdBeacon;
import com.elvovia.ad.internal.ad.beacon.AdBeaconAction;
import com.elvovia.ad.internal.ad.beacon.AdBeaconEntry;
import com.elvovia.ad.internal.context.AdSession;
import com.elvovia.ad.internal.omid.OmidBridge;
import com.elvovia.ad.internal.omid.OmidSession;
import com.elvovia.ad.internal.util.CallResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OmidBeaconHandler implements BeaconTrigger.Callback {
    @NonNull
    public final AdController controller;

    public OmidBeaconHandler(@NonNull final AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onBeacon(final long seekPosition, @NonNull final AdBeacon adBeacon) {
        final AdController controller = this.controller;

        @Nullable final AdRenderer adRenderer = controller.adRenderer;
        if (adRenderer != null) {
            final double playbackRatio = controller.playbackRatio;
            // Uses the renderer's session rather than controller.adSessionRef.
            final AdSession adSession = adRenderer.adSession;
            final BeaconSetup beaconSetup = controller.beaconSetup;

            {
                @Nullable final OmidSession omidSession = adSession.omidSession;
                // Without an OmidSession this block is skipped, but the ping and the actions below
                // still run.
                if (omidSession != null) {
                    // Each impression beacon fires IMPRESSION_OCCURRED only when its number equals
                    // the session's configured impression type. So of the three impression
                    // triggers BeaconSetup adds, only the one matching that type produces an
                    // event; with type 6, beacons 5 and 8 do nothing here. The branches form one
                    // else-if chain, so a beacon fires at most one event.
                    if (adBeacon.equals(BeaconTypes.IMPRESSION_TYPE_5)) {
                        if (omidSession.impressionConfig.type == 5) {
                            final CallResult result = OmidBridge.invoke(void.class, omidSession.adEvents, OmidBridge.IMPRESSION_OCCURRED);
                            if (!result.success) {
                                ErrorReporter.report(omidSession.errorListener, result.error);
                            }
                        }
                    } else if (adBeacon.equals(BeaconTypes.IMPRESSION_TYPE_6)) {
                        if (omidSession.impressionConfig.type == 6) {
                            final CallResult result = OmidBridge.invoke(void.class, omidSession.adEvents, OmidBridge.IMPRESSION_OCCURRED);
                            if (!result.success) {
                                ErrorReporter.report(omidSession.errorListener, result.error);
                            }
                        }
                    } else if (adBeacon.equals(BeaconTypes.IMPRESSION_TYPE_8)) {
                        if (omidSession.impressionConfig.type == 8) {
                            final CallResult result = OmidBridge.invoke(void.class, omidSession.adEvents, OmidBridge.IMPRESSION_OCCURRED);
                            if (!result.success) {
                                ErrorReporter.report(omidSession.errorListener, result.error);
                            }
                        }
                    } else if (adBeacon.equals(beaconSetup.firstQuartileBeacon)) {
                        Object omidMediaEvents = omidSession.mediaEvents;
                        // When mediaEvents is null the quartile event is skipped without any
                        // error.
                        if (omidMediaEvents != null) {
                            final CallResult result = OmidBridge.invoke(void.class, omidMediaEvents, OmidBridge.FIRST_QUARTILE);
                            if (!result.success) {
                                ErrorReporter.report(omidSession.errorListener, result.error);
                            }
                        }
                    } else if (adBeacon.equals(beaconSetup.midpointBeacon)) {
                        Object omidMediaEvents = omidSession.mediaEvents;
                        if (omidMediaEvents != null) {
                            final CallResult result = OmidBridge.invoke(void.class, omidMediaEvents, OmidBridge.MIDPOINT);
                            if (!result.success) {
                                ErrorReporter.report(omidSession.errorListener, result.error);
                            }
                        }
                    } else if (adBeacon.equals(beaconSetup.thirdQuartileBeacon)) {
                        Object omidMediaEvents = omidSession.mediaEvents;
                        if (omidMediaEvents != null) {
                            final CallResult result = OmidBridge.invoke(void.class, omidMediaEvents, OmidBridge.THIRD_QUARTILE);
                            if (!result.success) {
                                ErrorReporter.report(omidSession.errorListener, result.error);
                            }
                        }
                    }
                }
            }

            final Ad ad = adSession.ad;

            // send the ping configured for this beacon
            {
                final List<AdBeaconEntry> beaconEntries = ad.beaconEntries;
                // The break keeps only the first matching entry, so duplicate entries for one
                // beacon send a single ping.
                AdBeaconEntry adBeaconEntry = null;
                if (beaconEntries != null) {
                    for (final AdBeaconEntry entry : beaconEntries) {
                        if (adBeacon.equals(entry.beacon)) {
                            adBeaconEntry = entry;
                            break;
                        }
                    }
                }

                if (adBeaconEntry != null) {
                    adRenderer.sendPing(adBeaconEntry.pingType, seekPosition, playbackRatio, adBeacon, null);
                }
            }

            final List<AdBeaconAction> matchingActions;
            // A null action list means no actions. Otherwise every matching action is collected
            // first and then handled through the renderer's actionHandler in list order.
            if (ad.beaconActions == null) {
                matchingActions = Collections.<AdBeaconAction>emptyList();
            } else {
                matchingActions = new ArrayList<AdBeaconAction>();
                for (final AdBeaconAction beaconAction : ad.beaconActions) {
                    if (adBeacon.equals(beaconAction.beacon)) {
                        matchingActions.add(beaconAction);
                    }
                }
            }
            for (final AdBeaconAction beaconAction : matchingActions) {
                adRenderer.actionHandler.handle(beaconAction.action);
            }

        }
    }
}
