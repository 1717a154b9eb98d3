/*
 * Moves a rectangle ad's tagged container in the current activity's overlay to the given left and
 * top margins. It finds the container by the rectangle's view tag and edits its RelativeLayout
 * params in place. Without a current activity or a matching container it does nothing.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.widget.FrameLayout
import android.widget.RelativeLayout

class RectangleMarginRunnable(
    private val rectangle: AdfurikunRectangle,
    private val leftMargin: Int,
    private val topMargin: Int
) :
    Runnable {

    override fun run() {
        AdfurikunSdk.currentActivity?.let { activity ->
            try {
                val layout = AdfurikunRectangle.getOverlayLayout(activity)
                // On the unity platform, the overlay is raised above sibling views before the
                // move.
                if ("unity" == AdfurikunSdk.getPlatformType()) {
                    layout.bringToFront()
                }

                val favItemLayout =
                    layout.findViewWithTag<FrameLayout>(rectangle.getViewTag())
                favItemLayout?.let { frameLayout ->
                    val lp = frameLayout.layoutParams as RelativeLayout.LayoutParams
                    lp.leftMargin = leftMargin
                    lp.topMargin = topMargin

                    // Reassigning the params makes the view request a new layout, so the edited
                    // margins take effect.
                    frameLayout.layoutParams = lp
                }
            } catch (e: Exception) {
                // failures while moving are ignored
            }
        }
    }
}
