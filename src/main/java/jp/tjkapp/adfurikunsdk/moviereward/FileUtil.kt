package jp.tjkapp.adfurikunsdk.moviereward

import android.content.SharedPreferences
import android.os.StatFs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * What the SDK keeps between runs, in the preferences file "adfurikun_file": the cached ad
 * configuration per app id, network init states, session and tracking ids, the event URLs and
 * settings from the last configuration, the last fullscreen play's times and the in-house ad's
 * daily play count.
 */
class FileUtil {
    enum class AdnwState(val value: String) {
        NOTHING("nothing"),
        INITIALIZING("initializing")
    }

    /**
     * Times of the last fullscreen play; a stage that did not happen is null.
     */
    class FullscreenAdTimeInfo(
        val adnetworkKey: String,
        val playStartTime: Date?,
        val finishTime: Date?,
        val closeTime: Date?,
        val playFailTime: Date?
    )

    companion object {
        const val STATUS_PLAY_START = "play_start"
        const val STATUS_FINISH = "finish"
        const val STATUS_CLOSE = "close"
        const val STATUS_PLAY_FAIL = "play_fail"

        private fun prefs(): SharedPreferences? =
            GlossomAdsPreferencesUtil.getSharedPreferences(AdfurikunSdk.getAppContext(), "adfurikun_file")

        /**
         * One "key#state#time" entry per network of the app; a new state replaces the network's
         * entry.
         */
        fun saveAdnwState(appId: String, adNetworkKey: String, state: AdnwState) {
            val entries = (getAdnwStates(appId) ?: emptyList()).filter { !it.startsWith("$adNetworkKey#") }
            val time = System.currentTimeMillis() / 1000
            prefs()?.edit()?.putStringSet("adnw_state_$appId", (entries + "$adNetworkKey#${state.value}#$time").toSet())?.apply()
        }

        fun getAdnwStates(appId: String): List<String>? =
            prefs()?.getStringSet("adnw_state_$appId", null)?.toList()

        fun removeAdnwState(appId: String) {
            prefs()?.edit()?.remove("adnw_state_$appId")?.apply()
        }

        fun saveSessionId(appId: String, sessionId: String) {
            GlossomAdsPreferencesUtil.setString(prefs(), "session_id_$appId", sessionId)
        }

        fun getSessionId(appId: String): String = GlossomAdsPreferencesUtil.getString(prefs(), "session_id_$appId")

        /**
         * Made once per installation and kept.
         */
        fun getAdfTrackingId(): String {
            val saved = GlossomAdsPreferencesUtil.getString(prefs(), "adf_tracking_id")
            if (saved.isNotBlank()) {
                return saved
            }
            val id = UUID.randomUUID().toString()
            GlossomAdsPreferencesUtil.setString(prefs(), "adf_tracking_id", id)
            return id
        }

        fun saveGetInfo(appId: String, json: String) {
            prefs()?.edit()?.putString("getinfo_$appId", json)
                ?.putLong("getinfo_time_$appId", System.currentTimeMillis())?.apply()
        }

        fun getGetInfo(appId: String): String = GlossomAdsPreferencesUtil.getString(prefs(), "getinfo_$appId")

        fun getGetInfoTime(appId: String): Long = GlossomAdsPreferencesUtil.getLong(prefs(), "getinfo_time_$appId")

        /**
         * Keeps the launch and severe event URLs and the event settings of the app's last
         * configuration, for events sent before (or without) a configuration.
         */
        fun saveEventSettings(appId: String, adInfo: AdInfo) {
            prefs()?.edit()?.apply {
                putString("launch_event_url_$appId", adInfo.adInfoEventMap[AdInfoEvent.EventType.LAUNCH.key]?.url ?: "")
                putString("severe_event_url_$appId", adInfo.adInfoEventMap[AdInfoEvent.EventType.SEVERE.key]?.url ?: "")
                putInt("retry_count_for_remove", adInfo.adInfoConfig.retryCountForRemove)
                putInt("resend_min_interval", adInfo.adInfoConfig.resendMinInterval)
                putInt("event_max_file_size", adInfo.adInfoConfig.eventMaxFileSize)
            }?.apply()
        }

        fun getLaunchEventUrl(appId: String): String = GlossomAdsPreferencesUtil.getString(prefs(), "launch_event_url_$appId")

        fun getSevereEventUrl(appId: String): String = GlossomAdsPreferencesUtil.getString(prefs(), "severe_event_url_$appId")

        fun getRetryCountForRemove(): Int = GlossomAdsPreferencesUtil.getInt(prefs(), "retry_count_for_remove")

        /**
         * Seconds a failed event waits before it is sent again; 0 turns resending off.
         */
        fun getResendMinInterval(): Int = GlossomAdsPreferencesUtil.getInt(prefs(), "resend_min_interval")

        /**
         * Largest event queue file, in KB.
         */
        fun getEventMaxFileSize(): Int = GlossomAdsPreferencesUtil.getInt(prefs(), "event_max_file_size", 1024)

        fun getInfoApiFallbackTime(appId: String): Long = GlossomAdsPreferencesUtil.getLong(prefs(), "info_api_fallback_time_$appId")

        fun saveFullscreenAdStatusTime(appId: String, adNetworkKey: String, status: String) {
            prefs()?.edit()?.apply {
                if (status == STATUS_PLAY_START) {
                    clearFullscreenAdStatusTime(appId)
                    putString("fullscreen_adnw_$appId", adNetworkKey)
                }
                putLong("fullscreen_${status}_$appId", System.currentTimeMillis())
            }?.apply()
        }

        fun getFullscreenAdTimeInfo(appId: String): FullscreenAdTimeInfo? {
            val pref = prefs() ?: return null
            val key = pref.getString("fullscreen_adnw_$appId", null) ?: return null
            fun time(status: String) = pref.getLong("fullscreen_${status}_$appId", 0L).takeIf { it > 0 }?.let { Date(it) }
            return FullscreenAdTimeInfo(key, time(STATUS_PLAY_START), time(STATUS_FINISH), time(STATUS_CLOSE), time(STATUS_PLAY_FAIL))
        }

        fun clearFullscreenAdStatusTime(appId: String) {
            prefs()?.edit()?.apply {
                remove("fullscreen_adnw_$appId")
                for (status in listOf(STATUS_PLAY_START, STATUS_FINISH, STATUS_CLOSE, STATUS_PLAY_FAIL)) {
                    remove("fullscreen_${status}_$appId")
                }
            }?.apply()
        }

        /**
         * The app-open ad's plays, for its playback limit.
         */
        fun getPlaybackFrequency(appId: String?): Int = GlossomAdsPreferencesUtil.getInt(prefs(), "playback_frequency_$appId")

        fun savePlaybackFrequency(appId: String?) {
            GlossomAdsPreferencesUtil.setInt(prefs(), "playback_frequency_$appId", getPlaybackFrequency(appId) + 1)
        }

        /**
         * The app-open ad's chances (plays and the loads its interval held back), for its playback
         * interval.
         */
        fun getPlaybackFrequencyInterval(appId: String?): Int =
            GlossomAdsPreferencesUtil.getInt(prefs(), "playback_frequency_interval_$appId")

        fun savePlaybackFrequencyInterval(appId: String?) {
            GlossomAdsPreferencesUtil.setInt(prefs(), "playback_frequency_interval_$appId", getPlaybackFrequencyInterval(appId) + 1)
        }

        /**
         * Set while an app-open ad plays, until it closes or the next load ends.
         */
        fun saveAdfCrashFlg(appId: String?) {
            GlossomAdsPreferencesUtil.setBoolean(prefs(), "adf_crash_flg_$appId", true)
        }

        fun removeAdfCrashFlg(appId: String?) {
            prefs()?.edit()?.remove("adf_crash_flg_$appId")?.apply()
        }

        /**
         * yyyyMMdd of the day the in-house ad's play counts belong to, or "" before the first
         * play.
         */
        val inHouseAdLastImpDate: String
            get() = GlossomAdsPreferencesUtil.getString(prefs(), "inhouse_last_imp_date")

        fun getInHouseAdFrequency(userAdId: String): Int = GlossomAdsPreferencesUtil.getInt(prefs(), "inhouse_frequency_$userAdId")

        /**
         * Counts a play for today; the first play of a new day starts the counts over.
         */
        fun incrementInHouseAdFrequency(userAdId: String) {
            val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
            if (today != inHouseAdLastImpDate) {
                removeInHouseAdLastImpDate()
                GlossomAdsPreferencesUtil.setString(prefs(), "inhouse_last_imp_date", today)
            }
            GlossomAdsPreferencesUtil.setInt(prefs(), "inhouse_frequency_$userAdId", getInHouseAdFrequency(userAdId) + 1)
        }

        /**
         * Drops the stored day together with every count of it.
         */
        fun removeInHouseAdLastImpDate() {
            val pref = prefs() ?: return
            pref.edit().apply {
                remove("inhouse_last_imp_date")
                pref.all.keys.filter { it.startsWith("inhouse_frequency_") }.forEach { remove(it) }
            }.apply()
        }

        /**
         * Free bytes on the app's data partition.
         */
        fun getDataFreeSpace(): Long {
            val dir = AdfurikunSdk.getAppContext()?.filesDir ?: return 0L
            return try {
                StatFs(dir.path).availableBytes
            } catch (e: Exception) {
                0L
            }
        }
    }
}
