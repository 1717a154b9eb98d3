/*
 * Starts a Sign in with Google request when a button is clicked, in one of two activity flows
 * chosen by kind. Both flows read the web client id string resource by name, wrap a single sign-in
 * option in a request and attach a cancellation signal. Each then hands the request to the
 * credential manager with a fresh single-thread executor. The flows differ in the activity type,
 * the cancel listener and the handler that receives the result.
 */
package app.callbacks

import android.os.CancellationSignal
import android.view.View
import collections.CollectionUtils
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.velmerex.softstarsdk.AccountBind
import com.velmerex.softstarsdk.BaseActivity
import com.velmerex.softstarsdk.sdk_login
import credential.CredentialManager
import credential.CredentialManagerProvider
import credential.CredentialRequest
import listeners.CancelSignalListener
import java.util.concurrent.Executors

/**
 * activity must be an AccountBind when kind is 0 and an sdk_login otherwise, or the cast in
 * onClick throws ClassCastException.
 */
class SignInClickListener(@JvmField val activity: BaseActivity, @JvmField val kind: Int) : View.OnClickListener {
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
                val credentialManager: CredentialManager = CredentialManagerProvider.get(activity)
                var getSignInWithGoogleOption: GetSignInWithGoogleOption =
                    GetSignInWithGoogleOption.Builder(activity.getString(requestId)).build()
                val options = ArrayList<GetSignInWithGoogleOption>()
                options.add(getSignInWithGoogleOption)
                val getCredentialRequest: CredentialRequest =
                    CredentialRequest(CollectionUtils.unmodifiable(options))
                val cancellationSignal: CancellationSignal = CancellationSignal()
                cancellationSignal.setOnCancelListener(SignInCancelListener(0))
                // Every click creates a new single-thread executor for the callback. Results go to
                // MultiCallback2, which is given this listener rather than the activity.
                credentialManager.requestCredential(
                    activity,
                    getCredentialRequest,
                    cancellationSignal,
                    Executors.newSingleThreadExecutor(),
                    MultiCallback2(this)
                )
            }
            else -> {
                val activity = activity as sdk_login
                val clientIdRes =
                    activity.getResources().getIdentifier(
                        "default_web_client_id",
                        "string",
                        activity.getPackageName()
                    )
                var signInOption = GetSignInWithGoogleOption.Builder(activity.getString(clientIdRes)).build()
                val options = ArrayList<GetSignInWithGoogleOption>()
                options.add(signInOption)
                val credentialRequest = CredentialRequest(CollectionUtils.unmodifiable(options))
                val cancellationSignal = CancellationSignal()
                // The cancellation signal carries its own cancel listener here, not the one used
                // in the AccountBind flow.
                cancellationSignal.setOnCancelListener(CancelSignalListener())
                val credentialManager =
                    CredentialManagerProvider.get(activity)

                credentialManager.requestCredential(
                    activity,
                    credentialRequest,
                    cancellationSignal,
                    Executors.newSingleThreadExecutor(),
                    AuthResultHandler(activity)
                )
                // onSignInStarted runs on the click thread after the request has been handed to
                // the credential manager.
                activity.onSignInStarted()
            }
        }
    }
}
