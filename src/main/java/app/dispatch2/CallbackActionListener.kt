/*
 * Handles a click by switching on kind: 3 treats the target as an sdk_login activity and swaps its
 * screen to the account-login layout, and any other value treats it as an AdfurikunRewardAd and
 * tears it down. The cast happens inside each branch, so a target whose type does not match its
 * kind throws ClassCastException when clicked, not when the listener is built.
 */
package app.dispatch2

import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.velmerex.softstarsdk.sdk_login
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRewardAd

/** Collapsed `View.OnClickListener.onClick` trampoline. */
class CallbackActionListener(val target: KeyEvent.Callback, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            3 -> {
                with(target as sdk_login) {
                    // Resource ids are looked up by name in the app's own package, and
                    // getIdentifier returns 0 for a name the package lacks.
                    val layoutId = getResources().getIdentifier("accountlogin", "layout", getPackageName())
                    val accountId = getResources().getIdentifier("typeAccount", "id", getPackageName())
                    val pwdId = getResources().getIdentifier("typePwd", "id", getPackageName())
                    val findAccountId = getResources().getIdentifier("findaccountlogin", "id", getPackageName())
                    setContentView(layoutId)
                    // -1 is MATCH_PARENT for both width and height, so the window fills the
                    // screen.
                    getWindow().setLayout(-1, -1)
                    setFinishOnTouchOutside(false)
                    // The inputs are looked up only after setContentView, because findViewById
                    // searches the layout that was just inflated.
                    accountInput = findViewById<EditText>(accountId)
                    passwordInput = findViewById<EditText>(pwdId)
                    findViewById<Button>(findAccountId)!!.setOnClickListener(ClickListener(this, 5))
                }
            }

            else -> {
                with(target as AdfurikunRewardAd) {
                    // destroy() runs before closeAd() on the same ad object.
                    destroy()
                    closeAd()
                }
            }
        }
    }
}
