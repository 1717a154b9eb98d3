package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.util.UUID
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

/**
 * Runs the networks of one app id: fetches the ad configuration (GetInfo), creates a worker for
 * each network it lists, initialises and preloads them, and keeps the ones that are ready in
 * mPlayableList. Workers report back through AdNetworkWorkerListener on any thread; the mediator
 * handles every report on the main thread and sends the app-level events (app init, load, fill,
 * no fill). What a ready, playing or failed worker means for the app is left to the subclass.
 */
abstract class BaseMediatorCommon(val appId: String, adType: Int) : AdNetworkWorker.AdNetworkWorkerListener {
    var mGetInfo: GetInfo? = null
    val mWorkerList = ArrayList<AdNetworkWorker>()
    val mPlayableList = ArrayList<AdNetworkWorker>()
    protected val handler: Handler = AdfurikunSdk.getMainThreadHandler() ?: Handler(Looper.getMainLooper())
    protected var isLoading = false
        private set

    private val details = HashMap<AdNetworkWorker, AdInfoDetail>()
    private val failedWorkers = HashSet<AdNetworkWorker>()
    private var loadStartTime = 0L
    private var appInitSent = false

    /**
     * Some networks have no ready callback and only answer isPrepared (ironSource's rewarded
     * video): while loading, a worker that is still loading but prepared counts as ready.
     */
    private val checkPrepared = object : Runnable {
        override fun run() {
            if (!isLoading) {
                return
            }
            mWorkerList.filter { it.mIsLoading && it !in mPlayableList && it.isPrepared() }.forEach { it.notifyPrepareSuccess() }
            handler.postDelayed(this, CHECK_PREPARED_MILLIS)
        }
    }

