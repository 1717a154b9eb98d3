/*
 * Deferred task with two modes chosen by the constructor: type 0 starts loading an
 * AdfurikunAppOpenAd, and type 1 puts the current Glossom event back in the retry queue and
 * restarts the tracker. The delay field serves both, as the load timeout basis for one and the
 * retry interval for the other.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import org.json.JSONObject
import java.util.HashMap

class AdTaskRunnable : Runnable {
    /**
     * 0 comes from the app open ad constructor and 1 from the Glossom one; run treats any value
     * other than 0 as the Glossom case.
     */
    private val type:Int
    /**
     * Holds the AdfurikunAppOpenAd for type 0 or the error reason string for type 1, cast back in
     * run.
     */
    private val v:Any?
    private val delay:Long

    constructor(ad:AdfurikunAppOpenAd, delay:Long) {
        this.type = 0
        this.v = ad
        this.delay = delay
    }

    // Glossom イベントの再送登録
    constructor(delay:Long, v:String?) {
        this.type = 1
        this.v = v
        this.delay = delay
    }

    // AdfurikunAppOpenAd の読み込み開始処理
    private fun runAppOpenAdPrepare(ad:AdfurikunAppOpenAd, delay: Long) {
        val media = ad.appId
        // A load already in progress is not restarted; the listener gets a LOADING error instead.
        if (!ad.isLoading) {
            ad.isLoading = true
            ad.isLoaded = false

            // A delay of zero or less falls back to 3000 ms.
            ad.loadTimeout = if (delay <= 0L) {
                // Default timeout of 3 seconds
                3000L
            } else {
                delay
            }

            ad.loadIndex = -1
            ad.currentWorker = null
            ad.nextWorker = null
            ad.workerList = androidx.fragment.app.e0_2.h()

            val handler = ad.handler
            handler?.postDelayed(ad.timeoutRunnable, ad.loadTimeout)

            ad.getInfo?.let{ worker ->
                AdfurikunEventTracker.setRequestGetinfoTime(media)
                // With the crash flag already set for this app id, the cache is skipped and
                // forceUpdate is called.
                if (FileUtil.isAdfCrashFlg(media)) {
                    worker.forceUpdate()
                } else {
                    val cache = worker.adInfoCache
                    if (null != cache) {
                        // The flag is saved before the cache is applied, so a later run that finds
                        // it set takes the forceUpdate path instead.
                        FileUtil.saveAdfCrashFlg(media)
                        worker.adInfo = cache
                        AdfurikunEventTracker.setResponseGetinfoTime(media)

                        // Loading starts only when isLoadable accepts the cached info.
                        if (ad.isLoadable(cache)) {
                            ad.startLoading(cache)
                        }
                    } else {
                        worker.forceUpdate()
                    }
                }
            }
        } else {
            ad.listener?.onPrepareFailure(media, AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.LOADING))
        }
    }

    override fun run() {
        when (type) {
            0 -> runAppOpenAdPrepare(v as AdfurikunAppOpenAd, delay)
            // Glossom イベントの再送登録
            else -> {
                val errorCode = v as String?
                try {
                    val glossomJson = GlossomAdsEventTracker.currentEvent
                    if (glossomJson != null) {
                        val glossomQueue = GlossomAdsEventTracker.eventQueue
                        if (glossomQueue != null) {
                            val glossomSend = HashMap<String, String?>()
                            // optString gives an empty string for a missing key, so uniqueId and
                            // pramString are added only when non-blank, and pramString only for
                            // POST.
                            val sendType = glossomJson.optString("sendType")
                            glossomSend["sendType"] = sendType
                            val url = glossomJson.optString("url")
                            glossomSend["url"] = url
                            val uniqueId:String? = glossomJson.optString("uniqueId")
                            if (!uniqueId.isNullOrBlank()) {
                                glossomSend["uniqueId"] = uniqueId
                            }
                            val pramString:String? = glossomJson.optString("pramString")
                            if (("POST" == sendType) && (!pramString.isNullOrBlank())) {
                                glossomSend["pramString"] = pramString
                            }
                            glossomSend["bodyCompression"] = GlossomAdsEventTracker.bodyCompression.toString()
                            glossomSend["retry_interval"] = delay.toString()
                            glossomSend["last_error_reason"] = errorCode ?: ""
                            // failed_time is in seconds, but next_retry_time is in milliseconds;
                            // with delay 30000 it is 30 s after the failure.
                            glossomSend["failed_time"] = (System.currentTimeMillis() / 1000).toString()
                            glossomSend["next_retry_time"] = (System.currentTimeMillis() + delay).toString()
                            // Any exception here, including one from saving the queue, drops the
                            // retry silently.
                            glossomQueue.add(JSONObject(glossomSend))
                            GlossomAdsEventTracker.saveQueue(glossomQueue)

                            GlossomAdsEventTracker.restart()
                        }
                    }
                } catch (e:Exception) {
                }
            }
        }
    }
}
