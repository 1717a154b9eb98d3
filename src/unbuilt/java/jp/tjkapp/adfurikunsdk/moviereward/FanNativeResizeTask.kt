/*
 * Runnable that, only while a current activity exists, resizes the worker's fanNativeAd and
 * fanNativeBannerAd views to the given width and height, skipping whichever is null.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class FanNativeResizeTask internal constructor(
    private val _this: NativeAdWorker_Fan,
    private val width: Int,
    private val height: Int) : Runnable {
    override fun run() {
        val currentActivity = AdfurikunSdk.currentActivity
        if (currentActivity != null) {
            val nativeAd = _this.fanNativeAd
            nativeAd?.changeNativeAdViewSize(width, height)
            val nativeRectangleAd = _this.fanNativeBannerAd
            nativeRectangleAd?.changeNativeAdViewSize(currentActivity, width, height)
        }
    }
}
