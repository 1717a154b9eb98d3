/*
 * Runs one fixed action on target, chosen by kind, so a single Runnable class can be posted for
 * many different callbacks. Each branch casts target to the type it needs, and a mismatch throws
 * ClassCastException.
 */
package app.dispatch2

import android.view.View
import com.velmerex.softstarsdk.sdk_login

class ActionRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Undoes the loading: dismisses its dialog, shows the login form again and turns every
            // login button back on together, so none of them is left disabled while the others work
            // (the ones disableLoginButtons turns off).
            else -> {
                val loginActivity : sdk_login = target as sdk_login
                loginActivity.loadingDialog?.dismiss()
                loginActivity.findViewById<View>(loginActivity.resources.getIdentifier("login", "id", loginActivity.packageName))?.visibility = View.VISIBLE
                loginActivity.facebookButton.isEnabled = true
                loginActivity.sdkLoginButton.isEnabled = true
                loginActivity.recoverButton.isEnabled = true
                loginActivity.phoneLoginButton.isEnabled = true
                loginActivity.googleLoginButton.isEnabled = true
            }
        }

    }

}