    init {
        AdfurikunEventTracker.setInitTime(appId)
        AdfurikunSdk.start(appId)
        val sessionId = UUID.randomUUID().toString()
        FileUtil.saveSessionId(appId, sessionId)
        mGetInfo = GetInfo(appId, null, adType, sessionId).apply {
            setGetInfoListener(object : GetInfo.GetInfoListener {
                override fun updateSuccess(adInfo: AdInfo?) {
                    handler.post { updateAdInfo(adInfo) }
                }

                override fun updateFail(errorCode: Int, message: String?, exception: Exception?) {
                    handler.post {
                        AdfurikunEventTracker.sendGetInfoFailInfo(mGetInfo)
                        if (isLoading && mWorkerList.isEmpty()) {
                            isLoading = false
                            onLoadFailure(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.API_REQUEST_FAILURE))
                        }
                    }
                }
            })
        }
    }

    /**
     * Starts loading: the kept configuration is used at once (and fetched again when it has
     * expired); without one the fetch's result starts the networks. Networks that are neither
     * ready nor loading preload again.
     */
    fun load() {
        if (isLoading) {
            return
        }
        if (!AdfurikunEventTracker.validateAppIdAndSendIfSevere(appId)) {
            onLoadFailure(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.API_REQUEST_FAILURE))
            return
        }
        isLoading = true
        loadStartTime = System.currentTimeMillis()
        handler.postDelayed(checkPrepared, CHECK_PREPARED_MILLIS)
        AdfurikunEventTracker.setLoadTime(appId)
        if (mWorkerList.isNotEmpty()) {
            if (mPlayableList.any { it.isPrepared() }) {
                handler.post { prepared() }
                return
            }
            failedWorkers.clear()
            mWorkerList.filter { !it.mIsLoading }.forEach { it.preload() }
            return
        }
        val cached = mGetInfo?.getAdInfo(GetInfo.CacheExpirationSettings.SERVER_SETTINGS)
        if (cached != null) {
            updateAdInfo(cached)
        }
    }

    /**
     * A configuration arrived: on the first, the app init and load events go out and a worker is
     * made and preloaded for each network whose parameters pass its check.
     */
    fun updateAdInfo(adInfo: AdInfo?) {
        if (adInfo == null || mWorkerList.isNotEmpty()) {
            return
        }
        val getInfo = mGetInfo ?: return
        if (!appInitSent) {
            appInitSent = true
            AdfurikunEventTracker.sendAppInit(this)
        }
        getInfo.createLoadId()
        AdfurikunEventTracker.sendAdLoad(this)
        for (detail in adInfo.adInfoDetailArray) {
            val worker = AdNetworkWorker.createWorker(detail.adNetworkKey) ?: continue
            if (!worker.isCheckParams(detail.convertParamToBundle())) {
                LogUtil.debug_e("adfurikun", "${detail.adNetworkKey}: parameters are invalid")
                continue
            }
            mWorkerList.add(worker)
            details[worker] = detail
            worker.setAdNetworkWorkerListener(this)
            worker.init(detail, this)
        }
        if (mWorkerList.isEmpty() && isLoading) {
            isLoading = false
            AdfurikunEventTracker.sendAdNoFill(this, loadStartTime / 1000L)
            onLoadFailure(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.NO_AD))
            return
        }
        mWorkerList.filter { it !in failedWorkers }.forEach { it.preload() }
    }

    /**
     * The ready worker to play next: RANDOM draws by the country's weights, the other modes take
     * the highest weight; null when none is ready.
     */
    fun nextPlayableWorker(): AdNetworkWorker? {
        val ready = mPlayableList.filter { it.isPrepared() }
        if (ready.isEmpty()) {
            return null
        }
        val country = Util.getCountryCodeFromRegion()
        val weights = ready.map { details[it]?.weight?.get(country) ?: 0 }
        if (mGetInfo?.adInfo?.deliveryWeightMode == DeliveryWeightMode.RANDOM) {
            val total = weights.sum()
            if (total <= 0) {
                return ready.first()
            }
            var draw = (Math.random() * total).toInt()
            for ((index, weight) in weights.withIndex()) {
                if (draw < weight) {
                    return ready[index]
                }
                draw -= weight
            }
        }
        return ready[weights.indices.maxByOrNull { weights[it] } ?: 0]
    }

    val isPrepared: Boolean
        get() = mPlayableList.any { it.isPrepared() }

    fun notifyActivityCreated(activity: Activity) {
        mWorkerList.forEach { it.notifyActivityCreated(activity) }
    }

    fun notifyActivityDestroyed(activity: Activity) {
        mWorkerList.forEach { it.notifyActivityDestroyed(activity) }
    }

    fun pause() {
        AdfurikunEventTracker.setPauseTime()
        AdfurikunEventTracker.setLifecycleState(appId, "pause")
    }

    fun resume() {
        AdfurikunEventTracker.setResumeTime()
        AdfurikunEventTracker.setLifecycleState(appId, "resume")
    }

    private fun prepared() {
        if (!isLoading) {
            return
        }
        isLoading = false
        AdfurikunEventTracker.sendAdFill(this)
        onLoadSuccess()
    }

    override fun onPrepareSuccess(worker: AdNetworkWorker) {
        handler.post {
            failedWorkers.remove(worker)
            if (worker !in mPlayableList) {
                mPlayableList.add(worker)
            }
            prepared()
        }
    }

    override fun onPrepareFailure(worker: AdNetworkWorker, error: AdNetworkError) {
        handler.post {
            LogUtil.debug("adfurikun", "${error.adNetworkKey}: prepare failure ${error.errorCode} ${error.errorMessage}")
            mPlayableList.remove(worker)
            failedWorkers.add(worker)
            if (isLoading && mWorkerList.all { it in failedWorkers }) {
                isLoading = false
                AdfurikunEventTracker.sendAdNoFill(this, loadStartTime / 1000L)
                onLoadFailure(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.NO_AD))
            }
        }
    }

    protected abstract fun onLoadSuccess()

    protected abstract fun onLoadFailure(error: AdfurikunMovieError)

    companion object {
        const val CHECK_PREPARED_MILLIS = 1000L
    }
}
