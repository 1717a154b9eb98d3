/*
 * Moves an already placed banner within the current activity's overlay layout by setting its left
 * and top margins to dX and dY. The banner's FrameLayout is found by its tag. Nothing changes when
 * there is no current activity or no child with that tag, and any exception, such as layout params
 * of another type, is swallowed.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.widget.FrameLayout
import android.widget.RelativeLayout

class BannerPositionTask(
    val banner: AdfurikunBanner,
    val dX: Int,
    val dY: Int
) : Runnable {
    override fun run() {
        val activity = AdfurikunSdk.currentActivity
        if (activity != null) {
            try {
                val bannerLayout =
                    AdfurikunBanner.getOverlayLayout(activity)
                // When the platform type is "unity", the overlay is first raised above its sibling
                // views.
                if ("unity" == AdfurikunSdk.getPlatformType()) {
                    bannerLayout.bringToFront()
                }
                val bannerChild = bannerLayout.findViewWithTag<FrameLayout>(
                    banner.bannerTag()
                )
                if (null != bannerChild) {
                    val buf = bannerChild.layoutParams as RelativeLayout.LayoutParams
                    buf.leftMargin = dX
                    buf.topMargin = dY
                    // Reassigning the params makes the view request a new layout; changing the
                    // margins alone would not.
                    bannerChild.layoutParams = buf
                }
            } catch (ignored: Exception) {
            }
        }
    }
}
