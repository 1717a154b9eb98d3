/*
 * Sends application log text and other event data to the event tracker. sendApplicationLog cuts
 * the text to at most 100 characters, wraps it as a single {"key":"application_log","value":...}
 * entry in a JSONArray, and passes it to sendEvent. sendEvent picks the tracker overload according
 * to whether the app key's mediator already holds ad info, and swallows any exception.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker
import org.json.JSONArray
import org.json.JSONObject

internal object AdfurikunApplicationLogSender {
    @JvmStatic
    fun sendApplicationLog(log: String, adfurikunAppKey: String? = null) {
        // Blank or whitespace-only logs are dropped before any JSON is built.
        if (log.isBlank()) {
            return
        }

        try {
            // For example, a 250-character log is sent as only its first 100 characters.
            val shortLog = if (log.length > 100) log.substring(0, 100) else log
            val jsonArray = JSONArray()
            val infoObject = JSONObject()
            infoObject.put("key", "application_log").put("value", shortLog)
            jsonArray.put(infoObject)

            sendEvent(jsonArray, adfurikunAppKey)
        } catch (e: Exception) {
        }
    }

    /** Frameworkの外でイベント送信を行うインターフェース */
    internal fun sendEvent(
        eventInfo: JSONArray,
        adfurikunAppKey: String? = null,
        startTime: Long? = null,
    ): Boolean {
        try {
            // A null or unknown app key gives a null movie, which leads to the overload without a
            // mediator.
            val movie = AdfurikunSdk.mMovieMap[adfurikunAppKey]

            // 広告情報を取得済みの場合。
            if (movie?.mMediater?.mGetInfo?.adInfo != null) {
                return AdfurikunEventTracker.sendApplicationLog(movie.mMediater!!, null, eventInfo, adfurikunAppKey, startTime)
            }

            return AdfurikunEventTracker.sendApplicationLog(eventInfo, adfurikunAppKey, startTime)
        } catch (e: Exception) {
            // Any exception gives false; otherwise the result is whatever the tracker returns.
            return false
        }
    }
}
