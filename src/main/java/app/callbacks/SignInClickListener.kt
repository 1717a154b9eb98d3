/*
 * Starts a Sign in with Google request when a button is clicked. It reads the web client id string
 * resource by name, wraps a single sign-in option in a request and attaches a cancellation signal,
 * then hands the request to the credential manager with a shared single-thread executor.
 */
package app.callbacks

import android.os.CancellationSignal
import android.view.View
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.velmerex.softstarsdk.AccountBind
import com.velmerex.softstarsdk.BaseActivity
import java.util.Collections
import java.util.concurrent.Executors

/**
 * activity must be an AccountBind when kind is 0, or the cast in onClick throws
 * ClassCastException.
 */
class SignInClickListener(@JvmField val activity: BaseActivity, @JvmField val kind: Int) : View.OnClickListener {
    private companion object {
        private val callbackExecutor = Executors.newSingleThreadExecutor()
    }

    override fun onClick(signUpBtn: View) {
        when (kind) {
            0 -> {
                val activity = activity as AccountBind
                // The id is looked up by name at run time. If the resource is absent,
                // getIdentifier returns 0 and getString then throws Resources.NotFoundException.
                val requestId: Int =
                    activity.resources.getIdentifier(
                        "default_web_client_id",
                        "string",
                        activity.packageName
                    )
                val credentialManager: CredentialManager = CredentialManager.create(activity)
                var getSignInWithGoogleOption: GetSignInWithGoogleOption =
                    GetSignInWithGoogleOption.Builder(activity.getString(requestId)).build()
                val options = ArrayList<GetSignInWithGoogleOption>()
                options.add(getSignInWithGoogleOption)
                val getCredentialRequest: GetCredentialRequest =
                    GetCredentialRequest(Collections.unmodifiableList(options))
                val cancellationSignal: CancellationSignal = CancellationSignal()
                cancellationSignal.setOnCancelListener(CancelListener(0))
                // All clicks share one single-thread executor for the callback. Results go to
                // MultiCallback2, which is given this listener rather than the activity.
                credentialManager.getCredentialAsync(
                    activity,
                    getCredentialRequest,
                    cancellationSignal,
                    callbackExecutor,
                    MultiCallback2(this)
                )
            }
        }
    }
}
