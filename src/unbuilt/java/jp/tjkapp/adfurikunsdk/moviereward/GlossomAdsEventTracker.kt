/*
 * Queues tracking events and sends them one at a time over HTTP, with all queued work serialized
 * on a single background handler thread. Queued events go into a file-backed event queue.
 * sendNextEvent makes the queue head the currentEvent. sendCurrentEvent adds status and statistics
 * to its body and starts a GET or POST loader. The shared finish listener then either drops the
 * event through finishCurrentEvent, which posts the next send, or schedules a retry. Events with a
 * retry_interval move to a retry queue that mRetryEventTask feeds back once their next_retry_time
 * passes. A retry counter kept in preferences survives restarts, and trackerStat gates sending
 * between onPause and onResume.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Handler
import android.os.HandlerThread
import app.callbacks.DispatchRunnable2
import startup.InitializeRunnable
import tasks.SendEventRunnable
import org.json.JSONException
import org.json.JSONObject

/**
 * A process-wide singleton, so every field below is shared by all callers. Most queue work runs on
 * the handler thread, but the public setters run on the caller's thread.
 */
object GlossomAdsEventTracker {

    /**
     * onStartEvent receives the URL before a request. onFinishEvent receives the decoded URL, a
     * success flag and the current event's uniqueId.
     */
    interface GlossomAdsEventListener {
        fun onStartEvent(eventUrl: String?, uniqueId: String?)
        fun onFinishEvent(eventUrl: String, isSuccess: Boolean, uniqueId: String?)
        fun onRetryEvent(eventUrl: String, currentRetry: Int,
                         responseCode: Int, isTimeout: Boolean, errorMessage: String)
    }

    /**
     * Holds a single listener: setting one replaces the previous one, and null turns the callbacks
     * off.
     */
    private var eventListener: GlossomAdsEventListener? = null

    /**
     * Created once by loaderFinishListener and reused by every queued loader, so all queued request
     * outcomes go through the same callback.
     */
    private var finishListener: GlossomAdsLoader.OnLoaderFinishListener? = null

    /**
     * A file-backed queue whose head is the event being sent. It stays null until initialize runs.
     */
    private var eventQueue: GlossomAdsFileBasedQueue? = null
    /**
     * Holds failed events stamped with next_retry_time until mRetryEventTask moves them back.
     */
    private var retryQueue: GlossomAdsFileBasedQueue? = null
    /**
     * Created in initialize and emptied by clearEventData.
     */
    private var discardedQueue: GlossomAdsFileBasedQueue? = null
    /**
     * Null until initialize. RUNNING blocks sendNextEvent and PAUSE blocks both sending and the
     * next-send post.
     */
    private var trackerStat: TrackerStat? = null

    /**
     * Set when a send starts with a non-blank URL. sendNextEvent uses it to hold back a re-send of
     * the same event within 3000 ms, and clear() resets it to 0.
     */
    private var lastAttemptTime: Long = 0

    /**
     * Created lazily by getEventHandler. Code that uses handler!! must call getEventHandler()
     * first.
     */
    private var handler: Handler? = null

    /**
     * Maps placeholder keys to values that sendEvent encodes into URLs. It is null until
     * initialize, so add and remove calls made earlier do nothing.
     */
    private var replaceParams: HashMap<String, String>? = null

    // GETもしくはPOST
    const val SEND_TYPE_GET = "GET"
    const val SEND_TYPE_POST = "POST"
    /**
     * Used when an event carries no sendType. Only initialize(String) changes it, and only to
     * exactly GET or POST.
     */
    private var defaultSendType = SEND_TYPE_GET

    /**
     * The event in flight or being retried, or null when idle. All the getters below read their
     * fields from it and fall back to null or defaults.
     */
    var currentEvent: JSONObject? = null
    /**
     * Caches the retry queue head between runs of mRetryEventTask until it is moved.
     */
    private var currentRetryEvent: JSONObject? = null

    // 最大リトライ回数
    var maxRetryCount = 5

    // リトライする間隔(秒数) 単位秒
    var retrySleepTime = 30

    private var scaleFactor = 1.0f

    // キューに入れるイベントの最大数
    var maxQueuingEventCount = 500

    // イベント送信統計用
    private val startTime: Long = System.currentTimeMillis()
    /**
     * Stamped at request start. The finish listener turns the gap into seconds, for example 2,340
     * ms becomes 2.34.
     */
    private var latencyStart: Long = 0
    /**
     * Counts successful sends with a non-blank URL since process start; it is reported in
     * statistics.
     */
    private var incrementCount: Int = 0
    /**
     * Incremented once per event that reaches maxRetryCount.
     */
    private var failedEventCount: Int = 0
    private var lastLatency: Float = 0f
    /**
     * The last* values hold the previous success or failure until the next statistics block
     * reports them; they are then reset to empty.
     */
    private var lastEventId: String = ""
    private var lastEventType: String = ""
    private var lastFailedEventId: String = ""
    private var lastFailedEventType: String = ""

