/*
 * Click listener that flips the held view holder's toggle by passing the inverse of its current
 * toggleState to updateToggleState.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View

class ToggleClickListener internal constructor(
    private val viewHolder: Any,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any type casts to AdfurikunRewardAd; a holder of the wrong class throws
        // ClassCastException.
        when (type) {
            else -> {
                val adfurikunRewardAd = viewHolder as AdfurikunRewardAd
                adfurikunRewardAd.updateToggleState(!adfurikunRewardAd.toggleState)
            }
        }
    }
}
