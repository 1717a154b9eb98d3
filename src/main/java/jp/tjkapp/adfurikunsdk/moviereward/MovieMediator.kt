package jp.tjkapp.adfurikunsdk.moviereward

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

/**
 * The movie mediator: tells its AdfurikunListener when the app id has a movie ready (or none
 * could be loaded), plays one ready network at a time, reports the play's start, finish, failure,
 * click and close, and preloads the played network again once its play is over.
 */
class MovieMediator(appId: String, adType: Int) : BaseMediatorCommon(appId, adType) {
    var adfurikunListener: AdfurikunListener? = null
    private var playingWorker: AdNetworkWorker? = null

    val isTestMode: Boolean
        get() = mGetInfo?.adInfo?.isTestMode == true

    /**
     * Plays the next ready network; false when none is ready or a movie is playing.
     */
    fun play(): Boolean {
        if (playingWorker != null) {
            return false
        }
        val worker = nextPlayableWorker()
        if (worker == null) {
            AdfurikunEventTracker.sendIsPreparedError(this)
            return false
        }
        playingWorker = worker
        worker.play()
        return true
    }

    private fun data(worker: AdNetworkWorker) = MovieData(appId, worker.adNetworkKey, worker.adNetworkName)

    override fun onLoadSuccess() {
        adfurikunListener?.onPrepareSuccess(appId)
    }

    override fun onLoadFailure(error: AdfurikunMovieError) {
        adfurikunListener?.onPrepareFailure(appId, error)
    }

    override fun onStartPlaying(worker: AdNetworkWorker) {
        handler.post { adfurikunListener?.onStartPlaying(data(worker)) }
    }

    override fun onFinishPlaying(worker: AdNetworkWorker) {
        handler.post { adfurikunListener?.onFinishedPlaying(data(worker)) }
    }

    override fun onFailedPlaying(worker: AdNetworkWorker, errorCode: Int, errorMessage: String?) {
        handler.post {
            adfurikunListener?.onFailedPlaying(
                data(worker),
                AdfurikunMovieError(AdfurikunMovieError.ERROR_CODE_ADNW_FAILED_PLAYING, errorCode, errorMessage ?: "")
            )
            playOver(worker)
        }
    }

    override fun onClick(worker: AdNetworkWorker) {
        handler.post { adfurikunListener?.onClick(data(worker)) }
    }

    override fun onAdClose(worker: AdNetworkWorker) {
        handler.post {
            adfurikunListener?.onAdClose(data(worker))
            playOver(worker)
        }
    }

    private fun playOver(worker: AdNetworkWorker) {
        if (playingWorker !== worker) {
            return
        }
        playingWorker = null
        mPlayableList.remove(worker)
        if (!worker.mIsLoading) {
            worker.preload()
        }
    }
}
