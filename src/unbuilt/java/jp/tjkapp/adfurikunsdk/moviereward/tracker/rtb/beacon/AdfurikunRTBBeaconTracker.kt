/*
 * Holds one shared beacon tracker and one tracker for beacons that failed, and wires each to a
 * listener that logs start, retry and finish events. When either tracker reports the maximum retry
 * count, the event is handed to failedBeaconTracker.enqueue, so events that run out of retries in
 * the failed tracker are queued there again. sendEvent reports only whether the call threw.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker.rtb.beacon

import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase

object AdfurikunRTBBeaconTracker {
    private val mClassName = "AdfurikunRTBBeaconTracker"
    /**
     * Created together with the object, so both trackers exist before init attaches their
     * listeners.
     */
    val beaconTracker = GlossomAdsRTBBeaconTracker()
    val failedBeaconTracker = GlossomAdsFailedRTBBeaconTracker()
    var initialized = false

    val trackerListener =
        object : GlossomAdsEventTrackerBase.GlossomAdsEventListener {
            override fun onFinishEvent(url: String, isSuccess: Boolean, uniqueId: String) {
                LogUtil.i(
                    "adfurikun",
                    "$mClassName" +
                        ".mTracker: onFinishEvent url= $url, isSuccess= $isSuccess"
                )
            }

            // リトライ回数が最大回数に達すると実行される
            override fun onMaxRetryCount(
                url: String,
                uniqueId: String,
                httpMethod: Int,
                data: String,
                scale: Int
            ) {
                failedBeaconTracker.enqueue(url, uniqueId, httpMethod, data, scale)
            }

            override fun onRetryEvent(
                url: String,
                retryCount: Int,
                scale: Int,
                isContinue: Boolean,
                uniqueId: String
            ) {
                LogUtil.i(
                    "adfurikun",
                    "$mClassName" +
                        ".mTracker: onRetryEvent url= $url, retryCount= $retryCount"
                )
            }

            override fun onStartEvent(url: String, uniqueId: String) {
                LogUtil.i(
                    "adfurikun",
                    "$mClassName" +
                        ".mTracker: onStartEvent url= $url"
                )
            }
        }

    val failedTrackerListener =
        object : GlossomAdsEventTrackerBase.GlossomAdsEventListener {
            override fun onFinishEvent(url: String, isSuccess: Boolean, uniqueId: String) {
                LogUtil.i(
                    "adfurikun",
                    "$mClassName" +
                        ".mFailedTracker: onFinishEvent url= $url, isSuccess= $isSuccess"
                )
            }

            // リトライ回数が最大回数に達すると実行される
            override fun onMaxRetryCount(
                url: String,
                uniqueId: String,
                httpMethod: Int,
                data: String,
                scale: Int
            ) {
                failedBeaconTracker.enqueue(url, uniqueId, httpMethod, data, scale)
            }

            override fun onRetryEvent(
                url: String,
                retryCount: Int,
                scale: Int,
                isContinue: Boolean,
                uniqueId: String
            ) {
                LogUtil.i(
                    "adfurikun",
                    "$mClassName" +
                        ".mFailedTracker: onRetryEvent url= $url, retryCount= $retryCount"
                )
            }

            override fun onStartEvent(url: String, uniqueId: String) {
                LogUtil.i(
                    "adfurikun",
                    "$mClassName" +
                        ".mFailedTracker: onStartEvent url= $url"
                )
            }
        }

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below the two listeners; placed earlier, init would read them before they are assigned.
     */
    init {
        init()
    }

    /**
     * Clears the stored data of both trackers; the listeners and the initialized flag are left
     * untouched.
     */
    fun clearEventData() {
        beaconTracker.clearEventData()
        failedBeaconTracker.clearEventData()
    }

    /**
     * Guarded by initialized so that repeat calls do not register the listeners again; the flag is
     * set only after both listeners are attached.
     */
    fun init() {
        if (initialized) {
            return
        }
        beaconTracker.setGlossomAdsEventListener(trackerListener)
        failedBeaconTracker.setGlossomAdsEventListener(failedTrackerListener)
        initialized = true
    }

    /**
     * appId is passed as the tracker's uniqueId argument; true only means that
     * beaconTracker.sendEvent returned without throwing.
     */
    fun sendEvent(url: String, appId: String, body: String): Boolean {
        return try {
            beaconTracker.sendEvent(url, appId, body)
            true
        } catch (e: Exception) {
            LogUtil.e("adfurikun", "")
            false
        }
    }
}
