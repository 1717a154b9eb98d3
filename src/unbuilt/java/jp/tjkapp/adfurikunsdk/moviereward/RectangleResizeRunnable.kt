/*
 * Stretches a rectangle ad to the display width while keeping its current aspect ratio. It then
 * places the ad at the left edge with a vertical offset chosen by alignment code. The container is
 * found in the current activity's overlay by the rectangle's view tag; without an activity or
 * container nothing happens.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.widget.FrameLayout
import android.widget.RelativeLayout

class RectangleResizeRunnable(
    private val rectangle: AdfurikunRectangle,
    private val verticalAlign: Int,
    private val containerHeight: Float
) :
    Runnable {

    override fun run() {
        AdfurikunSdk.currentActivity?.let { activity ->
            val layout = AdfurikunRectangle.getOverlayLayout(activity)
            val container: FrameLayout? = layout.findViewWithTag<FrameLayout>(rectangle.getViewTag())

            container?.let { frameLayout ->
                val lp = frameLayout.layoutParams as RelativeLayout.LayoutParams

                // Example: params of 300 by 250 give a rate of 0.8333; on a 1080-wide display the
                // height becomes 900, and bottom alignment in a 1920 container puts y at 1020.
                val rate = (lp.height.toDouble() / lp.width)
                val width = rectangle.getDisplaySize(activity).x
                val height = (width.toDouble() * rate).toInt()

                // 1 centers, 2 aligns to the bottom, anything else keeps 0
                var y = 0.0f
                when (verticalAlign) {
                    1 -> {
                        y = (containerHeight - height) / 2
                    }
                    2 -> {
                        y = containerHeight - height
                    }
                }

                rectangle.changeAdSize(width, height)
                rectangle.move(0, y.toInt())
            }
        }
    }
}
