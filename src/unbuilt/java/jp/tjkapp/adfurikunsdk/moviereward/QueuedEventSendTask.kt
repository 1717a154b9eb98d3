/*
 * Runnable that records one POST event as a JSONObject on the shared GlossomAdsEventTracker queue
 * and then asks the tracker to send queued events. Nothing is queued while that queue is null, and
 * sending is triggered either way.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import org.json.JSONObject

class QueuedEventSendTask(
    private val url: String?,
    private val uniqueId: String?,
    private val pramString: String?,
    private val bodyCompression: Int,
    private val retry_interval: Long
) : Runnable {
    private val sendType = "POST"
    private val pramKey = "pramString"

    override fun run() {
        val requestType = sendType
        try {
            GlossomAdsEventTracker.eventQueue?.let {
                val addMap = HashMap<String, String>()
                addMap["sendType"] = requestType
                addMap["url"] = url ?: ""
                if (uniqueId?.isNotBlank() == true) {
                    addMap["uniqueId"] = uniqueId
                }
                // Since sendType is fixed and pramKey is non-blank, the body is added only when
                // pramString has non-blank text; a blank uniqueId is left out in the same way.
                if (requestType == "POST" && pramKey.isNotBlank() && pramString?.isNotBlank() == true) {
                    addMap[pramKey] = pramString
                }
                addMap["bodyCompression"] = bodyCompression.toString()
                addMap["retry_interval"] = retry_interval.toString()
                it.add(JSONObject(addMap))
                GlossomAdsEventTracker.onQueueUpdated(it)
            }
        } catch (e: Exception) {
            // a failure while queuing is ignored; sending is still triggered below
        }
        GlossomAdsEventTracker.sendEvents()
    }
}
