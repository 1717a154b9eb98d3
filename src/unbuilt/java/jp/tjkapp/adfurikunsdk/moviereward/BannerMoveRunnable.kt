/*
 * Sets a banner to its overlay view's current size and moves it to align within a width-by-height
 * area.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View
import android.widget.RelativeLayout

class BannerMoveRunnable(private val banner: AdfurikunBanner, private val width:Float, private val height:Float, private val horizontalAlign:Int, private val verticalAlign:Int) : Runnable {
    override fun run() {
        AdfurikunSdk.currentActivity?.let { activity ->
            val v: View = AdfurikunBanner.getOverlayLayout(activity).findViewWithTag<View>(banner.getOverlayTag()) ?: return@let
            val current: RelativeLayout.LayoutParams = v.layoutParams as RelativeLayout.LayoutParams

            // This equals the current width: width 1080 and current width 320 give 1080 * (320 /
            // 1080) = 320.
            val w:Int = (width.toDouble() * (current.width / width.toDouble())).toInt()
            val h:Int = (height.toDouble() * (current.height / height.toDouble())).toInt()

            // 表示位置の調節
            val posX = when(horizontalAlign) {
                // Align 1 centers and 2 aligns to the far edge: width 1080 and w 320 give 380 or
                // 760; any other value gives 0.
                1 -> ((width - w) / 2).toInt()
                2 -> (width - w).toInt()
                else -> 0
            }

            val posY = when(verticalAlign) {
                1 -> ((height - h) / 2).toInt()
                2 -> (height - h).toInt()
                else -> 0
            }

            banner.changeAdSize(w, h)
            banner.move(posX, posY)
        }
    }
}
