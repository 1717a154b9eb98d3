/*
 * Handles a click on the login screen passed as target: when the typed password's length is in
 * range, it sends the account, the value 6, the password and an empty string to requestAuth;
 * otherwise it shows a toast.
 */
package app.dispatch2

import android.view.View
import android.widget.Toast

import com.velmerex.softstarsdk.sdk_login

class ClickListener(val target: Any, val actionId: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The when has only an else branch, so every actionId takes this path.
        when (actionId) {
            else -> {
                val loginActivity = target as sdk_login
                // The range is inclusive: 5 characters shows the toast, 6 or 16 submit.
                if (loginActivity.passwordInput.text.length >= 6 && loginActivity.passwordInput.text.length <= 16) {
                    loginActivity.requestAuth(
                        loginActivity.accountInput.text.toString(),
                        6,
                        loginActivity.passwordInput.text.toString(),
                        ""
                    )
                } else {
                    Toast.makeText(loginActivity, loginActivity.getStringByName("cpwl_ok"), Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
