/*
 * Loads the ad network "9998" contents listed under the current region's country code in the
 * params bundle, downloads them one at a time, and shows them in AdfurikunRewardAd. initWorker
 * parses the params into the public fields and builds a download manager. That manager's listener
 * advances downloadIndex and calls downloadNextContent again, so one preload walks every URL and
 * ends in notifyPrepareSuccess or notifyLoadFail. preload is gated by a per-day play cap in
 * checkFrequency, and it does nothing if initWorker created no manager. destroy releases the
 * manager and clears the URLs, so initWorker must run again before the next load.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Intent
import android.os.Bundle
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

/**
 * 自社広告ワーカー
 */
class AdNetworkWorker_9998 : AdNetworkWorker() {

    /**
     * Decides when a click counts: ALWAYS only when the click_valid_timing param is exactly 1,
     * otherwise FINISH.
     */
    enum class ClickValidTiming {
        FINISH,
        ALWAYS
    }

    /**
     * Keys of the params bundle read in initWorker; every value is read as a string and parsed to
     * an int where it is numeric.
     */
    companion object {
        const val KEY_IS_IMAGE_CONTENTS = "is_image_contents"
        const val KEY_CONTENTS_ID = "contents_id"
        const val KEY_SKIP_SEC = "skip_sec"
        const val KEY_IS_IN_HOUSE_CONTENTS = "is_inhouse_contents"
        const val KEY_LP_URL = "lp_url"
        const val KEY_PRIVACY_POLICY_URL = "privacy_url"
        const val KEY_CLOSE_SEC = "close_sec"
        const val KEY_PLAYED_EVENT_INTERVAL = "played_event_interval"
        const val KEY_CLICK_VALID_TIMING = "click_valid_timing"
        const val KEY_AD_CLOSE_BEFORE_TRANSITION = "ad_close_before_transition"
        const val KEY_PLAYBACK_FREQUENCY = "playback_frequency"

        /**
         * Fallback used when close_sec is missing, not a number, or not positive.
         */
        const val DEFAULT_CLOSE_SEC = 5
    }

    override fun getAdNetworkKey(): String {
        return "9998"
    }

    override fun getAdNetworkName(): String {
        return "Own Company Ads"
    }

    override fun isProvideTestMode(): Boolean {
        return true
    }

    /**
     * Accepts the params only when the bundle holds a non-empty string list under the region's
     * country code; a null bundle or a missing list gives false.
     */
    override fun isCheckParams(bundle: Bundle?): Boolean {
        val contentUrls = bundle?.getStringArrayList(Util.getCountryCodeFromRegion()) ?: ArrayList()
        if (contentUrls.size > 0) {
            return true
        }

        return false
    }

