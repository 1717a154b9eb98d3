/*
 * Passes playback events from the native video view on to its worker. Flags on the worker make
 * sure the start and finish events are each notified once. A playback failure is reported to the
 * worker as a load failure.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.amoad.AMoAdNativeMainVideoView

internal class AmoAdMainVideoViewListener(val worker: NativeAdWorker_AmoAd) : AMoAdNativeMainVideoView.Listener {
    override fun onStart(view: AMoAdNativeMainVideoView?) {
        LogUtil.debug(
            "adfurikun",
            worker.tag() + ": AMoAdNativeMainVideoViewListener.onStart"
        )
        // The flag is set after notifying, so repeated onStart calls send only one start. Nothing
        // in this listener resets it.
        if (! worker.mIsPlaying) {
            worker.notifyMovieStart()
            worker.mIsPlaying = true
        }
    }

    override fun onComplete(view: AMoAdNativeMainVideoView?) {
        LogUtil.debug(
            "adfurikun",
            worker.tag() + ": AMoAdNativeMainVideoViewListener.onComplete"
        )
        // The flag works like the start flag, so repeated completions send only one finish
        // notification.
        if (! worker.movieFinished) {
            worker.notifyMovieFinish(true)
            worker.movieFinished = true
        }
    }

    override fun onFailed(view: AMoAdNativeMainVideoView?) {
        LogUtil.debug(
            "adfurikun",
            worker.adNetworkKey + ": AMoAdNativeMainVideoViewListener.onComplete"
        )
        // There is no flag guard here, so each failure callback sends a load failure carrying only
        // the network key.
        worker.notifyLoadFail(
            AdNetworkError(
                worker.adNetworkKey
            )
        )
    }
}
