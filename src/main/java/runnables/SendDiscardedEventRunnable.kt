package runnables

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.GlossomAdsEventTracker
import org.json.JSONArray

/**
 * Sends every kept application log now that a configuration exists, each with the network key and
 * the time it was made. Posted to the tracker's handler; kind 12 is the only kind.
 */
class SendDiscardedEventRunnable(
    private val tracker: GlossomAdsEventTracker,
    private val kind: Int
) : Runnable {
    override fun run() {
        val queue = tracker.discardedEventQueue ?: return
        while (true) {
            val event = queue.poll() ?: break
            val log = event.optJSONArray("application_log") ?: JSONArray()
            AdfurikunEventTracker.sendApplicationLog(log, event.optString("id"), event.optLong("sdk_time_ms"))
        }
    }
}