    /**
     * Each numeric param is parsed inside its own try, so one bad value leaves the other fields
     * set. Unparsable strings fall back to the defaults shown.
     */
    override fun initWorker() {
        LogUtil.debug("adfurikun", ": init${logPrefix()}")

        try {
            val isImageContent = params?.getString(KEY_IS_IMAGE_CONTENTS)
            // Defaults to 1 (image mode) when the value is missing or not a number; 0 selects
            // video mode.
            isImageContents = isImageContent?.toIntOrNull() ?: 1
        } catch (e: Exception) {
            // NOP
        }

        val contents = params?.getStringArrayList(Util.getCountryCodeFromRegion())
        if (!contents.isNullOrEmpty()) {
            // Video mode keeps only the first content URL, because the end card image is appended
            // as the second entry further down.
            if (isImageContents == 0) {
                contentUrls.add(contents[0])
            } else {
                contentUrls.addAll(contents)
            }
        }

        // エンドカード画像URLは選択国指定でString型で取得
        endCardImageUrl = params?.getString("endcard_image_url_" + Util.getCountryCodeFromRegion()) ?: ""
        // The end card key is "endcard_image_url_" followed by the country code.
        contentsId =  params?.getString(KEY_CONTENTS_ID) ?: ""

        try {
            val skipSecValue = params?.getString(KEY_SKIP_SEC)
            // A missing or non-numeric skip_sec becomes -1, which isSkipEnable treats as skip
            // disabled.
            skipSec = skipSecValue?.toIntOrNull() ?: -1
        } catch (e: Exception) {
            // NOP
        }

        try {
            val isInhouseContent = params?.getString(KEY_IS_IN_HOUSE_CONTENTS)
            isInHouseContents = isInhouseContent?.toIntOrNull() ?: 0
        } catch (e: Exception) {
            // NOP
        }

        lpUrl = params?.getString(KEY_LP_URL) ?: ""
        privacyPolicyUrl = params?.getString(KEY_PRIVACY_POLICY_URL) ?: ""

        try {
            val secString = params?.getString(KEY_CLOSE_SEC)
            // For example "0" or "-3" parse but fail the check below, and "abc" parses to null;
            // all three end as 5.
            closeSec = secString?.toIntOrNull() ?: DEFAULT_CLOSE_SEC
            if (closeSec <= 0) {
                closeSec = DEFAULT_CLOSE_SEC
            }
        } catch (e: Exception) {
            // NOP
        }

        try {
            playedEventInterval = params?.getString(KEY_PLAYED_EVENT_INTERVAL)?.toIntOrNull() ?: 0
        } catch (e: Exception) {
            // NOP
        }

        try {
            // "0", "2" or a missing key all give FINISH.
            clickValidTiming = if (params?.getString(KEY_CLICK_VALID_TIMING)?.toIntOrNull() == 1) {
                ClickValidTiming.ALWAYS
            } else {
                ClickValidTiming.FINISH
            }
        } catch (e: Exception) {
            // NOP
        }

        try {
            // Normalised so that any value other than 1 is stored as 0.
            adCloseBeforeTransition = if (params?.getString(KEY_AD_CLOSE_BEFORE_TRANSITION)?.toIntOrNull() == 1) 1 else 0
        } catch (e: Exception) {
            // NOP
        }

        try {
            playbackFrequency = params?.getString(KEY_PLAYBACK_FREQUENCY)?.toIntOrNull() ?: 0
        } catch (e: Exception) {
            // NOP
        }

        // Appended after the video URL so that the list becomes [video, end card], which matches
        // the two-file check in isPrepared.
        if ((isImageContents == 0) && endCardImageUrl.isNotBlank()) {
            contentUrls.add(endCardImageUrl)
        }

        // With no URLs no manager is built, so preload later stops after its frequency check.
        if (contentUrls.isNotEmpty()) {
            val manager = AdfurikunAdDownloadManager(isInHouseContents == 1)
            val movieInfoConfig = mediator?.mGetInfo?.adInfo?.adInfoConfig
            // A listener kept from an earlier initWorker is reused. A new listener sends an event
            // for the current index, advances the index, and resumes the walk that preload
            // started.
            val listener = downloadListener ?: object : AdfurikunAdDownloadManager.Listener {
                override fun onDownloadFinish(response: AdfurikunAdDownloadManager.Response) {
                    if (response.isCached) {
                        sendImageRewardDownloadCache(response.contentsUrl)
                    } else if (response.isSuccess) {
                        sendImageRewardDownloadSuccess(response)
                    } else {
                        sendImageRewardDownloadFailed(response)
                    }

                    downloadIndex ++
                    downloadNextContent()
                }
            }
            downloadListener = listener
            // Free-space and max-cache values come from the mediator's ad info config and are null
            // when that info is absent.
            manager.init(
                listener,
                movieInfoConfig?.inhouseAdEnoughFreeSpace,
                movieInfoConfig?.inhouseAdMaxCacheCount)
            downloadManager = manager
        }
    }

    override fun isPrepared(): Boolean {
        // Video mode needs exactly two prepared files and image mode needs at least one. A load
        // still in progress reports not prepared even when the files exist.
        val preparedResult = (isImageContents == 0 && preparedAdList().size == 2) || (isImageContents == 1 && preparedAdList().isNotEmpty())

        LogUtil.debug("adfurikun", "${logPrefix()}: try isPrepared: ${(preparedResult && !mIsLoading)}")

        return preparedResult && !mIsLoading
    }


    override fun preload() {
        // A preload already running is left alone, so repeated calls do not restart the download
        // walk.
        if (mIsLoading) {
            LogUtil.detail("adfurikun", " : preload() already loading. skip${logPrefix()}")
            return
        }

        // frequency check
        if (!checkFrequency()) {
            // When the daily cap is reached, the load fails at once with an error that carries
            // only the network key.
            val error = AdNetworkError(getAdNetworkKey())
            notifyLoadFail(error)

            LogUtil.detail("adfurikun", " : preload() frequency limit${logPrefix()}")
            return
        }

        if (downloadManager != null) {
            // The prepared list is cleared and the index reset so the walk starts again from the
            // first URL.
            super.preload()
            downloadIndex = 0
            preparedAdList().clear()
            downloadNextContent()
        }
    }

