/*
 * Stretches a rectangle ad to the full screen width while keeping its current height-to-width
 * ratio. It then offsets the ad vertically within containerHeight and always pins it to the left
 * edge.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.widget.FrameLayout
import android.widget.RelativeLayout

internal class RectangleFitTask(
    private val _this: AdfurikunRectangle,
    private val alignMode: Int,
    private val containerHeight: Float
) : Runnable {
    override fun run() {
        with(AdfurikunRectangle) {
            AdfurikunSdk.getCurrentActivity()?.let {
                val v: FrameLayout = it.getOverlayLayout().findViewWithTag(_this.instanceId + "AdfurikunRectangleView_") ?: return
                val param = v.layoutParams as RelativeLayout.LayoutParams
                // Example: a 300 by 150 view on a 1080-wide screen gives a ratio of 0.5 and a
                // height of 540.
                val ratio: Double = param.height / param.width.toDouble()
                val screenSize = _this.getScreenSize(activity = it)
                val width: Int = screenSize.x
                val height: Int = (width * ratio).toInt()

                // 1: center, 2: bottom
                val verticalOffset: Int = when (alignMode) {
                    // With a height of 540 in a 1000 container, centring gives 230 and bottom
                    // alignment gives 460.
                    1 -> ((containerHeight - height) / 2).toInt()
                    2 -> (containerHeight - height).toInt()
                    else -> 0
                }
                _this.changeAdSize(width, height)
                _this.move(0, verticalOffset)
            }
        }
    }
}
