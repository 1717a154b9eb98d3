/*
 * Places a native ad on the activity's overlay layout. It builds params from the margins and view
 * holder size, wraps a bare ad view once in a FrameLayout tagged with the ad's tag, then adds that
 * wrapper to the root, where the margin and size runnables find it by the same tag.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

class NativeAdOverlayRunnable(
    val nativeAd: AdfurikunNativeAd,
    val marginLeft: Int,
    val marginTop: Int,
) : Runnable {
    override fun run() {
        val activity = AdfurikunSdk.getCurrentActivity() ?: return

        try {
            val adView: View = nativeAd.adView ?: return

            val inLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            inLayoutParams.leftMargin = marginLeft
            inLayoutParams.topMargin = marginTop

            val viewHolder = nativeAd.viewHolder
            // Without a view holder the wrapper keeps WRAP_CONTENT in both directions.
            if (viewHolder != null) {
                inLayoutParams.width = viewHolder.width
                inLayoutParams.height = viewHolder.height
            }

            val overlay: View? = nativeAd.overlayView
            // an existing overlay only gets the new params; otherwise the ad view is wrapped once
            if (overlay?.apply { layoutParams = inLayoutParams } == null) {
                // An ad view already attached elsewhere is not wrapped, so with no existing
                // overlay nothing gets added.
                if (adView.parent == null) {
                    val wrapLayout = FrameLayout(activity)
                    wrapLayout.addView(adView)
                    wrapLayout.tag = nativeAd.tag
                    wrapLayout.layoutParams = inLayoutParams

                    nativeAd.overlayView = wrapLayout
                }
            }

            val root = AdfurikunNativeAd.getOverlayLayout(activity)
            if ("unity" == AdfurikunSdk.getPlatformType()) {
                root.bringToFront()
            }

            // The tag and parent checks keep the wrapper from being added twice; addView throws
            // for a child that already has a parent.
            if (root.findViewWithTag<View>(nativeAd.tag) == null && nativeAd.overlayView != null && nativeAd.overlayView!!.parent == null) {
                root.addView(nativeAd.overlayView)
            }
        } catch (e: Exception) {
            return
        }
    }
}
