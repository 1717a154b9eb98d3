/*
 * Manages one app-open ad slot. It fetches the slot's ad configuration through two GetInfo
 * objects. initInfo prefetches when initialize() is called and again after each ad closes, and
 * load() works from that cached copy. A load checks the playback limits, orders the ad networks
 * and tries one AppOpenAdWorker at a time until one reports success or the deadline set by load()
 * passes. The loading, expiry, index and worker fields are shared across these steps, and listener
 * callbacks are posted to the main thread. The expected order is initialize(), then load(), then
 * play() after onAppOpenAdPrepareSuccess, with destroy() last.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError.MovieErrorType
import java.util.UUID
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

/**
 * appId is passed to the SDK, the file stores and the event trackers as is, and stands in as ""
 * for the GetInfo objects when it is null.
 */
class AdfurikunAppOpenAd(val appId: String?, context: Context) {
    private var adSpotId: String? = null

    // load() で設定されるタイムアウト時刻
    private var expiryTime: Long = 0
    /**
     * Position in adInfoDetails of the worker being tried. -1 means none yet, because
     * loadNextWorker pre-increments it before reading.
     */
    private var adNetworkIndex = -1

    /**
     * Makes initialize() act only on its first call.
     */
    private var initialized = false
    /**
     * Ensures sendAppInit goes out at most once per instance, on the first configuration that
     * reaches onInfoUpdated.
     */
    private var appInitSent = false

    /**
     * True from the moment LoadRunnable accepts a load until a worker succeeds, every worker
     * fails, the deadline passes or a failure is notified. A second load() made during this time
     * is rejected.
     */
    private var loading = false

    /**
     * Set by initialize() and consumed by the first loadCachedInfo call that finds no load
     * running. After that, fetched info only refreshes initInfo's cache and starts no workers.
     */
    private var pendingInfoLoad = false

    /**
     * Set when PlayRunnable hands the ad to a worker, and cleared by onAdClose or onFailedPlaying.
     */
    private var playing = false

    /**
     * Ad networks in the order they are tried. It is built once by sortByWeight and kept until
     * checkExpired or destroy sets it to null.
     */
    private var adInfoDetails: ArrayList<AdInfoDetail>? = null

    // コントローラ
    private var currentWorker: AppOpenAdWorker? = null

    /**
     * Worker that finished preloading and is waiting for play(). PlayRunnable clears it once the
     * ad is shown.
     */
    private var preparedWorker: AppOpenAdWorker? = null

    private var listener: AdfurikunAppOpenAdListener? = null
    /**
     * Resource id given to each worker in WorkerStartRunnable.
     */
    private var appLogoIcon: Int? = null
    private var loadInfoListener: GetInfo.GetInfoListener? = null
    private var loadInfo: GetInfo? = null
    private var initInfoListener: GetInfo.GetInfoListener? = null
    private var initInfo: GetInfo? = null
    private var madnwErrors: ArrayList<AdNetworkError>? = null

    // スレッド用ハンドラー
    private val workerHandler: Handler
    /**
     * Posted with the load timeout as its delay, and removed when a load succeeds, fails or the
     * instance is destroyed.
     */
    private val checkTimeoutTask: Runnable
    /**
     * Shared by every worker started in WorkerStartRunnable. It turns worker results into the next
     * step of the walk or into listener callbacks.
     */
    private val workerListener: AppOpenAdWorker.WorkerListener
    /**
     * True between a successful preload and the next play() or destroy().
     */
    val isPrepared: Boolean
        get() = (preparedWorker != null)

