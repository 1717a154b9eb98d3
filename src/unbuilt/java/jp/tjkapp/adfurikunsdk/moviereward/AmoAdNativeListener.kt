/*
 * Turns AMoAd native ad callbacks into load, failure and click notifications on a worker. The
 * worker's own preload creates this listener with the same instance for both constructor
 * arguments. Notifications go to workerToSend, and workerReceived is stored in the ad info it
 * builds. The image callback decides load success and writes the worker's isLoaded flag. The
 * general receive callback only reports failures.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View
import com.amoad.AMoAdNativeListener

internal class AmoAdNativeListener(
    val workerToSend: NativeAdWorker_AmoAd,
    val workerReceived: NativeAdWorker_AmoAd
) : AMoAdNativeListener{

    override fun onImageReceived(sid: String, tag: String, templateView: View, result: AMoAdNativeListener.Result) {
        LogUtil.debug(
            "adfurikun", workerToSend.tag() + ": AMoAdNativeListener.onImageReceived : " + result.name
        )

        // Only image results that arrive while the worker is not loaded are handled. A success
        // sets isLoaded to true, so later results are ignored. A failure leaves it false, so a
        // later image result can still succeed.
        if(!workerToSend.isLoaded ) {
            workerToSend.isLoaded =
                when(result) {
                    AMoAdNativeListener.Result.Success -> {
                        // The ad info takes workerReceived and the sid from the callback.
                        val adInfo = AdfurikunNativeAdInfo(workerReceived, workerToSend.adNetworkKey, sid)
                        // The media type is recorded as the Movie enum's name string.
                        adInfo.mediaTypeStatus = AdNetworkWorkerCommon.MediaType.Movie.name
                        workerToSend.notifyLoadSuccess(adInfo)
                        true
                    }
                    else -> {
                        // A failure is reported twice: through sendLoadFail with code 0 and the
                        // result name, and through notifyLoadFail with an error built from the
                        // same name.
                        workerToSend.sendLoadFail(workerToSend.adNetworkKey, 0, result.name)
                        workerToSend.notifyLoadFail(AdNetworkError(workerToSend.adNetworkKey, null, result.name))
                        false
                    }
                }
        }
    }

    override fun onReceived(sid: String, tag: String, templateView: View, result: AMoAdNativeListener.Result) {
        LogUtil.debug(
            "adfurikun", workerToSend.tag() + ": AMoAdNativeListener.onReceived : " + result.name
        )

        // A success here is not reported. Load success is reported only by onImageReceived. A
        // failure here is reported whether or not isLoaded is set.
        if(AMoAdNativeListener.Result.Success != result) {
            workerToSend.sendLoadFail(workerToSend.adNetworkKey, 0, result.name)
            workerToSend.notifyLoadFail(AdNetworkError(workerToSend.adNetworkKey, null, result.name))
        }
    }

    override fun onIconReceived(sid: String, tag: String, templateView: View, result: AMoAdNativeListener.Result) {
        LogUtil.debug(
            "adfurikun", workerToSend.tag() + ": AMoAdNativeListener.onIconReceived"
        )
    }

    override fun onClicked(sid: String, tag: String, templateView: View) {
        LogUtil.debug(
            "adfurikun", workerToSend.tag() + ": AMoAdNativeListener.onClicked"
        )
        // Each click callback is forwarded, with no deduplication.
        workerToSend.notifyClick()
    }
}
