/*
 * Runs the in-house native ad network keyed "9998" for the user's region. initWorker reads its
 * settings from adParams, builds contentUrls and, when any URL exists, creates a download manager
 * whose listener drives the download chain. preload resets downloadIndex and starts
 * downloadContents, which goes through contentUrls one URL at a time: a cached URL is skipped, any
 * other is downloaded, and the listener moves to the next URL. After the last URL it reports load
 * success or failure and creates inHouseNativeAd. initWorker must run before preload, or
 * downloadManager stays null and preload starts nothing.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class NativeAdWorker_9998 : NativeAdWorker() {

    override fun isProvideTestMode(): Boolean {
        return true
    }

    override fun getAdNetworkKey(): String {
        return "9998"
    }

    override fun getAdNetworkName(): String {
        return "Own Company Ads"
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", ": init${logLabel()}")

        try {
            // A missing or non-numeric value leaves the default of 1. Any value other than 0 makes
            // every regional URL a content URL.
            isImageContents = adParams?.getString(KEY_IS_IMAGE_CONTENTS)?.toIntOrNull() ?: 1
        } catch (ex: Exception) {
            // NOP
        }
        // The region code itself is the bundle key for the URL list. When isImageContents is 0,
        // only the first URL is kept, and the end card URL is added below, giving the two entries
        // that downloadContents requires.
        val countryCode = adParams?.getStringArrayList(Util.getCountryCodeFromRegion())
        if (countryCode?.isNotEmpty() == true) {
            if (isImageContents == 0) {
                contentUrls.add(countryCode[0])
            } else {
                contentUrls.addAll(countryCode)
            }
        }

        // The key is the prefix plus the region code; a region code of "JP" would read
        // "endcard_image_url_JP".
        endCardImageUrl = adParams?.getString("endcard_image_url_" + Util.getCountryCodeFromRegion()) ?: ""
        contentsId = adParams?.getString(KEY_CONTENTS_ID) ?: ""

        try {
            // skipSec becomes -1 when the value is missing or not numeric.
            skipSec = adParams?.getString(KEY_SKIP_SEC)?.toIntOrNull() ?: -1
        } catch (ex: Exception) {
            // NOP
        }

        try {
            isInHouseContents = adParams?.getString(KEY_IS_IN_HOUSE_CONTENTS)?.toIntOrNull() ?: 0
        } catch (ex: Exception) {
            // NOP
        }

        lpUrl = adParams?.getString(KEY_LP_URL) ?: ""
        privacyPolicyUrl = adParams?.getString(KEY_PRIVACY_POLICY_URL) ?: ""
        try {
            // A missing, non-numeric, zero or negative value all fall back to 5 seconds.
            closeSec = adParams?.getString(KEY_CLOSE_SEC)?.toIntOrNull() ?: DEFAULT_CLOSE_SEC
            if (closeSec <= 0) {
                closeSec = DEFAULT_CLOSE_SEC
            }
        } catch (ex: Exception) {
        }
        try {
            playedEventInterval = adParams?.getString(KEY_PLAYED_EVENT_INTERVAL)?.toIntOrNull() ?: 0
        } catch (ex: Exception) {
        }
        try {
            // A value of 0 turns off the daily limit in checkFrequency.
            playbackFrequency = adParams?.getString(KEY_PLAYBACK_FREQUENCY)?.toIntOrNull() ?: 0
        } catch (ex: Exception) {
        }

        if (isImageContents == 0 && !endCardImageUrl.isBlank()) {
            contentUrls.add(endCardImageUrl)
        }

        // With no URLs, downloadManager stays null, so preload neither downloads nor reports a
        // result.
        if (contentUrls.isNotEmpty()) {
            AdfurikunAdDownloadManager(isInHouseContents == 1).apply {
                val inhouseAdEnoughFreeSpace = mediator?.getMGetInfo()?.getAdInfo()?.getAdInfoConfig()?.getInhouseAdEnoughFreeSpace()
                val inhouseAdMaxCacheCount = mediator?.getMGetInfo()?.getAdInfo()?.getAdInfoConfig()?.getInhouseAdMaxCacheCount()
                // The listener is built once and kept in the field, so a repeated initWorker
                // reuses it.
                if (adDownloadListener == null) {
                    adDownloadListener = object : AdfurikunAdDownloadManager.Listener {
                        // Called for each finished URL. It sends a tracking event for a cached,
                        // successful or failed result, then advances downloadIndex and continues
                        // the chain. A failure does not stop the chain: the final success check
                        // counts prepared files instead.
                        override fun onDownloadFinish(adDownloadResponse: AdfurikunAdDownloadManager.Response) {
                            if (adDownloadResponse.isCached) {
                                sendImageRewardDownloadCache(adDownloadResponse.contentsUrl)
                            } else if (adDownloadResponse.isSuccess) {
                                sendTrackingEvent(JSONArray().also {
                                    it.put(JSONObject().put("key", "result").put("value", "OK"))
                                    it.put(JSONObject().put("key", "contents_url").put("value", adDownloadResponse.contentsUrl))
                                    it.put(JSONObject().put("key", "contents_size").put("value", adDownloadResponse.contentsSize.toString()))
                                    it.put(JSONObject().put("key", "elapsed_time").put("value", adDownloadResponse.elapsedTime.toString()))
                                    it.put(JSONObject().put("key", "download_speed").put("value", adDownloadResponse.downloadSpeed.toString()))
                                    it.put(JSONObject().put("key", "index").put("value", downloadIndex.toString()))
                                })
                            } else {
                                sendTrackingEvent(JSONArray().also {
                                    it.put(JSONObject().put("key", "result").put("value", "NG"))
                                    it.put(JSONObject().put("key", "contents_url").put("value", adDownloadResponse.contentsUrl))
                                    it.put(JSONObject().put("key", "contents_size").put("value", adDownloadResponse.contentsSize.toString()))
                                    it.put(JSONObject().put("key", "elapsed_time").put("value", adDownloadResponse.elapsedTime.toString()))
                                    it.put(JSONObject().put("key", "download_speed").put("value", adDownloadResponse.downloadSpeed.toString()))
                                    it.put(JSONObject().put("key", "fail_reason").put("value", adDownloadResponse.errorMessage))
                                    it.put(JSONObject().put("key", "downloaded_contents_size").put("value", adDownloadResponse.downloadedContentsSize.toString()))
                                    it.put(JSONObject().put("key", "index").put("value", downloadIndex.toString()))
                                })
                            }
                            downloadIndex++
                            downloadContents()
                        }
                    }
                }
                // Either config value may be null when mediator or its info is missing.
                init(adDownloadListener, inhouseAdEnoughFreeSpace, inhouseAdMaxCacheCount)
                downloadManager = this
            }
        }
    }

    /**
     * Valid only when the region's URL list has at least one entry.
     */
    override fun isCheckParams(bundle: Bundle?): Boolean {
        // check params
        return (bundle?.getStringArrayList(Util.getCountryCodeFromRegion())?.size ?: 0) > 0
    }

    companion object {
        const val KEY_IS_IMAGE_CONTENTS    = "is_image_contents"
        const val KEY_CONTENTS_ID          = "contents_id"
        const val KEY_IS_IN_HOUSE_CONTENTS = "is_inhouse_contents"
        const val KEY_LP_URL               = "lp_url"
        const val KEY_PRIVACY_POLICY_URL   = "privacy_url"
        const val KEY_SKIP_SEC             = "skip_sec"
        const val KEY_CLOSE_SEC            = "close_sec"
        const val KEY_PLAYED_EVENT_INTERVAL = "played_event_interval"
        const val KEY_PLAYBACK_FREQUENCY = "playback_frequency"
        const val DEFAULT_CLOSE_SEC = 5
    }

    private var downloadManager: AdfurikunAdDownloadManager? = null
    private var adDownloadListener: AdfurikunAdDownloadManager.Listener? = null
    /**
     * Position in contentUrls of the URL being handled. preload, the end of a pass and destroy
     * reset it to 0.
     */
    private var downloadIndex = 0
    /**
     * isPrepared reports true exactly when this is non-null.
     */
    private var inHouseNativeAd: AdfurikunInHouseNativeAd? = null
    var skipSec = 0
    var isInHouseContents = 0
    var playedEventInterval = 0
    var playbackFrequency = 0
    val contentUrls = ArrayList<String>()
    var endCardImageUrl = ""
    var contentsId = ""
    var isImageContents = 1
    var lpUrl = ""
    var privacyPolicyUrl = ""
    var closeSec = DEFAULT_CLOSE_SEC

    /**
     * After destroy, contentUrls is empty and downloadManager is null, so preload does nothing
     * until initWorker runs again.
     */
    override fun destroy() {
        super.destroy()
        contentUrls.clear()
        downloadIndex = 0
        downloadManager?.destroy()
        downloadManager = null
        adDownloadListener = null
        inHouseNativeAd = null
    }

    override fun play() {
        super.play()
        inHouseNativeAd?.setupMediaPlayer()
        createViewableChecker()
    }

    /**
     * A load already in progress is left alone. A frequency limit reports failure at once.
     * Otherwise the prepared list is cleared before the chain restarts at index 0.
     */
    override fun preload() {
        if (mIsLoading) {
            LogUtil.detail("adfurikun", " : preload() already loading. skip" + logLabel())
            return
        }

        if (!checkFrequency()) {
            notifyLoadFail(AdNetworkError(getAdNetworkKey()))
            LogUtil.detail("adfurikun", " : preload() frequency limit" + logLabel())
            return
        }

        downloadManager?.let {
            downloadIndex = 0
            preparedAdList().clear()
            downloadContents()
        }
    }

    /**
     * The per-user count incremented here is the one checkFrequency compares against
     * playbackFrequency.
     */
    override fun notifyMovieStart() {
        inHouseNativeAd?.movieStart()
        FileUtil.incrementInHouseAdFrequency(mUserAdId)
        super.notifyMovieStart()
    }

    override fun resume() {
        inHouseNativeAd?.resume()
        super.resume()
    }

    override fun pause() {
        inHouseNativeAd?.pause()
        super.pause()
    }

    override fun isPrepared(): Boolean {
        return inHouseNativeAd != null
    }

    /**
     * Sizing applies only once the ad object exists; changeAdSize below sets the size with no such
     * check.
     */
    override fun setup(movieSurfaceWidth: Int, movieSurfaceHeight: Int) {
        if (isPrepared()) {
            inHouseNativeAd?.getMainView()?.layoutParams = FrameLayout.LayoutParams(movieSurfaceWidth, movieSurfaceHeight)
        }
    }

    override fun changeAdSize(width: Int, height: Int) {
        inHouseNativeAd?.getMainView()?.layoutParams = FrameLayout.LayoutParams(width, height)
    }

    override fun getNativeAdView(): View? {
        return inHouseNativeAd?.getMainView()
    }

    /**
     * These three are public entry points that pass playback events to the base class;
     * finishPlaying reports the movie as finished with true.
     */
    fun onClick() {
        notifyClick()
    }

    fun finishPlaying() {
        notifyMovieFinish(true)
    }

    fun failedPlaying() {
        notifyMovieFailed(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE))
    }

    fun preparedAdList(): ArrayList<File> {
        return downloadManager?.getPrepareAdList() ?: arrayListOf()
    }

    /**
     * Same-day impressions are compared with the limit. For example, playbackFrequency 3 with a
     * stored count of 3 returns false, and a count of 2 returns true. On a new day, the stored
     * date is removed and loading is allowed.
     */
    fun checkFrequency() : Boolean {
        // playback_frequency=0 is no limit
        if (playbackFrequency == 0) {
            return true
        }

        // Today's date in yyyyMMdd form, compared as a string with the stored last impression
        // date.
        val lastDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date()).toString()
        return if (lastDate == FileUtil.inHouseAdLastImpDate) {
            val cnt = FileUtil.getInHouseAdFrequency(mUserAdId)
            LogUtil.detail("adfurikun", "${logLabel()} : check frequency count $cnt, max: $playbackFrequency")
            cnt < playbackFrequency
        } else {
            FileUtil.removeInHouseAdLastImpDate()
            true
        }
    }

    fun sendImageRewardDownloadCache(url: String) {
        sendTrackingEvent(JSONArray().also {
            it.put(JSONObject().put("key", "result").put("value", "Cached"))
            it.put(JSONObject().put("key", "contents_url").put("value", url))
        })
    }

    /**
     * Nothing is sent without a mediator, or when the event level is anything but 1.
     */
    private fun sendTrackingEvent(messageParams: JSONArray) {
        val tmp = mediator ?: return
        if (tmp.getMGetInfo()?.getAdInfo()?.getEventLevel() == 1) {
            AdfurikunEventTracker.sendInfo(
                genMediator = tmp,
                eventName = "image_reward_download",
                messageParams =  messageParams
            )
        }
    }

    @Synchronized
    private fun downloadContents() {
        if (contentUrls.size <= downloadIndex) {
            downloadIndex = 0
            // With isImageContents 0, both files (content and end card) must be prepared; one
            // failed download leaves a size of 1 and the load fails. With 1, a single prepared
            // file out of any number of URLs is enough.
            if ((isImageContents == 0 && preparedAdList().size == 2) || (isImageContents == 1 && preparedAdList().isNotEmpty())) {
                val info = AdfurikunNativeAdInfo(
                    nad = this,
                    name = getAdNetworkKey(),
                    uuid = mUserAdId
                ).apply {
                    setMediaTypeStatus(AdNetworkWorkerCommon.MediaType.Movie.name)
                }
                // Without an app context, this block is skipped and the code falls through to the
                // load failure below.
                AdfurikunSdk.getAppContext()?.let {
                    // The worker is registered statically before the ad object is constructed.
                    AdfurikunInHouseNativeAd.setSAdNetworkWorker(this)
                    // A missing view holder gives a width and height of 0.
                    val viewWidth = mediator?.getMViewHolder()?.width ?: 0
                    val viewHeight = mediator?.getMViewHolder()?.height ?: 0
                    inHouseNativeAd = AdfurikunInHouseNativeAd(it, viewWidth, viewHeight)
                    // The return skips the failure report that follows the success check.
                    notifyLoadSuccess(info)
                    return
                }
            }
            notifyLoadFail(AdNetworkError(getAdNetworkKey()))

            return
        }

        downloadManager?.let {
            val url = contentUrls[downloadIndex]
            // A true result means a valid cached copy already exists, so it is reported as
            // "Cached" and not downloaded again.
            if (it.setupValidAdCache(url)) {
                sendImageRewardDownloadCache(contentUrls[downloadIndex])
                downloadIndex++
                downloadContents()
            } else {
                val downloadUrl = contentUrls[downloadIndex]
                it.startDownload(downloadUrl)
            }
        }
    }
}
