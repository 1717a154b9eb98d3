/*
 * Applies the same container layout as the banner and native-ad task to a rectangle ad. The view
 * is found by its instanceId tag in the current activity's overlay and keeps its current size. It
 * is aligned horizontally and vertically in the container, then resized and moved.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.widget.FrameLayout
import android.widget.RelativeLayout

internal class RectangleLayoutTask(
    private val _this: AdfurikunRectangle,
    private val containerWidth: Float,
    private val containerHeight: Float,
    private val horizontalAlign: Int,
    private val verticalAlign: Int
) : Runnable {
    override fun run() {
        with(AdfurikunRectangle) {
            AdfurikunSdk.getCurrentActivity()?.let {
                val v: FrameLayout = it.getOverlayLayout().findViewWithTag(_this.instanceId + "AdfurikunRectangleView_") ?: return
                val param = v.layoutParams as RelativeLayout.LayoutParams

                val widthRatio: Double = param.width.toDouble() / containerWidth.toDouble()
                val heightRatio: Double = param.height.toDouble() / containerHeight.toDouble()
                // Width and height come back equal to the current layout size. For example, a
                // width of 300 in a 400 container gives an offset of 50 when centred and 100 at
                // the right.
                val width: Int = (containerWidth.toDouble() * widthRatio).toInt()
                val height: Int = (containerHeight.toDouble() * heightRatio).toInt()

                // 1: center, 2: right
                val horizontalOffset: Int = when (horizontalAlign) {
                    1 -> ((containerWidth - width) / 2).toInt()
                    2 -> (containerWidth - width).toInt()
                    else -> 0
                }

                // 1: center, 2: bottom
                val verticalOffset: Int = when (verticalAlign) {
                    1 -> ((containerHeight - height) / 2).toInt()
                    2 -> (containerHeight - height).toInt()
                    else -> 0
                }
                // changeAdSize runs before move, matching the other layout tasks.
                _this.changeAdSize(width, height)
                _this.move(horizontalOffset, verticalOffset)
            }
        }
    }
}
