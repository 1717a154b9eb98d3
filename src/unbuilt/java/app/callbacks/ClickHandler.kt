/*
 * Routes a click by kind to one of five actions on the given target, casting it to each branch's
 * type. The actions are: opening order records, forwarding to a static handler, logging in from
 * the stored slot-0 account, returning the service screen to its history list, or tearing down a
 * reward ad. Branch 0 repeats the order-records flow that ClickDispatcher uses.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import com.velmerex.softstarsdk.OrderRecords
import com.velmerex.softstarsdk.sdk_login
import com.velmerex.softstarsdk.sdk_service
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRewardAd

class ClickHandler(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val home = target as GameHomeActivity
                home.run {
                    menuDialog.dismiss()
                    menuView.visibility = View.INVISIBLE
                    val ctx = hostActivity
                    val intent = Intent(ctx, OrderRecords::class.java)
                    gameId = preferences.getString("GameID", "")
                    intent.putExtra("GAME_ID", gameId)
                    ctx.startActivityForResult(intent, 1)
                }
            }
            1 -> {
                com.applovin.impl.a.a.a_2.e(target as com.applovin.impl.a.a.a_2, view)
            }
            2 -> {
                val activity = target as sdk_login
                activity.run {
                    // With no stored Uid_0, login is called with empty strings and 0. Otherwise it
                    // is called with AccID_0, 3 and Token_0. finishLogin runs in both cases.
                    val check = preferences.getString("Uid_0", "")!!
                    if (check.isEmpty()) {
                        login("", 0, "", "")
                    } else {
                        login(preferences.getString("AccID_0", ""), 3, preferences.getString("Token_0", ""), "")
                    }
                    finishLogin()
                }
            }
            3 -> {
                val activity = target as sdk_service
                activity.run {
                    // Both detail fragments are hidden in one transaction when present. The
                    // question adapter is then emptied before loadHistory fills the list again.
                    val ft = supportFragmentManager.beginTransaction()
                    historyView.visibility
                    val historyDetailFragment = historyFragment
                    if (historyDetailFragment != null) ft.hide(historyDetailFragment)
                    val questionDetailFragment = postFragment
                    if (questionDetailFragment != null) ft.hide(questionDetailFragment)
                    ft.commit()
                    questionAdapter.clearItems()
                    loadHistory()
                }
            }
            else -> {
                val ad = target as AdfurikunRewardAd
                ad.destroy()
                // When the playing flag is set, finishPlaying is called on the shared static
                // instance if one exists. The final call runs in both cases.
                val playing = ad.H
                if (playing) {
                    AdfurikunRewardAd.Q?.finishPlaying()
                }
                ad.a()
            }
        }
    }
}
