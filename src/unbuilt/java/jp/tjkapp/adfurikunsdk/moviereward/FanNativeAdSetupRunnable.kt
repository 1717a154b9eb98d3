/*
 * Sets up the worker's native ad at the given position and its native banner ad, only when a
 * current activity exists.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class FanNativeAdSetupRunnable(
    val worker: NativeAdWorker_Fan,
    val posX: Int,
    val posY: Int,
) : Runnable {
    override fun run() {
        AdfurikunSdk.getCurrentActivity()?.let { activity ->
            worker.fanNativeAd?.setup(activity, posX, posY, worker.adViews)
            worker.fanNativeBannerAd?.setup(activity)
        }
    }
}
