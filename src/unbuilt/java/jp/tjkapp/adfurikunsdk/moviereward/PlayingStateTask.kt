/*
 * Reports a "playing" event using the mediator, ad network key, app id and placement id held in
 * AdfurikunEventUiHierarchy. It then decides whether to call AdfurikunSdk.releaseAdPlaying() by
 * comparing the recorded ad activity name with what l9.o_2.G returns for the SDK's activity
 * hierarchy.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class PlayingStateTask: Runnable {
    override fun run() {
        AdfurikunEventUiHierarchy.sendEvent(
            "playing", AdfurikunEventUiHierarchy.mediator,
            AdfurikunEventUiHierarchy.adNetworkKey,
            AdfurikunEventUiHierarchy.appId,
            AdfurikunEventUiHierarchy.placementId
        )
        // The event is sent before this block, so a failure in the comparison does not stop the
        // report.
        try {
            // For network key "6008", release happens only when no ad activity name was recorded.
            if ("6008" == AdfurikunEventUiHierarchy.adNetworkKey
                && null == AdfurikunEventUiHierarchy.adActivityName
            ) {
                AdfurikunSdk.releaseAdPlaying()
            } else if ("6008" != AdfurikunEventUiHierarchy.adNetworkKey) {
                // For other keys, release happens when the recorded ad activity differs from the
                // returned one. With none recorded, it happens when the returned one equals
                // baseActivityName; && groups before ||.
                val targetActivity = l9.o_2.G(AdfurikunSdk.activityHierarchy) as String?
                if (null != AdfurikunEventUiHierarchy.adActivityName
                    && AdfurikunEventUiHierarchy.adActivityName != targetActivity
                    || null == AdfurikunEventUiHierarchy.adActivityName && AdfurikunEventUiHierarchy.baseActivityName == targetActivity
                ) {
                    AdfurikunSdk.releaseAdPlaying()
                }
            }
        } catch (ignored: Exception) {
        }
    }
}
