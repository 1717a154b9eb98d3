/*
 * Tracks how long an ad session stays in play by building one INFO event whose information array
 * gathers timestamped key/value entries (start_time, periodic played_point_N ticks, foreground and
 * background marks). After every entry, the whole envelope is written as a JSON string to
 * preferences. setupPlayedPointInfo must run first: it builds the envelope and common info and
 * starts a fixed-rate Timer. setForeground and setBackground resume or pause ticking, but only for
 * the activity captured at setup. sendPlayedPoint reads the cached snapshot, appends a foreground
 * duration, sends it, and then clears the cache and all state.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import java.util.Timer
import java.util.TimerTask
import org.json.JSONArray
import org.json.JSONObject

object AdfurikunPlayedPoint {
    private var playedPointTimer: Timer? = null
    private var mediator: BaseMediatorCommon? = null
    private var adNetworkKey = ""
    private var playedPointEnabled = false
    /**
     * Starts at -1 so the first timer tick increments it to 0 and records played_point_0.
     */
    private var playedPointCount = -1
    private var playedPointParent: JSONObject? = null
    private var commonInfo: JSONObject? = null
    private var informationArray: JSONArray? = null

    private var currentActivityName: String? = null

    @Synchronized
    fun resetPlayedPoint() {
        adNetworkKey = ""
        mediator = null
        playedPointEnabled = false
        playedPointCount = -1

        playedPointParent = null
        commonInfo = null
        informationArray = null
        currentActivityName = null

        stopPlayedPointTask()
    }

    fun savePlayedPointCache(info: String) {
        try {
            GlossomAdsPreferencesUtil.setString(AdfurikunSdk.filePreferences, "adf_played_point_cache", info)
        } catch (e: Exception) {}
    }

    @Synchronized
    fun savePlayedPointInfo(playedPointInfoObject: JSONObject) {
        // Nothing is recorded unless setup enabled tracking and the tracker level allows this
        // event; if parent or commonInfo is null the entry is silently dropped.
        if (playedPointEnabled && AdfurikunEventTracker.isSendEventLevel("played_point")) {
            playedPointParent?.also { parent ->
                commonInfo?.also { common ->
                    val event = JSONObject().apply {
                        put("type", AdInfoEvent.EventType.INFO.key)

                        val ext = JSONObject()
                        ext.put("information_type", "played_point")
                        ext.put("adnetwork_key", adNetworkKey)

                        informationArray?.apply {
                            // The same array lives across calls, so each save appends and the body
                            // always carries every entry recorded since setup.
                            put(playedPointInfoObject)

                            ext.put("information", this)
                        }

                        put("ext", ext)
                    }
                    common.put("event", event)

                    // The body is stored as a string, not a nested object, which is why
                    // addForegroundTime parses it again on send.
                    parent.put("event_body", common.toString())

                    // Overwrites the cache with the full snapshot each time, so a later
                    // sendPlayedPoint can send it using only the cache.
                    savePlayedPointCache(parent.toString())
                }
            }
        }
    }

    @Synchronized
    fun sendPlayedPoint(isForeground: Boolean = true) {
        if (AdfurikunEventTracker.isSendEventLevel("played_point")) {
            var playedPointInfo = ""
            try {
                playedPointInfo = GlossomAdsPreferencesUtil.getString(AdfurikunSdk.filePreferences, "adf_played_point_cache", "") ?: ""
            } catch (e: Exception) {}

            try {
                if (!playedPointInfo.isBlank()) {
                    val json = JSONObject(playedPointInfo)
                    val appId = json.optString("app_id", "")
                    val eventUrl = json.optString("event_url", "")

                    // フォアグラウンド時間追加
                    val eventBody = json.optString("event_body", "").let {
                        addForegroundTime(it, isForeground)
                    }

                    val bodyCompression = json.optInt("body_compression", 0)
                    val resendInterval = json.optLong("resend_interval", 0L)

                    if (!appId.isBlank()) {
                        if (!eventUrl.isBlank() && !eventBody.isBlank()) {
                            AdfurikunEventTracker.sendDirect(appId, eventUrl, AdInfoEvent.EventType.INFO.key, eventBody, bodyCompression, resendInterval)
                        }
                    }
                }
            } catch (e: Exception) {}
        }

        // Runs even when the level check fails or sending throws, so a cached snapshot is
        // attempted at most once and tracking must be set up again.
        savePlayedPointCache("")
        resetPlayedPoint()
    }

    fun startPlayedPointTask() {
        try {
            // Resolves to 0 when mediator is null (for example after a reset), which skips
            // scheduling.
            val sendInterval = mediator?.run { mGetInfo?.adInfo?.playedPointInterval } ?: 0L
            if (sendInterval > 0 && playedPointEnabled) {
                if (playedPointTimer == null) {
                    playedPointTimer = Timer()
                }

                // Timer delays are in milliseconds: with an interval of 60000 the first tick fires
                // 60000 ms after scheduling and then every 60000 ms.
                playedPointTimer?.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        // Locks the object itself (plain this would be the TimerTask), the same
                        // monitor the @Synchronized methods use, so ticks never interleave with
                        // save, send or reset.
                        synchronized(this@AdfurikunPlayedPoint) {
                            // Guards against a tick that was already queued when a reset disabled
                            // tracking.
                            if (!playedPointEnabled) return
                            playedPointCount++
                            val jsonObject = JSONObject()
                            jsonObject.put("key", "played_point_${playedPointCount}")
                            jsonObject.put("value", Util.getUNIXTime().toString())
                            savePlayedPointInfo(jsonObject)
                        }
                    }
                }, sendInterval, sendInterval)
            }
        } catch (e: Exception) {
        }
    }

    fun stopPlayedPointTask() {
        try {
            playedPointTimer?.cancel()
            // A cancelled Timer rejects new schedules, so it is dropped here and
            // startPlayedPointTask creates a fresh one.
            playedPointTimer = null
        } catch (e: Exception) {
        }
    }

    private fun addForegroundTime(info: String, isForeground: Boolean): String =
        try {
            // When sent from the background, no foreground entry is added.
            if (isForeground) {
                val json = JSONObject(info)
                val ext = json.optJSONObject("event")?.optJSONObject("ext")
                val information = ext?.optJSONArray("information")
                if (information != null
                        && information.length() > 0) {
                    val curTime = Util.getUNIXTime()
                    // Measures from the first information entry, which setup writes as start_time:
                    // with start_time 1000 and now 1600 the entry is 600. If there is no first
                    // object, the result is 0.
                    val fgTime = curTime - (information.optJSONObject(0)?.optInt("value") ?: curTime)
                    information.put(JSONObject().also { fgObj ->
                        fgObj.put("key", "foreground")
                        fgObj.put("value", fgTime.toString())
                    })
                    json.toString()
                } else {
                    info
                }
            } else {
                info
            }
        } catch (e: Exception) {
            // Any parse failure sends the body unchanged.
            info
        }

    fun setupPlayedPointInfo(
            appId: String,
            adNetworkKey: String,
            mediator: BaseMediatorCommon?) {
        val playedPointInterval = mediator?.mGetInfo?.adInfo?.playedPointInterval ?: 0L

        var eventUrl = ""
        var isValid = 0
        mediator?.mGetInfo?.adInfo?.adInfoEventMap?.get(AdInfoEvent.EventType.INFO.key)?.also {
            isValid = it.isValid
            eventUrl = it.url
        }

        // Tracking turns on only with a positive interval and an INFO event configuration that has
        // a URL and is marked valid with 1.
        if (playedPointInterval > 0 && !eventUrl.isBlank() && isValid == 1) {
            playedPointEnabled = true

            playedPointParent = JSONObject()
            playedPointParent?.run {
                put("app_id", appId)
                put("event_url", eventUrl)
                // Compression and resend interval are copied into the envelope so sending needs
                // nothing beyond the cache.
                put("body_compression", (mediator?.mGetInfo?.adInfo?.eventBodyCompression ?: 0))
                put("resend_interval", (mediator?.mGetInfo?.adInfo?.resendInterval ?: 0L))
            }

            val getInfo = mediator?.mGetInfo
            val adInfo = getInfo?.adInfo
            if (getInfo != null && adInfo != null) {
                // If getInfo or adInfo is missing, tracking stays enabled but commonInfo remains
                // null, so saves do nothing and the interval resolves to 0.
                this.mediator = mediator
                this.adNetworkKey = adNetworkKey

                // Only lifecycle calls naming this activity will pause or resume tracking.
                currentActivityName = AdfurikunSdk.currentActivityName

                commonInfo = AdfurikunEventTracker.createCommonInfo(
                        getInfo.appId
                        , adInfo.alternate
                        , getInfo.sessionId
                        , null
                        , null
                        , adInfo.serverTime
                        , getInfo.adInfo?.bannerKind ?: getInfo.adType
                        , AdInfoEvent.EventType.INFO.key
                        , getInfo.mUserAgent
                        , getInfo.trackingIdInfo)

                // Each setup starts a new array, and start_time is its first entry, which the
                // foreground duration is measured from.
                informationArray = JSONArray()
                val jsonObject = JSONObject()
                jsonObject.put("key", "start_time")

                jsonObject.put("value", Util.getUNIXTime().toString())
                savePlayedPointInfo(jsonObject)

                startPlayedPointTask()
            }
        }
    }

    fun setForeground(activityName: String?) {
        if (currentActivityName != null && currentActivityName == activityName) {
            if (playedPointEnabled) {
                // Resumes ticking; playedPointCount is not reset, so tick numbering continues from
                // before the pause.
                startPlayedPointTask()

                val jsonObject = JSONObject()
                jsonObject.put("key", "foreground")
                jsonObject.put("value", Util.getUNIXTime().toString())
                savePlayedPointInfo(jsonObject)
            }
        }
    }

    fun setBackground(activityName: String?) {
        if (currentActivityName != null && currentActivityName == activityName) {
            if (playedPointEnabled) {
                // The timer stops while in the background, so no played_point ticks are recorded
                // until setForeground runs.
                stopPlayedPointTask()

                val jsonObject = JSONObject()
                jsonObject.put("key", "background")
                jsonObject.put("value", Util.getUNIXTime().toString())
                savePlayedPointInfo(jsonObject)
            }
        }
    }

}
