/*
 * Re-lays out an overlay ad view inside a container of the given size: caseId 0 handles a banner
 * and any other value a native ad. Each branch finds the view by tag in the current activity's
 * overlay and takes its current layout size. It then computes alignment offsets and resizes and
 * moves the ad, in that order. Nothing happens without a current activity or a matching view.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.widget.FrameLayout
import android.widget.RelativeLayout

internal class AdLayoutTask(
    private val _this: AdfurikunLifeCycleObserver,
    private val containerWidth: Float,
    private val containerHeight: Float,
    private val horizontalAlign: Int,
    private val verticalAlign: Int,
    private val caseId: Int
) : Runnable {
    override fun run() {
        when (caseId) {
            0 -> {
                // A caseId of 0 with a non-banner target throws ClassCastException.
                val banner = _this as AdfurikunBanner

                with(AdfurikunBanner) {
                    AdfurikunSdk.getCurrentActivity()?.let {
                        // The tag is the ad's instanceId plus a fixed suffix, so each instance
                        // finds only its own view.
                        val v: FrameLayout = it.getOverlayLayout().findViewWithTag(banner.instanceId + "AdfurikunBannerView_") ?: return
                        val param = v.layoutParams as RelativeLayout.LayoutParams

                        val widthRatio: Double = param.width.toDouble() / containerWidth.toDouble()
                        val heightRatio: Double = param.height.toDouble() / containerHeight.toDouble()
                        // Multiplying back by the same container size returns the current layout
                        // size, up to rounding: 320 wide in a 400 container gives a ratio of 0.8
                        // and a width of 320. A zero container size makes the ratio infinite, and
                        // for a zero layout size the product is NaN, which toInt turns into 0.
                        val width: Int = (containerWidth.toDouble() * widthRatio).toInt()
                        val height: Int = (containerHeight.toDouble() * heightRatio).toInt()

                        // 1: center, 2: right
                        val horizontalOffset: Int = when (horizontalAlign) {
                            // Centring a width of 320 in a 400 container gives an offset of 40,
                            // and right alignment gives 80. A view wider than the container gets a
                            // negative offset.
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
                        banner.changeAdSize(width, height)
                        banner.move(horizontalOffset, verticalOffset)
                    }
                }
            }
            else -> {
                // Mirrors the banner branch, but looks up the native-ad tag and resizes the native
                // ad.
                val nativeAd = _this as AdfurikunNativeAd

                with(AdfurikunNativeAd) {
                    AdfurikunSdk.getCurrentActivity()?.let {
                        val v: FrameLayout = it.getOverlayLayout().findViewWithTag(nativeAd.instanceId + "AdfurikunNativeAdView_") ?: return
                        val param = v.layoutParams as RelativeLayout.LayoutParams

                        val widthRatio: Double = param.width.toDouble() / containerWidth.toDouble()
                        val heightRatio: Double = param.height.toDouble() / containerHeight.toDouble()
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
                        nativeAd.changeAdSize(width, height)
                        nativeAd.move(horizontalOffset, verticalOffset)
                    }
                }
            }
        }
    }
}
