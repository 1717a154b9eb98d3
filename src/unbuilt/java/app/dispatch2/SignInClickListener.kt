package app.dispatch2

import android.os.CancellationSignal
import android.view.View

import cancel.IgnoreCancelListener

import collections.CollectionUtils

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.velmerex.softstarsdk.AccountBind
import com.velmerex.softstarsdk.BaseActivity
import com.velmerex.softstarsdk.sdk_login

import credential.CredentialClients
import credential.CredentialQuery

import java.util.ArrayList
import java.util.concurrent.Executors

/** Starts a Google sign-in credential request for the account-bind or login screen. */
class SignInClickListener(
    val activity: BaseActivity, val kind: Int,
) : View.OnClickListener {

    /**
     * Kind 0 serves the account-bind screen; every other kind serves the login screen.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                activity as AccountBind
                val ctx = activity
                // getIdentifier returns 0 when the resource is missing, and getString(0) then
                // throws Resources.NotFoundException.
                val webClientResId = ctx.resources.getIdentifier("default_web_client_id", "string", ctx.packageName)
                val credentialManager = CredentialClients.create(ctx)
                val googleOption = GetSignInWithGoogleOption.Builder(ctx.getString(webClientResId)).build()
                val optionList = ArrayList<Any>()
                optionList.add(googleOption)
                val options = CredentialQuery(CollectionUtils.toList(optionList))
                val cancellationSignal = CancellationSignal()
                cancellationSignal.setOnCancelListener(NoOpCancelListener())
                // Each click makes a new single-thread executor. The callback runs on it, not on
                // the main thread.
                credentialManager.requestCredential(
                    ctx, options, cancellationSignal, Executors.newSingleThreadExecutor(),
                    PurchaseCallbacks(this),
                )
            }
            else -> {
                activity as sdk_login
                val idResId = activity.resources.getIdentifier("default_web_client_id", "string", activity.packageName)
                val googleIdOption = GetSignInWithGoogleOption.Builder(activity.getString(idResId)).build()
                val googleIdOptions = ArrayList<Any>()
                googleIdOptions.add(googleIdOption)
                val credentialOptions = CredentialQuery(CollectionUtils.toList(googleIdOptions))
                val cancelSignal = CancellationSignal()
                cancelSignal.setOnCancelListener(IgnoreCancelListener())
                val credentialManagerLogin = CredentialClients.create(activity)
                credentialManagerLogin.requestCredential(
                    activity, credentialOptions, cancelSignal,
                    Executors.newSingleThreadExecutor(),
                    PaymentCallback(activity),
                )
                // The buttons are disabled only after the request has been started, so a failure
                // to start leaves them enabled.
                activity.disableLoginButtons()
            }
        }
    }
}
