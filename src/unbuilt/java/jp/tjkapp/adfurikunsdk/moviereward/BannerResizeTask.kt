/*
 * Stretches a placed banner to the full display width while keeping its current aspect ratio, then
 * places it vertically inside a region maxHeight tall according to gravity. The current size is
 * read from the banner's layout params, found in the overlay by tag. Nothing happens without a
 * current activity or a matching child.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.widget.FrameLayout
import android.widget.RelativeLayout

class BannerResizeTask(
    val banner: AdfurikunBanner,
    val gravity: Int,
    val maxHeight: Float
) : Runnable {
    override fun run() {
        val activity = AdfurikunSdk.currentActivity
        if (activity != null) {
            val bannerLayout =
                AdfurikunBanner.getOverlayLayout(activity)
            val bannerChild = bannerLayout.findViewWithTag<FrameLayout>(
                banner.bannerTag()
            )
            if (null != bannerChild) {
                val lp = bannerChild.layoutParams as RelativeLayout.LayoutParams
                // The aspect ratio comes from the current params. For example, 320x50 gives
                // 0.15625, so on a 1080 px wide display the new height is 168 px after truncation.
                val scale = lp.height.toDouble() / lp.width.toDouble()
                val display = banner.getDisplaySize(AdfurikunSdk.currentActivity)
                val width = display.x
                val height = (width * scale).toInt()
                val heightFloat = height.toFloat()

                // Gravity 1 centers the banner: with maxHeight 400 and height 168, y is 116.
                // Gravity 2 aligns it to the bottom, giving y 232. Any other value puts it at the
                // top.
                val y = when (gravity) {
                    1 -> (maxHeight - heightFloat) / 2.toFloat()
                    2 -> maxHeight - heightFloat
                    else -> 0.toFloat()
                }.toInt()
                // The size is applied before the move, and x is always 0 because the width spans
                // the display.
                banner.changeAdSize(width, height)
                banner.move(0, y)
            }
        }
    }
}
