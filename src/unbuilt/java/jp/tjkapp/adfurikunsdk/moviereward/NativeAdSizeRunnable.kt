/*
 * Resizes a tagged native ad and moves it to the left/top edge, the centre or the right/bottom
 * edge of a parent of the given size; any other align value keeps offset 0.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.widget.FrameLayout
import android.widget.RelativeLayout

class NativeAdSizeRunnable(
    val nativeAd: AdfurikunNativeAd,
    val parentWidth: Float,
    val parentHeight: Float,
    val horizontalAlign: Int,
    val verticalAlign: Int,
) : Runnable {
    override fun run() {
        AdfurikunSdk.getCurrentActivity()?.let { activity ->
            val root = AdfurikunNativeAd.getOverlayLayout(activity)
            root.findViewWithTag<FrameLayout>(nativeAd.tag)?.let { group ->
                val config = group.layoutParams as RelativeLayout.LayoutParams
                // The ratio times parentWidth gives back the wrapper's current width, e.g. 1080 *
                // (300 / 1080) = 300; a zero parent size yields NaN, which toInt turns into 0.
                val referenceWidth = parentWidth.toDouble() * (config.width.toDouble() / parentWidth.toDouble())
                val referenceHeight = parentHeight.toDouble() * (config.height.toDouble() / parentHeight.toDouble())
                val elementWidth = referenceWidth.toInt().toFloat()
                val elementHeight = referenceHeight.toInt().toFloat()

                // 1 centres the ad, 2 aligns it to the right or bottom edge
                var posX = 0.0f
                when (horizontalAlign) {
                    // Example: a parent 1080 wide and an element 300 wide give posX (1080 - 300) /
                    // 2 = 390.
                    1 -> posX = (parentWidth - elementWidth) / 2
                    2 -> posX = parentWidth - elementWidth
                }
                var posY = 0.0f
                when (verticalAlign) {
                    1 -> posY = (parentHeight - elementHeight) / 2
                    2 -> posY = parentHeight - elementHeight
                }
                nativeAd.changeAdSize(referenceWidth.toInt(), referenceHeight.toInt())
                nativeAd.move(posX.toInt(), posY.toInt())
            }
        }
    }
}
