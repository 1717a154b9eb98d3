/*
 * Persists a retry counter for a tracker of previously failed events and schedules resends with
 * quadratic backoff on the event handler. sendFailedEvents reads the stored count and raises it
 * through incrementRetryCount. It then either drops the current event through the listener, once
 * the event total or the retry limit is reached, or posts mRetryEvent after a delay.
 * resetRetryCount zeroes both the stored count and the base count. enqueue and clearQueuedEvents
 * both branch on resendMinInterval, so a value of zero or less turns enqueueing off and lets
 * clearing wipe the queues, while getNextRetryEvent holds events back until their next_retry_time
 * has passed.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.FileUtil
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsHandlerUtils
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsPreferencesUtil
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsUtils
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import org.json.JSONObject
import tasks.EnqueueEventRunnable

open class GlossomAdsFailedEventTrackerBase(
    trackerType: GlossomAdsEventTrackerBase.TrackerType,
    prefName: String,
    queueName: String,
    eventHandlerName: String,
    queueMaxSize: Int,
    maxRetry: Int,
    retryCoeff: Int,
    httpMethod: GlossomAdsLoader.HttpMethod
) : GlossomAdsEventTrackerBase(
    trackerType,
    prefName,
    queueName,
    eventHandlerName,
    queueMaxSize,
    maxRetry,
    retryCoeff,
    httpMethod
) {
    /**
     * Read once at construction; when above zero, sendFailedEvents compares it against
     * getTotalEventNum, not against the stored retry counter.
     */
    val retryCountForRemove = FileUtil.getRetryCountForRemove()
    val resendMinInterval = FileUtil.getResendMinInterval()

    /**
     * Zeroes the count stored under prefKey before the base reset, so the next sendFailedEvents
     * starts its backoff from zero.
     */
    final override fun resetRetryCount() {
        GlossomAdsPreferencesUtil.setInt(AdfurikunSdk.getAppContext(), prefKey, PREF_FILED_RETRY_COUNT, 0)
        super.resetRetryCount()
    }

    final override fun clearQueuedEvents() {
        if (resendMinInterval <= 0) {
            try {
                fileBasedQueue?.clear()
                for (queue in multiQueueList) {
                    queue.clear()
                }
                multiQueueList.clear()
            } catch (e: Exception) {
                // Intentionally ignored
            }
        }
        // Runs whether or not the queues were cleared, so tracking restarts on either the retained
        // queue or the emptied one.
        prepareQueue(fileBasedQueue)
        startTracking()
    }

    final override fun sendFailedEvents() {
        // インターネット接続が利用可能か
        if (!GlossomAdsUtils.isConnected(AdfurikunSdk.getAppContext())) {
            return
        }

        mState = GlossomAdsEventTrackerBase.TrackerStat.RUNNING
        // Read before incrementRetryCount, so the limit checks and the delay below use the value
        // from before the increment.
        val retryCount = GlossomAdsPreferencesUtil.getInt(AdfurikunSdk.getAppContext(), prefKey, PREF_FILED_RETRY_COUNT, 0)

        if (retryCount == maxRetry && !getCurrentUrl().isNullOrBlank()) {
            totalRetryNum++
        }

        val totalEventNum = getTotalEventNum()
        incrementRetryCount()

        // リトライ回数が保持可能数より多ければ削除
        if (retryCountForRemove > 0 && totalEventNum >= retryCountForRemove) {
            listener?.let { listener ->
                val decodedUrl = GlossomAdsUtils.decode(getCurrentUrl())
                if (!decodedUrl.isNullOrBlank()) {
                    listener.onFinishEvent(decodedUrl, false, getCurrentUniqueId())
                } else {
                    LogUtil.v(
                        "adfurikun",
                        "send finish event failed. decoded url is null, trash event"
                    )
                }
            }
            // Both drop branches reset the counter, so the next event begins with no backoff.
            resetRetryCount()
            return
        }

        // リトライ回数が最大値を超えてたら削除
        if (retryCount >= maxRetry) {
            listener?.let { listener ->
                val decodedUrl = GlossomAdsUtils.decode(getCurrentUrl())
                if (!decodedUrl.isNullOrBlank()) {
                    listener.onFinishEvent(decodedUrl, false, getCurrentUniqueId())
                } else {
                    LogUtil.v(
                        "adfurikun",
                        "send finish event failed. decoded url is null"
                    )
                }
                // maxRetryCount超えたときのリスナー実行
                listener.onMaxRetryCount(
                    getCurrentUrl(),
                    getCurrentUniqueId(),
                    totalEventNum,
                    getCurrentData(),
                    getCurrentScale()
                )
            }
            resetRetryCount()
            return
        }

        // インターネット接続が利用可能か
        if (!GlossomAdsUtils.isConnected(AdfurikunSdk.getAppContext())) {
            return
        }

        // Quadratic backoff in milliseconds: with retryCount 1 and retryCoeff 4 the wait is
        // 1*1*4*1000 = 4000 ms, while retryCount 0 posts with no delay.
        val nextRetry = retryCount * retryCount * retryCoeff * 1000
        LogUtil.v("adfurikun", "wait before retry event(${nextRetry / 1000} sec)")

        // Removing any pending mRetryEvent first keeps at most one retry scheduled on the handler.
        getEventHandler()?.removeCallbacks(mRetryEvent)
        GlossomAdsHandlerUtils.postDelayed(getEventHandler(), mRetryEvent, nextRetry.toLong())
    }

    fun enqueue(
        originalUrl: String?,
        uniqueId: String?,
        httpMethod: Int,
        data: String?,
        scale: Int
    ) {
        // The work itself runs later on the handler thread through EnqueueEventRunnable, and when
        // there is no handler the call does nothing.
        if (resendMinInterval <= 0) {
            return
        }

        getEventHandler()?.post(
            EnqueueEventRunnable(
                this,
                originalUrl,
                uniqueId,
                data,
                httpMethod,
                scale
            )
        )
    }

    final override fun incrementRetryCount() {
        super.incrementRetryCount()

        // リトライ回数をPreferenceに保持
        val count = GlossomAdsPreferencesUtil.getInt(AdfurikunSdk.getAppContext(), prefKey, PREF_FILED_RETRY_COUNT, 0)
        GlossomAdsPreferencesUtil.setInt(AdfurikunSdk.getAppContext(), prefKey, PREF_FILED_RETRY_COUNT, count + 1)
    }

    final override fun getNextRetryEvent(): JSONObject? {
        synchronized(this) {
            val currentEvent = super.getNextRetryEvent() ?: return null
            // リトライ開始時間を取得
            val strNextRetryTime = currentEvent.optString("next_retry_time", "-1") ?: "-1"

            if (strNextRetryTime.isBlank()) {
                return null
            }

            val nowTime = System.currentTimeMillis()
            val nextRetryTime = strNextRetryTime.toLong()
            if (nextRetryTime > nowTime) {
                // 現在時刻がリトライ開始時間以降かを判断
                return null
            }
            return currentEvent
        }
    }

    companion object {
        private const val PREF_FILED_RETRY_COUNT = "failed_retry_count"
    }
}
