package tasks

import jp.tjkapp.adfurikunsdk.moviereward.FileUtil
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsFailedEventTrackerBase
import org.json.JSONObject

/**
 * Puts an event the main tracker gave up on into the failed-event tracker's queue, to be sent
 * again no sooner than the resend interval, and starts the tracker when that time comes.
 */
class EnqueueEventRunnable(
    private val tracker: GlossomAdsFailedEventTrackerBase,
    private val originalUrl: String?,
    private val uniqueId: String?,
    private val data: String?,
    private val httpMethod: Int,
    private val scale: Int
) : Runnable {
    override fun run() {
        val queue = tracker.fileBasedQueue ?: return
        if (originalUrl.isNullOrBlank()) {
            return
        }
        val interval = FileUtil.getResendMinInterval() * 1000L
        val event: JSONObject = tracker.createEvent(originalUrl, data, uniqueId, httpMethod, scale)
        event.put("next_retry_time", (System.currentTimeMillis() + interval).toString())
        queue.offer(event)
        while (queue.size > tracker.maxQueueSize) {
            queue.poll()
        }
        tracker.getEventHandler().postDelayed({ tracker.startTracking() }, interval)
    }
}
