package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Handler
import android.os.HandlerThread
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

/**
 * Shared by every app ID; a single handler thread and one on/off switch serve all of them.
 */
object AdfurikunDebugLogEventManager {
    private const val DEBUG_LOG_HANDLER_THREAD_NAME = "AdfurikunDebugLogEventManager"
    /**
     * Milliseconds, so a periodic send runs every 10 seconds.
     */
    private const val DEBUG_LOG_PERIODIC_SEND_PERIOD = 10000L

    /**
     * null means no ad info has been seen yet. Logs are still buffered then, because only false
     * drops them, but they are sent only once this is true.
     */
    private var debugLogEnabled: Boolean? = null
    private var maxLogLength: Int = 4096
    private var sendOnlyWifi: Int = 1

    private var handler: Handler? = null

    // For Adfurikun Report Event. App ID to GetInfo
    private val getInfoMap = Collections.synchronizedMap(HashMap<String, GetInfo>())

    // For Adfurikun Report Event. Debug Log Map, App ID to Debug Log List
    private val debugLogMap = Collections.synchronizedMap(HashMap<String, MutableList<String>>())

    /**
     * Lazily starts a HandlerThread. Once handler has been set to null, the next call starts a new
     * thread.
     */
    private fun getEventHandler(): Handler? {
        if (handler == null) {
            val thread = HandlerThread(DEBUG_LOG_HANDLER_THREAD_NAME).also { it.start() }
            handler = Handler(thread.looper)
        }
        return handler
    }

    fun addDebugLogEvent(appId: String?, log: String) {
        // Control the budget to send only if the on / off switch is on
        if (debugLogEnabled == false) {
            return
        }
        try {
            if (appId.isNullOrBlank()) {
                return
            }
            if (!debugLogMap.containsKey(appId)) {
                debugLogMap[appId] = Collections.synchronizedList(ArrayList())
            }
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared
            // between threads. Each entry becomes "<timestamp> <log>".
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
            debugLogMap[appId]?.add(df.format(Date()) + " " + log)
        } catch (ignore: Exception) {}
    }

    fun sendDebugLogEvent() {
        try {
            if (debugLogMap.isEmpty()) {
                return
            }
            // Control the budget to send only if the on / off switch is on
            if (debugLogEnabled != true) {
                return
            }
            // Work from a snapshot so that debugLogMap can be cleared before anything is sent.
            val sendDebugLogMap = HashMap<String, MutableList<String>>()
            // If you want to send it only by Wi-Fi, set the array only under Wi-Fi.
            if (sendOnlyWifi == 1) {
                if (AdfurikunSdk.DeviceInfo.connectionType(AdfurikunSdk.getAppContext()) == 2) {
                    sendDebugLogMap.putAll(debugLogMap)
                }
            } else {
                sendDebugLogMap.putAll(debugLogMap)
            }
            // The map is cleared even when the Wi-Fi check leaves the snapshot empty, so those
            // logs are dropped rather than kept for a later send.
            debugLogMap.clear()
            if (sendDebugLogMap.isEmpty()) {
                return
            }
            for (entry in sendDebugLogMap) {
                val appId = entry.key
                val debugLogList = ArrayList(entry.value)
                // Logs for an app ID with no GetInfo are skipped, and they are already gone from
                // debugLogMap.
                val getInfo = getInfoMap[appId] ?: continue
                val buf = StringBuilder()
                val lineSeparator = System.getProperty("line.separator")
                for ((i, log) in debugLogList.withIndex()) {
                    if (i == debugLogList.size - 1) {
                        // If it is in the length of the Log Max, send it to Report Event which is had been buffered so far
                        // The Log does not follow the limit
                        buf.append(log)
                        AdfurikunEventTracker.sendDebugLog(getInfo, buf.toString())
                        continue
                    }
                    // If you exceed the Log Max length, send it to Report Event which is had been buffered so far
                    if (buf.toString().toByteArray().size + log.toByteArray().size > maxLogLength) {
                        AdfurikunEventTracker.sendDebugLog(getInfo, buf.toString())
                        buf.setLength(0)
                        // Start the next buffer with the current log
                        buf.append(log).append(lineSeparator)
                    } else {
                        buf.append(log).append(lineSeparator)
                    }
                }
            }
        } catch (ignore: Exception) {}
    }

    fun setDebugLogEventInfo(getInfo: GetInfo) {
        try {
            getInfoMap[getInfo.appId] = getInfo
            // From here, Debug Log Event Information
            val adInfo = getInfo.adInfo
            if (adInfo != null) {
                // It is OFF (false) if the on / off switch can not be obtained
                debugLogEnabled = adInfo.adInfoEventMap.containsKey(AdInfoEvent.EventType.DEBUG.key) && adInfo.adInfoEventMap[AdInfoEvent.EventType.DEBUG.key]?.isValid == 1
                // Obtain / set configurable values
                maxLogLength = adInfo.adInfoConfig.debugLogMaxLength
                sendOnlyWifi = adInfo.adInfoConfig.debugLogSendOnlyWifi
            }
        } catch (ignore: Exception) {
            // A failure while reading the config leaves the periodic task as it was.
            return
        }
        try {
            if (debugLogEnabled == true) {
                // If it is in the arrangement, it will be intermittently reporting
                getEventHandler()?.postDelayed(periodicSendTask, DEBUG_LOG_PERIODIC_SEND_PERIOD)
            } else {
                // If you have a task, delete it
                handler?.removeCallbacks(periodicSendTask)
                // For reset
                debugLogMap.clear()
                handler?.looper?.quit()
                handler = null
            }
        } catch (ignore: Exception) {}
    }

    /**
     * Re-posts itself after every run, so it repeats every 10 seconds until removeCallbacks is
     * called.
     */
    private val periodicSendTask = object: Runnable {
        override fun run() {
            sendDebugLogEvent()
            getEventHandler()?.postDelayed(this, DEBUG_LOG_PERIODIC_SEND_PERIOD)
        }
    }
}
