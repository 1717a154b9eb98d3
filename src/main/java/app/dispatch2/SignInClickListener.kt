/*
 * Builds a Sign in with Google credential request from the app's web client id and hands it to the
 * Credential Manager. The result goes to a PaymentCallback on a background executor, and the login
 * buttons are disabled as soon as the request is sent.
 */
package app.dispatch2

import android.os.CancellationSignal
import android.view.View

import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.velmerex.softstarsdk.BaseActivity
import com.velmerex.softstarsdk.sdk_login

import java.util.concurrent.Executors

/** Starts a Google sign-in credential request for the login screen. */
class SignInClickListener(
    val activity: BaseActivity, val kind: Int,
) : View.OnClickListener {

    private companion object {
        /**
         * One thread shared by all listeners, so credential results arrive one at a time and off
         * the main thread.
         */
        private val executor = Executors.newSingleThreadExecutor()
    }

    override fun onClick(v: View) {
        when (kind) {
            else -> {
                activity as sdk_login
                // Looked up by name at run time; if the string is absent the id is 0 and getString
                // throws.
                val idResId = activity.resources.getIdentifier("default_web_client_id", "string", activity.packageName)
                val googleIdOption = GetSignInWithGoogleOption.Builder(activity.getString(idResId)).build()
                val credentialOptions = GetCredentialRequest(listOf(googleIdOption))
                val cancelSignal = CancellationSignal()
                cancelSignal.setOnCancelListener(NoOpCancelListener())
                val credentialManagerLogin = CredentialManager.create(activity)
                credentialManagerLogin.getCredentialAsync(
                    activity, credentialOptions, cancelSignal,
                    executor,
                    PaymentCallback(activity),
                )
                activity.disableLoginButtons()
            }
        }
    }
}