    /**
     * Registers this instance with the SDK on the main thread and saves a new session id for the
     * app. Both GetInfo objects share that session id.
     */
    init {
        AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad init called")
        AdfurikunEventTracker.setInitTime(appId)
        AdfurikunSdk.init(context)
        AdfurikunSdk.start(appId)
        val sessionId = UUID.randomUUID().toString()
        AdfurikunSdk.mainThreadHandler?.post { AdfurikunSdk.addAppOpenAd(this) }
        if (appId != null) {
            FileUtil.saveSessionId(appId, sessionId)
        }

        // load() 用の広告情報取得
        val info = GetInfo(appId ?: "", adSpotId, 27, sessionId)
        // Results for loadInfo are handled only while a load is running. Results that arrive at
        // any other time are dropped.
        if (loadInfoListener == null) {
            loadInfoListener = object : GetInfo.GetInfoListener {
                override fun updateFail(errorCode: Int, message: String?, exception: Exception?) {
                    if (loading) {
                        notifyPrepareFailure(MovieErrorType.API_REQUEST_FAILURE)
                    }
                }

                override fun updateSuccess(adInfo: AdInfo?) {
                    if (loading) {
                        if (adInfo != null) {
                            // When a limit is hit, checkPlaybackLimit has already reported the
                            // failure, so this only stops.
                            if (!checkPlaybackLimit(adInfo)) {
                                return
                            }
                            onInfoUpdated(adInfo)
                            return
                        }
                        notifyPrepareFailure(MovieErrorType.API_REQUEST_FAILURE)
                    }
                }
            }
        }
        info.setGetInfoListener(loadInfoListener)
        loadInfo = info

        // initialize() 用の広告情報取得
        val initializeInfo = GetInfo(appId ?: "", adSpotId, 27, sessionId)
        if (initInfoListener == null) {
            initInfoListener = object : GetInfo.GetInfoListener {
                override fun updateFail(errorCode: Int, message: String?, exception: Exception?) {
                    // A failed prefetch drops the pending request, so no preload starts until
                    // initialize() could run again, which its guard prevents.
                    pendingInfoLoad = false
                }

                override fun updateSuccess(adInfo: AdInfo?) {
                    // The first successful prefetch after initialize() starts a preload. Later
                    // successes only leave the data in initInfo's cache for the next load().
                    loadCachedInfo(adInfo)
                }
            }
        }
        initializeInfo.setGetInfoListener(initInfoListener)
        initInfo = initializeInfo

        // The thread only delivers the timeout task; all loading work runs on the main thread.
        val thread = HandlerThread("adfurikun_app_open_ads")
        thread.start()
        workerHandler = Handler(thread.looper)

        // Fires on the worker thread after the load delay and checks on the main thread, acting
        // only while a load is still in progress.
        checkTimeoutTask = Runnable {
            AdfurikunSdk.mainThreadHandler?.post {
                if (loading) {
                    checkExpired()
                }
            }
        }

        workerListener = object : AppOpenAdWorker.WorkerListener {
            // Clears the crash flag that was set when play began, and refreshes initInfo so that
            // the next load() sees current configuration.
            override fun onAdClose(data: AppOpenAdData) {
                AdfurikunDebugLogEventManager.addDebugLogEvent(
                    appId,
                    "appopenad onAdClose returned. adnetworkKey: " + data.adnetworkKey
                )
                FileUtil.removeAdfCrashFlg(appId)
                playing = false
                listener?.onAdClose(data)
                initInfo?.forceUpdate()
            }

            override fun onFailedPlaying(data: AppOpenAdData, error: AdfurikunMovieError?) {
                AdfurikunDebugLogEventManager.addDebugLogEvent(
                    appId,
                    "appopenad onFailedPlaying returned. adnetworkKey: " + data.adnetworkKey +
                            ", error: " + error?.errorType?.name
                )
                playing = false
                listener?.onFailedPlaying(data, error)
            }

            override fun onLoadFail(error: AdNetworkError?) {
                // Example with 3 networks: after index 2 fails, 3 > 2 so loadNextWorker runs. It
                // finds no entry at index 3 and calls back here with null, and since 3 > 3 is
                // false, NO_AD is reported unless the deadline already caused a failure.
                val size = adInfoDetails?.size ?: 0
                if (error != null) {
                    madnwErrors?.add(error)
                }
                if (size > adNetworkIndex) {
                    loadNextWorker()
                } else {
                    FileUtil.removeAdfCrashFlg(appId)
                    if (checkExpired()) {
                        return
                    }
                    notifyPrepareFailure(MovieErrorType.NO_AD)
                }
            }

            override fun onLoadSuccess(adNetworkKey: String?) {
                // The timeout is cancelled first, so a success that arrives just before the
                // deadline can't also trigger checkExpired from the timer.
                workerHandler.removeCallbacks(checkTimeoutTask)
                FileUtil.removeAdfCrashFlg(appId)
                // A null currentWorker means checkExpired or destroy has already dropped this
                // load, so a late success is ignored.
                if (currentWorker == null) {
                    return
                }
                if (checkExpired()) {
                    return
                }
                loading = false
                expiryTime = 0
                // currentWorker keeps its reference as well, while preparedWorker is the one that
                // play() uses.
                preparedWorker = currentWorker
                AdfurikunDebugLogEventManager.addDebugLogEvent(
                    appId,
                    "appopenad onPrepareSuccess returned. adnetworkKey: " + adNetworkKey
                )
                // The listener is reached through the main thread, whatever thread the worker
                // reported on.
                AdfurikunSdk.mainThreadHandler?.post {
                    listener?.onAppOpenAdPrepareSuccess(this@AdfurikunAppOpenAd)
                }
            }

            override fun onStartPlaying(data: AppOpenAdData) {
                AdfurikunDebugLogEventManager.addDebugLogEvent(
                    appId,
                    "appopenad onStartPlaying returned. adnetworkKey: " + data.adnetworkKey
                )
                listener?.onStartPlaying(data)
            }
        }
    }

