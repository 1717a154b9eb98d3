/*
 * Moves an already placed native ad on the current activity's overlay layout by rewriting the left
 * and top margins of the wrapper found by the ad's tag.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.widget.FrameLayout
import android.widget.RelativeLayout

class NativeAdMarginRunnable(
    val nativeAd: AdfurikunNativeAd,
    val marginLeft: Int,
    val marginTop: Int,
) : Runnable {
    override fun run() {
        AdfurikunSdk.getCurrentActivity()?.let { activity ->
            try {
                val root = AdfurikunNativeAd.getOverlayLayout(activity)

                if ("unity" == AdfurikunSdk.getPlatformType()) {
                    root.bringToFront()
                }

                // Without a wrapper carrying this tag nothing moves; the params are assigned back
                // so the view lays out again with the new margins.
                root.findViewWithTag<FrameLayout>(nativeAd.tag)?.let { group ->
                    val config = group.layoutParams as RelativeLayout.LayoutParams
                    config.leftMargin = marginLeft
                    config.topMargin = marginTop
                    group.layoutParams = config
                }
            } catch (e: Exception) {
                return
            }
        }
    }
}
