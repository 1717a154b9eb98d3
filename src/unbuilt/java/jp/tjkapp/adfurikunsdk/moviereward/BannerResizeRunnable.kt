/*
 * Applies a new size to a banner's view holder, its ad layout's RelativeLayout params and its ad
 * view, ignoring any exception.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.widget.RelativeLayout

class BannerResizeRunnable(private val banner: AdfurikunBanner, private val width: Int, private val height: Int) : Runnable {
    override fun run() {
        // If reading viewHolder throws, nothing is resized.
        val info:AdfurikunViewHolder? = try {
            banner.viewHolder
        } catch (e:Exception) {
            return
        }
        try {
            info?.width = width
            info?.height = height
            (banner.adLayout?.layoutParams as? RelativeLayout.LayoutParams)?.let { params ->
                params.width = width
                params.height = height
                // Assigning the params back is what makes the layout request a pass with the new
                // size.
                banner.adLayout!!.layoutParams = params
            }
            banner.adView?.changeAdSize(width, height)
        } catch (e: Exception) {
            // 処理なし
        }
    }
}
