/*
 * Re-enqueues the tracker's current retry event as a fresh queue entry, then processes the queue
 * and schedules the next run. The entry copies sendType, url and a non-blank uniqueId. For POST,
 * the JSON body is rebuilt with the current SDK time and an info event carrying retryCount as
 * resend_event_count. The retry interval and body compression are read from tracker settings at
 * run time. Without a current event or queue, nothing happens, and any exception drops this resend
 * silently.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import org.json.JSONArray
import org.json.JSONObject

class EventResendTask(retry: Int) : Runnable {
    val retryCount: Int

    init {
        this.retryCount = retry
    }

    override fun run() {
        try {
            val jsonQuery = GlossomAdsEventTracker.currentRetryEvent
            if (jsonQuery != null) {
                val jsonQueue = GlossomAdsEventTracker.eventQueue
                if (jsonQueue != null) {
                    val mapJson: MutableMap<String, String> = HashMap<String, String>()
                    val sendType: String = jsonQuery.optString("sendType", "")
                    mapJson["sendType"] = sendType
                    val url: String = jsonQuery.optString("url", "")
                    mapJson["url"] = url
                    val uniqueId: String? = jsonQuery.optString("uniqueId", "")
                    if (uniqueId != null && !uniqueId.isBlank()) {
                        mapJson["uniqueId"] = uniqueId
                    }
                    // If the stored body text fails to parse, the resulting exception ends the
                    // resend before anything is queued.
                    val params = JSONObject(if ("POST" == sendType) jsonQuery.optString("pramString", "") else "{}")

                    // Only POST entries get a pramString; other send types are queued without a
                    // body.
                    if ("POST" == sendType) {
                        val paramString: String = params.toString()
                        if (!paramString.isBlank()) {
                            val curMs = System.currentTimeMillis()
                            // sdk側の時間を設定する
                            params.put("sdk_time", curMs / 1000)
                            params.put("sdk_time_ms", curMs)
                            // resende_event_countを設定する
                            params.put("event", JSONObject()
                                .put("type", "info")
                                .put(
                                    "ext", JSONObject()
                                        .put(
                                            "information_type",
                                            "resend_event"
                                        )
                                        .put(
                                            "information", JSONArray().put(
                                                JSONObject()
                                                    .put(
                                                        "key",
                                                        "resend_event_count"
                                                    )
                                                    .put(
                                                        "value",
                                                        retryCount.toString()
                                                    )
                                            )
                                        )
                                )
                            )
                            mapJson["pramString"] = params.toString()
                        }
                    }


                    // A missing settings object or key falls back to -1; a value that does not
                    // parse as a long throws and abandons the resend through the catch.
                    var retryInterval: String? =
                        GlossomAdsEventTracker.retrySettings?.optString("retry_interval", "-1")
                    if (retryInterval == null) {
                        retryInterval = "-1"
                    }
                    var longInterval = retryInterval.toLong()

                    mapJson["bodyCompression"] =
                        GlossomAdsEventTracker.bodyCompression.toString()

                    mapJson["retry_interval"] = longInterval.toString()
                    // The rebuilt entry is added before processQueue runs, so it is part of the
                    // batch processed now.
                    jsonQueue.add(JSONObject(mapJson))
                    GlossomAdsEventTracker.processQueue(jsonQueue)
                    GlossomAdsEventTracker.scheduleNext()
                }
            }
        } catch (ignored: Exception) {
        }
    }
}
