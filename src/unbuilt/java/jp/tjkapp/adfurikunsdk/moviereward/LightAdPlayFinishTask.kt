/*
 * Runnable that reports a finished play, always as true, with the worker's appId to whichever of
 * its native ad and rectangle video listeners are set.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class LightAdPlayFinishTask internal constructor(
    private val _this: LightAdWorker
) : Runnable {
    private val playFinished = true
    override fun run() {
        val nativeAdPlayingLister = _this.nativeAdVideoListener
        if (nativeAdPlayingLister != null) {
            nativeAdPlayingLister.onNativeAdViewPlayFinish(_this.appId, playFinished)
        }
        val rectangleLister = _this.rectangleVideoListener
        if (rectangleLister != null) {
            rectangleLister.onRectangleViewPlayFinish(_this.appId, playFinished)
        }
    }
}
