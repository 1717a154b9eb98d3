package runnables

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.GlossomAdsEventTracker
import org.json.JSONObject

/**
 * Keeps an application log that could not be sent yet in the tracker's discarded-event queue,
 * trimmed to the queue's limits. Posted to the tracker's handler; kind 0x0f is the only kind.
 */
class AddDiscardedEventRunnable(
    private val kind: Int,
    private val tracker: GlossomAdsEventTracker,
    private val eventInfo: String
) : Runnable {
    override fun run() {
        try {
            tracker.discardedEventQueue?.offer(JSONObject(eventInfo))
            tracker.trimDiscardedEvents()
        } catch (e: Exception) {
            // a malformed log is not kept
        }
    }
}
