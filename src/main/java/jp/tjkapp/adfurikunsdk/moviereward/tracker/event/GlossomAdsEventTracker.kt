/*
 * Configures the general event tracker and adds a second file-backed queue for discarded events.
 * Adding and sending discarded events are posted as runnables to the event handler. The queue is
 * trimmed once it finishes restoring from file, and clearEventData empties it together with the
 * base data.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker.event

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsFileBasedQueue
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase
import org.json.JSONObject
import runnables.AddDiscardedEventRunnable
import runnables.SendDiscardedEventRunnable

class GlossomAdsEventTracker : GlossomAdsEventTrackerBase(
    GlossomAdsEventTrackerBase.TrackerType.EVENT,
    "GlossomAdsLibrary_Event",
    "event",
    "glossomAdsLibraryEvent",
    10,
    2,
    4,
    GlossomAdsLoader.HttpMethod.POST
) {
    companion object {
        const val placeholderValue = 0
    }

    init {
        HashMap<String, String>()
    }

    /**
     * The queue reference is nullable, hence the safe calls wherever it is used; the restore
     * callback trims as soon as the stored events are loaded.
     */
    internal val discardedEventQueue = GlossomAdsFileBasedQueue.getInstance(
        "discarded_event",
        AdfurikunSdk.getAppContext(),
        getEventHandler(),
        object : GlossomAdsFileBasedQueue.OnQueueRestoreCompleteListener {
            override fun onComplete() {
                trimDiscardedEvents()
            }
        }
    )

    fun sendEvent(originalUrl: String?, jsonParam: JSONObject?) {
        sendEvent(originalUrl, jsonParam?.toString())
    }

    /**
     * A two-argument call resolves to the overload above, since Kotlin prefers the candidate that
     * needs no default values.
     */
    fun sendEvent(originalUrl: String?, jsonParam: JSONObject?, uniqueId: String? = null, httpMethod: Int = 0) {
        sendEvent(originalUrl, jsonParam?.toString(), uniqueId, httpMethod)
    }

    fun addDiscardedEvent(eventInfo: String) {
        getEventHandler()?.post(
            AddDiscardedEventRunnable(
                0x0f,
                this,
                eventInfo
            )
        )
    }

    override fun clearEventData() {
        super.clearEventData()
        try {
            discardedEventQueue?.clear()
        } catch (e: Exception) {
            // Intentionally ignored
        }
    }

    // 上限を超えた破棄済みイベントを間引く
    fun trimDiscardedEvents() {
        try {
            val queue = discardedEventQueue ?: return

            if (queue.size > maxQueueSize || isQueueOverCapacity(queue)) {
                // A discardRate of zero or less empties the whole queue instead of thinning it.
                if (discardRate <= 0) {
                    queue.clear()
                    return
                }

                val initialSize = queue.size
                // Example: 20 events at discardRate 30 give discardCount 6, so the first 14 polled
                // are kept and the rest are dropped; with 3 events discardCount is 0 and the queue
                // is left as it is.
                val discardCount = ((initialSize * discardRate) / 100.0f).toInt()
                var otherQueueLength = initialSize - discardCount
                if (otherQueueLength <= 0 || discardCount <= 0) {
                    return
                }
                val otherQueue = ArrayList<JSONObject?>()
                while (otherQueueLength > 0) {
                    val event = queue.poll()
                    if (event != null) {
                        otherQueue.add(event)
                    }
                    otherQueueLength--
                }

                queue.clear()
                for (event in otherQueue) {
                    if (event != null) {
                        queue.add(event)
                    }
                }
            }
        } catch (e: Exception) {
            // Intentionally ignored
        }
    }

    /**
     * The lock covers only the posting; the send itself runs later on the handler thread, and
     * nothing is posted when there is no handler.
     */
    @Synchronized
    fun sendDiscardedEvent() {
        getEventHandler()?.post(
            SendDiscardedEventRunnable(
                this,
                12
            )
        )
    }
}
