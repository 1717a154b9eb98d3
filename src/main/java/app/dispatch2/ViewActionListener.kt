/*
 * Handles a click by switching on kind: 4 starts authentication on an sdk_login target, and any
 * other value closes an AdfurikunRewardAd target.
 */
package app.dispatch2

import android.view.View
import com.velmerex.softstarsdk.sdk_login
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker_9998
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRewardAd

/** Collapsed `View.OnClickListener.onClick` trampoline. */
class ViewActionListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            4 -> {
                with(target as sdk_login) {
                    // An empty or absent Uid_0 calls requestAuth with empty strings and 0.
                    // Otherwise the stored AccID_0 and Token_0 are sent with 3.
                    if (prefs!!.getString("Uid_0", "")!!.isEmpty()) {
                        requestAuth("", 0, "", "")
                    } else {
                        requestAuth(
                            prefs!!.getString("AccID_0", ""),
                            3, prefs!!.getString("Token_0", ""), ""
                        )
                    }
                    // The login buttons are disabled after the request in both branches.
                    disableLoginButtons()
                }
            }

            else -> {
                with(target as AdfurikunRewardAd) {
                    destroy()
                    // finishPlaying runs only when shouldFinishPlaying is set, and the safe call
                    // skips it when there is no shared worker. closeAd runs in every case.
                    if (shouldFinishPlaying) {
                        val worker: AdNetworkWorker_9998? = AdfurikunRewardAd.adNetworkWorker
                        worker?.finishPlaying()
                    }
                    closeAd()
                }
            }
        }
    }
}