    fun setAdfurikunAppOpenAdListener(listener: AdfurikunAppOpenAdListener?) {
        this.listener = listener
    }

    /**
     * Uses the cached configuration right away when initInfo has one, and otherwise forces a fetch
     * whose result reaches loadCachedInfo.
     */
    fun initialize(appLogoIcon: Int? = null) {
        AdfurikunDebugLogEventManager.addDebugLogEvent(
            appId,
            "appopenad initialize called. appLogoIcon: " + appLogoIcon
        )
        if (!initialized) {
            initialized = true
            pendingInfoLoad = true
            this.appLogoIcon = appLogoIcon
            val info = initInfo
            if (info != null) {
                val adInfo: AdInfo? = info.adInfoCache
                if (adInfo == null) {
                    info.forceUpdate()
                } else {
                    loadCachedInfo(adInfo)
                }
            }
        }
    }

    /**
     * Only posts a LoadRunnable, so the loading checks and state changes happen on the main
     * thread.
     */
    @Synchronized
    fun load(timeoutMillis: Long) {
        AdfurikunDebugLogEventManager.addDebugLogEvent(
            appId,
            "appopenad load(" + timeoutMillis + ") called. isLoading: " + loading
        )
        // timeoutMillis is both the deadline offset and the delay of the timeout task.
        AdfurikunSdk.mainThreadHandler?.post(LoadRunnable(timeoutMillis))
    }

    @Synchronized
    fun play(activity: Activity) {
        AdfurikunDebugLogEventManager.addDebugLogEvent(
            appId,
            "appopenad play called. isPlaying: " + playing
        )
        // The check that an ad is ready happens later on the main thread. Without a ready ad,
        // nothing is shown and no callback fires.
        AdfurikunSdk.mainThreadHandler?.post(PlayRunnable(activity))
    }

    /**
     * Clears the load state and cancels the timeout before the listener is told, so a load() made
     * from the failure callback is accepted.
     */
    fun notifyPrepareFailure(errorType: MovieErrorType) {
        loading = false
        expiryTime = 0
        workerHandler?.removeCallbacks(checkTimeoutTask)
        AdfurikunDebugLogEventManager.addDebugLogEvent(
            appId,
            "appopenad onPrepareFailure returned. error: " + errorType.name
        )
        AdfurikunSdk.mainThreadHandler?.post(NotifyPrepareFailureRunnable(errorType))
    }

    /**
     * Starts a walk over the ad networks. This runs both from LoadRunnable and from the preload
     * that follows a prefetch, and the preload path sets neither loading nor a deadline.
     */
    @Synchronized
    fun onInfoUpdated(adInfo: AdInfo?) {
        if (adInfo == null) {
            return
        }
        // The configuration came through initInfo; loadInfo carries it into the events and workers.
        loadInfo?.let {
            it.adInfo = adInfo
            AdfurikunDebugLogEventManager.setDebugLogEventInfo(it)
        }
        val adfurikunEventTracker: AdfurikunEventTracker = AdfurikunEventTracker
        adfurikunEventTracker.setResponseGetinfoTime(appId)
        if (!appInitSent) {
            appInitSent = true
            adfurikunEventTracker.sendAppInit(null, loadInfo)
        }
        val info = loadInfo
        if (info != null) {
            // Each walk gets a new load id before the load event is sent.
            info.createLoadId()
            adfurikunEventTracker.sendAdLoad(null, info)
        }
        if (adInfo != null) {
            try {
                // In WATERFALL mode the list is replaced by the merged result of
                // Util.convertSameAdNetworkWeight only when that result is non-empty. In HYBRID
                // mode it is sorted in place, and any exception leaves the order as it was.
                if (DeliveryWeightMode.WATERFALL == adInfo.getDeliveryWeightMode()) {
                    val details = Util.convertSameAdNetworkWeight(adInfo.getAdInfoDetailArray())
                    if (details.size > 0) {
                        adInfo.getAdInfoDetailArray().clear()
                        adInfo.getAdInfoDetailArray().addAll(details)
                    }
                } else if (DeliveryWeightMode.HYBRID == adInfo.getDeliveryWeightMode()) {
                    adInfo.sortOnHybrid()
                }
            } catch (e: java.lang.Exception) {
            }
        }
        // The ordered list is built once and reused by later loads until checkExpired or destroy
        // clears it; each load walks it from the top.
        if (adInfoDetails == null) {
            adInfoDetails = sortByWeight(adInfo)
        }
        // Every walk starts again from the first network, even when the list is reused from an
        // earlier load.
        adNetworkIndex = -1
        loadNextWorker()
    }

