/*
 * Runnable that forwards the given playFinished flag and the worker's appId to each set listener
 * of a NativeAdWorker, in the order rectangle, banner, then native ad; unset listeners are
 * skipped.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class NativeAdPlayFinishTask internal constructor(
    private val _this: NativeAdWorker,
    private val playFinished: Boolean
) : Runnable {
    override fun run() {
        val rectangleLister = _this.rectangleVideoListener
        if (rectangleLister != null) {
            rectangleLister.onRectangleViewPlayFinish(_this.appId, playFinished)
        }
        val bannerLister = _this.bannerVideoListener
        if (bannerLister != null) {
            bannerLister.onBannerViewPlayFinish(_this.appId, playFinished)
        }
        val nativeAdPlayingLister = _this.nativeAdVideoListener
        if (nativeAdPlayingLister != null) {
            nativeAdPlayingLister.onNativeAdViewPlayFinish(_this.appId, playFinished)
        }
    }
}
