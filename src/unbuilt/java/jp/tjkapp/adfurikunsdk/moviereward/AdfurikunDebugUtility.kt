/*
 * Holds debug switches and per-app ad network settings that other SDK code reads through internal
 * fields. Each public method sets these flags and reports at once through sendSevereError when the
 * needed info is at hand; otherwise it leaves a Severe flag set to mark the report as still owed.
 * forceStop clears all of it.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import java.util.HashMap

// Utilities intended for debugging.
object AdfurikunDebugUtility {

    internal var isForceSendEvent: Boolean = false
    internal var isForceSendEventSevere: Boolean = false
    internal var isAdNetworkInformationSevere: Boolean = false

    internal val adNetworkInfoMap = HashMap<String, HashMap<String, Int>>()

    @JvmStatic
    fun forceSendEvent() {
        isForceSendEvent = true
        val latestMediator = AdfurikunEventSender.mLatestMediator
        val adInfo = latestMediator?.mGetInfo?.adInfo
        if (adInfo != null) {
            isForceSendEventSevere = false
            AdfurikunEventTracker.sendSevereError(AdfurikunEventSender.mLatestMediator, "force send event is on.")
        } else {
            // With no ad info yet, no report is sent and this flag records that one is still owed.
            isForceSendEventSevere = true
        }
    }

    @JvmStatic
    fun forceStop() {
        isForceSendEvent = false
        isForceSendEventSevere = false
        isAdNetworkInformationSevere = false
        adNetworkInfoMap.clear()
    }

    @JvmStatic
    fun setAdNetworkInformation(appId: String, adNetworkInformation: HashMap<String, Int>) {
        if (appId.isBlank() || adNetworkInformation.isEmpty()) {
            return
        }
        // The caller's map object is stored before the URL check, replacing any earlier entry for
        // the same appId, so it is kept even when no report is sent.
        adNetworkInfoMap[appId] = adNetworkInformation
        val url = FileUtil.getSevereEventUrl(appId)
        if (url.isBlank()) {
            isAdNetworkInformationSevere = true
            return
        }
        isAdNetworkInformationSevere = false
        AdfurikunEventTracker.sendSevereError(null, "adnetwork information is set.")
    }

    @JvmStatic
    fun setAdNetworkInformationToPlugin(appId: String, adNetworkInformation: HashMap<String, String>) {
        try {
            if (appId.isBlank() || adNetworkInformation.isEmpty()) {
                return
            }
            // Every value must parse as an Int; one bad value throws, the exception is caught, and
            // nothing is stored for that call.
            val adNetworkInfoMap = HashMap<String, Int>()
            for ((key, value) in adNetworkInformation) {
                adNetworkInfoMap[key] = value.toInt()
            }
            this.setAdNetworkInformation(appId, adNetworkInfoMap)
        } catch (ignore: Exception) {}
    }
}
