/*
 * Runnable that resizes an overlay native ad to the display width, keeping its current aspect
 * ratio, and moves it vertically within offset according to position.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.widget.FrameLayout
import android.widget.RelativeLayout

class NativeAdPositionTask internal constructor(
    private val _this: AdfurikunNativeAd,
    private val position: Int,
    private val offset: Float) : Runnable {
    override fun run() {
        val activity = AdfurikunSdk.currentActivity ?: return
        val relativeLayout = AdfurikunNativeAd.getOverlayLayout(activity)
        // Nothing happens without a current activity or a view carrying this ad's tag.
        val webView = relativeLayout.findViewWithTag<FrameLayout>(_this.getViewTag()) ?: return
        val params = webView.layoutParams as RelativeLayout.LayoutParams
        // The new height keeps the current height-to-width ratio; for example, 250/300 at width
        // 1080 gives 900.
        val scale = params.height.toDouble() / params.width
        val adSize = _this.getDisplaySize(activity)
        val adHeight = (adSize.x * scale).toInt()
        // 1 centers the ad within the offset, 2 aligns it to the end
        val extraOffset: Float = when (position) {
            1 -> (offset - adHeight) / 2
            2 -> offset - adHeight
            else -> 0.0f
        }
        _this.changeAdSize(adSize.x, adHeight)
        _this.move(0, extraOffset.toInt())
    }
}