    override fun play() {
        super.play()

        // Without a current activity nothing happens: mIsPlaying is left unchanged and no screen
        // starts.
        val activity = AdfurikunSdk.getCurrentActivity()
        if (activity != null) {
            mIsPlaying = true
            // The worker reaches the screen through this static field, not through intent extras.
            AdfurikunRewardAd.adNetworkWorker = this
            activity.startActivity(Intent(activity, AdfurikunRewardAd::class.java))
        }
    }

    override fun destroy() {
        // After this, preload cannot download anything until initWorker rebuilds the URLs and the
        // manager.
        super.destroy()
        contentUrls.clear()
        downloadIndex = 0
        downloadManager?.destroy()
        downloadManager = null
        downloadListener = null
    }

    /**
     * Updates the in-house frequency stored for mUserAdId before the start is reported.
     */
    fun startPlaying() {
        // frquency adcount
        FileUtil.incrementInHouseAdFrequency(mUserAdId)

        notifyStartPlaying()
    }

    fun onClick() {
        notifyClick()
    }

    fun adClose() {
        notifyAdClose()
        finishPlay()
    }

    fun isSkipEnable(): Boolean {
        // Needs both a positive skip_sec and playable content; the -1 default and 0 both disable
        // skipping.
        return (skipSec > 0 && hasPlayableContent())
    }

    /**
     * Sends one key/value pair, result = foreground or background, as an application_state event.
     */
    fun sendApplicationStateEvent(isForeground: Boolean) {
        val jsonArray = JSONArray()
        jsonArray.put(JSONObject().put("key", "result").put("value", if (isForeground) "foreground" else "background"))
        AdfurikunEventTracker.sendInfo(mediator, "application_state", jsonArray)
    }

    fun sendDisplayedCloseButtonEvent() {
        val jsonArray = JSONArray()
        jsonArray.put(JSONObject().put("key", "result").put("value", "displayed_close_button"))
        AdfurikunEventTracker.sendInfo(mediator, "image_reward_ui", jsonArray)
    }

    /**
     * Values are sent as strings in key/value pairs. The index is the downloadIndex before the
     * listener advances it.
     */
    fun sendImageRewardDownloadSuccess(response: AdfurikunAdDownloadManager.Response) {
        val jsonArray = JSONArray()
        jsonArray.put(JSONObject().put("key", "result").put("value", "OK"))
        jsonArray.put(JSONObject().put("key", "contents_url").put("value", response.contentsUrl))
        jsonArray.put(JSONObject().put("key", "contents_size").put("value", response.contentsSize.toString()))
        jsonArray.put(JSONObject().put("key", "elapsed_time").put("value", response.elapsedTime.toString()))
        jsonArray.put(JSONObject().put("key", "download_speed").put("value", response.downloadSpeed.toString()))
        jsonArray.put(JSONObject().put("key", "index").put("value", downloadIndex.toString()))

        sendDownloadEvent(jsonArray)
    }

    fun sendImageRewardDownloadFailed(response: AdfurikunAdDownloadManager.Response) {
        val jsonArray = JSONArray()
        jsonArray.put(JSONObject().put("key", "result").put("value", "NG"))
        jsonArray.put(JSONObject().put("key", "contents_url").put("value", response.contentsUrl))
        jsonArray.put(JSONObject().put("key", "contents_size").put("value", response.contentsSize.toString()))
        jsonArray.put(JSONObject().put("key", "elapsed_time").put("value", response.elapsedTime.toString()))
        jsonArray.put(JSONObject().put("key", "download_speed").put("value", response.downloadSpeed.toString()))
        jsonArray.put(JSONObject().put("key", "fail_reason").put("value", response.errorMessage))
        jsonArray.put(JSONObject().put("key", "downloaded_contents_size").put("value", response.downloadedContentsSize.toString()))
        jsonArray.put(JSONObject().put("key", "index").put("value", downloadIndex.toString()))

        sendDownloadEvent(jsonArray)
    }

    /**
     * A cached result carries only the result and the URL, with no size or timing.
     */
    fun sendImageRewardDownloadCache(url: String) {
        val jsonArray = JSONArray()
        jsonArray.put(JSONObject().put("key", "result").put("value", "Cached"))
        jsonArray.put(JSONObject().put("key", "contents_url").put("value", url))

        sendDownloadEvent(jsonArray)
    }

