/*
 * Sends an ad request for a spot and turns the parsed reply into a stored ad. fetchAd reads the
 * context first, then sends the request and chains resolveAd, which logs the response time and
 * either restores or downloads the ad through adStorage. cacheAd stores an ad and cleans up its
 * cache directory.
 */
package net.nend.android.ad.request

import android.content.Context
import android.text.TextUtils
import net.nend.android.model.Ad
import net.nend.android.promise.Promise
import net.nend.android.request.AsyncRequest
import net.nend.android.request.RequestBuilder.Builder
import net.nend.android.util.EventLogger
import net.nend.android.util.ExecutorProvider.Downloadable

/**
 * A null context passed to the constructor fails here with a NullPointerException.
 */
abstract class BaseAdLoader(context: Context?) : AsyncRequest(context!!) {

    companion object {

        // Restores the ad locally when it has no download URL, otherwise downloads it.
        private fun resolveAd(loader: BaseAdLoader, context: Context, ad: Ad?): Promise<*> = loader.run {
            // Elapsed milliseconds since the inherited startTime; for example, a start of 1000 and
            // a current time of 1350 logs 350.
            EventLogger.log("ApiResponseTimeEvent", System.currentTimeMillis() - startTime)
            if (ad != null) {
                val promise = if (TextUtils.isEmpty(ad.downloadUrl)) {
                    adStorage.restore(ad, context)
                } else {
                    adStorage.download(ad, context)
                }
                // A null ad and a null storage promise both end in the same IllegalStateException.
                promise ?: throw IllegalStateException("Response data is null")
            } else {
                throw IllegalStateException("Response data is null")
            }
        }
    }

    override fun buildRequest(spotId: Int, apiKey: String?, mediationName: String?): Builder<*> =
        AdRequest.Builder().spotId(spotId).apiKey(apiKey).mediationName(mediationName)

    fun cacheAd(ad: Ad) {
        // A null or empty path skips caching; otherwise the static store runs before this loader's
        // adStorage cleans up that directory.
        if (TextUtils.isEmpty(ad.cacheDirectoryPath)) {
            return
        }
        AdStorage.store(ad)
        adStorage.cleanup(ad.cacheDirectoryPath)
    }

    fun <V : Ad?> fetchAd(
        spotId: Int, apiKey: String?, webVersion: String?, mediationName: String?,
        downloadable: Downloadable<V>
    ): Promise<V> {
        // Fails before any request is sent when the context reference no longer holds a context.
        val context = contextRef.get() ?: throw IllegalStateException("Context is null")
        return sendRequest(spotId, apiKey, webVersion, mediationName, downloadable).then { ad -> resolveAd(this, context, ad) }
    }
}
