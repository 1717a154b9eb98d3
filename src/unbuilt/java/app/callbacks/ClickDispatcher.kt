/*
 * Dispatches a click by kind to one of five actions and casts target to the type each needs, so
 * kind must match the object passed in. The actions are: opening order records from the game home
 * menu, forwarding to a static handler, back navigation on the account manager, switching the
 * login screen to the account form, or tearing down a reward ad.
 */
package app.callbacks

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.velmerex.softstarsdk.AccountManager
import com.velmerex.softstarsdk.OrderRecords
import com.velmerex.softstarsdk.sdk_login
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRewardAd

class ClickDispatcher(
    val target: KeyEvent.Callback,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The menu is hidden first. GameID is then reloaded from preferences (empty if
                // absent), stored on the activity and passed as GAME_ID. The result returns to the
                // host activity under request code 1.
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
                com.applovin.impl.mediation.debugger.ui.a.e_2.b(
                    target as com.applovin.impl.mediation.debugger.ui.a.e_2,
                    view
                )
            }
            2 -> {
                val manager = target as AccountManager
                manager.onBackPressed()
            }
            3 -> {
                val loginActivity = target as sdk_login
                // Switches to the account login layout, looked up by resource name
                loginActivity.run {
                    // Resource ids are looked up at runtime in the app's own package, and
                    // getIdentifier yields 0 for a name it cannot find.
                    val identifier = resources.getIdentifier("accountlogin", "layout", packageName)
                    val identifier1 = resources.getIdentifier("typeAccount", "id", packageName)
                    val identifier2 = resources.getIdentifier("typePwd", "id", packageName)
                    val identifier3 = resources.getIdentifier("findaccountlogin", "id", packageName)
                    setContentView(identifier)
                    // Passing -1 for both dimensions means MATCH_PARENT. Touches outside the
                    // window no longer finish the activity.
                    window.setLayout(-1, -1)
                    setFinishOnTouchOutside(false)
                    accountInput = findViewById<EditText>(identifier1)
                    passwordInput = findViewById<EditText>(identifier2)
                    // The find-account button gets a listener with kind 5 that targets this login
                    // activity.
                    findViewById<Button>(identifier3)
                        .setOnClickListener(com.applovin.impl.mediation.debugger.ui.testmode.f_2(loginActivity, 5))
                }
            }
            else -> {
                // The ad is destroyed before the further call on the same object.
                val ad = target as AdfurikunRewardAd
                ad.destroy()
                ad.a()
            }
        }
    }
}
