/*
 * Picks, builds and drives an app-open ad worker for one ad network. The companion maps a numeric
 * network key to a network name and creates the matching AppOpenAdWorker_<name> class in this
 * package by reflection, but only when isEnable accepts the key together with that network's SDK
 * class name. After creation, init must run first: it stores the settings and then calls the
 * subclass's initWorker. preload starts a load with a new lookup id and a start time. Subclasses
 * report SDK callbacks through the notify methods, which send tracker events and forward to
 * workerListener; the play and close callbacks are posted to the main thread.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import java.util.UUID
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

abstract class AppOpenAdWorker : AdNetworkWorkerCommon() {
    companion object {
        const val PLAY_ERROR_EVENT_TYPE = "play_error"

        /**
         * Example: key "6160" gives "AdMob", so if isEnable accepts "6160" with the AdMob class
         * name, the result is this package's name followed by ".AppOpenAdWorker_AdMob".
         */
        fun getWorkerClassName(adNetworkKey: String): String {
            val adNetworkName = convertAdNetworkKeyToName(adNetworkKey)
            val arr = when (adNetworkName) {
                "Pangle" -> arrayOf("Pangle", "com.bytedance.sdk.openadsdk.api.init.PAGSdk")
                "AdMob" -> arrayOf("AdMob", "com.google.android.gms.ads.admanager.AdManagerAdView")
                "Mintegral" -> arrayOf("Mintegral", "com.mbridge.msdk.MBridgeSDK")
                else -> arrayOf("", "")
            }
            val networkName = arr[0]
            val requiredClassName = arr[1]
            // An unknown key falls to the else branch and gets a blank name, so the result is ""
            // whatever isEnable says.
            if (!AdNetworkWorkerCommon.isEnable(adNetworkKey, requiredClassName) || networkName.isBlank()) {
                return ""
            }
            return "${AppOpenAdWorker::class.java.`package`?.name}.AppOpenAdWorker_${networkName}"
        }

        /**
         * Each network owns a group of six keys; any other key gives "".
         */
        fun convertAdNetworkKeyToName(adNetworkKey: String) =
            when (adNetworkKey) {
                "6017", "6090", "6091", "6092", "6093", "6094" -> "Pangle"
                "6019", "6160", "6161", "6162", "6163", "6164" -> "AdMob"
                "6120", "6121", "6122", "6123", "6124", "6125" -> "Mintegral"
                else -> "" // unknown adNetworkKey
            }

        /**
         * Returns null when the name is blank, when any exception is thrown (no such class, no
         * public one-String constructor, constructor failure), or when the built object is not an
         * AppOpenAdWorker.
         */
        fun createWorker(adNetworkKey: String): AppOpenAdWorker? = try {
            val workerClassName = getWorkerClassName(adNetworkKey)
            if (workerClassName.isBlank()) {
                // example: createWorker 6090: sdk not found.
                LogUtil.debug_e("adfurikun", "createWorker ${adNetworkKey}: sdk not found.")
                null
            } else {
                LogUtil.debug("adfurikun", "AppOpenAdWorker_ workerName[$workerClassName]")
                Class.forName(workerClassName)
                    .getConstructor(String::class.java)
                    .newInstance(adNetworkKey) as? AppOpenAdWorker
            }
        } catch (e: Exception) {
            LogUtil.debug_e("adfurikun", "createWorker failed. ${adNetworkKey}")
            null
        }
    }

    var workerListener: WorkerListener? = null
    var mGetInfo: GetInfo? = null
    var mAppLogoIcon: Int? = null
    /**
     * Starts at 3 and is replaced by the configured value in init.
     */
    var adnwTimeout: Int = 3
    var mDebugId = ""
    var mAdNetworkIndex = -1
    /**
     * Replaced by each preload, so it always belongs to the most recent load.
     */
    var mLookupId: String? = null
    /**
     * Copied from mLookupId when a play succeeds, so finish and close events carry the id of the
     * load that was shown, even if a later preload replaces mLookupId.
     */
    var mImpressionLookupId: String? = null
    /**
     * Set by notifyPlayFail; subclasses read it at dismissal to skip the finish event.
     */
    var mIsFailedPlaying = false
    /**
     * Milliseconds, set in preload and read by notifyLoadSuccess.
     */
    private var loadStartTime: Long = 0

    private var adData: AppOpenAdData? = null

    /**
     * The posted callbacks read workerListener when they run, so any posted after destroy reach no
     * listener.
     */
    override fun destroy() {
        super.destroy()
        workerListener = null
        mGetInfo = null
        adData = null
    }

    override fun isPrepared() = true

    override fun preload() {
        super.preload()

        AdfurikunDebugLogEventManager.addDebugLogEvent(mDebugId, "appopenad preload init called. adNetworkKey: ${getAdNetworkKey()}")

        // Generate & set LookupID
        createLookupId()
        loadStartTime = System.currentTimeMillis()

        AdfurikunEventTracker.sendAdLookup(null, getAdNetworkKey(), mGetInfo, null)
    }

    override fun play() {
        super.play()

        AdfurikunDebugLogEventManager.addDebugLogEvent(mDebugId, "appopenad play init called. adNetworkKey: ${getAdNetworkKey()}")
    }

    /**
     * initWorker runs last, so the subclass can already read mGetInfo, mDebugId and the other
     * fields set here.
     */
    fun init(adInfoDetail: AdInfoDetail, getInfo: GetInfo?, debugId: String?, appId: String?, adNetworkIndex: Int, appLogoIcon: Int?) {
        AdfurikunDebugLogEventManager.addDebugLogEvent(debugId ?: "", "appopenad worker init called. adNetworkKey: ${getAdNetworkKey()}")

        // Set basic params
        initCommon(adInfoDetail)
        this.mGetInfo = getInfo
        // Falls back to 3 when any link in the chain is null.
        this.adnwTimeout = getInfo?.adInfo?.adInfoConfig?.adnwTimeout ?: 3
        this.mDebugId = debugId ?: ""
        this.mAppId = appId ?: ""
        this.mAdNetworkIndex = adNetworkIndex
        this.adData = AppOpenAdData(debugId, getAdNetworkKey(), getAdNetworkName())
        this.mAppLogoIcon = appLogoIcon

        initWorker()
    }

    /**
     * A new id for the load about to start, sent with its events.
     */
    fun createLookupId() {
        mLookupId = UUID.randomUUID().toString()
    }

    /**
     * Returns the ad data, building it when init has not set one yet.
     */
    fun getAdData(): AppOpenAdData {
        return this.adData ?: AppOpenAdData(mDebugId, getAdNetworkKey(), getAdNetworkName())
    }

    open fun notifyLoadError(code: Int?, message: String?) {
        workerListener?.onLoadFail(AdNetworkError(getAdNetworkKey(), code, message))
    }

    open fun notifyLoadSuccess() {
        // Integer division truncates to whole seconds: a load of 2999 ms reports 2.
        val loadTime = (System.currentTimeMillis() - loadStartTime) / 1000
        AdfurikunEventTracker.sendAdReady(null, getAdNetworkKey(), 0, loadTime, mGetInfo, null)
        AdfurikunEventTracker.sendAdFill(null, mGetInfo)

        workerListener?.onLoadSuccess(getAdNetworkKey())
    }

    open fun notifyPlaySuccess() {
        // Snapshot taken before the impression event and the listener call.
        mImpressionLookupId = mLookupId

        onPlayStarted()
        AdfurikunEventTracker.sendVideoImpression(null, getAdNetworkKey(), null, mGetInfo, null)

        // If there is no main-thread handler, onStartPlaying is not delivered; the impression
        // event has already been sent.
        AdfurikunSdk.getMainThreadHandler()?.post {
            workerListener?.onStartPlaying(getAdData())
        }
    }

    open fun notifyPlayFail(code: Int = 0, message: String = "") {
        mIsFailedPlaying = true
        // Sent with mLookupId, the id of the current load, not the impression snapshot.
        val errorInfo = EventErrorInfo(PLAY_ERROR_EVENT_TYPE, code, message)
        AdfurikunEventTracker.sendVideoError(null, getAdNetworkKey(), errorInfo, mGetInfo, mLookupId)

        AdfurikunSdk.getMainThreadHandler()?.post {
            workerListener?.onFailedPlaying(getAdData(), AdfurikunMovieError(AdfurikunMovieError.ERROR_CODE_ADNW_FAILED_PLAYING, code, message))
        }
    }

    /**
     * The ad was shown to its end (its dismissal after a play that did not fail).
     */
    open fun notifyFinishPlaying() {
        AdfurikunEventTracker.sendVideoFinish(null, getAdNetworkKey(), null, mGetInfo, mImpressionLookupId)
    }

    /**
     * The event is sent at once; the listener call is posted to the main thread.
     */
    open fun notifyAdClose() {
        AdfurikunEventTracker.sendVideoClose(null, getAdNetworkKey(), null, mGetInfo, mImpressionLookupId)
        AdfurikunSdk.getMainThreadHandler()?.post {
            workerListener?.onAdClose(getAdData())
        }
    }

    /**
     * onLoadSuccess and onLoadFail are called on the caller's thread. The other three are posted
     * to the main thread by the notify methods.
     */
    interface WorkerListener {
        fun onLoadSuccess(adNetworkKey: String?)
        fun onLoadFail(adNetworkError: AdNetworkError?)
        fun onStartPlaying(adData: AppOpenAdData)
        fun onFailedPlaying(adData: AppOpenAdData, error: AdfurikunMovieError?)
        fun onAdClose(adData: AppOpenAdData)
    }
}