    /**
     * Returns true and ends the load with NO_AD once the deadline set by LoadRunnable has passed.
     * An expiryTime of 0, set after success or failure, means there is no deadline to check.
     */
    fun checkExpired(): Boolean {
        if (0 < expiryTime) {
            if (expiryTime < System.currentTimeMillis()) {
                loading = false
                adNetworkIndex = -1
                // The ordered list is dropped, so the next load orders the networks again.
                adInfoDetails = null
                currentWorker?.destroy()
                currentWorker = null
                madnwErrors = null
                notifyPrepareFailure(MovieErrorType.NO_AD)
                return true
            }
        }
        return false
    }

    /**
     * Releases both GetInfo objects and both workers and stops the timeout thread. The instance
     * can't load again afterwards, because the thread's looper is quit.
     */
    @Synchronized
    fun destroy() {
        AdfurikunDebugLogEventManager.addDebugLogEvent(
            appId,
            "appopenad destroy called"
        )
        loadInfo?.destroy()
        loadInfo = null
        loadInfoListener = null
        initInfo?.destroy()
        initInfo = null
        initInfoListener = null
        adInfoDetails?.clear()
        adInfoDetails = null
        madnwErrors = null
        currentWorker?.destroy()
        currentWorker = null
        preparedWorker?.destroy()
        preparedWorker = null
        workerHandler.removeCallbacks(checkTimeoutTask)
        workerHandler.looper.quit()
    }

    /**
     * Only one preload is queued per initialize(), and only when no load is running. The run is
     * posted so that onInfoUpdated happens on the main thread.
     */
    fun loadCachedInfo(adInfo: AdInfo?) {
        if (!loading && pendingInfoLoad) {
            AdfurikunSdk.mainThreadHandler?.post(LoadCachedInfoRunnable(adInfo))
            pendingInfoLoad = false
        }
    }

