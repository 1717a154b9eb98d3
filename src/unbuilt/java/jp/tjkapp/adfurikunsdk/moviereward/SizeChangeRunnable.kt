/*
 * Resizes or places an ad view, with type choosing the target: 0 puts an AdfurikunBanner in the
 * activity's overlay layout, 1 resizes a light ad, 2 and 3 resize a native ad or rectangle, and
 * any other value resizes a Fan worker's native ads. Type 0 and the last do nothing without a
 * current activity.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

class SizeChangeRunnable(private val width:Int, private val height:Int, private val type:Int, private val v:Any?) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val ab = v as AdfurikunBanner
                val activity = AdfurikunSdk.currentActivity
                if (activity != null) {
                    try {
                        ab.bannerView?.let { bannerView ->
                            val lps = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            // For type 0, width and height are used as the left and top margins,
                            // not as the size.
                            lps.leftMargin = width
                            lps.topMargin = height

                            // ad lps
                            ab.viewHolder?.let { info ->
                                lps.width = info.width
                                lps.height = info.height
                            }

                            // The let block yields Unit, so updated is null only when adLayout is
                            // null.
                            val updated = ab.adLayout?.let {
                                it.layoutParams = lps
                            }

                            // A new FrameLayout wraps bannerView only when there is no ad layout
                            // and bannerView has no parent, as a view can have only one parent.
                            if (updated == null && bannerView.parent == null) {
                                ab.adLayout = FrameLayout(activity).let {
                                    it.addView(bannerView)
                                    // This tag is how the banner is found in the overlay layout,
                                    // here and when it is moved.
                                    it.tag = ab.getOverlayTag()
                                    it.layoutParams = lps
                                    it
                                }
                            }

                            val overlayLayout = AdfurikunBanner.getOverlayLayout(activity)
                            // Under the unity platform type the overlay is raised above other
                            // views.
                            if ("unity" == AdfurikunSdk.platformType) {
                                overlayLayout.bringToFront()
                            }

                            // The layout is added only when no view with this tag is in the
                            // overlay and it has no parent, so repeated calls never add it twice.
                            if (overlayLayout.findViewWithTag<View>(ab.getOverlayTag()) == null) {
                                ab.adLayout?.let {
                                    if (it.parent == null) {
                                        overlayLayout.addView(ab.adLayout)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // 処理なし
                    }
                }
            }
            1 -> {
                val al = v as AdfurikunLightAdBase
                // The size is stored on the light ad before its layout params and worker are
                // updated.
                al.adWidth = width
                al.adHeight = height
                al.setLayoutParams()
                al.lightAdWorker?.changeAdSize(width, height)
            }
            2 -> {
                val nat_ba = v as AdfurikunNativeAd
                try {
                    nat_ba.viewHolder?.let { info ->
                        info.width = width
                        info.height = height
                    }

                    (nat_ba.adLayout?.layoutParams as? RelativeLayout.LayoutParams)?.let { params ->
                        params.width = width
                        params.height = height
                        nat_ba.adLayout!!.layoutParams = params
                    }

                    nat_ba.adView?.changeAdSize(width, height)
                } catch (e: Exception) {
                    // 処理なし
                }
            }
            3 -> {
                val rect_ba = v as AdfurikunRectangle
                try {
                    rect_ba.viewHolder?.let { info ->
                        info.width = width
                        info.height = height
                    }

                    (rect_ba.adLayout?.layoutParams as? RelativeLayout.LayoutParams)?.let { params ->
                        params.width = width
                        params.height = height
                        rect_ba.adLayout!!.layoutParams = params
                    }

                    rect_ba.adView?.changeAdSize(width, height)
                } catch (e: Exception) {
                    // 処理なし
                }
            }
            else -> {
                val fan: LightAdWorker_Fan = v as LightAdWorker_Fan
                val activity = AdfurikunSdk.currentActivity
                if (activity != null) {
                    // The native banner call needs the activity as well as the size.
                    fan.fanNativeAd?.changeNativeAdViewSize(width, height)
                    fan.fanNativeBannerAd?.changeNativeAdViewSize(activity, width, height)
                }
            }
        }
    }
}