    // 直近の送信失敗理由
    private var pendingErrorReason: String = ""

    /**
     * One shared instance lets onPause cancel every pending post of it with a single
     * removeCallbacks.
     */
    private val sendEventTask = SendEventRunnable(1)
    /**
     * Posted by retryEvent after the backoff delay; it is also cancelled by onPause.
     */
    private val retryEventTask = RetryEventRunnable()

    // 再送キュー先頭のイベントを再送時刻になったら送信キューへ戻す
    private val mRetryEventTask = object : Runnable {
        // Handles one retry event per run. When the event is due it moves it and re-posts itself
        // at once for the next entry; otherwise it waits for the remaining time. The loop ends
        // when the queue is empty or an exception is swallowed, and scheduleResend can start it
        // again.
        override fun run() {
            try {
                val queue = retryQueue
                if (queue != null && !queue.isEmpty()) {
                    if (currentRetryEvent == null) {
                        currentRetryEvent = queue.peek()
                    }
                    val retryEvent = currentRetryEvent
                    if (retryEvent != null) {
                        val currentTime = System.currentTimeMillis()
                        // A missing next_retry_time defaults to now, so the event counts as due at
                        // once. A non-numeric value throws and ends the loop through the catch.
                        val nextRetryTime = retryEvent.optString("next_retry_time", currentTime.toString()).toLong()
                        if (currentTime >= nextRetryTime) {
                            val events = eventQueue
                            if (events != null) {
                                // The event is added to the send queue before it leaves the retry
                                // queue, so an exception in between leaves a copy rather than
                                // losing it.
                                events.add(retryEvent)
                                deleteQueueCountLimit(events)
                                getEventHandler()?.post(sendEventTask)
                            }
                            // The size is read before the removal, so the count still includes
                            // this event. For example, 3 waiting events report 3.
                            sendResendEvent(queue.size)
                            queue.remove(retryEvent)
                            currentRetryEvent = null
                            getEventHandler()?.post(this)
                        } else {
                            // For example, next_retry_time 10,000 with now at 4,000 waits 6,000
                            // ms.
                            var delay = nextRetryTime - currentTime
                            if (delay <= 0L) {
                                delay = 0L
                            }
                            getEventHandler()?.postDelayed(this, delay)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Drops a single entry per call. It only holds the queue at the limit when called after every
     * add: 501 entries with a limit of 500 means one removal.
     */
    private fun deleteQueueCountLimit(queue: GlossomAdsFileBasedQueue) {
        try {
            if (queue.size > maxQueuingEventCount) {
                queue.remove()
            }
        } catch (e: Exception) {
            return
        }

    }

    /**
     * Posts the report only when the resend_event level is enabled.
     */
    private fun sendResendEvent(remainingQueueCount: Int) {
        if (AdfurikunEventTracker.isSendEventLevel("resend_event")) {
            getEventHandler()?.post(ResendEventRunnable(remainingQueueCount))
        }
    }

    /**
     * The posted runnable captures currentEvent when it is created, before it is posted.
     */
    private fun setRetryEvent(errorMessage: String, retryInterval: Long) {
        getEventHandler()?.post(RetryEventTaskRunnable(retryInterval, errorMessage))
    }

    /**
     * Stamps the interval, the error reason and next_retry_time (now plus the interval, in ms)
     * onto the current event, then appends it to the retry queue. For example, an interval of
     * 60,000 with now at 1,000,000 gives 1,060,000.
     */
    private class RetryEventTaskRunnable internal constructor(private val eventIntervalTime: Long,
                                                              private val pendingErrorReason: String?) : Runnable {

        private val target = currentEvent

        override fun run() {

            // Does nothing when the queues are not yet initialized or no event is current.
            if (retryQueue != null && target != null) {
                target.put("retry_interval", eventIntervalTime.toString())
                target.put("last_error_reason", pendingErrorReason)
                target.put("next_retry_time", (System.currentTimeMillis() + eventIntervalTime).toString())
                retryQueue!!.add(target)
            }
        }
    }

    /**
     * Any other value, including lowercase, keeps the existing default before the full
     * initialization runs.
     */
    fun initialize(defaultSendType: String) {
        if (defaultSendType.isBlank() == false
                && (defaultSendType == SEND_TYPE_GET || defaultSendType == SEND_TYPE_POST)
        ) {
            this.defaultSendType = defaultSendType
        }
        initialize()
    }

    /**
     * Resets state to IDLE and replaces replaceParams with an empty map, so parameters set earlier
     * are dropped. Each queue is created only once, so repeated calls are harmless.
     */
    fun initialize() {
        getEventHandler()?.post(InitializeRunnable(1))

        trackerStat = TrackerStat.IDLE
        replaceParams = HashMap()

        if (eventQueue == null) {
            eventQueue = GlossomAdsFileBasedQueue.getInstance("event", AdfurikunSdk.appContext, getEventHandler())
        }

        if (retryQueue == null) {
            retryQueue = GlossomAdsFileBasedQueue.getInstance("retry_event", AdfurikunSdk.appContext, getEventHandler())
        }

        if (discardedQueue == null) {
            discardedQueue = GlossomAdsFileBasedQueue.getInstance("discarded_event", AdfurikunSdk.appContext, getEventHandler())
        }

        // A non-zero stored counter means the last event failed before the process stopped. It is
        // restored as current so it resumes first.
        if (retryCount() > 0) {
            var target: JSONObject? = null

            synchronized(this) {
                target = currentEvent

                if (target == null) {
                    if (eventQueue != null && eventQueue!!.size > 0) {
                        target = eventQueue!!.peek()
                    }
                }
            }

            currentEvent = target
        }
    }

    /**
     * A success updates the statistics, notifies the listener and drops the event. A failure with
     * a URL either moves the event to the retry queue, when it has retry_interval > 0, or starts
     * the backoff in retryEvent while the event stays current. A failure without a URL just
     * reports it and drops the event.
     */
    private fun loaderFinishListener(): GlossomAdsLoader.OnLoaderFinishListener? {
        if (finishListener == null) {
            finishListener = object : GlossomAdsLoader.OnLoaderFinishListener {
                override fun finishLoad(result: GlossomAdsResponse?) {
                    // A null result becomes a failure with a blank URL, so it takes the
                    // reporting-and-drop branch.
                    val url = result?.requestUrl ?: ""
                    val responseCode = result?.responseCode ?: 0
                    val isTimeout = result?.isTimeout ?: false
                    val isSuccess = result?.isSuccess ?: false
                    var errorMessage = ""

                    if (!url.isBlank()) {
                        lastLatency = (System.currentTimeMillis() - latencyStart) / 1000.0f
                    }

                    if (!isTimeout && isSuccess) {
                        if (!url.isBlank()) {
                            incrementCount += 1
                            // This must run before finishCurrentEvent, because the ID is read from
                            // currentEvent, which that call clears.
                            lastEventId = getEventId()
                            lastEventType = url
                        }
                        if (eventListener != null) {
                            // A URL that decodes to blank skips the callback and is only logged.
                            val decodedUrl = GlossomAdsUtils.decode(url)
                            if (!decodedUrl.isBlank()) {
                                eventListener?.onFinishEvent(decodedUrl, true, getUniqueId())
                            } else {
                                LogUtil.detail("adfurikun", "send finish event failed. decoded url is null")
                            }
                        }
                        LogUtil.detail("adfurikun", "send event url = " + GlossomAdsUtils.decode(url))

                        // イベント送信成功
                        finishCurrentEvent()
                    } else {
                        if (result != null) {
                            val message = result.errorMessage
                            if (message != null) {
                                errorMessage = message
                            }
                        }
                        LogUtil.detail("adfurikun", "failed to send event url = " +
                                GlossomAdsUtils.decode(url) + ", reason = " + errorMessage)

                        if (!url.isBlank()) {
                            pendingErrorReason = errorMessage
                            lastFailedEventId = getEventId()
                            lastFailedEventType = url
                            // Returns -1 when the event has no retry_interval, which selects the
                            // backoff path.
                            val retryInterval = getRetryInterval()
                            if (retryInterval > 0) {
                                setRetryEvent(errorMessage, retryInterval)
                                // Removes the event from the send queue; from here on it lives
                                // only in the retry queue.
                                finishCurrentEvent()
                            } else {
                                // イベント送信失敗のとき
                                val appContext = AdfurikunSdk.appContext
                                // Keeps the failure details in preferences; finishCurrentEvent
                                // resets them to -1 and false.
                                GlossomAdsPreferencesUtil.setInt(appContext, "GlossomAdsLibrary",
                                        "response_code", responseCode)
                                GlossomAdsPreferencesUtil.setBoolean(appContext, "GlossomAdsLibrary",
                                        "is_timeout", isTimeout)

                                retryEvent()
                            }
                        } else {
                            if (eventListener != null) {
                                val decodedUrl = GlossomAdsUtils.decode(url)
                                if (!decodedUrl.isBlank()) {
                                    eventListener?.onFinishEvent(decodedUrl, false, getUniqueId())
                                } else {
                                    LogUtil.detail("adfurikun", "send finish event failed. decoded url is null")
                                }
                            }
                            finishCurrentEvent()
                        }
                    }
                }
            }
        }
        return finishListener
    }

    private fun directFinishListener(): GlossomAdsLoader.OnLoaderFinishListener {
        return object : GlossomAdsLoader.OnLoaderFinishListener {
            override fun finishLoad(result: GlossomAdsResponse?) {
                val decodedUrl = GlossomAdsUtils.decode(result?.requestUrl ?: "")
                val isSuccess = !(result?.isTimeout ?: false) && (result?.isSuccess ?: false)
                if (!decodedUrl.isBlank()) {
                    eventListener?.onFinishEvent(decodedUrl, isSuccess, getUniqueId())
                }
            }
        }
    }

    /**
     * The stored attempt count for the current event, 0 by default. finishCurrentEvent resets it.
     */
    private fun retryCount(): Int {
        return GlossomAdsPreferencesUtil.getInt(AdfurikunSdk.appContext,
                "GlossomAdsLibrary",
                "eventRetry", 0)
    }

    /**
     * Both JSONObject overloads convert to a string and delegate to the String version.
     */
    fun sendEvent(eventUrl: String?, eventParams: JSONObject?) {
        sendEvent(eventUrl, eventParams?.toString())
    }

    fun sendEvent(eventUrl: String?, eventParams: JSONObject?, useAgentInitGate: Boolean,
                  pendingErrorReason: String? = null, authErrorRetryCount: Int = 0, eventIntervalTime: Long = 0) {
        sendEvent(eventUrl, eventParams?.toString(), useAgentInitGate, pendingErrorReason,
                authErrorRetryCount, eventIntervalTime)
    }

    /**
     * Blank URLs are ignored. Placeholder tokens are replaced with URL-encoded values, and tokens
     * that need a context are left untouched when no context exists.
     */
    fun sendEvent(eventUrl: String?, eventParams: String?, useAgentInitGate: Boolean = false,
                  pendingErrorReason: String? = null, authErrorRetryCount: Int = 0, eventIntervalTime: Long = 0) {
        if (eventUrl.isNullOrBlank()) {
            return
        }
        var url: String
        if (eventUrl == null || eventUrl.isBlank()) {
            url = ""
        } else {
            url = eventUrl
            if (replaceParams != null) {
                for (e in replaceParams!!.entries) {
                    url = url.replace(e.key, GlossomAdsUtils.encode(e.value))
                }
            }
        }
        // Replaced with whole seconds, for example 12,345,678 ms becomes 12345.
        url = url.replace("__SDK_TIME__",
                GlossomAdsUtils.encode((System.currentTimeMillis() / 1000).toString()))
        val context = AdfurikunSdk.appContext
        url = url.replace("__USER_AGENT__",
                GlossomAdsUtils.encode(GlossomAdsDevice.getUserAgent(context, false, true)))
        url = url.replace("__OS_VERSION__", GlossomAdsUtils.encode(GlossomAdsDevice.osVersion))
        url = url.replace("__OS__", GlossomAdsUtils.encode(GlossomAdsDevice.osName))
        url = url.replace("__MODEL__", GlossomAdsUtils.encode(GlossomAdsDevice.modelName))
        url = url.replace("__HARDWARE_VERSION__", GlossomAdsUtils.encode("1"))
        url = url.replace("__MAKER__", GlossomAdsUtils.encode(GlossomAdsDevice.makerName))

        if (context != null) {
            url = url.replace("__LANGUAGE__", GlossomAdsUtils.encode(GlossomAdsDevice.getLocalLanguage(context)))
            url = url.replace("__DEVICE_TYPE__", GlossomAdsUtils.encode(GlossomAdsDevice.getDeviceType(context).toString()))
            url = url.replace("__COUNTRY__", GlossomAdsUtils.encode(GlossomAdsDevice.getCountryName(context)))
            url = url.replace("__CONNECTION_TYPE__", GlossomAdsUtils.encode(GlossomAdsDevice.getConnectionType(context).toString()))
            url = url.replace("__CARRIER_NAME__", GlossomAdsUtils.encode(GlossomAdsDevice.getCarrierName(context)))
            url = url.replace("__APP_VERSION__", GlossomAdsUtils.encode(GlossomAdsDevice.getAppVersionName(context)))
            url = url.replace("__APP_BUNDLE__", GlossomAdsUtils.encode(GlossomAdsDevice.getAppName(context)))
            url = url.replace("__IFA__", GlossomAdsUtils.encode(GlossomAdsDevice.getPreferencesAdvertisingId(context)))
        }

        // Skips the queue entirely: the request is not persisted and gets no backoff, and the
        // loader starts directly with its own finish listener.
        if (useAgentInitGate) {
            if (eventListener != null) {
                eventListener!!.onStartEvent(url, getUniqueId())
            }
            val loader = if (SEND_TYPE_GET == defaultSendType)
                GlossomAdsDataLoader(directFinishListener(), url,
                        GlossomAdsLoader.HttpMethod.GET,
                        15000, 15000, authErrorRetryCount)
            else
                GlossomAdsDataLoader(directFinishListener(), url,
                        GlossomAdsLoader.HttpMethod.POST, eventParams,
                        15000, 15000, authErrorRetryCount)

            // A false return means the request never started, so the listener is told it failed
            // and nothing is queued.
            if (!loader.load()) {
                if (eventListener != null) {
                    eventListener!!.onFinishEvent(url, false, getUniqueId())
                }
            }
        } else {
            // イベントの追加
            getEventHandler()
            // The bare getEventHandler() call above creates handler for the handler!! here. The
            // event is added later on the handler thread.
            handler!!.post(AddEventRunnable(url, pendingErrorReason, eventParams, authErrorRetryCount, eventIntervalTime))
        }
    }

    /**
     * Synchronized on the object, so it shares a monitor with the synchronized blocks in
     * initialize and sendNextEvent.
     */
    @Synchronized
    fun sendDiscardedEvent(getInfo: GetInfo) {
        getEventHandler()
        handler!!.post(SendDiscardedEventRunnable(getInfo, 7))
    }

    fun addDiscardedEvent(eventInfo: String) {
        getEventHandler()
        handler!!.post(DispatchRunnable2(eventInfo, 19))
    }

    /**
     * Does nothing before initialize has created the map.
     */
    fun addReplaceParam(key: String, value: String) {
        if (replaceParams != null) {
            replaceParams?.put(key, value)
        }
    }

    fun removeReplaceParam(replaceKey: String?) {
        if (replaceParams != null) {
            replaceParams?.remove(replaceKey)
        }
    }

    /**
     * A null map leaves the parameters unchanged. A non-null map replaces all entries, but only
     * after initialize.
     */
    fun setReplaceParam(map: HashMap<String, String>?) {
        if (map != null) {
            replaceParams?.clear()
            replaceParams?.putAll(map)
        }
    }

    fun setGlossomAdsEventListener(listener: GlossomAdsEventListener?) {
        eventListener = listener
    }

    /**
     * Expects currentEvent to be set and trackerStat to be RUNNING. It builds the body, picks the
     * method and starts the loader; the outcome arrives in loaderFinishListener.
     */
    private fun sendCurrentEvent() {
        var eventUrl = getEventUrl()
        if (!eventUrl.isNullOrBlank()) {
            lastAttemptTime = System.currentTimeMillis()
        }
        eventUrl = getEventUrl()

        var eventParams = getEventParams()

        // event_send_time と statistics を追加
        try {
            // Only bodies that parse as JSON and contain an event object get status and
            // statistics. Malformed JSON is sent as stored.
            if (!eventParams.isNullOrBlank()) {
                val paramsObj = JSONObject(eventParams)
                paramsObj.put("event_send_time", System.currentTimeMillis() / 1000)

                val eventContent = paramsObj.optJSONObject("event")
                if (eventContent != null) {
                    val status = JSONObject()
                    val failedTime = getFailedTime()
                    // A positive failed_time marks a previously failed event. For example,
                    // failed_time 1000 with now at 1060 s gives resend_interval 60.
                    if (failedTime > 0) {
                        status.put("failed_time", failedTime)
                        status.put("resend_interval", System.currentTimeMillis() / 1000 - failedTime)
                        status.put("last_error_reason", getLastErrorReason())
                    } else {
                        // Other events report the stored backoff count and the last failure
                        // reason.
                        status.put("retry_count", retryCount())
                        status.put("last_error_reason", pendingErrorReason)
                    }
                    eventContent.put("status", status)

                    val statistics = JSONObject()
                    // Whole seconds since the object was initialized, for example 90,500 ms
                    // becomes 90.
                    statistics.put("runtime", ((System.currentTimeMillis() - startTime) / 1000.0f).toInt())
                    statistics.put("increment_count", incrementCount)
                    statistics.put("failed_event_count", failedEventCount)
                    statistics.put("last_failed_event_id", lastFailedEventId)
                    statistics.put("last_failed_event_type", lastFailedEventType)
                    statistics.put("last_latency", lastLatency.toDouble())
                    statistics.put("last_event_id", lastEventId)
                    statistics.put("last_event_type", lastEventType)
                    statistics.put("queuing_event_count", if (eventQueue != null) eventQueue!!.size else 0)
                    statistics.put("resend_event_count", if (retryQueue != null) retryQueue!!.size else 0)
                    eventContent.put("statistics", statistics)

                    // Cleared once reported, so each value is sent in only one statistics block.
                    lastFailedEventId = ""
                    lastFailedEventType = ""
                    lastEventId = ""
                    lastEventType = ""
                    pendingErrorReason = ""

                    eventParams = paramsObj.toString()
                }
            }
        } catch (e: JSONException) {
        }

        val compressionType = getBodyCompression()

        if (eventListener != null) {
            eventListener!!.onStartEvent(eventUrl, getUniqueId())
        }
        // A blank URL cannot be sent, so it is reported as a failure and dropped, which posts the
        // next send.
        if (eventUrl.isNullOrBlank()) {
            if (eventListener != null) {
                eventListener!!.onFinishEvent("", false, getUniqueId())
            }
            finishCurrentEvent()
            return
        }

        // The event's own sendType overrides the default; a missing field reads as "" and falls
        // back.
        var sendType = getEventSendType()
        if (sendType.isNullOrBlank()) {
            sendType = defaultSendType
        }

        val context = AdfurikunSdk.appContext

        if (context != null) {
            // 開始時の計測
            val url = getEventUrl()

            if (!url.isNullOrBlank()) {
                latencyStart = System.currentTimeMillis()
            }

            val loader: GlossomAdsLoader
            // Only an exact "GET" uses GET; any other value sends the body by POST.
            if (SEND_TYPE_GET == sendType) {
                loader = GlossomAdsDataLoader(loaderFinishListener(), eventUrl,
                        GlossomAdsLoader.HttpMethod.GET, 15000, 15000,
                        compressionType)

            } else {
                loader = GlossomAdsDataLoader(loaderFinishListener(), eventUrl,
                        GlossomAdsLoader.HttpMethod.POST, eventParams,
                        15000, 15000, compressionType)
            }

            // If the request could not start, the event stays current and the send task runs again
            // after 1,000 ms. That attempt is within 3,000 ms of lastAttemptTime, so sendNextEvent
            // delays it by another 3,000 ms.
            if (loader.load() == false) {
                if (eventListener != null) {
                    val decodedUrl = GlossomAdsUtils.decode(eventUrl)
                    if (!decodedUrl.isBlank()) {
                        eventListener!!.onFinishEvent(decodedUrl, false, getUniqueId())
                    } else {
                        LogUtil.detail("adfurikun", "send finish event failed. decoded url is null")
                    }
                }
                loader.cancel()
                trackerStat = GlossomAdsEventTracker.TrackerStat.IDLE
                GlossomAdsHandlerUtils.postDelayed(getEventHandler(), sendEventTask, 1000L)
            }
        }
    }

    /**
     * Resets only the throttle time and the state; the queues are untouched.
     */
    fun clear() {
        lastAttemptTime = 0
        trackerStat = GlossomAdsEventTracker.TrackerStat.IDLE
    }

    /**
     * Skips queues that were never created. An exception stops any clears that remain.
     */
    fun clearEventData() {
        try {
            if (eventQueue != null) {
                eventQueue!!.clear()
            }
            if (retryQueue != null) {
                retryQueue!!.clear()
            }
            if (discardedQueue != null) {
                discardedQueue!!.clear()
            }
        } catch (e: Exception) {
            return
        }

    }

    /**
     * The common exit for success, a drop, exhausted retries and a hand-off to the retry queue. It
     * removes the event, resets the stored failure state and posts the next send unless paused.
     */
    private fun finishCurrentEvent() {
        val currentEvent = currentEvent
        if (currentEvent != null && eventQueue != null) {
            eventQueue?.remove(currentEvent)
        }
        this.currentEvent = null
        val context = AdfurikunSdk.appContext
        // Resetting the counter makes the next event start its backoff at zero. It also stops
        // initialize and onResume from resuming a finished event.
        GlossomAdsPreferencesUtil.setInt(context, "GlossomAdsLibrary", "eventRetry", 0)
        GlossomAdsPreferencesUtil.setInt(context, "GlossomAdsLibrary", "response_code", -1)
        GlossomAdsPreferencesUtil.setBoolean(context, "GlossomAdsLibrary", "is_timeout", false)

        // While paused, PAUSE is kept and nothing is posted; onResume restarts sending.
        if (trackerStat != GlossomAdsEventTracker.TrackerStat.PAUSE) {
            trackerStat = GlossomAdsEventTracker.TrackerStat.IDLE
            getEventHandler()
            handler!!.post(sendEventTask)
        }
    }

    /**
     * When offline it returns with the state and counter unchanged, and the event stays current.
     * Otherwise it increments the stored counter and waits oldCount² × retrySleepTime seconds.
     */
    private fun retryEvent() {
        val context = AdfurikunSdk.appContext
        if (!GlossomAdsUtils.isConnected(context)) {
            return
        }
        trackerStat = GlossomAdsEventTracker.TrackerStat.RUNNING

        val oldRetryCount = retryCount()
        val newRetryCount = retryCount() + 1
        GlossomAdsPreferencesUtil.setInt(context, "GlossomAdsLibrary", "eventRetry", newRetryCount)

        // Counts the event as failed once, on the attempt that reaches the limit; after that it is
        // dropped.
        if (oldRetryCount == maxRetryCount) {
            if (!getEventUrl().isNullOrBlank()) {
                failedEventCount += 1
            }
        }

        if (oldRetryCount < maxRetryCount) {
            if (!GlossomAdsUtils.isConnected(context)) {
                return
            }

            // With the defaults (30 s, max 5) the waits are 0, 30, 120, 270 and 480 seconds for
            // counts 0 to 4.
            val interval = (oldRetryCount * oldRetryCount * retrySleepTime * 1000)
            LogUtil.detail("adfurikun", "wait before retry event(" + interval / 1000 + " sec)")
            GlossomAdsHandlerUtils.postDelayed(getEventHandler(), retryEventTask, interval.toLong())
        } else {
            if (eventListener != null) {
                val url = GlossomAdsUtils.decode(getEventUrl())
                if (!url.isBlank()) {
                    eventListener!!.onFinishEvent(url, false, getUniqueId())
                } else {
                    LogUtil.detail("adfurikun", "send finish event failed. decoded url is null")
                }
            }
            finishCurrentEvent()
        }
    }

    /**
     * Does nothing while a request runs, while paused or while offline. It keeps the current
     * event, or else takes the queue head, and clears the tracker when nothing is left.
     */
    private fun sendNextEvent() {
        if (TrackerStat.RUNNING != trackerStat) {
            if (TrackerStat.PAUSE == trackerStat
                    || GlossomAdsUtils.isConnected(AdfurikunSdk.appContext) == false) {
                return
            }
            val beforeEvent = currentEvent
            var target: JSONObject? = null

            // Shares the object monitor with initialize and sendDiscardedEvent.
            synchronized(this) {
                target = currentEvent

                if (target == null) {
                    if (eventQueue != null && eventQueue!!.size > 0) {
                        target = eventQueue!!.peek()
                    }
                }
            }

            currentEvent = target

            if (target != null) {
                var isSameEvent = false
                if (beforeEvent != null) {
                    val afterEventSendType = getEventSendType()
                    val beforeEventUrl = beforeEvent.optString("url", "")
                    val afterEventUrl = getEventUrl()

                    // getEventUrl reads the new target. When the same event is kept as current,
                    // the URLs always match.
                    isSameEvent = beforeEventUrl == afterEventUrl

                    // Bodies are compared only for events with an explicit non-GET send type.
                    if (!afterEventSendType.isNullOrBlank() && SEND_TYPE_GET != afterEventSendType) {
                        val beforeEventParams = beforeEvent.optString("pramString", "")
                        val afterEventParams = getEventParams()

                        isSameEvent = if (isSameEvent && beforeEventParams == afterEventParams) true else false
                    }
                }

                var sendRequest = 1
                // A matching event tried less than 3,000 ms ago is postponed 3 s and the state set
                // to IDLE. For example, an attempt at t and a re-send at t+1,000 waits until
                // t+4,000.
                if (isSameEvent && System.currentTimeMillis() < this.lastAttemptTime + 3000) {
                    GlossomAdsHandlerUtils.postDelayed(getEventHandler(), sendEventTask, 3000L)
                    sendRequest = 0
                }

                if (sendRequest != 0) {
                    trackerStat = GlossomAdsEventTracker.TrackerStat.RUNNING
                    sendCurrentEvent()
                } else {
                    trackerStat = GlossomAdsEventTracker.TrackerStat.IDLE
                }
            } else {
                clear()
            }
        }
    }

    /**
     * Returns 0 when there is no event, the field is missing or blank, or it does not parse.
     */
    fun getBodyCompression(): Int {
        try {
            val compression = (if (currentEvent != null)
                currentEvent!!.optString("bodyCompression", "0")
            else
                null) ?: "0"
            return if (compression.isBlank()) 0 else Integer.parseInt(compression)
        } catch (e: Exception) {
            return 0
        }

    }

    /**
     * Creates one named thread whose looper runs all posted work in order. After the first call
     * the handler is always set.
     */
    @Synchronized
    fun getEventHandler(): Handler? {
        if (handler == null) {
            val thread = HandlerThread("glossomAdsLibraryEvent")
            thread.start()
            handler = Handler(thread.looper)
        }
        return handler
    }

    /**
     * Parses the body JSON for "id"; returns "" when there is no event, no body or invalid JSON.
     */
    fun getEventId(): String {
        var id = ""

        try {
            val pramString = (if (currentEvent != null)
                currentEvent!!.optString("pramString", "")
            else
                null) ?: ""

            if (!pramString.isBlank()) {
                val jsonObject = JSONObject(pramString)
                id = jsonObject.optString("id", "") ?: ""
            }
        } catch (e: JSONException) {
        }

        return id
    }


    /**
     * Returns null without a current event, and "" when the field is missing; the URL, type and ID
     * getters below behave the same.
     */
    fun getEventParams(): String? {
        return if (currentEvent != null)
            currentEvent!!.optString("pramString", "")
        else
            null
    }

    fun getEventSendType(): String? {
        return if (currentEvent != null)
            currentEvent!!.optString("sendType", "")
        else
            null
    }

    fun getEventUrl(): String? {
        return if (currentEvent != null)
            currentEvent!!.optString("url", "")
        else
            null
    }

    /**
     * Returns -1 when there is no event or the value is missing or non-numeric; sendCurrentEvent
     * treats only values > 0 as a failure time.
     */
    fun getFailedTime(): Int {
        try {
            val time = (if (currentEvent != null)
                currentEvent!!.optString("failed_time", "-1")
            else
                null) ?: "-1"
            return if (time.isBlank()) -1 else Integer.parseInt(time)
        } catch (e: Exception) {
            return -1
        }

    }

    fun getLastErrorReason(): String {
        var reason: String? = null

        try {
            reason = if (currentEvent != null)
                currentEvent!!.optString("last_error_reason", "")
            else
                null
            return reason ?: ""
        } catch (e: Exception) {
            return ""
        }

    }

    /**
     * Returns -1 when unset or non-numeric, which makes the finish listener use the backoff
     * instead of the retry queue.
     */
    fun getRetryInterval(): Long {
        try {
            val interval = (if (currentEvent != null)
                currentEvent!!.optString("retry_interval", "-1")
            else
                null) ?: "-1"
            return if (interval.isBlank()) -1 else java.lang.Long.parseLong(interval)
        } catch (e: Exception) {
            return -1
        }

    }

    fun getUniqueId(): String? {
        return if (currentEvent != null)
            currentEvent!!.optString("uniqueId", "")
        else
            null
    }

    /**
     * Removing first ensures only one retry loop is posted at a time.
     */
    private fun scheduleResend() {
        val eventHandler = getEventHandler()
        if (eventHandler != null) {
            eventHandler.removeCallbacks(mRetryEventTask)
            if (retryQueue != null && !retryQueue!!.isEmpty()) {
                eventHandler.post(mRetryEventTask)
            }
        }
    }

    /**
     * Cancels pending sends, backoffs and the retry loop. A request already in flight still
     * finishes, but finishCurrentEvent will not post the next send.
     */
    fun onPause() {
        val eventHandler = getEventHandler()
        if (eventHandler != null) {
            eventHandler.removeCallbacks(sendEventTask)
            eventHandler.removeCallbacks(retryEventTask)
            eventHandler.removeCallbacks(mRetryEventTask)
        }
        trackerStat = GlossomAdsEventTracker.TrackerStat.PAUSE
    }

    /**
     * A non-zero stored counter continues the backoff and counts another attempt; otherwise
     * sending restarts from the queue. The retry-queue loop is restarted in both cases.
     */
    fun onResume() {
        if (retryCount() > 0) {
            retryEvent()
        } else {
            trackerStat = GlossomAdsEventTracker.TrackerStat.IDLE
            getEventHandler()
            handler!!.post(sendEventTask)
        }
        scheduleResend()
    }

    /**
     * IDLE lets sendNextEvent start a request, RUNNING marks a request or backoff in progress, and
     * PAUSE blocks sending until onResume.
     */
    enum class TrackerStat {
        IDLE,
        RUNNING,
        PAUSE
    }
}
