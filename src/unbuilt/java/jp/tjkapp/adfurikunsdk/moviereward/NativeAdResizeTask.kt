/*
 * Resizes the tagged native ad view to the display width while keeping its aspect ratio, then
 * offsets it vertically within a container of the given height.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.widget.FrameLayout
import android.widget.RelativeLayout

class NativeAdResizeTask(
    val ad: AdfurikunNativeAd,
    val positionMode: Int,
    val containerHeight: Float,
) : Runnable {

    override fun run() {
        // Does nothing when there is no current activity or no view carries the tag.
        val activity = AdfurikunSdk.currentActivity ?: return
        val layout = AdfurikunNativeAd.getOverlayLayout(activity)
        val nativeAdView = layout.findViewWithTag<FrameLayout>(
            ad.adSpotId + "AdfurikunNativeAdView_"
        ) ?: return
        val lp = nativeAdView.layoutParams as RelativeLayout.LayoutParams
        // A 300x250 view on a 1080-wide display becomes 1080x900.
        val ratio = lp.height.toDouble() / lp.width
        val newWidth = ad.getDisplaySize(activity).x
        val newHeight = (newWidth * ratio).toInt()
        // This is negative when the ad is taller than the container, which gives an upward offset.
        val remaining = containerHeight - newHeight
        // 1: center vertically, 2: align to bottom, otherwise top
        val yRatio = when (positionMode) {
            1 -> remaining / 2
            2 -> remaining
            else -> 0f
        }.toInt()
        ad.changeAdSize(newWidth, newHeight)
        ad.move(0, yRatio)
    }
}
