/*
 * Click listener that calls onClose on the owning AdfurikunInterAd on any click.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View

class InterAdCloseListener internal constructor(private val owner: AdfurikunInterAd) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.onClose()
    }
}
