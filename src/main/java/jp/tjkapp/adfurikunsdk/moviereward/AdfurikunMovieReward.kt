package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity

/**
 * A rewarded movie for one app id. load() prepares the app id's networks; the listener hears when
 * a movie is ready or none could be, then play() shows one and the listener hears its start,
 * finish (the reward), failure and close. onResume/onPause follow the app's activity.
 */
class AdfurikunMovieReward(appId: String?, activity: Activity?) : AdfurikunMovie() {
    private val appId: String = appId ?: ""
    private var listener: AdfurikunMovieRewardListener? = null
    private val mediator: MovieMediator

    init {
        if (activity != null) {
            AdfurikunSdk.init(activity)
            AdfurikunSdk.currentActivity = activity
        }
        mediator = MovieMediator(this.appId, AD_TYPE)
        mMediater = mediator
        mediator.adfurikunListener = object : AdfurikunListener {
            override fun onPrepareSuccess(appId: String) {
                listener?.onPrepareSuccess(mediator.isTestMode)
            }

            override fun onPrepareFailure(appId: String, error: AdfurikunMovieError?) {
                listener?.onPrepareFailure(error)
            }

            override fun onStartPlaying(data: MovieData) {
                listener?.onStartPlaying(MovieRewardData(data))
            }

            override fun onFinishedPlaying(data: MovieData) {
                listener?.onFinishedPlaying(MovieRewardData(data))
            }

            override fun onFailedPlaying(data: MovieData, error: AdfurikunMovieError?) {
                listener?.onFailedPlaying(MovieRewardData(data), error)
            }

            override fun onAdClose(data: MovieData) {
                listener?.onAdClose(MovieRewardData(data))
            }

            override fun onClick(data: MovieData) {
                LogUtil.debug("adfurikun", "${data.adfurikunAppId}: clicked ${data.adnetworkName}")
            }
        }
        AdfurikunSdk.mMovieMap[this.appId] = this
    }

    fun setAdfurikunMovieRewardListener(listener: AdfurikunMovieRewardListener?) {
        this.listener = listener
    }

    fun removeAdfurikunMovieRewardListener() {
        listener = null
    }

    fun load() {
        mediator.load()
    }

    val isPrepared: Boolean
        get() = mediator.isPrepared

    fun play() {
        mediator.play()
    }

    fun onResume() {
        mediator.resume()
    }

    fun onPause() {
        mediator.pause()
    }

    companion object {
        /** The ad type the configuration server is asked for. */
        const val AD_TYPE = 1
    }
}
