/*
 * Receives load results from the Five native ad and turns them into notifications on the worker.
 * On success it wraps the worker's FiveAdNative in FiveParts. Depending on worker.isNativeAd(), it
 * then reports either a native ad info tagged with a media type or a rectangle ad info. On error
 * it reports failure only if the ad is not already loaded.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.elvovia.ad.FiveAdErrorCode
import com.elvovia.ad.FiveAdInterface
import com.elvovia.ad.FiveAdLoadListener
import com.elvovia.ad.FiveAdState

internal class FiveCustomLoadListener(
    private val worker: LightAdWorker_FiveCustom,
    private val customWorker: LightAdWorker_FiveCustom
) : FiveAdLoadListener {

    override fun onFiveAdLoad(fiveAd: FiveAdInterface) {

        val slotId = fiveAd.slotId
        LogUtil.debug("adfurikun", "${worker.TAG}: FiveAdLoadListener.onFiveAdLoad slotId:$slotId")

        if (worker.isNativeAd()) {
            // ネイティブ広告
            val partsData = FiveParts(null, customWorker, worker.fiveAdNative)
            val nativeAdInfo = AdfurikunNativeAdInfo(null, worker.getAdNetworkKey(), slotId, partsData)

            // Image or Movie (クリエイティブ種別の序数で判定)
            nativeAdInfo.mediaTypeStatus = when (fiveAd.creativeType.ordinal) {
                // Ordinal 1 maps to Movie and 2 to Image. Any other ordinal, including 0, is
                // stored as Unknown, and the enum's name string is what gets saved.
                1 -> AdNetworkWorkerCommon.MediaType.Movie
                2 -> AdNetworkWorkerCommon.MediaType.Image
                else -> AdNetworkWorkerCommon.MediaType.Unknown
            }.name

            worker.notifyLoadSuccess(nativeAdInfo)
            return
        }

        // レクタングル広告
        val partsData = FiveParts(null, customWorker, worker.fiveAdNative)
        worker.notifyLoadSuccess(AdfurikunRectangleAdInfo(null, worker.getAdNetworkKey(), slotId, partsData))
    }

    override fun onFiveAdLoadError(fiveAd: FiveAdInterface, errorCode: FiveAdErrorCode) {

        val slotId = fiveAd.slotId
        LogUtil.debug(
            "adfurikun",
            "${worker.TAG}: FiveAdLoadListener.onFiveAdLoadError slotId:$slotId, errorCode: ${errorCode.a}"
        )

        // キャッシュ済みなら、ニーズ無し
        if (worker.fiveAdNative?.b() != FiveAdState.LOADED) {
            // A null fiveAdNative also counts as not loaded, so in that case the failure is
            // reported.
            worker.notifyLoadFail(AdNetworkError(worker.getAdNetworkKey(), errorCode.a))
        }
    }
}
