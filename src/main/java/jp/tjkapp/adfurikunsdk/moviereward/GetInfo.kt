package jp.tjkapp.adfurikunsdk.moviereward

import android.net.Uri
import java.util.UUID
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

/**
 * Fetches an app id's ad configuration from the configuration server and keeps the last one in
 * FileUtil, so a later start can use it at once. The listener hears each fetch's result on the
 * main thread. The session and load ids and the other values here go into every event sent for
 * this configuration.
 */
class GetInfo(
    val appId: String,
    val adSpotId: String?,
    val adType: Int,
    val sessionId: String
) {
    interface GetInfoListener {
        fun updateSuccess(adInfo: AdInfo?)
        fun updateFail(errorCode: Int, message: String?, exception: Exception?)
    }

    /**
     * Which expiry decides whether the cached configuration is fetched again: the SDK's own hour,
     * or the cache_expiration the server sent (the SDK's hour when it sent none).
     */
    enum class CacheExpirationSettings {
        SDK_SETTINGS,
        SERVER_SETTINGS
    }

    class FailInfo(val failTime: Int, val code: Int, val message: String)

    /**
     * The configuration in use; a front that reads it from another GetInfo of the app id hands it on.
     */
    var adInfo: AdInfo? = null
    var loadId: String? = null
        private set
    val mUserAgent: String? = System.getProperty("http.agent")
    val trackingIdInfo: Map<String, String>? = null
    val enableNetworkMonitoring = 0
    val isForceSendEvent = false
    var methodGetInfo = ""
        private set
    val useInfoApiReason = ""

    private var listener: GetInfoListener? = null
    private var loading = false

    fun setGetInfoListener(listener: GetInfoListener?) {
        this.listener = listener
    }

    /**
     * The configuration kept from the last fetch for this app id, or null.
     */
    val adInfoCache: AdInfo?
        get() = FileUtil.getGetInfo(appId).takeIf { it.isNotBlank() }?.let { AdInfo.parse(appId, it) }

    /**
     * The kept configuration when there is one; a new fetch starts when there is none or it has
     * expired, and its result comes to the listener.
     */
    fun getAdInfo(settings: CacheExpirationSettings): AdInfo? {
        val cached = adInfoCache
        if (cached == null) {
            forceUpdate()
            return null
        }
        val serverExpiration = cached.adInfoConfig.cacheExpiration * 1000L
        val expiration = if (settings == CacheExpirationSettings.SERVER_SETTINGS && serverExpiration > 0) serverExpiration else SDK_CACHE_EXPIRATION_MS
        if (System.currentTimeMillis() - FileUtil.getGetInfoTime(appId) >= expiration) {
            forceUpdate()
        }
        adInfo = cached
        methodGetInfo = "cache"
        return cached
    }

    /**
     * Fetches the configuration now, unless a fetch is already running.
     */
    fun forceUpdate() {
        if (loading) {
            return
        }
        val url = ApiAccessUtil.getGetInfoUrl()
        if (url.isBlank()) {
            fail(GlossomAdsLoader.RESPONSE_CODE_UNKNOWN, "no configuration server")
            return
        }
        loading = true
        AdfurikunEventTracker.setRequestGetinfoTime(appId)
        val query = "app_id=${Uri.encode(appId)}&ad_type=$adType&session_id=${Uri.encode(sessionId)}" +
            (adSpotId?.let { "&ad_spot_id=${Uri.encode(it)}" } ?: "")
        val loader = GlossomAdsDataLoader(object : GlossomAdsLoader.OnLoaderFinishListener {
            override fun finishLoad(response: GlossomAdsResponse?) {
                loading = false
                val data = response?.data
                val info = if (response?.isSuccess == true && data != null) AdInfo.parse(appId, data) else null
                if (info == null || data == null) {
                    fail(response?.responseCode ?: GlossomAdsLoader.RESPONSE_CODE_UNKNOWN, response?.errorMessage?.takeIf { it.isNotBlank() } ?: "invalid configuration")
                    return
                }
                FileUtil.saveGetInfo(appId, data)
                FileUtil.saveEventSettings(appId, info)
                AdfurikunEventTracker.setResponseGetinfoTime(appId)
                adInfo = info
                methodGetInfo = "network_getinfo"
                listener?.updateSuccess(info)
            }
        }, url, GlossomAdsLoader.HttpMethod.GET, query)
        if (!loader.load()) {
            loading = false
            fail(GlossomAdsLoader.RESPONSE_CODE_UNKNOWN, "request not started")
        }
    }

    private fun fail(code: Int, message: String) {
        AdfurikunEventTracker.setGetInfoFailInfo(code, message, null)
        listener?.updateFail(code, message, null)
    }

    /**
     * Stops telling the listener: a fetch still running ends unheard.
     */
    fun destroy() {
        listener = null
    }

    fun createLoadId() {
        loadId = UUID.randomUUID().toString()
    }

    companion object {
        const val SDK_CACHE_EXPIRATION_MS = 60 * 60 * 1000L
    }
}