    /**
     * Returns false after reporting the matching failure when a limit is hit, and true otherwise,
     * including when reading the config throws. A threshold of 0 or less turns off the count
     * limit.
     */
    fun checkPlaybackLimit(adInfo: AdInfo): Boolean {
        try {
            val threshold = adInfo.getAdInfoConfig().getPlaybackFrequency()
            try {
                if (0 < threshold) {
                    val countNum: Int = FileUtil.getPlaybackFrequency(appId)
                    if (threshold <= countNum) {
                        notifyPrepareFailure(MovieErrorType.PLAYBACK_FREQUENCY_FAILURE)
                        return false
                    }
                }
                val frequencyInterval: Int = adInfo.getAdInfoConfig().getPlaybackFrequencyInterval()
                val intervalNum: Int = FileUtil.getPlaybackFrequencyInterval(appId)
                // Example: with an interval of 3, a stored value of 2 fails because 2 < 3, 4 fails
                // because 4 % 3 = 1, and 6 passes. A stored 0 or an interval of 1 or less always
                // passes. Each failure is also recorded through FileUtil.
                if (1 < frequencyInterval) {
                    if (0 < intervalNum) {
                        if (intervalNum < frequencyInterval || (intervalNum % frequencyInterval) > 0) {
                            FileUtil.savePlaybackFrequencyInterval(appId)
                            notifyPrepareFailure(MovieErrorType.PLAYBACK_FREQUENCY_INTERVAL_FAILURE)
                            return false
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
            }
        } catch (ignore: java.lang.Exception) {
        }
        return true
    }

    /**
     * Tries the next network in the list. A missing entry, including running past the end, goes to
     * onLoadFail(null), which decides between trying again and reporting NO_AD.
     */
    @Synchronized
    fun loadNextWorker() {
        if (checkExpired()) {
            return
        }
        var detail: AdInfoDetail? = null
        try {
            // The index is advanced even when the read throws, so a failed read is not repeated.
            val index = ++adNetworkIndex
            detail = adInfoDetails?.get(index)
        } catch (ignore: java.lang.Exception) {
        }
        if (detail == null) {
            loading = false
            workerListener.onLoadFail(null)
            return
        }
        val adNetworkKey: String = detail.getAdNetworkKey()
        LogUtil.debug_w("adfurikun", "作成対象: $adNetworkKey")
        val worker = AppOpenAdWorker.createWorker(adNetworkKey)
        // A network with no worker class or with invalid parameters is skipped at once,
        // recursively, without waiting for the deadline.
        if (worker == null || !worker.isCheckParams(detail.convertParamToBundle())) {
            LogUtil.detail_i("adfurikun", "作成できない: $adNetworkKey")
            loadNextWorker()
        } else {
            currentWorker = worker
            // currentWorker is set immediately, but the worker is set up and preloaded on the main
            // thread.
            AdfurikunSdk.mainThreadHandler?.post(WorkerStartRunnable(worker, detail, adNetworkKey))
        }
    }

    /**
     * The constructor value is the timeout length in milliseconds, not an absolute time.
     */
    internal inner class LoadRunnable constructor(expiryTime: Long) : Runnable {
        private val expiryTime: Long

        init {
            this.expiryTime = expiryTime
        }

        override fun run() {
            // A load that is already running is ignored. Only in ad-network test mode does the
            // repeat call throw.
            if (loading) {
                AdfurikunDebugLogEventManager.addDebugLogEvent(
                    appId,
                    "appopenad load is already running.")
                if (AdfurikunSdk.isAdNetworkTestMode()) {
                    throw AdfurikunMovieException(
                        "AdfurikunAppOpenAd.load() must not be "
                                + "called while the ad is currently loading "
                                + "(ad load is already running)."
                    )
                }
            } else {
                // アプリ内レンズ判定
                val adSettings: ApplicationSettings? = ApplicationSettings.getSettings(
                    appId
                )
                val adfurikunHookLimitedFlg: Boolean = adSettings?.isIgnoreInAppLens() ?: false
                // When isIgnoreInAppLens is set, the load is dropped without any callback and
                // loading stays false.
                if (!adfurikunHookLimitedFlg) {
                    loading = true
                    this@AdfurikunAppOpenAd.expiryTime = System.currentTimeMillis() + expiryTime
                    workerHandler.postDelayed(checkTimeoutTask, expiryTime)
                    // Load uses only the info cached by initInfo. Without that info the load fails
                    // at once with NO_AD; with it, the playback limits are checked as for fetched
                    // info.
                    val adInfo: AdInfo? = initInfo?.adInfoCache
                    if (adInfo == null) {
                        loading = false
                        workerListener.onLoadFail(null)
                    } else if (checkPlaybackLimit(adInfo)) {
                        onInfoUpdated(adInfo)
                    }
                }
            }
        }
    }

    /**
     * Shows the prepared ad for the given activity after the same in-app lens check as load.
     */
    internal inner class PlayRunnable constructor(activity: Activity) :
        Runnable {
        private val activity: Activity

        init {
            this.activity = activity
        }

        override fun run() {
            AdfurikunDebugLogEventManager.addDebugLogEvent(
                appId,
                "appopenad play runnable called"
            )
            // アプリ内レンズ判定
            val adSettings: ApplicationSettings? = ApplicationSettings.getSettings(appId)
            // When the in-app lens setting applies, play does nothing and no callback is made.
            if (adSettings != null && adSettings.isIgnoreInAppLens()) {
                return
            }
            val worker = preparedWorker
            if (worker == null) {
                AdfurikunDebugLogEventManager.addDebugLogEvent(
                    appId,
                    "preparedWorker is null"
                )
                if (AdfurikunSdk.isAdNetworkTestMode()) {
                    throw AdfurikunMovieException(
                        "AdfurikunAppOpenAd.play() "
                                + "must be called after receiving "
                                + "AdfurikunMovieReward.onMovieAppOpenPrepareSuccess "
                                + "callback in the same GMS category (ad not ready)."
                    )
                }
            } else if (playing) {
                AdfurikunDebugLogEventManager.addDebugLogEvent(
                    appId,
                    "other ad is playing"
                )
                if (AdfurikunSdk.isAdNetworkTestMode()) {
                    throw AdfurikunMovieException(
                        "AdfurikunAppOpenAd.play() is being called "
                                + "when the other ad format is being played (ad is playing)."
                    )
                }
                playing = true
            } else {
                playing = true
                // The play counts for the playback limits, and the flag stays set until it closes.
                FileUtil.savePlaybackFrequency(appId)
                FileUtil.savePlaybackFrequencyInterval(appId)
                FileUtil.saveAdfCrashFlg(appId)
                // The workers show their ad over the SDK's current activity.
                AdfurikunSdk.currentActivity = activity
                worker.play()
                // Clearing the reference lets each prepared ad be played only once, so a new
                // load() is needed before the next play().
                preparedWorker = null
            }
        }
    }

    /**
     * Carries one worker, its network entry and its key to the main thread.
     */
    internal inner class WorkerStartRunnable constructor(
        worker: AppOpenAdWorker?,
        detail: AdInfoDetail,
        adNetworkKey: String?
    ) : Runnable {
        private val worker: AppOpenAdWorker?
        private val detail: AdInfoDetail
        private val adNetworkKey: String?

        init {
            this.worker = worker
            this.detail = detail
            this.adNetworkKey = adNetworkKey
        }

        override fun run() {
            // The listener is attached before init and preload, so that results from the preload
            // reach workerListener.
            worker?.workerListener = workerListener
            // adNetworkIndex is read when this runs, and appId is passed for two parameters.
            worker?.init(detail, loadInfo, appId, appId, adNetworkIndex, appLogoIcon)
            worker?.preload()
        }
    }

    /**
     * Runs onInfoUpdated on the main thread for the preload that loadCachedInfo starts.
     */
    internal inner class LoadCachedInfoRunnable constructor(adInfo: AdInfo?) : Runnable {
        private var adInfo: AdInfo? = null

        init {
            this.adInfo = adInfo
        }

        override fun run() {
            onInfoUpdated(adInfo)
        }
    }

    /**
     * Delivers the failure type to the listener. It is posted by notifyPrepareFailure.
     */
    internal inner class NotifyPrepareFailureRunnable constructor(errorType: MovieErrorType?) :
        Runnable {
        private val errorType: MovieErrorType?

        init {
            this.errorType = errorType
        }

        override fun run() {
            listener?.onAppOpenAdPrepareFailure(this@AdfurikunAppOpenAd, errorType)
        }
    }

    companion object {
        /**
         * In RANDOM mode, reorders the adInfo's own detail list in place through weighted random
         * picks. Any other mode, an empty list or an exception returns the list as it already is.
         */
        private fun sortByWeight(
            adInfo: AdInfo
        ): ArrayList<AdInfoDetail> {
            if (DeliveryWeightMode.RANDOM == adInfo.getDeliveryWeightMode()) {
                try {
                    val length: Int = adInfo.getAdInfoDetailArray().size
                    if (0 < length) {
                        val details: ArrayList<AdInfoDetail> = adInfo.getAdInfoDetailArray()
                        val randomWeightSelector =
                            RandomWeightSelector()

                        val regionCode: String = Util.getCountryCodeFromRegion()
                        for (detail in details) {
                            var weightValue = 0
                            // The weight comes only from the entry for the device's region code.
                            // Example: weights {"JP": 5} on a device whose region code is "US"
                            // give 0.
                            val weight: Map<String, Int?>? = detail.getWeight()
                            if (weight != null) {
                                if (weight.containsKey(regionCode)) {
                                    val w = weight[regionCode]
                                    if (w != null) {
                                        weightValue = w
                                    }
                                }
                            }
                            randomWeightSelector.add(
                                detail.getAdNetworkKey(),
                                weightValue, detail
                            )
                        }
                        // The list is cleared and refilled with as many picks as there were
                        // entries. Picks that are null or not an AdInfoDetail are skipped, so the
                        // list can end up shorter.
                        details.clear()
                        for (i in 0 until length) {
                            val entity = randomWeightSelector.nextEntity()
                            val `object` = entity?.getUserdata()
                            val detail: AdInfoDetail? = if (`object` is AdInfoDetail) `object` else null
                            if (detail == null) continue
                            details.add(detail)
                        }
                        return details
                    }
                } catch (e: java.lang.Exception) {
                }
            }
            return adInfo.getAdInfoDetailArray()
        }
    }
}