    fun sendPlayedIntervalEvent(interval: Int) {
        val jsonArray = JSONArray()
        jsonArray.put(JSONObject().put("key", "time").put("value", interval.toString()))
        AdfurikunEventTracker.sendInfo(mediator, "played_interval", jsonArray)
    }

    fun failedPlaying() {
        notifyFailedPlaying()
    }

    fun finishPlaying() {
        notifyFinishPlaying()
    }

    /**
     * Returns the manager's list, or a new empty list when no manager exists.
     */
    fun preparedAdList(): ArrayList<File> {
        return downloadManager?.getPrepareAdList() ?: ArrayList()
    }

    /**
     * Walks contentUrls from downloadIndex. A URL whose cache is already valid is reported as
     * cached, and the walk recurses to the next URL at once. Any other URL starts a download, and
     * the listener's finish callback continues the walk. Synchronized so that the callback and
     * preload do not move the index at the same time.
     */
    @Synchronized
    fun downloadNextContent() {
        // For example, with two URLs: index 0 cached leads straight to index 1, whose download
        // callback sets the index to 2 and reaches the else branch.
        if (contentUrls.size > downloadIndex) {
            downloadManager?.let {
                val contentsUrl = contentUrls[downloadIndex]
                val completed = it.setupValidAdCache(contentsUrl)
                if (completed) {
                    sendImageRewardDownloadCache(contentsUrl)
                    downloadIndex++
                    downloadNextContent()
                } else {
                    it.startDownload(contentUrls[downloadIndex])
                }
            }
        } else {
            // Once every URL is handled, the index is reset and the result is judged by the same
            // rule as isPrepared. For example, video mode with one prepared file fails the load.
            downloadIndex = 0

            if ((isImageContents == 0 && preparedAdList().size == 2) || (isImageContents == 1 && preparedAdList().isNotEmpty())) {
                notifyPrepareSuccess()
            } else {
                val error = AdNetworkError(getAdNetworkKey())
                notifyLoadFail(error)
            }
        }
    }

    /**
     * Download events go out only when eventLevel is exactly 1; missing ad info or any other level
     * drops them.
     */
    fun sendDownloadEvent(jsonArray: JSONArray) {
        val eventLevel = mediator?.mGetInfo?.adInfo?.eventLevel
        if (eventLevel == 1) {
            AdfurikunEventTracker.sendInfo(mediator, "image_reward_download", jsonArray)
        }
    }

    /**
     * Created in initWorker and released and nulled in destroy.
     */
    private var downloadManager: AdfurikunAdDownloadManager? = null
    private var downloadListener: AdfurikunAdDownloadManager.Listener? = null
    /**
     * Position in contentUrls of the URL being handled; reset to 0 when preload starts and after
     * the last URL.
     */
    private var downloadIndex = 0

    /**
     * 1 for image contents, 0 for a video plus an end card image.
     */
    var isImageContents = 1
    val contentUrls: ArrayList<String> = arrayListOf()
    var endCardImageUrl: String = ""
    var contentsId: String = ""
    var skipSec = 0
    var isInHouseContents = 0
    var lpUrl: String = ""
    var privacyPolicyUrl: String = ""
    var closeSec = DEFAULT_CLOSE_SEC
    var playedEventInterval = 0
    var clickValidTiming: ClickValidTiming = ClickValidTiming.FINISH
    var adCloseBeforeTransition = 0
    /**
     * Daily play cap enforced by checkFrequency; initWorker sets 0 when the value is missing or
     * unparsable.
     */
    var playbackFrequency = 0

    /**
     * Allows loading while today's stored count is below playbackFrequency. For example, a cap of
     * 3 allows counts 0 to 2 and refuses at 3.
     */
    fun checkFrequency(): Boolean {
        // limit : 0がセットされている場合は無制限
        if (playbackFrequency == 0) {
            return true
        }

        // Today's date as year, month and day digits, compared with the date FileUtil keeps for
        // the last impression.
        val date = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date()).toString()
        if (date == FileUtil.inHouseAdLastImpDate) {
            val count = FileUtil.getInHouseAdFrequency(mUserAdId)
            LogUtil.detail("adfurikun", "${logPrefix()} : check frequency count ${count}, max: ${playbackFrequency}")

            // 再生回数のチェック
            return count < playbackFrequency
        } else {
            // 保証日付が異なる場合は値をクリアして続行
            FileUtil.removeInHouseAdLastImpDate()
        }
        // When the stored date differs from today, the count is never read, so loading is allowed
        // whatever its value.
        return true
    }
}
