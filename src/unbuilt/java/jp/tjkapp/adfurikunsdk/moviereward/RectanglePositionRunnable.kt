/*
 * Resizes and repositions a rectangle ad's container inside the current activity's overlay
 * according to alignment codes. It finds the container by the rectangle's view tag and reads its
 * current layout size. It then computes an offset within the given container dimensions and passes
 * the size and offset to the rectangle's changeAdSize and move. Nothing happens without a current
 * activity or a tagged container.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.widget.FrameLayout
import android.widget.RelativeLayout

class RectanglePositionRunnable(
    private val rectangle: AdfurikunRectangle,
    private val containerWidth: Float,
    private val containerHeight:Float,
    private val horizontalAlign: Int,
    private val verticalAlign: Int
) :
    Runnable {

    override fun run() {
        AdfurikunSdk.currentActivity?.let { activity ->
            val layout = AdfurikunRectangle.getOverlayLayout(activity)
            val container: FrameLayout? = layout.findViewWithTag<FrameLayout>(rectangle.getViewTag())

            container?.let { frameLayout ->
                val lp = frameLayout.layoutParams as RelativeLayout.LayoutParams

                // ScreenScaling
                val widthRate = (lp.width.toDouble() / containerWidth.toDouble())
                // Multiplying back by the container size cancels each rate, so width and height
                // come out as the params' own size, truncated to Int.
                val heightRate = (lp.height.toDouble() / containerHeight.toDouble())
                val width = (containerWidth.toDouble() * widthRate).toInt()
                val height = (containerHeight.toDouble() * heightRate).toInt()

                // 1 centers, 2 aligns to the far edge, anything else keeps 0
                var x = 0.0f
                when (horizontalAlign) {
                    1 -> {
                        // Example: containerWidth 1080 and width 300 give x = 390 when centered
                        // and 780 when aligned to the far edge.
                        x = (containerWidth - width) / 2
                    }
                    2 -> {
                        x = containerWidth - width
                    }
                }

                var y = 0.0f
                // The vertical offset follows the same rule against containerHeight.
                if (verticalAlign == 1) {
                    y = (containerHeight - height) / 2
                } else if (verticalAlign == 2) {
                    y = containerHeight - height
                }

                rectangle.changeAdSize(width, height)
                // The float offsets are truncated to whole pixels when passed to move.
                rectangle.move(x.toInt(), y.toInt())
            }
        }
    }
}
