/*
 * Runs on the UI thread after a failed credential request. It shows a dialog on the callback's
 * login screen with the exception's message appended to the error text.
 */
package app.dispatch2

import androidx.credentials.exceptions.GetCredentialException

import com.velmerex.softstarsdk.sdk_login

class DispatchRunnable3(val actionId: Int, val target: Any?, val aux: Any?) :
    Runnable {
    override fun run() {
        // The only branch is else, so actionId never changes the outcome.
        when (actionId) {
            else -> {
                val callback = target as PaymentCallback
                val e: Throwable = aux as GetCredentialException
                val activity = callback.holder as sdk_login
                activity.showDialog(activity.getStringByName("google_login"), activity.getStringByName("login_error") + e.message)
            }
        }
    }
}
