package jp.tjkapp.adfurikunsdk.moviereward.tracker

import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader

/**
 * Resends, by POST, the events the main event tracker gave up on: queue size 10, maxRetry 2,
 * retryCoeff 4, like the main tracker, with its own queue file and preferences.
 */
class GlossomAdsFailedEventTracker : GlossomAdsFailedEventTrackerBase(
    GlossomAdsEventTrackerBase.TrackerType.EVENT,
    "GlossomAdsLibrary_FailedEvent",
    "retry_event",
    "glossomAdsLibraryFailedEvent",
    10,
    2,
    4,
    GlossomAdsLoader.HttpMethod.POST
)
