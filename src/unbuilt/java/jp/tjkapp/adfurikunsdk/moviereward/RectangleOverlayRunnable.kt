/*
 * Shows a rectangle ad on the current activity's overlay at the given margins. It builds fresh
 * wrap-content params, sized from the view holder when one exists. It applies them to the
 * rectangle's existing container or wraps the ad view in a new tagged FrameLayout. It then adds
 * that container to the overlay unless a tagged view is already there, so later runs update the
 * params instead of adding the ad twice.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.widget.FrameLayout
import android.widget.RelativeLayout

class RectangleOverlayRunnable(
    private val rectangle: AdfurikunRectangle,
    private val leftMargin: Int,
    private val topMargin: Int
) :
    Runnable {

    override fun run() {
        AdfurikunSdk.currentActivity?.let { activity ->
            try {
                val view = rectangle.rectangleView
                view?.let {
                    var lp =
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )

                    lp.leftMargin = leftMargin
                    lp.topMargin = topMargin

                    // The holder's width and height replace wrap-content when a holder exists.
                    rectangle.viewHolder?.let { holder ->
                        lp.width = holder.getWidth();
                        lp.height = holder.getHeight();
                    }

                    val favItemLayout = rectangle.containerLayout
                    favItemLayout?.let {
                        it.layoutParams = lp
                    } ?: run {
                        // A wrapper is made only for an unattached ad view, since a view has one
                        // parent at a time; if the view already has a parent and no container is
                        // stored, the overlay step below adds nothing.
                        if (view.parent == null) {
                            val frameLayout = FrameLayout(activity)
                            frameLayout.addView(view)
                            frameLayout.setTag(rectangle.getViewTag())

                            frameLayout.layoutParams = lp
                            rectangle.containerLayout = frameLayout
                        }
                    }

                    val layout = AdfurikunRectangle.getOverlayLayout(activity)
                    if ("unity" == AdfurikunSdk.getPlatformType()) {
                        layout.bringToFront()
                    }

                    // Both checks prevent a double add: addView throws when the child already has
                    // a parent, and the tag lookup skips a container already in the overlay.
                    if (layout.findViewWithTag<FrameLayout>(rectangle.getViewTag()) == null) {
                        if (rectangle.containerLayout != null && rectangle.containerLayout!!.parent == null) {
                            layout.addView(rectangle.containerLayout)
                        }
                    }
                }
            } catch (e: Exception) {
                // failures while showing are ignored
            }
        }
    }
}
