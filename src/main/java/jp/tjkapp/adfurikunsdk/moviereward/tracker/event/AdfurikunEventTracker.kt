/*
 * Builds JSON tracking events for the ad mediation flow and hands them to two event trackers for
 * delivery. The events cover app init, load, lookup, ready, render, impression, finish, close,
 * click, reward, errors, information, debug and crash logs. Most public send methods pick a
 * GetInfo (the mediator's first, else the one passed or the last one remembered) and check the
 * event's config entry for validity, event level or a force flag. They then build a common
 * envelope with createCommonInfo and an event body with buildEventObject or inline code, join the
 * two with createEventInfo, and call sendEvent and AdfurikunEventNotification.notify. Timestamps
 * recorded by the set*Time methods, and per-network start times stamped on AdInfoDetail, feed the
 * elapsed-seconds values written to time_info and time_information. Events that exhaust their
 * retries move to the failed-event tracker, and application logs sent before any ad configuration
 * exists are stored as discarded events.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker.event

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

import com.applovin.sdk.AppLovinSdk
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.inmobi.sdk.InMobiSdk
import com.ironsource.mediationsdk.utils.IronSourceUtils
import com.unity3d.ads.UnityAds

import java.nio.charset.Charset
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

import jp.obvanex.sdk.android.v2.Version
import jp.tjkapp.adfurikunsdk.moviereward.AdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoDetail
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoEvent
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunCrashReportHandler
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunEventNotification
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovie
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieOptions
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.ApiAccessUtil
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import jp.tjkapp.adfurikunsdk.moviereward.EventErrorInfo
import jp.tjkapp.adfurikunsdk.moviereward.FileUtil
import jp.tjkapp.adfurikunsdk.moviereward.GetInfo
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsDevice
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsUtils
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.Util
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsFailedEventTracker

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object AdfurikunEventTracker {
    private val mClassName = "AdfurikunEventTracker"

    // イベント送信用
    private val eventTracker = GlossomAdsEventTracker()

    // イベント送信（失敗したリトライ）で追加したイベント送信用
    private val failedEventTracker = GlossomAdsFailedEventTracker()

    // 最後に送信したイベントの情報（getinfo由来の情報）
    private var latestGetInfo: GetInfo? = null
    /**
     * Mediator from the most recent send call, replaced together with latestGetInfo by
     * setLatestSendEventInfo. sendApplicationLog and sendRetryInfo read its mGetInfo before they
     * fall back to latestGetInfo. Other classes can read it but cannot assign it.
     */
    var mLatestMediator: BaseMediatorCommon? = null
        private set

    // init, load, getinfo関連のタイムスタンプ
    private val initTimes = LinkedHashMap<String, Long>()
    /**
     * Adapter creation times in epoch milliseconds, keyed by appId joined directly to userAdId;
     * setAdnetworkAdapterCreateTime writes them and an AD_LOOKUP event reads them as
     * adapter_create_time in seconds.
     */
    private val adapterCreateTimes = LinkedHashMap<String, Long>()
    /**
     * Epoch milliseconds of the latest GetInfo request per appId, the base for every
     * req_getinfo_to_* delta.
     */
    private val requestGetinfoTimes = LinkedHashMap<String, Long>()
    /**
     * Epoch milliseconds of the latest GetInfo response per appId, the base for res_getinfo_to_*
     * deltas and the time getEventTime returns for APP_INIT.
     */
    private val responseGetinfoTimes = LinkedHashMap<String, Long>()
    /**
     * Load time per appId in epoch milliseconds, set by setLoadTime and overwritten with the
     * current time whenever an AD_LOAD event body is built.
     */
    private val loadTimes = LinkedHashMap<String, Long>()

    // ライフサイクルイベント
    private val pauseTimes = ArrayList<Long>()
    /**
     * Resume stamps in milliseconds, collected like pauseTimes between sent events and reported
     * and cleared by buildEventObject.
     */
    private val resumeTimes = ArrayList<Long>()
    /**
     * Pause-to-resume gaps in whole seconds, one entry per resume that follows a recorded pause.
     */
    private val pauseToResumeTimes = ArrayList<Long>()
    /**
     * Null until the first pause and never reset to null, so every later resume measures its gap
     * from the most recent pause.
     */
    private var lastPauseTime: Long? = null

    /**
     * Last lifecycle state string per appId, added to event information as lifecycle_state.
     */
    private val lifecycleStates = LinkedHashMap<String, String>()

    /**
     * GetInfo failures queued by setGetInfoFailInfo and drained by sendGetInfoFailInfo, both under
     * the object's lock.
     */
    private val getInfoFailInfos = ArrayList<GetInfo.FailInfo>()

    /**
     * Obtained lazily by addMemoryInfo from the application context; while the context is
     * unavailable it stays null and each call tries again.
     */
    private var activityManager: ActivityManager? = null

    var currentEventLevel = 1

    /**
     * Listeners are attached once when the object is first used, before any event can be sent.
     */
    init {
        // トラッキング系のイベントを直接送信する場合のイベントリスナー
        eventTracker.setGlossomAdsEventListener(object : GlossomAdsEventTrackerBase.GlossomAdsEventListener {
            override fun onStartEvent(eventUrl: String, events: String) {
                LogUtil.i("adfurikun", "$mClassName.mTracker: onStartEvent url= $eventUrl")
            }

            override fun onFinishEvent(eventUrl: String, isSuccess: Boolean, events: String) {
                LogUtil.i("adfurikun", "$mClassName.mTracker: onFinishEvent url= $eventUrl, isSuccess= $isSuccess")
            }

            // An event that still fails after the main tracker's retries is re-queued on the
            // failed-event tracker instead of being dropped.
            override fun onMaxRetryCount(eventUrl: String, eventKey: String, port: Int, events: String, code: Int) {
                // 登録された個数を超えてリトライしても送信に失敗したイベントのイベント送信
                failedEventTracker.enqueue(eventUrl, eventKey, port, events, code)
            }

            override fun onRetryEvent(
                eventUrl: String,
                retryCount: Int,
                code: Int,
                isTimeout: Boolean,
                events: String,
            ) {
                LogUtil.i("adfurikun", "$mClassName.mTracker: onRetryEvent url= $eventUrl, retryCount= $retryCount")
            }
        })

        failedEventTracker.setGlossomAdsEventListener(object : GlossomAdsEventTrackerBase.GlossomAdsEventListener {
            override fun onStartEvent(eventUrl: String, events: String) {
                LogUtil.i("adfurikun", "$mClassName.mFailedTracker: onStartEvent url= $eventUrl")
            }

            override fun onFinishEvent(eventUrl: String, isSuccess: Boolean, events: String) {
                LogUtil.i("adfurikun", "$mClassName.mFailedTracker: onFinishEvent url= $eventUrl, isSuccess= $isSuccess")
            }

            // The failed tracker forwards its own exhausted events back into itself, so an event
            // that fails there again is queued once more.
            override fun onMaxRetryCount(eventUrl: String, eventKey: String, port: Int, events: String, code: Int) {
                // 登録された個数を超えてリトライしても送信に失敗したイベントのイベント送信
                failedEventTracker.enqueue(eventUrl, eventKey, port, events, code)
            }

            override fun onRetryEvent(
                eventUrl: String,
                retryCount: Int,
                code: Int,
                isTimeout: Boolean,
                events: String,
            ) {
                LogUtil.i("adfurikun", "$mClassName.mFailedTracker: onRetryEvent url= $eventUrl, retryCount= $retryCount")
            }
        })
    }

    /**
     * Clears only the trackers' queued data; the timing maps, lifecycle lists and fail infos in
     * this object stay as they are.
     */
    fun clearEventData() {
        eventTracker.clearEventData()
        failedEventTracker.clearEventData()
    }

    /**
     * アプリログの送信
     */
    fun sendApplicationLog(
        mediator: BaseMediatorCommon?,
        getInfo: GetInfo?,
        log: JSONArray,
        adNetworkKey: String? = null,
        clickTime: Long? = null,
    ): Boolean {
        // Stores the mediator and GetInfo as the latest context first, because the overload below
        // reads only that remembered context; a null getInfo therefore also clears latestGetInfo.
        setLatestSendEventInfo(mediator, getInfo)
        return sendApplicationLog(log, adNetworkKey, clickTime)
    }

    /**
     * アプリログの送信
     */
    fun sendApplicationLog(
        log: JSONArray,
        adNetworkKey: String? = null,
        clickTime: Long? = null,
    ): Boolean {
        // 最後に送信したイベントのGetInfoを使用する
        val getInfo = mLatestMediator?.mGetInfo ?: latestGetInfo

        // Becomes true only when an envelope was built and handed to sendEvent; storing the log as
        // a discarded event below does not set it.
        var isSent = false
        if (getInfo != null) {
            val adInfo = getInfo.adInfo
            if (adInfo != null) {
                try {
                    val adInfoEvent = adInfo.adInfoEventMap[AdInfoEvent.EventType.INFO.key]
                    // Sent when the INFO config is valid (isValid == 1) or the GetInfo forces
                    // sending; unlike sendInfo, no event-level check is applied to application
                    // logs.
                    if (adInfoEvent != null && (adInfoEvent.isValid == 1 || getInfo.isForceSendEvent)) {
                        val eventBodyObj = JSONObject().apply {
                            put("information_type", "application_log")
                            put("information", log)
                        }

                        // The AdInfo bannerKind wins over GetInfo.adType, and adType is used only
                        // when adInfo has no bannerKind.
                        val bannerType = getInfo.adInfo?.bannerKind ?: getInfo.adType
                        // loadId and lookupId are null, so the envelope carries no load_id or
                        // lookup_id; a clickTime above zero becomes sdk_time instead of the
                        // current time.
                        val commonObj = createCommonInfo(
                            getInfo.appId,
                            adInfo.alternate,
                            getInfo.sessionId,
                            null,
                            null,
                            adInfo.serverTime,
                            bannerType,
                            adInfoEvent.type,
                            getInfo.mUserAgent,
                            getInfo.trackingIdInfo,
                            clickTime,
                            getInfo.enableNetworkMonitoring
                        )

                        // The init time is held in milliseconds and sent in whole seconds, for
                        // example 12345678 becomes 12345.
                        initTimes[getInfo.appId]?.let { initTime ->
                            eventBodyObj.put("adf_instance_create_time", initTime / 1000L)
                        }

                        // Wraps the body as event.ext on the envelope and adds method_getinfo from
                        // the GetInfo.
                        createEventInfo(commonObj, adInfoEvent.type, eventBodyObj, getInfo)

                        // createCommonInfo returns null after a JSONException, and then nothing is
                        // sent or notified.
                        if (commonObj != null) {
                            isSent = true
                            eventTracker.sendEvent(
                                adInfoEvent.url,
                                commonObj,
                                getInfo.appId,
                                adInfo.eventBodyCompression
                            )

                            // Observers get the same serialized envelope that was queued for
                            // sending.
                            AdfurikunEventNotification.notify(getInfo.appId, adInfoEvent.type, commonObj.toString())
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e("adfurikun", "")
                }
            }
        }

        try {
            // Runs whether or not the log was sent, but stores it only when neither the latest
            // mediator's GetInfo nor latestGetInfo has an adInfo. When adInfo exists but the INFO
            // config is missing or invalid, the log is neither sent nor stored. sendDiscardedEvent
            // delivers the stored logs later.
            if (mLatestMediator?.mGetInfo?.adInfo == null && latestGetInfo?.adInfo == null) {
                // 送信できなかったログとして保存する
                val discardedEvent = JSONObject()
                // The id falls back to an empty string when no network key was given.
                discardedEvent.put("id", adNetworkKey ?: "")
                discardedEvent.put("sdk_time_ms", System.currentTimeMillis())
                discardedEvent.put("application_log", log)
                eventTracker.addDiscardedEvent(discardedEvent.toString())
            }
        } catch (e: Exception) { }
        return isSent
    }

    /**
     * Informationイベントの送信
     */
    fun sendInfo(
        mediator: BaseMediatorCommon?,
        infoType: String,
        infoArray: JSONArray,
        adNetworkKey: String? = null,
    ) {
        // Records the mediator with a null GetInfo, which clears latestGetInfo, then delegates
        // with the mediator's GetInfo; a null mediator or GetInfo makes the delegate return at
        // once.
        setLatestSendEventInfo(mediator, null)
        sendInfo(mediator?.mGetInfo, infoType, infoArray, adNetworkKey)
    }

    /**
     * Informationイベントの送信
     */
    fun sendInfo(
        getInfo: GetInfo?,
        infoType: String,
        infoArray: JSONArray,
        adNetworkKey: String? = null,
    ) {
        // Without a GetInfo and its adInfo there is no event config or URL, so the call silently
        // does nothing.
        getInfo ?: return
        val adInfo = getInfo.adInfo ?: return

        try {
            // An INFO entry in the event config map is required; without it the information is
            // dropped.
            val adInfoEvent = adInfo.adInfoEventMap[AdInfoEvent.EventType.INFO.key] ?: return
            // Returns unless the config is valid and the event level allows this infoType, or the
            // GetInfo forces sending. For example, isValid 1 with a level that rejects infoType is
            // dropped unless forced.
            if ((adInfoEvent.isValid != 1 || !Util.isSendEventLevel(infoType, adInfo.eventLevel)) &&
                !getInfo.isForceSendEvent) {
                return
            }
            val eventBodyObj = JSONObject()
            // adnetwork_key is written only for a non-blank key.
            if (!adNetworkKey.isNullOrBlank()) {
                eventBodyObj.put("adnetwork_key", adNetworkKey)
            }
            eventBodyObj.put("information_type", infoType)

            // Memory entries are appended to the caller's own array before the length check, so
            // the array is changed and information is present whenever the ActivityManager could
            // be obtained.
            addMemoryInfo(infoArray)
            if (infoArray.length() > 0) {
                eventBodyObj.put("information", infoArray)
            }

            val bannerType = getInfo.adInfo?.bannerKind ?: getInfo.adType
            val commonObj = createCommonInfo(
                getInfo.appId,
                adInfo.alternate,
                getInfo.sessionId,
                null,
                null,
                adInfo.serverTime,
                bannerType,
                adInfoEvent.type,
                getInfo.mUserAgent,
                getInfo.trackingIdInfo,
                null,
                getInfo.enableNetworkMonitoring
            )

            // Same instance creation time as the other information events, converted from
            // milliseconds to seconds.
            initTimes[getInfo.appId]?.let { initTime ->
                eventBodyObj.put("adf_instance_create_time", initTime / 1000L)
            }

            // Attaches the body as event.ext, adding method_getinfo, before the envelope is sent.
            createEventInfo(commonObj, adInfoEvent.type, eventBodyObj, getInfo)

            // A null envelope from a JSONException means nothing is sent.
            if (commonObj != null) {
                eventTracker.sendEvent(
                    adInfoEvent.url,
                    commonObj,
                    getInfo.appId,
                    adInfo.eventBodyCompression
                )
                AdfurikunEventNotification.notify(getInfo.appId, adInfoEvent.type, commonObj.toString())
            }
        } catch (e: Exception) {
            LogUtil.e("adfurikun", "")
        }
    }

    /**
     * Picks the stored moment an event happened. APP_INIT uses the GetInfo response time, AD_LOAD
     * the app's load time, and lookup, ready, impression, finish and render the start times
     * stamped on the detail; any other type uses now. A stored value of 0 also becomes now, for
     * example a RENDER whose startRenderTime was never stamped returns the current time.
     */
    private fun getEventTime(eventType: AdInfoEvent.EventType, detail: AdInfoDetail): Long {
        return when (eventType) {
            AdInfoEvent.EventType.APP_INIT -> {
                responseGetinfoTimes[detail.appId] ?: 0L
            }
            AdInfoEvent.EventType.AD_LOAD -> {
                loadTimes[detail.appId] ?: 0L
            }
            AdInfoEvent.EventType.AD_LOOKUP -> {
                detail.startLookupTime
            }
            AdInfoEvent.EventType.AD_READY -> {
                detail.startReadyTime
            }
            // Each call for VIDEO_IMPRESSION copies startLookupTime into
            // impressionAfterLookupTime. A later close can therefore measure from the lookup that
            // preceded this impression even after a new AD_LOOKUP has overwritten startLookupTime.
            AdInfoEvent.EventType.VIDEO_IMPRESSION -> {
                // impression時点のlookup時間を保持する
                detail.impressionAfterLookupTime = detail.startLookupTime
                detail.startImpressionTime
            }
            AdInfoEvent.EventType.VIDEO_FINISH -> {
                detail.startFinishTime
            }
            AdInfoEvent.EventType.RENDER -> {
                detail.startRenderTime
            }
            else -> {
                System.currentTimeMillis()
            }
        }.let { if (it == 0L) System.currentTimeMillis() else it }
    }

    /**
     * Lists every detail's network key in array order, duplicates kept; no details give an empty
     * array.
     */
    private fun buildAdNetworkKeys(adInfo: AdInfo): JSONArray {
        val adInfoDetails = adInfo.adInfoDetailArray
        val adNetworkKeys = JSONArray()
        if (adInfoDetails.size > 0) {
            for (detail in adInfoDetails) {
                adNetworkKeys.put(detail.adNetworkKey)
            }
        }
        return adNetworkKeys
    }

    /**
     * SDK block with a fixed version string; the plugin object is added only when a platform type
     * is set.
     */
    private fun buildSdkInfo(): JSONObject {
        return JSONObject().apply {
            put("ver", "4.0.1")
            val platformType = AdfurikunSdk.platformType
            if (!platformType.isNullOrBlank()) {
                put("plugin", JSONObject().apply {
                    put("type", platformType)
                    put("version", AdfurikunSdk.platformVersion)
                })
            }
        }
    }

    /**
     * Builds the shared envelope: a new random UUID id on each call, session, load and lookup ids,
     * sdk_time, server_time, and the app, device and sdk blocks. A JSONException is printed and
     * turned into null, which every caller checks before sending.
     */
    fun createCommonInfo(
        appId: String?,
        alternate: String?,
        sessionId: String?,
        loadId: String?,
        lookupId: String?,
        serverTime: Long?,
        bannerType: Int?,
        eventType: String = "",
        userAgent: String? = null,
        trackingIdInfo: Map<String, String>? = null,
        clickTime: Long? = null,
        enableNetworkMonitoring: Int = 0,
    ): JSONObject? {
        return try {
            JSONObject().apply {
                put("id", UUID.randomUUID().toString())

                if (sessionId != null) {
                    put("session_id", sessionId)
                }

                // load_id is written only for these load-to-close event types; other types omit it
                // even when a loadId is passed.
                if (eventType == AdInfoEvent.EventType.AD_LOAD.key ||
                    eventType == AdInfoEvent.EventType.AD_LOOKUP.key ||
                    eventType == AdInfoEvent.EventType.AD_READY.key ||
                    eventType == AdInfoEvent.EventType.AD_LOAD_FAIL.key ||
                    eventType == AdInfoEvent.EventType.ERROR.key ||
                    eventType == AdInfoEvent.EventType.RENDER.key ||
                    eventType == AdInfoEvent.EventType.VIDEO_IMPRESSION.key ||
                    eventType == AdInfoEvent.EventType.VIDEO_FINISH.key ||
                    eventType == AdInfoEvent.EventType.VIDEO_CLOSE.key) {
                    if (loadId != null) {
                        put("load_id", loadId)
                    }
                }

                // lookup_id is written for any event type with a non-blank value; callers pass a
                // creativeId or a userAdId here depending on the event.
                if (!lookupId.isNullOrBlank()) {
                    put("lookup_id", lookupId)
                }

                // APP_INIT uses the recorded init time of the app, and if setInitTime was never
                // called for it there is no sdk_time at all. Other events use clickTime when it is
                // above zero, otherwise now; for example a clickTime of 98765 gives sdk_time 98
                // and sdk_time_ms 98765.
                if (eventType == AdInfoEvent.EventType.APP_INIT.key) {
                    appId?.let { initTimes[it] }?.let { initTime ->
                        put("sdk_time", initTime / 1000)
                        put("sdk_time_ms", initTime)
                    }
                } else {
                    if (clickTime != null && clickTime > 0) {
                        put("sdk_time", clickTime / 1000)
                        put("sdk_time_ms", clickTime)
                    } else {
                        System.currentTimeMillis().let { currentTime ->
                            put("sdk_time", currentTime / 1000)
                            put("sdk_time_ms", currentTime)
                        }
                    }
                }

                // server_time is copied unchanged from the AdInfo when present.
                if (serverTime != null) {
                    put("server_time", serverTime)
                }

                // The app block receives enableNetworkMonitoring, which sendEventInternal sets to
                // 0 for every event except APP_INIT.
                val appObj = buildAppInfo(appId, alternate, bannerType, trackingIdInfo, enableNetworkMonitoring)
                put("app", appObj)

                val deviceObj = buildDeviceInfo(userAgent)
                put("device", deviceObj)

                put("sdk", buildSdkInfo())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Device block from AdfurikunSdk state. When deviceInfo is null, return@apply leaves only the
     * apply block, so an empty object is still returned. Missing screen sizes are written as 0,
     * and dnt is 1 when ad tracking is limited.
     */
    private fun buildDeviceInfo(userAgent: String?): JSONObject {
        return JSONObject().apply {
            val deviceInfo = AdfurikunSdk.deviceInfo ?: return@apply
            put("devicetype", deviceInfo.deviceType)
            val screenSize = deviceInfo.screenSize
            put("w", screenSize?.widthPixels ?: 0)
            put("h", screenSize?.heightPixels ?: 0)
            put("ifa", AdfurikunSdk.advertisingIdByLimitAdTracking)
            put("osv", GlossomAdsDevice.getOsVersion())
            put("connectiontype", deviceInfo.connectionType)
            put("os", GlossomAdsDevice.getOsName())
            put("geo", JSONObject().apply {
                put("country", deviceInfo.country)
            })
            put("language", deviceInfo.language)
            put("make", GlossomAdsDevice.getMakerName())
            put("ua", userAgent)
            put("dnt", if (AdfurikunSdk.limitAdTracking) 1 else 0)
            put("model", GlossomAdsDevice.getModelName())
            put("carrier", deviceInfo.carrier)
            put("adf_tracking_id", FileUtil.getAdfTrackingId())
            put("disk_space", deviceInfo.diskspace)
        }
    }

    /**
     * App block: id, package, name and version, banner_type, tracking ids and alternate_id when
     * present. The tracking id map becomes an array of {key, value} objects in the map's iteration
     * order. enable_network_monitoring is always written, and the engine object only when an
     * engine type is set.
     */
    private fun buildAppInfo(
        appId: String?,
        alternate: String?,
        bannerType: Int?,
        trackingIdInfo: Map<String, String>?,
        enableNetworkMonitoring: Int,
    ): JSONObject {
        return JSONObject().apply {
            if (appId != null) {
                put("id", appId)
            }
            val appInfo = AdfurikunSdk.appInfo
            if (appInfo != null) {
                put("bundle", appInfo.packageName)
                put("name", appInfo.appName)
                put("ver", appInfo.appVersionName)
            }
            if (bannerType != null) {
                put("banner_type", bannerType)
            }
            if (!trackingIdInfo.isNullOrEmpty()) {
                val trackingIdArray = JSONArray()
                for (numObj in trackingIdInfo) {
                    val trackingIdObj = JSONObject()
                    trackingIdObj.put("key", numObj.key)
                    trackingIdObj.put("value", numObj.value)
                    trackingIdArray.put(trackingIdObj)
                }
                put("tracking_id", trackingIdArray)
            }
            if (!alternate.isNullOrBlank()) {
                put("alternate_id", alternate)
            }
            put("enable_network_monitoring", enableNetworkMonitoring)

            val platformEngineType = AdfurikunSdk.platformEngineType
            if (!platformEngineType.isNullOrBlank()) {
                put("engine", JSONObject().apply {
                    put("type", AdfurikunSdk.platformEngineType)
                    put("version", AdfurikunSdk.platformEngineVersion)
                })
            }
        }
    }

    /**
     * Appends low_memory, total_memory and avail_memory entries with string values read from
     * ActivityManager.MemoryInfo. Any failure is swallowed, and nothing is added while no context
     * is available.
     */
    private fun addMemoryInfo(informationArray: JSONArray) {
        try {
            if (activityManager == null) {
                val context = AdfurikunSdk.appContext
                if (context != null) {
                    activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                }
            }

            activityManager?.let { manager ->
                val memoryInfo = ActivityManager.MemoryInfo()
                manager.getMemoryInfo(memoryInfo)

                informationArray.put(JSONObject().put("key", "low_memory").put("value", memoryInfo.lowMemory.toString()))
                informationArray.put(JSONObject().put("key", "total_memory").put("value", memoryInfo.totalMem.toString()))
                informationArray.put(JSONObject().put("key", "avail_memory").put("value", memoryInfo.availMem.toString()))
            }
        } catch (e: Exception) { }
    }

    /**
     * Adds one {key, value} entry whose value is a Double, which the time methods use for seconds.
     */
    private fun addNumericEntry(timeInformationArray: JSONArray, key: String, value: Double) {
        timeInformationArray.put(JSONObject().apply {
            put("key", key)
            put("value", value)
        })
    }

    /**
     * Adds a "<key>_version" and a "<key>_weight" entry for one network. Each key group first
     * checks with Util.isExistLibrary that the network's class is present before touching its
     * version API. A missing library gives "unknown", some groups report fixed strings, unlisted
     * keys give "unknown", and an empty version is sent as "unknown".
     */
    private fun addAdapterVersions(informationArray: JSONArray, detail: AdInfoDetail) {
        try {
            val adnwKey: String = detail.adNetworkKey

            val version: String = when (adnwKey) {
                "6000", "6011", "6012", "6013", "6014", "6015", "6210", "6211", "6212", "6213" ->
                    if (Util.isExistLibrary("com.applovin.sdk.AppLovinSdk")) AppLovinSdk.VERSION else "unknown"
                "6001", "6030", "6031", "6032", "6033", "6034", "6035", "6036", "6037", "6038" ->
                    if (Util.isExistLibrary("com.unity3d.ads.UnityAds")) UnityAds.getVersion() else "unknown"
                "6004", "6100", "6101", "6102", "6103", "6104" ->
                    if (Util.isExistLibrary("jp.obvanex.sdk.android.v2.rewarded.Rewarded")) Version.getInstance().toString() else "unknown"
                "6010" -> {
                    if (Util.isExistLibrary("com.amoad.AMoAdInterstitialVideo")) "5.2.30" else "unknown"
                }
                "6017", "6090", "6091", "6092", "6093", "6094", "6095", "6096", "6097", "6098" -> {
                    // A null version from this library becomes an empty string here, which the
                    // check further down turns into "unknown".
                    if (Util.isExistLibrary("com.bytedance.sdk.openadsdk.api.init.PAGSdk")) PAGSdk.getSDKVersion() ?: "" else "unknown"
                }
                "6008", "6018", "6070", "6071", "6072", "6073", "6074" -> {
                    if (Util.isExistLibrary("com.elvovia.ad.FiveAd")) 20240827.toString() else "unknown"
                }
                "6110", "6111", "6112", "6113", "6114", "6115", "6116", "6117", "6118", "6119" ->
                    if (Util.isExistLibrary("com.ironsource.mediationsdk.IronSource")) IronSourceUtils.getSDKVersion() else "unknown"
                "6120", "6121", "6122", "6123", "6124", "6125", "6126", "6127", "6128", "6129" ->
                    if (Util.isExistLibrary("com.mbridge.msdk.MBridgeSDK")) "MAL_16.9.71" else "unknown"
                "6140", "6141", "6142", "6143", "6144", "6145", "6146", "6147", "6148", "6149" ->
                    if (Util.isExistLibrary("com.fyber.inneractive.sdk.external.InneractiveAdManager")) InneractiveAdManager.getVersion() else "unknown"
                "6190", "6191", "6192", "6193", "6194", "6195", "6196", "6197", "6198", "6199" ->
                    if (Util.isExistLibrary("com.inmobi.sdk.InMobiSdk")) InMobiSdk.getVersion() else "unknown"
                else -> "unknown"
            }

            val versionInfo = JSONObject().apply {
                put("key", "${adnwKey}_version")
                put("value", if (version.isNotEmpty()) version else "unknown")
            }

            informationArray.put(versionInfo)

            // The weight is read for the country code from Util.getCountryCodeFromRegion. For
            // example, a weight map {R: 30} with region R gives "30", while another region or a
            // null map gives "0".
            var weightValue = 0
            val weight = detail.weight
            if (weight != null) {
                val region = Util.getCountryCodeFromRegion()
                if (weight.containsKey(region)) {
                    weightValue = weight[region] ?: 0
                }
            }
            informationArray.put(JSONObject().put("key", "${adnwKey}_weight").put("value", weightValue.toString()))
        } catch (e: Exception) { }
    }

    /**
     * Writes custom_params as an array of {key, value} objects at the top level of the object
     * given. sendEventInternal passes the envelope, not event.ext; a null or empty map adds
     * nothing.
     */
    private fun addCustomParams(eventBodyObj: JSONObject?, customParams: Map<String, String>?) {
        if (!customParams.isNullOrEmpty()) {
            val customParamsArray = JSONArray()
            for (entry in customParams) {
                val customParamObj = JSONObject()
                customParamObj.put("key", entry.key)
                customParamObj.put("value", entry.value)
                customParamsArray.put(customParamObj)
            }
            eventBodyObj?.put("custom_params", customParamsArray)
        }
    }

    /**
     * Writes each elapsed time twice: as a named field of time_info and as a {key, value} entry of
     * time_information. Values are seconds computed as milliseconds / 1000.0, for example init at
     * 500 and lookup at 2000 give init_to_lookup 1.5. It must run after recordAdDetailTime,
     * because getEventTime reads the start times that call stamps.
     */
    private fun addTimeInformation(
        eventBodyObj: JSONObject,
        adInfo: AdInfo,
        adNetworkKey: String?,
        eventType: AdInfoEvent.EventType,
        eventErrorInfo: EventErrorInfo?,
    ) {
        // rewarded, click, load_failの場合はtime_infoを送らない
        if (eventType == AdInfoEvent.EventType.REWARDED ||
            eventType == AdInfoEvent.EventType.AD_CLICK ||
            eventType == AdInfoEvent.EventType.AD_LOAD_FAIL
        ) {
            // These types get no time_info or time_information from here; AD_LOAD_FAIL gets its
            // own timing in buildEventObject.
            return
        }

        // 該当するアドネットワークが1件だけ見つかった場合のみ処理する
        val detail = adInfo.adInfoDetailArray?.singleOrNull { it.adNetworkKey == adNetworkKey } ?: return

        // The detail above must match exactly one entry, so a missing or duplicated network key
        // leaves the body without time_info and time_information.
        val timeInfoObj = JSONObject()
        val timeInformationArray = JSONArray()

        // エラーケースの処理
        if (eventType == AdInfoEvent.EventType.ERROR) {
            // expiredエラーの場合のみ時間を追加
            if (eventErrorInfo?.errorType == "expired") {
                // getEventTime falls to its default for ERROR and returns now, so this is the time
                // from ready to now. Other error types still get empty time_info and
                // time_information.
                val expirationTime = getEventTime(eventType, detail) - detail.startReadyTime
                timeInfoObj.put("ready_to_expirederror", expirationTime / 1000.0)
                addNumericEntry(timeInformationArray, "ready_to_expirederror", expirationTime / 1000.0)
            }
            // The error case ends here, with empty structures unless the error type was expired.
            eventBodyObj.put("time_info", timeInfoObj)
            eventBodyObj.put("time_information", timeInformationArray)
            return
        }

        // 通常のイベント処理
        initTimes[detail.appId]?.let { initTime ->
            when (eventType) {
                // After the early returns, only AD_LOOKUP, AD_READY, VIDEO_IMPRESSION,
                // VIDEO_FINISH and VIDEO_CLOSE can reach these branches.
                AdInfoEvent.EventType.AD_LOOKUP -> {
                    val initToLookup = getEventTime(eventType, detail) - initTime
                    timeInfoObj.put("init_to_lookup", initToLookup / 1000.0)
                    addNumericEntry(timeInformationArray, "init_to_lookup", initToLookup / 1000.0)
                }
                AdInfoEvent.EventType.AD_READY -> {
                    val initToReady = getEventTime(eventType, detail) - initTime
                    timeInfoObj.put("init_to_ready", initToReady / 1000.0)
                    addNumericEntry(timeInformationArray, "init_to_ready", initToReady / 1000.0)
                }
                AdInfoEvent.EventType.VIDEO_IMPRESSION -> {
                    val initToImpression = getEventTime(eventType, detail) - initTime
                    timeInfoObj.put("init_to_impression", initToImpression / 1000.0)
                    addNumericEntry(timeInformationArray, "init_to_impression", initToImpression / 1000.0)
                }
                AdInfoEvent.EventType.VIDEO_FINISH -> {
                    val initToVideoFinish = getEventTime(eventType, detail) - initTime
                    timeInfoObj.put("init_to_finish", initToVideoFinish / 1000.0)
                    addNumericEntry(timeInformationArray, "init_to_finish", initToVideoFinish / 1000.0)
                }
                else -> {
                    // Given the callers and the early returns above, only VIDEO_CLOSE reaches this
                    // branch, with getEventTime returning now.
                    val initToClose = getEventTime(eventType, detail) - initTime
                    timeInfoObj.put("init_to_close", initToClose / 1000.0)
                    addNumericEntry(timeInformationArray, "init_to_close", initToClose / 1000.0)
                }
            }
        }

        // リクエストGetInfo時点からの時間計算
        requestGetinfoTimes[detail.appId]?.let { reqTime ->
            when (eventType) {
                // Same set of deltas, measured from the GetInfo request time when one was recorded
                // for the app.
                AdInfoEvent.EventType.AD_LOOKUP -> {
                    val reqGetinfoToLookup = getEventTime(eventType, detail) - reqTime
                    timeInfoObj.put("req_getinfo_to_lookup", reqGetinfoToLookup / 1000.0)
                    addNumericEntry(timeInformationArray, "req_getinfo_to_lookup", reqGetinfoToLookup / 1000.0)
                }
                AdInfoEvent.EventType.AD_READY -> {
                    val reqGetinfoToReady = getEventTime(eventType, detail) - reqTime
                    timeInfoObj.put("req_getinfo_to_ready", reqGetinfoToReady / 1000.0)
                    addNumericEntry(timeInformationArray, "req_getinfo_to_ready", reqGetinfoToReady / 1000.0)
                }
                AdInfoEvent.EventType.VIDEO_IMPRESSION -> {
                    val reqGetinfoToImpression = getEventTime(eventType, detail) - reqTime
                    timeInfoObj.put("req_getinfo_to_impression", reqGetinfoToImpression / 1000.0)
                    addNumericEntry(timeInformationArray, "req_getinfo_to_impression", reqGetinfoToImpression / 1000.0)
                }
                AdInfoEvent.EventType.VIDEO_FINISH -> {
                    val reqGetinfoToVideoFinish = getEventTime(eventType, detail) - reqTime
                    timeInfoObj.put("req_getinfo_to_finish", reqGetinfoToVideoFinish / 1000.0)
                    addNumericEntry(timeInformationArray, "req_getinfo_to_finish", reqGetinfoToVideoFinish / 1000.0)
                }
                else -> {
                    // Reached only by VIDEO_CLOSE, as with the init-based deltas.
                    val reqGetinfoToClose = getEventTime(eventType, detail) - reqTime
                    timeInfoObj.put("req_getinfo_to_close", reqGetinfoToClose / 1000.0)
                    addNumericEntry(timeInformationArray, "req_getinfo_to_close", reqGetinfoToClose / 1000.0)
                }
            }
        }

        // レスポンスGetInfo時点からの時間計算
        responseGetinfoTimes[detail.appId]?.let { resTime ->
            when (eventType) {
                // Same deltas measured from the GetInfo response time.
                AdInfoEvent.EventType.AD_LOOKUP -> {
                    val resGetinfoToLookup = getEventTime(eventType, detail) - resTime
                    timeInfoObj.put("res_getinfo_to_lookup", resGetinfoToLookup / 1000.0)
                    addNumericEntry(timeInformationArray, "res_getinfo_to_lookup", resGetinfoToLookup / 1000.0)
                }
                AdInfoEvent.EventType.AD_READY -> {
                    val resGetinfoToReady = getEventTime(eventType, detail) - resTime
                    timeInfoObj.put("res_getinfo_to_ready", resGetinfoToReady / 1000.0)
                    addNumericEntry(timeInformationArray, "res_getinfo_to_ready", resGetinfoToReady / 1000.0)
                }
                AdInfoEvent.EventType.VIDEO_IMPRESSION -> {
                    val resGetinfoToImpression = getEventTime(eventType, detail) - resTime
                    timeInfoObj.put("res_getinfo_to_impression", resGetinfoToImpression / 1000.0)
                    addNumericEntry(timeInformationArray, "res_getinfo_to_impression", resGetinfoToImpression / 1000.0)
                }
                AdInfoEvent.EventType.VIDEO_FINISH -> {
                    val resGetinfoToVideoFinish = getEventTime(eventType, detail) - resTime
                    timeInfoObj.put("res_getinfo_to_finish", resGetinfoToVideoFinish / 1000.0)
                    addNumericEntry(timeInformationArray, "res_getinfo_to_finish", resGetinfoToVideoFinish / 1000.0)
                }
                else -> {
                    // Reached only by VIDEO_CLOSE.
                    val resGetinfoToClose = getEventTime(eventType, detail) - resTime
                    timeInfoObj.put("res_getinfo_to_close", resGetinfoToClose / 1000.0)
                    addNumericEntry(timeInformationArray, "res_getinfo_to_close", resGetinfoToClose / 1000.0)
                }
            }
        }

        // Lookup時点からの時間計算
        if (eventType == AdInfoEvent.EventType.AD_READY ||
            eventType == AdInfoEvent.EventType.VIDEO_IMPRESSION ||
            eventType == AdInfoEvent.EventType.VIDEO_FINISH ||
            eventType == AdInfoEvent.EventType.VIDEO_CLOSE
        ) {
            // VIDEO_CLOSE subtracts the lookup time saved at impression; the other types subtract
            // the current startLookupTime. For example, lookup at 1000 and a ready stamped at 4500
            // give lookup_to_ready 3.5.
            val lookupToX = getEventTime(eventType, detail) - if (eventType == AdInfoEvent.EventType.VIDEO_CLOSE) {
                detail.impressionAfterLookupTime
            } else {
                detail.startLookupTime
            }
            when (eventType) {
                AdInfoEvent.EventType.AD_READY -> {
                    timeInfoObj.put("lookup_to_ready", lookupToX / 1000.0)
                    addNumericEntry(timeInformationArray, "lookup_to_ready", lookupToX / 1000.0)
                }
                AdInfoEvent.EventType.VIDEO_IMPRESSION -> {
                    timeInfoObj.put("lookup_to_impression", lookupToX / 1000.0)
                    addNumericEntry(timeInformationArray, "lookup_to_impression", lookupToX / 1000.0)
                }
                AdInfoEvent.EventType.VIDEO_FINISH -> {
                    timeInfoObj.put("lookup_to_finish", lookupToX / 1000.0)
                    addNumericEntry(timeInformationArray, "lookup_to_finish", lookupToX / 1000.0)
                }
                else -> {
                    timeInfoObj.put("lookup_to_close", lookupToX / 1000.0)
                    addNumericEntry(timeInformationArray, "lookup_to_close", lookupToX / 1000.0)
                }
            }
        }

        // Load時点からの時間計算
        loadTimes[detail.appId]?.let { load ->
            val loadToX = getEventTime(eventType, detail) - load
            // Computed once from the app's load time, for example load at 3000 and lookup at 4200
            // give load_to_lookup 1.2.
            when (eventType) {
                AdInfoEvent.EventType.AD_LOOKUP -> {
                    timeInfoObj.put("load_to_lookup", loadToX / 1000.0)
                    addNumericEntry(timeInformationArray, "load_to_lookup", loadToX / 1000.0)
                }
                AdInfoEvent.EventType.AD_READY -> {
                    timeInfoObj.put("load_to_ready", loadToX / 1000.0)
                    addNumericEntry(timeInformationArray, "load_to_ready", loadToX / 1000.0)
                }
                AdInfoEvent.EventType.VIDEO_IMPRESSION -> {
                    timeInfoObj.put("load_to_impression", loadToX / 1000.0)
                    addNumericEntry(timeInformationArray, "load_to_impression", loadToX / 1000.0)
                }
                AdInfoEvent.EventType.VIDEO_FINISH -> {
                    timeInfoObj.put("load_to_finish", loadToX / 1000.0)
                    addNumericEntry(timeInformationArray, "load_to_finish", loadToX / 1000.0)
                }
                else -> {
                    // Reached only by VIDEO_CLOSE.
                    timeInfoObj.put("load_to_close", loadToX / 1000.0)
                    addNumericEntry(timeInformationArray, "load_to_close", loadToX / 1000.0)
                }
            }
        }

        // Render時点からの時間計算（bannerKind 12, 14以外）
        if (adInfo.bannerKind != 12 && adInfo.bannerKind != 14) {
            // Only impressions get render_to_impression, and only when the banner kind is neither
            // 12 nor 14.
            if (eventType == AdInfoEvent.EventType.VIDEO_IMPRESSION) {
                val renderToImpression = getEventTime(eventType, detail) - detail.startRenderTime
                timeInfoObj.put("render_to_impression", renderToImpression / 1000.0)
                addNumericEntry(timeInformationArray, "render_to_impression", renderToImpression / 1000.0)
            }
        }

        // Ready時点からの時間計算
        if (eventType == AdInfoEvent.EventType.VIDEO_IMPRESSION ||
            eventType == AdInfoEvent.EventType.VIDEO_FINISH ||
            eventType == AdInfoEvent.EventType.VIDEO_CLOSE) {
            // Impression, finish and close are measured from the ready time stamped on the detail.
            val readyToX = getEventTime(eventType, detail) - detail.startReadyTime
            when (eventType) {
                AdInfoEvent.EventType.VIDEO_IMPRESSION -> {
                    timeInfoObj.put("ready_to_impression", readyToX / 1000.0)
                    addNumericEntry(timeInformationArray, "ready_to_impression", readyToX / 1000.0)
                }
                AdInfoEvent.EventType.VIDEO_FINISH -> {
                    timeInfoObj.put("ready_to_finish", readyToX / 1000.0)
                    addNumericEntry(timeInformationArray, "ready_to_finish", readyToX / 1000.0)
                }
                else -> {
                    timeInfoObj.put("ready_to_close", readyToX / 1000.0)
                    addNumericEntry(timeInformationArray, "ready_to_close", readyToX / 1000.0)
                }
            }
        }

        // impression時点からの時間計算
        if (eventType == AdInfoEvent.EventType.VIDEO_FINISH || eventType == AdInfoEvent.EventType.VIDEO_CLOSE) {
            // Finish and close are measured from the impression time stamped on the detail.
            val impressionToX = getEventTime(eventType, detail) - detail.startImpressionTime
            when (eventType) {
                AdInfoEvent.EventType.VIDEO_FINISH -> {
                    timeInfoObj.put("impression_to_finish", impressionToX / 1000.0)
                    addNumericEntry(timeInformationArray, "impression_to_finish", impressionToX / 1000.0)
                }
                else -> {
                    timeInfoObj.put("impression_to_close", impressionToX / 1000.0)
                    addNumericEntry(timeInformationArray, "impression_to_close", impressionToX / 1000.0)
                }
            }
        }

        // finish時点からの時間計算
        if (eventType == AdInfoEvent.EventType.VIDEO_CLOSE) {
            // Only close measures from the stamped finish time.
            val finishToClose = getEventTime(eventType, detail) - detail.startFinishTime
            timeInfoObj.put("finish_to_close", finishToClose / 1000.0)
            addNumericEntry(timeInformationArray, "finish_to_close", finishToClose / 1000.0)
        }

        // 時間情報を追加
        eventBodyObj.put("time_info", timeInfoObj)
        // Both structures are written even when no base time was found, in which case they are
        // empty.
        eventBodyObj.put("time_information", timeInformationArray)
    }

    /**
     * Stamps the current time on the detail field for this event type so that getEventTime and the
     * deltas see it. It uses find, so with duplicate keys the first matching detail is stamped,
     * whereas the time methods need exactly one match. It also adds user_ad_id from the matched
     * detail.
     */
    private fun recordAdDetailTime(
        eventBodyObj: JSONObject,
        adInfo: AdInfo,
        adNetworkKey: String?,
        eventType: AdInfoEvent.EventType
    ) {
        // A null network key adds nothing and stamps nothing.
        adNetworkKey?.let {
            if (!GlossomAdsUtils.isEmptyCollection(adInfo.adInfoDetailArray)) {
                val detail = adInfo.adInfoDetailArray.find { it.adNetworkKey == adNetworkKey }
                detail?.let { adDetail ->
                    eventBodyObj.put("user_ad_id", adDetail.userAdId)

                    when (eventType) {
                        AdInfoEvent.EventType.AD_LOOKUP -> {
                            adDetail.startLookupTime = System.currentTimeMillis()
                            // adapter_create_time uses the same appId + userAdId key that
                            // setAdnetworkAdapterCreateTime writes, and is sent in seconds.
                            adapterCreateTimes[adDetail.appId + adDetail.userAdId]?.let { stime ->
                                eventBodyObj.put("adapter_create_time", stime / 1000L)
                            }
                        }
                        AdInfoEvent.EventType.AD_READY -> adDetail.startReadyTime = System.currentTimeMillis()
                        AdInfoEvent.EventType.VIDEO_IMPRESSION -> adDetail.startImpressionTime = System.currentTimeMillis()
                        AdInfoEvent.EventType.VIDEO_FINISH -> adDetail.startFinishTime = System.currentTimeMillis()
                        AdInfoEvent.EventType.RENDER -> adDetail.startRenderTime = System.currentTimeMillis()
                        else -> {}
                    }
                }
            }
            // adnetwork_key is written for any non-null key, even when no detail matched or the
            // detail array is empty.
            eventBodyObj.put("adnetwork_key", it)
        }
    }

    /**
     * Thin wrappers such as this one fill sendEventInternal's positional arguments: lookupId,
     * adNwTime, loadTime, readyTime, error info, custom params, event type and, where needed,
     * skipped and an application log array. The click map becomes custom_params on the envelope.
     */
    fun sendAdClick(
        mediator: BaseMediatorCommon? = null,
        adNetworkKey: String?,
        applicationLogArray: Map<String, String>?,
        getInfo: GetInfo? = null,
    ) {
        sendEventInternal(
            mediator, getInfo, adNetworkKey, null, 0, 0L, 0L, null, applicationLogArray,
            AdInfoEvent.EventType.AD_CLICK
        )
    }

    /**
     * A fill event carries no network key, so it gets no user_ad_id and no time information.
     */
    fun sendAdFill(
        mediator: BaseMediatorCommon? = null,
        getInfo: GetInfo? = null,
    ) {
        sendEventInternal(
            mediator, getInfo, null, null, 0, 0L, 0L, null, null,
            AdInfoEvent.EventType.AD_FILL
        )
    }

    /**
     * Building the AD_LOAD body also records the current time as the app's load time.
     */
    fun sendAdLoad(
        mediator: BaseMediatorCommon? = null,
        getInfo: GetInfo? = null,
    ) {
        sendEventInternal(
            mediator, getInfo, null, null, 0, 0L, 0L, null, null,
            AdInfoEvent.EventType.AD_LOAD
        )
    }

    /**
     * creativeId is passed in the lookupId position, so it appears as lookup_id on the envelope.
     */
    fun sendAdLookup(
        mediator: BaseMediatorCommon? = null,
        adNetworkKey: String?,
        getInfo: GetInfo? = null,
        creativeId: String? = null,
    ) {
        sendEventInternal(
            mediator, getInfo, adNetworkKey, creativeId, 0, 0L, 0L, null, null,
            AdInfoEvent.EventType.AD_LOOKUP
        )
    }

    /**
     * loadTime is passed in the readyTime position, and buildEventObject writes it as nofill_from.
     */
    fun sendAdNoFill(
        mediator: BaseMediatorCommon? = null,
        loadTime: Long,
        getInfo: GetInfo? = null,
    ) {
        sendEventInternal(
            mediator, getInfo, null, null, 0, 0L, loadTime, null, null,
            AdInfoEvent.EventType.AD_NOFILL
        )
    }

    /**
     * adNwTime becomes retry_count when above zero, and readyTime is passed in the loadTime
     * position, where it is written as try_time.
     */
    fun sendAdReady(
        mediator: BaseMediatorCommon? = null,
        adNetworkKey: String?,
        adNwTime: Int,
        readyTime: Long,
        getInfo: GetInfo? = null,
        creativeId: String? = null,
    ) {
        sendEventInternal(
            mediator, getInfo, adNetworkKey, creativeId, adNwTime, readyTime, 0L, null, null,
            AdInfoEvent.EventType.AD_READY
        )
    }

    /**
     * Unlike lookup, the creativeId goes into the information array as creative_id instead of
     * lookup_id.
     */
    fun sendAdRender(
        mediator: BaseMediatorCommon? = null,
        adNetworkKey: String?,
        getInfo: GetInfo? = null,
        creativeId: String? = null,
    ) {
        sendEventInternal(
            mediator, getInfo, adNetworkKey, null, 0, 0L, 0L, null, null,
            AdInfoEvent.EventType.RENDER, null, createCretiveIdInfo(creativeId)
        )
    }

    /**
     * Sends the four key lists as an information event of type check_adnw_after_getinfo; sendInfo
     * drops it unless the event level allows that type or sending is forced.
     */
    fun sendAdapterInformationEvent(
        mediator: BaseMediatorCommon?,
        new: List<String>,
        old: List<String>,
        added: List<String>,
        deleted: List<String>,
    ) {
        val applicationLogArray = JSONArray()
        applicationLogArray.put(JSONObject().put("key", "new_adnw_keys").put("value", new))
        applicationLogArray.put(JSONObject().put("key", "old_adnw_keys").put("value", old))
        applicationLogArray.put(JSONObject().put("key", "create_adnw_keys").put("value", added))
        applicationLogArray.put(JSONObject().put("key", "delete_adnw_keys").put("value", deleted))
        sendInfo(mediator, "check_adnw_after_getinfo", applicationLogArray)
    }

    /**
     * Stored states have the form key#state#time. For example "k#s#t" produces a severe event with
     * message "s_error", carrying the stored session id and time "t". Entries with another part
     * count, or with the NOTHING state, are skipped. The states are removed only after the loop
     * finishes, so an exception part way through leaves all of them stored.
     */
    fun sendAdnwCriticalError(appId: String?) {
        if (appId == null) {
            return
        }
        try {
            val states = FileUtil.getAdnwStates(appId)
            if (states != null) {
                for (adnwState in states) {
                    val stateParts = adnwState.split("#")
                    if (stateParts.size == 3 && stateParts[1] != FileUtil.AdnwState.NOTHING.value) {
                        val adNetworkKey = stateParts[0]
                        val message = "${stateParts[1]}_error"
                        val timeStr = stateParts[2]
                        // Reads the session id saved for the app, not the current GetInfo's
                        // session.
                        val savedSessionId = FileUtil.getSessionId(appId)
                        val applicationLogArray = JSONArray().apply {
                            put(JSONObject().put("key", "exception_session_id").put("value", savedSessionId))
                            put(JSONObject().put("key", "exception_time").put("value", timeStr))
                        }
                        // With no mediator or GetInfo this always takes sendSevereError's fallback
                        // path, using the stored or default severe URL.
                        sendSevereError(null, message, null, appId, adNetworkKey, applicationLogArray)
                    }
                }
            }
            FileUtil.removeAdnwState(appId)
        } catch (e: Exception) { }
    }

    /**
     * The APP_INIT body carries the GetInfo timing, consent flags, last fullscreen play info and
     * adapter versions.
     */
    fun sendAppInit(
        mediator: BaseMediatorCommon? = null,
        getInfo: GetInfo? = null,
    ) {
        sendEventInternal(
            mediator, getInfo, null, null, 0, 0L, 0L, null, null,
            AdInfoEvent.EventType.APP_INIT
        )
    }

    /**
     * Sent as an ERROR with error type callback_error and code 0, and is subject to the
     * event-level check for that type.
     */
    fun sendCallbackError(
        mediator: BaseMediatorCommon? = null,
        adNetworkKey: String?,
        message: String,
        getInfo: GetInfo? = null,
    ) {
        sendEventInternal(
            mediator, getInfo, adNetworkKey, null, 0, 0L, 0L,
            EventErrorInfo("callback_error", 0, message), null,
            AdInfoEvent.EventType.ERROR
        )
    }

    /**
     * Sends the crash recorded by the crash report handler, and only when its URL, date and info
     * are all non-blank. No GetInfo is involved, so there is no config check, no method_getinfo,
     * no compression argument and no notification.
     */
    fun sendCrashLog() {
        try {
            val eventUrl = AdfurikunCrashReportHandler.crashLogEventUrl
            val crashDate = AdfurikunCrashReportHandler.crashDate
            val crashInfo = AdfurikunCrashReportHandler.crashInfo

            if (eventUrl.isNullOrBlank() || crashDate.isNullOrBlank() || crashInfo.isNullOrBlank()) {
                return
            }

            // All ids are null and the event type is the empty default, so sdk_time is the current
            // time and the app block holds no id.
            val commonObj = createCommonInfo(null, null, null, null, null, null, null)

            val eventBodyObj = JSONObject()
            eventBodyObj.put("crash_date", crashDate)
            eventBodyObj.put("crash_info", crashInfo)

            createEventInfo(commonObj, "CRASH", eventBodyObj)

            commonObj?.let {
                eventTracker.sendEvent(eventUrl, it)
            }
        } catch (e: Exception) {
            LogUtil.e("adfurikun", e)
        }
    }

    /**
     * Debug系のイベントを送信する
     */
    fun sendDebugLog(getInfo: GetInfo?, result: String) {
        // Needs the DEBUG config entry; it is sent when valid or forced, with no event-level
        // check.
        getInfo ?: return
        val adInfo = getInfo.adInfo ?: return

        try {
            val adInfoEvent = adInfo.adInfoEventMap[AdInfoEvent.EventType.DEBUG.key] ?: return
            if (adInfoEvent.isValid != 1 && !getInfo.isForceSendEvent) {
                return
            }

            val eventBodyObj = JSONObject()

            val bannerType = getInfo.adInfo?.bannerKind ?: getInfo.adType
            val commonObj = createCommonInfo(
                getInfo.appId,
                adInfo.alternate,
                getInfo.sessionId,
                null,
                null,
                adInfo.serverTime,
                bannerType,
                adInfoEvent.type,
                getInfo.mUserAgent,
                getInfo.trackingIdInfo,
                null,
                getInfo.enableNetworkMonitoring
            )

            // The result string is placed in the body before it becomes event.ext.
            eventBodyObj.put("result", result)
            createEventInfo(commonObj, adInfoEvent.type, eventBodyObj, getInfo)

            if (commonObj != null) {
                eventTracker.sendEvent(
                    adInfoEvent.url,
                    commonObj,
                    getInfo.appId,
                    adInfo.eventBodyCompression
                )

                AdfurikunEventNotification.notify(getInfo.appId, adInfoEvent.type, commonObj.toString())
            }
        } catch (e: Exception) {
            LogUtil.e("adfurikun", "")
        }
    }

    /**
     * 破棄されたイベントを送信する
     */
    fun sendDiscardedEvent(getInfo: GetInfo) {
        // latestGetInfo is set before the flush, so later sendApplicationLog calls without a
        // mediator find an adInfo here and send their logs instead of storing them.
        latestGetInfo = getInfo
        eventTracker.sendDiscardedEvent()
    }

    /**
     * Copies and clears the queue under the lock shared with setGetInfoFailInfo, then sends each
     * failure as its own getinfo_fail information event. A null getInfo, or one that cannot send,
     * still leaves the queue emptied.
     */
    @Synchronized
    fun sendGetInfoFailInfo(getInfo: GetInfo?) {
        try {
            if (getInfoFailInfos.isNotEmpty()) {
                ArrayList<GetInfo.FailInfo>().let { temp ->
                    temp.addAll(getInfoFailInfos)
                    getInfoFailInfos.clear()

                    for (failInfo in temp) {
                        val applicationLogArray = JSONArray()
                        // fail_time is the whole-second timestamp taken when the failure was
                        // recorded.
                        applicationLogArray.put(JSONObject().put("key", "fail_time").put("value", failInfo.failTime.toString()))
                        applicationLogArray.put(JSONObject().put("key", "code").put("value", failInfo.code.toString()))
                        applicationLogArray.put(JSONObject().put("key", "message").put("value", failInfo.message))
                        sendInfo(getInfo, "getinfo_fail", applicationLogArray)
                    }
                }
            }
        } catch (e: Exception) { }
    }

    /**
     * UI階層情報の送信
     */
    fun sendInfoUiHierarchy(
        mediator: BaseMediatorCommon?,
        adNetworkKey: String?,
        userAdId: String?,
        creativeId: String?,
        captureTiming: String,
        currentActivity: String,
        beforeActivity: String,
    ) {
        // Records the mediator with a null GetInfo, then needs the mediator's own GetInfo and
        // adInfo to send anything.
        setLatestSendEventInfo(mediator, null)

        val getInfo = mediator?.mGetInfo ?: return
        val adInfo = getInfo.adInfo ?: return

        try {
            val adInfoEvent = adInfo.adInfoEventMap[AdInfoEvent.EventType.INFO.key] ?: return
            if (adInfoEvent.isValid != 1 && !getInfo.isForceSendEvent) {
                return
            }

            val eventBodyObj = JSONObject().apply {
                put("information_type", "ui_hierarchy")
                // Both keys are always present, as empty strings when the values are null.
                put("adnetwork_key", adNetworkKey ?: "")
                put("user_ad_id", userAdId ?: "")
            }

            val applicationLogArray = JSONArray().apply {
                put(JSONObject().put("key", "capture_timing").put("value", captureTiming))
                put(JSONObject().put("key", "current_activity").put("value", currentActivity))
                put(JSONObject().put("key", "before_activity").put("value", beforeActivity))
            }

            addMemoryInfo(applicationLogArray)
            eventBodyObj.put("information", applicationLogArray)

            val bannerType = getInfo.adInfo?.bannerKind ?: getInfo.adType
            // creativeId is passed in the lookupId position, so it is written as lookup_id on the
            // envelope.
            val commonObj = createCommonInfo(
                getInfo.appId,
                adInfo.alternate,
                getInfo.sessionId,
                null,
                creativeId,
                adInfo.serverTime,
                bannerType,
                adInfoEvent.type,
                getInfo.mUserAgent,
                getInfo.trackingIdInfo,
                null,
                getInfo.enableNetworkMonitoring
            )

            initTimes[getInfo.appId]?.let { initTime ->
                eventBodyObj.put("adf_instance_create_time", initTime / 1000L)
            }

            createEventInfo(commonObj, adInfoEvent.type, eventBodyObj, getInfo)

            if (commonObj != null) {
                eventTracker.sendEvent(
                    adInfoEvent.url,
                    commonObj.toString(),
                    getInfo.appId,
                    adInfo.eventBodyCompression
                )

                AdfurikunEventNotification.notify(getInfo.appId, adInfoEvent.type, commonObj.toString())
            }
        } catch (e: Exception) {
            LogUtil.e("adfurikun", "")
        }
    }

    /**
     * isPrepared=falseのときに送るerrorイベントを送信する
     */
    fun sendIsPreparedError(mediator: BaseMediatorCommon?) {
        // No GetInfo is passed, so only the mediator's GetInfo can be used, and latestGetInfo is
        // cleared by the call.
        sendEventInternal(
            mediator, null, null, null, 0, 0L, 0L,
            EventErrorInfo("is_prepared_false"), null,
            AdInfoEvent.EventType.ERROR
        )
    }

    /**
     * イベント：起動イベントの送信
     */
    fun sendLaunchedEvent(appIds: List<String>, adfTrackingId: String?) {
        // One launch event per appId, each sent to the app's stored launch URL or, when that is
        // blank, the API default; an app with no URL at all is skipped.
        for (appId in appIds) {
            // 起動イベントURLを取得
            val eventType = AdInfoEvent.EventType.LAUNCH
            val launchEventUrl = FileUtil.getLaunchEventUrl(appId).let {
                if (it.isBlank()) ApiAccessUtil.getLaunchEventUrl() else it
            }
            if (launchEventUrl.isBlank()) {
                continue
            }

            val eventBodyObj = JSONObject()
            val applicationLogArray = JSONArray()
            // user_id is the given tracking id when it is non-blank, otherwise the one stored on
            // file.
            applicationLogArray.put(JSONObject().put("key", "user_id").put("value", if (!adfTrackingId.isNullOrBlank()) adfTrackingId else FileUtil.getAdfTrackingId()))
            eventBodyObj.put("information", applicationLogArray)
            // The envelope has no alternate, session or server time, and sdk_time is now because
            // the type is not APP_INIT.
            val commonObj = createCommonInfo(appId, null, null, null, null, null, null, eventType.key, null, null, null, 0)

            createEventInfo(commonObj, eventType.key, eventBodyObj, null)

            commonObj?.let {
                eventTracker.sendEvent(launchEventUrl, it, appId)
                AdfurikunEventNotification.notify(appId, eventType.key, it.toString())
            }
        }
    }

    /**
     * ロード時のエラーイベントを送信する
     */
    fun sendLoadError(
        mediator: BaseMediatorCommon? = null,
        adNetworkKey: String?,
        eventErrorInfo: EventErrorInfo?,
        getInfo: GetInfo? = null,
        creativeId: String? = null,
    ) {
        // creativeId becomes lookup_id, and a blank error message is sent as "NO_AD".
        sendEventInternal(
            mediator, getInfo, adNetworkKey, creativeId, 0, 0L, 0L, eventErrorInfo, null,
            AdInfoEvent.EventType.AD_LOAD_FAIL
        )
    }

    /**
     * コンテンツなしのエラーイベントを送信する
     */
    fun sendNoContents(
        mediator: BaseMediatorCommon? = null,
        adNetworkKey: String?,
        getInfo: GetInfo? = null,
    ) {
        // Sent as an ERROR with error type no_contents and the EventErrorInfo default code.
        sendEventInternal(
            mediator, getInfo, adNetworkKey, null, 0, 0L, 0L,
            EventErrorInfo("no_contents"), null,
            AdInfoEvent.EventType.ERROR
        )
    }

    /**
     * 再生ポイント情報の送信
     */
    fun sendPlayedPointInfo(appId: String, url: String, body: String, adType: Int) {
        // Requires a non-blank URL and body. Constructing JSONObject(body) only validates it:
        // invalid JSON throws, is caught, and nothing is sent. The raw string is sent with adType
        // as the fourth argument.
        try {
            if (body.isBlank() || url.isBlank()) return
            JSONObject(body)
            eventTracker.sendEvent(url, body, appId, adType)
            AdfurikunEventNotification.notify(appId, AdInfoEvent.EventType.INFO.key, body)
        } catch (e: Exception) { }
    }

    /**
     * Process-wide flag that is never reset, so the consent information is sent at most once per
     * process.
     */
    private var purposeConsentSent = false
    /**
     * Waits until an activity is current. The flag is set after sendInfo returns even if sendInfo
     * dropped the event, so it is not attempted again.
     */
    fun sendPurposeConsentEvent(movieMediator: BaseMediatorCommon) {
        if (purposeConsentSent)
            return
        if (AdfurikunSdk.currentActivity == null)
            return
        val applicationLogArray = JSONArray().apply {
            put(JSONObject().put("key", "UMP_AllowList").put("value", AdfurikunMovieOptions.getUMPAllowListStr()))
            put(JSONObject().put("key", "UMP_DenyList").put("value", AdfurikunMovieOptions.getUMPDenyListStr()))
        }
        sendInfo(movieMediator, "google_ump", applicationLogArray)
        purposeConsentSent = true
    }

    /**
     * URLリトライのタイミングでリトライ状況を送る
     */
    fun sendRetryInfo(
        appId: String?,
        url: String?,
        retryCount: Int,
        code: Int,
        isTimeout: Boolean,
    ) {
        // GetInfo is looked up in order: the movie registered for appId, the latest mediator, then
        // latestGetInfo. Sending needs a valid INFO config, sendRetryInfo set to 1 and an event
        // level that allows event_send_error, unless sending is forced. The reason reads "timeout"
        // or, for example, "code:503".
        try {
            val movie: AdfurikunMovie? = appId?.let { AdfurikunSdk.mMovieMap[it] }
            val getInfo = movie?.mMediater?.mGetInfo ?: mLatestMediator?.mGetInfo ?: latestGetInfo
            if (getInfo == null) {
                return
            }

            val adInfo = getInfo.adInfo ?: return
            val adInfoEvent = adInfo.adInfoEventMap[AdInfoEvent.EventType.INFO.key] ?: return
            if ((adInfoEvent.isValid == 1 && adInfo.adInfoConfig.sendRetryInfo == 1 &&
                    Util.isSendEventLevel("event_send_error", adInfo.eventLevel)) ||
                getInfo.isForceSendEvent) {
                val eventBodyObj = JSONObject().apply {
                    put("information_type", "event_send_error")

                    val applicationLogArray = JSONArray().apply {
                        put(JSONObject().put("key", "url").put("value", url ?: ""))
                        put(JSONObject().put("key", "retry_times").put("value", retryCount.toString()))
                        put(JSONObject().put("key", "reason").put("value", if (isTimeout) "timeout" else "code:$code"))
                    }
                    put("information", applicationLogArray)
                }

                val bannerType = getInfo.adInfo?.bannerKind ?: getInfo.adType
                val commonObj = createCommonInfo(
                    getInfo.appId,
                    adInfo.alternate,
                    getInfo.sessionId,
                    null,
                    null,
                    adInfo.serverTime,
                    bannerType,
                    adInfoEvent.type,
                    getInfo.mUserAgent,
                    getInfo.trackingIdInfo,
                    null,
                    getInfo.enableNetworkMonitoring
                )

                initTimes[getInfo.appId]?.let { initTime ->
                    eventBodyObj.put("adf_instance_create_time", initTime / 1000L)
                }

                createEventInfo(commonObj, adInfoEvent.type, eventBodyObj, getInfo)

                if (commonObj != null) {
                    eventTracker.sendEvent(
                        adInfoEvent.url,
                        commonObj.toString(),
                        getInfo.appId,
                        adInfo.eventBodyCompression
                    )
                    AdfurikunEventNotification.notify(getInfo.appId, adInfoEvent.type, commonObj.toString())
                }
            }
        } catch (e: Exception) { }
    }

    /**
     * userAdId is passed in the lookupId position, skipped is written as result, and the return
     * value tells whether the event was handed to sendEvent.
     */
    fun sendRewarded(
        mediator: BaseMediatorCommon? = null,
        adNetworkKey: String?,
        applicationLogArray: Map<String, String>?,
        getInfo: GetInfo? = null,
        userAdId: String? = null,
        skipped: Boolean,
    ): Boolean {
        return sendEventInternal(
            mediator, getInfo, adNetworkKey, userAdId, 0, 0L, 0L, null, applicationLogArray,
            AdInfoEvent.EventType.REWARDED, skipped
        )
    }

    /**
     * Severeイベントを送信する
     */
    fun sendSevereError(
        mediator: BaseMediatorCommon? = null,
        errorMessage: String? = null,
        getInfo: GetInfo? = null,
        appId: String? = null,
        adNetworkKey: String? = null,
        applicationLogArray: JSONArray? = null,
    ) {
        // Without an errorMessage argument the EventErrorInfo keeps its default code and message.
        val eventType = AdInfoEvent.EventType.SEVERE
        val eventErrorInfo = EventErrorInfo(errorMessage = errorMessage)
        val mediatorGetInfo = mediator?.mGetInfo
        // When either GetInfo has an adInfo the regular path is used, and adNetworkKey and
        // applicationLogArray take effect only on the fallback path below.
        if (mediatorGetInfo?.adInfo != null || getInfo?.adInfo != null) {
            sendEventInternal(
                mediator, getInfo, null, null, 0, 0L, 0L, eventErrorInfo, null,
                eventType
            )
            return
        }

        // adInfoがない場合でもエラーイベント送信を試みる
        val targetAppId = appId ?: "null_app_id"
        // "null_app_id" stands in for a null appId both for the stored URL lookup and for the
        // initTimes lookup; a blank stored URL falls back to the API default.
        val eventUrl = FileUtil.getSevereEventUrl(targetAppId).let {
            if (it.isBlank()) ApiAccessUtil.getSevereEventUrl() else it
        }
        if (eventUrl.isBlank()) {
            return
        }

        // The real appId, possibly null, goes into the envelope, so a null appId leaves out
        // app.id.
        val commonObj = createCommonInfo(appId, null, null, null, null, null, null, eventType.key, null, null, null, 0)

        val eventBodyObj = JSONObject()
        if (adNetworkKey != null) {
            eventBodyObj.put("adnetwork_key", adNetworkKey)
        }

        // Memory entries are appended to the caller's array when one is given, so that array is
        // changed.
        val appList = (applicationLogArray ?: JSONArray()).also { addMemoryInfo(it) }
        eventBodyObj.put("information", appList)

        // The error code and the converted message are always written in this path, unlike
        // buildEventObject, which skips codes below zero.
        eventBodyObj.put("error_code", eventErrorInfo.errorCode)
        eventBodyObj.put("error_message", eventErrorInfo.convertErrorMessage())

        initTimes[targetAppId]?.let { initTime ->
            eventBodyObj.put("adf_instance_create_time", initTime / 1000L)
        }

        createEventInfo(commonObj, eventType.key, eventBodyObj, null)

        commonObj?.let {
            eventTracker.sendEvent(eventUrl, it, targetAppId)
            AdfurikunEventNotification.notify(targetAppId, eventType.key, it.toString())
        }
    }

    /**
     * suspend_adnetworkのエラーイベントを送信する
     */
    fun sendSuspendAdNetworkError(
        mediator: BaseMediatorCommon?,
        infoArray: JSONArray,
        adNetworkKey: String?,
    ) {
        // infoArray is passed as applicationLogArray, and buildEventObject appends its common
        // entries to it, so the caller's array grows.
        sendEventInternal(
            mediator, null, adNetworkKey, null, 0, 0L, 0L,
            EventErrorInfo("suspend_adnetwork"), null,
            AdInfoEvent.EventType.ERROR, applicationLogArray = infoArray
        )
    }

    /**
     * userAdId becomes lookup_id, and skipped is written as is_rewarded in the information array
     * rather than as result.
     */
    fun sendVideoClose(
        mediator: BaseMediatorCommon? = null,
        adNetworkKey: String?,
        applicationLogArray: Map<String, String>?,
        getInfo: GetInfo? = null,
        userAdId: String? = null,
        skipped: Boolean? = null,
        creativeId: String? = null,
    ) {
        sendEventInternal(
            mediator, getInfo, adNetworkKey, userAdId, 0, 0L, 0L, null, applicationLogArray,
            AdInfoEvent.EventType.VIDEO_CLOSE, skipped, createCretiveIdInfo(creativeId)
        )
    }

    /**
     * The error type and message come from the given EventErrorInfo; a null one leaves out all
     * error fields.
     */
    fun sendVideoError(
        mediator: BaseMediatorCommon? = null,
        adNetworkKey: String?,
        eventErrorInfo: EventErrorInfo?,
        getInfo: GetInfo? = null,
        userAdId: String? = null,
        creativeId: String? = null,
    ) {
        sendEventInternal(
            mediator, getInfo, adNetworkKey, userAdId, 0, 0L, 0L, eventErrorInfo, null,
            AdInfoEvent.EventType.ERROR, null, createCretiveIdInfo(creativeId)
        )
    }

    /**
     * Finish time is stamped on the detail before the finish deltas are computed.
     */
    fun sendVideoFinish(
        mediator: BaseMediatorCommon? = null,
        adNetworkKey: String?,
        applicationLogArray: Map<String, String>?,
        getInfo: GetInfo? = null,
        userAdId: String? = null,
        creativeId: String? = null,
    ) {
        sendEventInternal(
            mediator, getInfo, adNetworkKey, userAdId, 0, 0L, 0L, null, applicationLogArray,
            AdInfoEvent.EventType.VIDEO_FINISH, null, createCretiveIdInfo(creativeId)
        )
    }

    /**
     * Impression time is stamped, and the lookup time is saved for the later close deltas.
     */
    fun sendVideoImpression(
        mediator: BaseMediatorCommon? = null,
        adNetworkKey: String?,
        applicationLogArray: Map<String, String>?,
        getInfo: GetInfo? = null,
        userAdId: String? = null,
        creativeId: String? = null,
    ) {
        sendEventInternal(
            mediator, getInfo, adNetworkKey, userAdId, 0, 0L, 0L, null, applicationLogArray,
            AdInfoEvent.EventType.VIDEO_IMPRESSION, null, createCretiveIdInfo(creativeId)
        )
    }

    /**
     * アダプタごとの生成時間をセットする
     */
    fun setAdnetworkAdapterCreateTime(appId: String?, userAdId: String?) {
        // Uses the same appId + userAdId key that recordAdDetailTime reads on AD_LOOKUP; a null id
        // records nothing.
        if (appId != null && userAdId != null) {
            adapterCreateTimes[appId + userAdId] = System.currentTimeMillis()
        }
    }

    /**
     * Records a GetInfo failure with its time in whole seconds as an Int. A blank message falls
     * back to the exception message or an empty string and is cut to at most 2048 UTF-8 bytes.
     */
    @Synchronized
    fun setGetInfoFailInfo(errorCode: Int, message: String?, e: Exception?) {
        try {
            val failTime = (System.currentTimeMillis() / 1000).toInt()
            var errorMessage = message
            if (errorMessage == null || errorMessage.isBlank()) {
                errorMessage = if (e != null) {
                    e.message ?: ""
                } else {
                    ""
                }
            }

            val baseString = Util.cutMaxStringFromBytesSize(errorMessage, Charset.forName("UTF-8"), 2048)
            val failInfo = GetInfo.FailInfo(failTime, errorCode, baseString)
            getInfoFailInfos.add(failInfo)
        } catch (e: Exception) { }
    }

    /**
     * init時間をセットする
     */
    fun setInitTime(appId: String?) {
        if (appId == null) {
            return
        }
        // Overwrites any earlier init time, so every init-based delta is measured from the latest
        // call.
        initTimes[appId] = System.currentTimeMillis()
    }

    /**
     * 送信するイベントのMediatorとGetInfoを保持する
     */
    fun setLatestSendEventInfo(mediator: BaseMediatorCommon?, getInfo: GetInfo?) {
        // Both values are replaced together, nulls included, so a call with a null GetInfo forgets
        // the previous one.
        mLatestMediator = mediator
        latestGetInfo = getInfo
    }

    /**
     * Keeps only the last state per app, and null arguments are ignored.
     */
    fun setLifecycleState(appId: String?, state: String?) {
        if (appId == null || state == null) return
        lifecycleStates[appId] = state

    }

    /**
     * load時間をセットする
     */
    fun setLoadTime(appId: String?) {
        if (appId == null) {
            return
        }
        // Overwritten again whenever an AD_LOAD event body is built.
        loadTimes[appId] = System.currentTimeMillis()
    }

    /**
     * Stores the pause stamp and remembers it as the base for the next resume.
     */
    fun setPauseTime() {
        val currentTime = System.currentTimeMillis()
        pauseTimes.add(currentTime)
        lastPauseTime = currentTime

    }

    /**
     * getinfoリクエスト時間をセットする
     */
    fun setRequestGetinfoTime(appId: String?) {
        if (appId == null) {
            return
        }
        requestGetinfoTimes[appId] = System.currentTimeMillis()
    }

    /**
     * getinfoレスポンス時間をセットする
     */
    fun setResponseGetinfoTime(appId: String?) {
        if (appId == null) {
            return
        }
        responseGetinfoTimes[appId] = System.currentTimeMillis()
    }

    /**
     * Ignored until a pause has been recorded. The gap uses integer division, for example a pause
     * at 10000 and a resume at 13500 give 3.
     */
    fun setResumeTime() {
        lastPauseTime?.let { lastPause ->
            val currentTime = System.currentTimeMillis()
            resumeTimes.add(currentTime)
            pauseToResumeTimes.add((currentTime - lastPause) / 1000L)
        }

    }

    /**
     * 引数のバリデーションを行う
     * @return true: 正常、false:異常(エラーイベントを送信する）
     */
    fun validateAppIdAndSendIfSevere(appId: String?): Boolean {
        // A null or blank appId is logged and reported through the severe fallback path under
        // "null_app_id"; the caller receives false.
        if (appId.isNullOrBlank()) {
            val message = "Invalid argument appId"
            LogUtil.e("adfurikun", message)
            sendSevereError(null, message, null, null, null, null)
            return false
        }
        return true
    }

    /**
     * Returns a one-entry creative_id array for a non-blank id, otherwise an empty array; callers
     * pass it on as the initial information array.
     */
    fun createCretiveIdInfo(creativeId: String?): JSONArray {
        return JSONArray().apply {
            if (!creativeId.isNullOrBlank()) {
                put(JSONObject().put("key", "creative_id").put("value", creativeId))
            }
        }
    }

    /**
     * Attaches {type, ext} as event on the envelope. When a GetInfo is given, method_getinfo is
     * first added to extInfo, so ext is then never empty. A null envelope is ignored.
     */
    fun createEventInfo(commonObj: JSONObject?, eventType: String, extInfo: JSONObject, getInfo: GetInfo? = null) {
        val eventInfoObj = JSONObject()
        eventInfoObj.put("type", eventType)
        getInfo?.let {
            extInfo.put("method_getinfo", it.methodGetInfo)
        }
        if (extInfo.length() > 0) {
            eventInfoObj.put("ext", extInfo)
        }
        commonObj?.put("event", eventInfoObj)
    }

    /**
     * Shared path for the typed events. It remembers the context and prefers the mediator's
     * GetInfo over the argument. It requires an adInfo and a config entry for the type, checks
     * validity and event level, builds the body and envelope, and sends them. It returns whether
     * sendEvent was called.
     */
    private fun sendEventInternal(
        mediator: BaseMediatorCommon?,
        getInfo: GetInfo?,
        adNetworkKey: String?,
        lookupId: String?,
        adNwTime: Int,
        loadTime: Long,
        readyTime: Long,
        eventErrorInfo: EventErrorInfo?,
        customParams: Map<String, String>?,
        eventType: AdInfoEvent.EventType,
        skipped: Boolean? = null,
        applicationLogArray: JSONArray = JSONArray(),
    ): Boolean {
        // The context is remembered before any check, so later application logs use it even when
        // this event is not sent.
        setLatestSendEventInfo(mediator, getInfo)
        // The mediator's GetInfo wins over the getInfo argument whenever the mediator has one.
        val targetGetInfo = mediator?.mGetInfo ?: getInfo

        var isSent = false
        if (targetGetInfo != null) {
            val adInfo = targetGetInfo.adInfo
            if (adInfo != null) {
                try {
                    val adInfoEvent = adInfo.adInfoEventMap[eventType.key]
                    if (adInfoEvent != null) {
                        // Only ERROR events pass their error type to the level check; every other
                        // type is checked with an empty string.
                        val errorType = if (eventType == AdInfoEvent.EventType.ERROR) {
                            eventErrorInfo?.errorType ?: ""
                        } else {
                            ""
                        }
                        // && binds tighter than ||, so the condition reads (valid and level
                        // allows) or forced; for example isValid 0 is still sent when
                        // isForceSendEvent is true.
                        if (adInfoEvent.isValid == 1 && Util.isSendEventLevel(errorType, adInfo.eventLevel) ||
                            targetGetInfo.isForceSendEvent) {
                            // The body is built only after the gate passes. Its side effects
                            // therefore happen only for events that are sent: the load-time
                            // overwrite, detail time stamps, clearing of lifecycle lists and
                            // clearing of stored fullscreen info.
                            val eventObj = buildEventObject(
                                mediator,
                                adNetworkKey,
                                adNwTime,
                                loadTime,
                                readyTime,
                                eventErrorInfo,
                                eventType,
                                skipped,
                                targetGetInfo.appId,
                                adInfo,
                                applicationLogArray
                            )
                            val bannerType = targetGetInfo.adInfo?.bannerKind ?: targetGetInfo.adType
                            // ネットワーク監視の設定はAPP_INITのときのみ送る
                            val enableNetworkMonitoring = if (AdInfoEvent.EventType.APP_INIT == eventType) {
                                targetGetInfo.enableNetworkMonitoring
                            } else {
                                0
                            }
                            val commonObj = createCommonInfo(
                                targetGetInfo.appId,
                                adInfo.alternate,
                                targetGetInfo.sessionId,
                                targetGetInfo.loadId,
                                lookupId,
                                adInfo.serverTime,
                                bannerType,
                                adInfoEvent.type,
                                targetGetInfo.mUserAgent,
                                targetGetInfo.trackingIdInfo,
                                null,
                                enableNetworkMonitoring
                            )
                            createEventInfo(commonObj, adInfoEvent.type, eventObj, targetGetInfo)
                            // custom_params is added to the envelope itself, beside event, not
                            // inside ext.
                            addCustomParams(commonObj, customParams)
                            if (commonObj != null) {
                                isSent = true
                                eventTracker.sendEvent(
                                    adInfoEvent.url,
                                    commonObj,
                                    targetGetInfo.appId,
                                    adInfo.eventBodyCompression
                                )
                                AdfurikunEventNotification.notify(targetGetInfo.appId, adInfoEvent.type, commonObj.toString())
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e("adfurikun", "")
                }
            }
        }
        return isSent
    }

    /**
     * Builds event.ext for the typed events. Type-specific fields come first; then common
     * information is appended to applicationLogArray: activity, lifecycle data, APP_INIT extras
     * and memory. That array is the caller's, so it is changed.
     */
    private fun buildEventObject(
        mediator: BaseMediatorCommon?,
        adNetworkKey: String?,
        adNwTime: Int,
        loadTime: Long,
        readyTime: Long,
        eventErrorInfo: EventErrorInfo?,
        eventType: AdInfoEvent.EventType,
        skipped: Boolean?,
        appId: String,
        adInfo: AdInfo,
        applicationLogArray: JSONArray
    ): JSONObject {
        val eventObj = JSONObject()
        when (eventType) {
            AdInfoEvent.EventType.APP_INIT -> {
                // For example init at 1000, request at 1200 and response at 1700 give
                // init_to_req_getinfo 0.2, init_to_res_getinfo 0.7 and req_getinfo_to_res_getinfo
                // 0.5.
                eventObj.put("adnetwork_keys", buildAdNetworkKeys(adInfo))
                val timeInfoObj = JSONObject()

                val timeInformationArray = JSONArray()

                initTimes[appId]?.let { initTime ->
                    requestGetinfoTimes[appId]?.let { reqTime ->
                        val initToReq = (reqTime - initTime) / 1000.0
                        timeInfoObj.put("init_to_req_getinfo", initToReq)
                        addNumericEntry(timeInformationArray, "init_to_req_getinfo", initToReq)
                    }
                }

                initTimes[appId]?.let { initTime ->
                    responseGetinfoTimes[appId]?.let { resTime ->
                        val initToRes = (resTime - initTime) / 1000.0
                        timeInfoObj.put("init_to_res_getinfo", initToRes)
                        addNumericEntry(timeInformationArray, "init_to_res_getinfo", initToRes)
                    }
                }

                requestGetinfoTimes[appId]?.let { reqTime ->
                    responseGetinfoTimes[appId]?.let { resTime ->
                        val reqToRes = (resTime - reqTime) / 1000.0
                        timeInfoObj.put("req_getinfo_to_res_getinfo", reqToRes)
                        addNumericEntry(timeInformationArray, "req_getinfo_to_res_getinfo", reqToRes)
                    }
                }

                eventObj.put("time_info", timeInfoObj)
                eventObj.put("time_information", timeInformationArray)
            }
            AdInfoEvent.EventType.AD_LOAD -> {
                // The load time is reset to now here, so the deltas below measure up to this
                // event; for example init at 1000 and now at 3500 give init_to_load 2.5.
                loadTimes[appId] = System.currentTimeMillis()
                eventObj.put("adnetwork_keys", buildAdNetworkKeys(adInfo))

                val timeInfoObj = JSONObject()

                val timeInformationArray = JSONArray()

                initTimes[appId]?.let { initTime ->
                    loadTimes[appId]?.let { appLoadTime ->
                        val initToLoad = (appLoadTime - initTime) / 1000.0
                        timeInfoObj.put("init_to_load", initToLoad)
                        addNumericEntry(timeInformationArray, "init_to_load", initToLoad)
                    }
                }

                requestGetinfoTimes[appId]?.let { reqTime ->
                    loadTimes[appId]?.let { appLoadTime ->
                        val reqToLoad = (appLoadTime - reqTime) / 1000.0
                        timeInfoObj.put("req_getinfo_to_load", reqToLoad)
                        addNumericEntry(timeInformationArray, "req_getinfo_to_load", reqToLoad)
                    }
                }

                responseGetinfoTimes[appId]?.let { resTime ->
                    loadTimes[appId]?.let { appLoadTime ->
                        val resToLoad = (appLoadTime - resTime) / 1000.0
                        timeInfoObj.put("res_getinfo_to_load", resToLoad)
                        addNumericEntry(timeInformationArray, "res_getinfo_to_load", resToLoad)
                    }
                }

                eventObj.put("time_info", timeInfoObj)
                eventObj.put("time_information", timeInformationArray)
            }
            AdInfoEvent.EventType.AD_LOOKUP -> {
                // Stamping must come before the time information, since the deltas read the time
                // just stamped.
                recordAdDetailTime(eventObj, adInfo, adNetworkKey, eventType)
                addTimeInformation(eventObj, adInfo, adNetworkKey, eventType, null)
            }
            AdInfoEvent.EventType.AD_READY -> {
                recordAdDetailTime(eventObj, adInfo, adNetworkKey, eventType)
                // retry_count is written only above zero, and try_time always holds the value from
                // sendAdReady's readyTime.
                if (adNwTime > 0) {
                    eventObj.put("retry_count", adNwTime)
                }
                eventObj.put("try_time", loadTime)
                addTimeInformation(eventObj, adInfo, adNetworkKey, eventType, null)
            }
            AdInfoEvent.EventType.AD_FILL,
            AdInfoEvent.EventType.AD_NOFILL,
            AdInfoEvent.EventType.VIDEO_IMPRESSION,
            AdInfoEvent.EventType.VIDEO_FINISH,
            AdInfoEvent.EventType.VIDEO_CLOSE,
            AdInfoEvent.EventType.ERROR,
            AdInfoEvent.EventType.AD_LOAD_FAIL,
            AdInfoEvent.EventType.AD_CLICK,
            AdInfoEvent.EventType.REWARDED,
            AdInfoEvent.EventType.SEVERE -> {
                // FILL, NOFILL and SEVERE skip detail stamping and timing; the rest stamp and
                // compute, though click, reward and load-fail get no time data from
                // addTimeInformation.
                if (eventType == AdInfoEvent.EventType.VIDEO_IMPRESSION ||
                    eventType == AdInfoEvent.EventType.VIDEO_FINISH ||
                    eventType == AdInfoEvent.EventType.VIDEO_CLOSE ||
                    eventType == AdInfoEvent.EventType.ERROR ||
                    eventType == AdInfoEvent.EventType.AD_LOAD_FAIL ||
                    eventType == AdInfoEvent.EventType.AD_CLICK ||
                    eventType == AdInfoEvent.EventType.REWARDED) {
                    recordAdDetailTime(eventObj, adInfo, adNetworkKey, eventType)
                    addTimeInformation(eventObj, adInfo, adNetworkKey, eventType, eventErrorInfo)
                }

                // load_failの時間計算
                if (eventType == AdInfoEvent.EventType.AD_LOAD_FAIL) {
                    // Load failures are timed against now, because getEventTime has no case for
                    // AD_LOAD_FAIL; this needs exactly one detail with the key.
                    val detail = adInfo.adInfoDetailArray?.singleOrNull { it.adNetworkKey == adNetworkKey }
                    if (detail != null) {
                        val timeInfoObj = JSONObject()
                        val timeInformationArray = JSONArray()
                        initTimes[detail.appId]?.let { initTime ->
                            val initToLoadFail = (getEventTime(AdInfoEvent.EventType.AD_LOAD_FAIL, detail) - initTime) / 1000.0
                            timeInfoObj.put("init_to_loadfail", initToLoadFail)
                            addNumericEntry(timeInformationArray, "init_to_loadfail", initToLoadFail)
                        }
                        requestGetinfoTimes[detail.appId]?.let { reqTime ->
                            val reqToLoadFail = (getEventTime(AdInfoEvent.EventType.AD_LOAD_FAIL, detail) - reqTime) / 1000.0
                            timeInfoObj.put("req_getinfo_to_loadfail", reqToLoadFail)
                            addNumericEntry(timeInformationArray, "req_getinfo_to_loadfail", reqToLoadFail)
                        }
                        responseGetinfoTimes[detail.appId]?.let { resTime ->
                            val resToLoadFail = (getEventTime(AdInfoEvent.EventType.AD_LOAD_FAIL, detail) - resTime) / 1000.0
                            timeInfoObj.put("res_getinfo_to_loadfail", resToLoadFail)
                            addNumericEntry(timeInformationArray, "res_getinfo_to_loadfail", resToLoadFail)
                        }
                        loadTimes[detail.appId]?.let { load ->
                            val loadToLoadFail = (getEventTime(AdInfoEvent.EventType.AD_LOAD_FAIL, detail) - load) / 1000.0
                            timeInfoObj.put("load_to_loadfail", loadToLoadFail)
                            addNumericEntry(timeInformationArray, "load_to_loadfail", loadToLoadFail)
                        }
                        val lookupToLoadFail = (getEventTime(AdInfoEvent.EventType.AD_LOAD_FAIL, detail) - detail.startLookupTime) / 1000.0
                        timeInfoObj.put("lookup_to_loadfail", lookupToLoadFail)
                        addNumericEntry(timeInformationArray, "lookup_to_loadfail", lookupToLoadFail)
                        eventObj.put("time_info", timeInfoObj)
                        eventObj.put("time_information", timeInformationArray)
                    }
                }

                // Queue information and sdk_version are added only when a mediator was given.
                if (mediator != null) {
                    if (eventType == AdInfoEvent.EventType.VIDEO_IMPRESSION) {
                        // sdk_version comes from the single worker with this key; none or several
                        // give no field.
                        mediator.mWorkerList?.singleOrNull { it.adNetworkKey == adNetworkKey }?.let { worker ->
                            eventObj.put("sdk_version", worker.adNetworkVersion)
                        }
                    }

                    // 準備中とレディ済みのアドネットワークキーの一覧
                    val workerList = mediator.mWorkerList
                    val playableList = mediator.mPlayableList
                    // Both slots stay null if building the lists throws, and Android's
                    // JSONObject.put with a null value leaves the key out.
                    val queues = arrayOfNulls<JSONArray>(2)
                    try {
                        val prepareQueue = JSONArray()
                        val readyQueue = JSONArray()
                        // A worker goes to prepare_queue unless its key is in the playable list;
                        // for example workers [A, B, C] and playable [B] give prepare_queue [A, C]
                        // and ready_queue [B].
                        if (workerList != null) {
                            for (worker in workerList) {
                                val workerKey = worker.adNetworkKey
                                var isPlayable = false
                                if (playableList != null) {
                                    for (playable in playableList) {
                                        if (workerKey == playable.adNetworkKey) {
                                            isPlayable = true
                                            break
                                        }
                                    }
                                }
                                if (!isPlayable) {
                                    prepareQueue.put(workerKey)
                                }
                            }
                        }
                        if (playableList != null) {
                            for (playable in playableList) {
                                readyQueue.put(playable.adNetworkKey)
                            }
                        }
                        queues[0] = prepareQueue
                        queues[1] = readyQueue
                    } catch (e: Exception) { }
                    eventObj.put("prepare_queue", queues[0])
                    eventObj.put("ready_queue", queues[1])
                }

                if (AdInfoEvent.EventType.AD_NOFILL == eventType) {
                    // nofill_from holds whatever the caller passed as readyTime, which
                    // sendAdNoFill fills with its loadTime.
                    eventObj.put("nofill_from", readyTime)
                } else if (AdInfoEvent.EventType.ERROR == eventType ||
                    AdInfoEvent.EventType.AD_LOAD_FAIL == eventType ||
                    AdInfoEvent.EventType.SEVERE == eventType) {
                    if (eventErrorInfo != null) {
                        // error_code is written only when it is 0 or above.
                        if (eventErrorInfo.errorCode > -1) {
                            eventObj.put("error_code", eventErrorInfo.errorCode)
                        }
                        // SEVERE events carry a code and message but no error_type.
                        if (AdInfoEvent.EventType.SEVERE != eventType) {
                            eventObj.put("error_type", eventErrorInfo.errorType)
                        }
                        var errorMessage = eventErrorInfo.convertErrorMessage()
                        // Load failures without a message are reported as "NO_AD".
                        if (AdInfoEvent.EventType.AD_LOAD_FAIL == eventType && errorMessage.isNullOrBlank()) {
                            errorMessage = "NO_AD"
                        }
                        eventObj.put("error_message", errorMessage)
                    }
                } else if (AdInfoEvent.EventType.REWARDED == eventType && skipped != null) {
                    // result is the skipped flag as "true" or "false".
                    eventObj.put("result", skipped.toString())
                }
            }
            // Render stamps startRenderTime, then measures from init, request, response and load
            // when recorded, and always from lookup and ready.
            AdInfoEvent.EventType.RENDER -> {
                recordAdDetailTime(eventObj, adInfo, adNetworkKey, eventType)
                val detail = adInfo.adInfoDetailArray.singleOrNull { it.adNetworkKey == adNetworkKey }
                if (detail != null) {
                    val timeInfoObj = JSONObject()
                    val timeInformationArray = JSONArray()
                    initTimes[detail.appId]?.let { initTime ->
                        val initToRender = (getEventTime(eventType, detail) - initTime) / 1000.0
                        timeInfoObj.put("init_to_render", initToRender)
                        addNumericEntry(timeInformationArray, "init_to_render", initToRender)
                    }
                    requestGetinfoTimes[detail.appId]?.let { reqTime ->
                        val reqToRender = (getEventTime(eventType, detail) - reqTime) / 1000.0
                        timeInfoObj.put("req_getinfo_to_render", reqToRender)
                        addNumericEntry(timeInformationArray, "req_getinfo_to_render", reqToRender)
                    }
                    responseGetinfoTimes[detail.appId]?.let { resTime ->
                        val resToRender = (getEventTime(eventType, detail) - resTime) / 1000.0
                        timeInfoObj.put("res_getinfo_to_render", resToRender)
                        addNumericEntry(timeInformationArray, "res_getinfo_to_render", resToRender)
                    }
                    loadTimes[detail.appId]?.let { load ->
                        val loadToRender = (getEventTime(eventType, detail) - load) / 1000.0
                        timeInfoObj.put("load_to_render", loadToRender)
                        addNumericEntry(timeInformationArray, "load_to_render", loadToRender)
                    }
                    // The lookup and ready deltas are written unconditionally, using whatever
                    // start times the detail holds.
                    val lookupToRender = (getEventTime(eventType, detail) - detail.startLookupTime) / 1000.0
                    timeInfoObj.put("lookup_to_render", lookupToRender)
                    addNumericEntry(timeInformationArray, "lookup_to_render", lookupToRender)
                    val readyToRender = (getEventTime(eventType, detail) - detail.startReadyTime) / 1000.0
                    timeInfoObj.put("ready_to_render", readyToRender)
                    addNumericEntry(timeInformationArray, "ready_to_render", readyToRender)
                    eventObj.put("time_info", timeInfoObj)
                    eventObj.put("time_information", timeInformationArray)
                }
            }
            else -> {
                // Unhandled types still receive the common information below.
                LogUtil.e("adfurikun", "AdfurikunEventTracker - eventType unknown")
            }
        }

        // The entries below are added for every event type after the type-specific part.
        val activity: Activity? = AdfurikunSdk.currentActivity
        // With no current activity the value is null, so the entry carries only its key.
        applicationLogArray.put(JSONObject().put("key", "current_activity").put("value", activity?.javaClass?.name))
        lifecycleStates[appId]?.let { state ->
            applicationLogArray.put(JSONObject().put("key", "lifecycle_state").put("value", state))
        }
        // For VIDEO_CLOSE, skipped is reported as is_rewarded.
        if (skipped != null && AdInfoEvent.EventType.VIDEO_CLOSE == eventType) {
            applicationLogArray.put(JSONObject().put("key", "is_rewarded").put("value", skipped.toString()))
        }

        // ライフサイクルの時間情報
        if (pauseTimes.size > 0) {
            // Each non-empty lifecycle list is turned into a string, cut to its first 300
            // characters, and reported.
            val pauseTimeStr = pauseTimes.toString().take(300)
            applicationLogArray.put(JSONObject().put("key", "pause_time").put("value", pauseTimeStr))
        }
        if (resumeTimes.size > 0) {
            val resumeTimeStr = resumeTimes.toString().take(300)
            applicationLogArray.put(JSONObject().put("key", "resume_time").put("value", resumeTimeStr))
        }
        if (pauseToResumeTimes.size > 0) {
            val pauseToResumeStr = pauseToResumeTimes.toString().take(300)
            applicationLogArray.put(JSONObject().put("key", "pause_to_resume_time").put("value", pauseToResumeStr))
        }
        // The lists are cleared after every built body, so each stamp is reported once, with the
        // next event that reaches this point.
        pauseTimes.clear()
        resumeTimes.clear()
        pauseToResumeTimes.clear()

        // Only APP_INIT adds the load settings, consent flags, test mode, last fullscreen play
        // info, info-API state and adapter versions.
        if (AdInfoEvent.EventType.APP_INIT == eventType) {
            applicationLogArray.put(JSONObject().put("key", "load_mode").put("value", adInfo.loadMode.toString()))
            applicationLogArray.put(JSONObject().put("key", "delivery_weight_mode").put("value", adInfo.deliveryWeightMode.value.toString()))

            // Each consent flag is added only when the option has been set and is not null.
            AdfurikunMovieOptions.getHasUserConsent()?.let {
                applicationLogArray.put(JSONObject().put("key", "GDPR").put("value", it.toString()))
            }
            AdfurikunMovieOptions.isChildDirected()?.let {
                applicationLogArray.put(JSONObject().put("key", "COPPA").put("value", it.toString()))
            }
            AdfurikunMovieOptions.isGoogleFamiliesPolicy()?.let {
                applicationLogArray.put(JSONObject().put("key", "google_family_policy").put("value", it.toString()))
            }
            AdfurikunMovieOptions.isApplicationForChild()?.let {
                applicationLogArray.put(JSONObject().put("key", "application_support_for_child").put("value", it.toString()))
            }
            if (AdfurikunSdk.isAdNetworkTestMode()) {
                applicationLogArray.put(JSONObject().put("key", "test_mode").put("value", "true"))
            }

            // 前回の全画面広告の再生情報
            val fullscreenAdTimeInfo = FileUtil.getFullscreenAdTimeInfo(appId)
            // Stored times of the last fullscreen play are reported in seconds and then cleared,
            // so they appear in only one APP_INIT.
            if (fullscreenAdTimeInfo != null) {
                applicationLogArray.put(JSONObject().put("key", "last_played_adnetwork_key").put("value", fullscreenAdTimeInfo.adnetworkKey))
                fullscreenAdTimeInfo.playStartTime?.let {
                    applicationLogArray.put(JSONObject().put("key", "last_impression_time").put("value", (it.time / 1000).toString()))
                }
                fullscreenAdTimeInfo.finishTime?.let {
                    applicationLogArray.put(JSONObject().put("key", "last_finish_time").put("value", (it.time / 1000).toString()))
                }
                fullscreenAdTimeInfo.closeTime?.let {
                    applicationLogArray.put(JSONObject().put("key", "last_close_time").put("value", (it.time / 1000).toString()))
                }
                fullscreenAdTimeInfo.playFailTime?.let {
                    applicationLogArray.put(JSONObject().put("key", "last_play_error_time").put("value", (it.time / 1000).toString()))
                }
                FileUtil.clearFullscreenAdStatusTime(appId)
            }

            if (mediator != null) {
                val mediatorGetInfo = mediator.mGetInfo
                // The info-API details apply only when the mediator's GetInfo has adType 12.
                if (mediatorGetInfo != null && 12 == mediatorGetInfo.adType) {
                    val useInfoApi = adInfo.useInfoApi
                    applicationLogArray.put(JSONObject().put("key", "use_info_api").put("value", if (useInfoApi != 1) "false" else "true"))
                    // The reason is added only for useInfoApi 1, a GetInfo fetched by
                    // network_getinfo and a non-blank reason.
                    if (useInfoApi == 1 && mediatorGetInfo.methodGetInfo == "network_getinfo" &&
                        !mediatorGetInfo.useInfoApiReason.isBlank()) {
                        applicationLogArray.put(JSONObject().put("key", "reason").put("value", mediatorGetInfo.useInfoApiReason))
                        if (mediatorGetInfo.useInfoApiReason == "fallback") {
                            // The fallback time is formatted as yyyy-MM-dd HH:mm:ss in the
                            // device's default locale and time zone.
                            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            applicationLogArray.put(
                                JSONObject().put("key", "fallback_date")
                                    .put("value", format.format(Date(FileUtil.getInfoApiFallbackTime(mediatorGetInfo.appId))))
                            )
                        }
                    }
                }
            }

            // Adds the version and weight entries for every configured network, in detail order.
            for (detail in adInfo.adInfoDetailArray) {
                addAdapterVersions(applicationLogArray, detail)
            }
        }

        // Memory entries come last; information is written only when the array holds at least one
        // entry.
        addMemoryInfo(applicationLogArray)
        if (applicationLogArray.length() > 0) {
            eventObj.put("information", applicationLogArray)
        }
        // Instance creation time in seconds, added whenever setInitTime was called for the app.
        initTimes[appId]?.let { initTime ->
            eventObj.put("adf_instance_create_time", initTime / 1000L)
        }

        return eventObj
    }

}
