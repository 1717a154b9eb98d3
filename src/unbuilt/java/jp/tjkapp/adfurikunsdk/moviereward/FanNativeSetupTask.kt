/*
 * Runnable that, only while AdfurikunSdk has a current activity, sets up the worker's fanNativeAd
 * with the given size and view list, and its fanNativeBannerAd with that activity.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class FanNativeSetupTask internal constructor(
    private val _this: LightAdWorker_Fan,
    private val adWidth: Int,
    private val adHeight: Int
) : Runnable {
    override fun run() {
        val currentActivity = AdfurikunSdk.currentActivity
        if (currentActivity != null) {
            val nativeAd = _this.fanNativeAd
            if (nativeAd != null) {
                val nativeAdView = _this.viewList
                nativeAd.setup(currentActivity, adWidth, adHeight, nativeAdView)
            }
            val nativeRectangleAd = _this.fanNativeBannerAd
            nativeRectangleAd?.setup(currentActivity)
        }
    }
}
