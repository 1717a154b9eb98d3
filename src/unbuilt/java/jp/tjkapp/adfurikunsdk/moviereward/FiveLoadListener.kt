/*
 * Turns the ad SDK's load callbacks into success or failure notifications on the worker. On a
 * successful load it builds one of two results, chosen by worker.isNativeAd(). Native ads get an
 * AdfurikunNativeAdInfo tagged with a media type taken from the creative type. Other ads get an
 * AdfurikunRectangleAdInfo. Either result goes to notifyLoadSuccess. On a load error it logs, then
 * reports the failure only if mAdNative?.b() is not FiveAdState.LOADED; the listener keeps no
 * state of its own.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.elvovia.ad.CreativeType
import com.elvovia.ad.FiveAdErrorCode
import com.elvovia.ad.FiveAdInterface
import com.elvovia.ad.FiveAdLoadListener
import com.elvovia.ad.FiveAdState

internal class FiveLoadListener constructor(
    val worker: NativeAdWorker_FiveCustom,
    val workerRef: NativeAdWorker_FiveCustom
) : FiveAdLoadListener {
    override fun onFiveAdLoad(fiveAdInterface: FiveAdInterface) {
        val slotId = fiveAdInterface.getSlotId()
        LogUtil.debug("adfurikun", "${worker.logPrefix()}: FiveAdLoadListener.onFiveAdLoad slotId:${slotId}")

        // Only the native branch records a media type; the rectangle branch passes its info on
        // without one.
        if (worker.isNativeAd()) {
            val info = AdfurikunNativeAdInfo(
                workerRef,
                worker.getAdNetworkKey(),
                slotId,
                FiveParts(workerRef, null, worker.mAdNative)
            )

            // メディアタイプ取得
            val mediaType = when (fiveAdInterface.creativeType) {
                CreativeType.MOVIE -> {
                    AdNetworkWorkerCommon.MediaType.Movie.name
                }
                CreativeType.IMAGE_OR_RICH_MEDIA -> {
                    AdNetworkWorkerCommon.MediaType.Image.name
                }
                else -> {
                    // Any creative type other than MOVIE or IMAGE_OR_RICH_MEDIA falls back to
                    // Unknown, so mediaType is never left unset.
                    AdNetworkWorkerCommon.MediaType.Unknown.name
                }
            }

            // The enum's name string is stored, for example "Movie" for a MOVIE creative, and it
            // is set before notifyLoadSuccess so the info already carries it when handed on.
            info.setMediaTypeStatus(mediaType)
            worker.notifyLoadSuccess(info)

        } else {
            worker.notifyLoadSuccess(
                AdfurikunRectangleAdInfo(
                    workerRef,
                    worker.getAdNetworkKey(),
                    slotId,
                    FiveParts(workerRef, null, worker.mAdNative)
                )
            )
        }

    }

    override fun onFiveAdLoadError(fiveAdInterface: FiveAdInterface, errorCode: FiveAdErrorCode) {
        LogUtil.debug(
            "adfurikun",
            "${worker.logPrefix()}: FiveAdLoadListener.onFiveAdLoadError slotId:${fiveAdInterface.getSlotId()}, errorCode: ${errorCode.c}"
        )

        // A null mAdNative also compares unequal to LOADED, so in that case the error is both sent
        // and hooked as a load failure.
        if (worker.mAdNative?.b() != FiveAdState.LOADED) {
            // エラーを送信する
            worker.sendLoadFail(worker.getAdNetworkKey(), errorCode.c)
            // 広告取得はできないので失敗としてフックする
            worker.notifyLoadFail(AdNetworkError(worker.getAdNetworkKey(), errorCode.c))
        }
    }
}
