/*
 * Receives the Credential Manager's answer to a Google sign-in for the login screen wrapped in
 * holder. On success with a Google ID token, the token's e-mail and the credential id go to
 * requestAuth. On error, the loading is hidden, and a DispatchRunnable3 is posted to the UI thread
 * to show a dialog unless the user cancelled.
 */
package app.dispatch2

import android.content.ContextWrapper
import android.util.Base64

import androidx.credentials.CredentialManagerCallback
import androidx.credentials.Credential
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.velmerex.softstarsdk.sdk_login

import org.json.JSONObject


/** The Google sign-in's outcome for the login screen it holds. */
class PaymentCallback : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
    /**
     * Each use casts this to sdk_login, so the wrapper must be that activity.
     */
    val holder: Any

    constructor(wrapper: ContextWrapper) {
        holder = wrapper

    }

    override fun onError(e: GetCredentialException) {
        val activity = holder as sdk_login
        activity.hideLoading()
        if (e.type != "android.credentials.GetCredentialException.TYPE_USER_CANCELED") activity.runOnUiThread(
            DispatchRunnable3(
                actionId = 0,
                target = this,
                aux = e,
            )
        )

    }

    override fun onResult(o: GetCredentialResponse) {
        val activity = holder as sdk_login
        val creds: Credential = o.credential
        // Any other credential type is ignored.
        if (creds.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
            val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(creds.data)
            val id_token = googleIdTokenCredential.idToken
            // the e-mail claim of the id token's payload
            val payload = String(Base64.decode(id_token.split(".")[1], Base64.URL_SAFE))
            // A missing email claim yields optString's default instead of an exception.
            val email = JSONObject(payload).optString("email")
            // The e-mail is the account, 10 the second argument, and the password is empty.
            activity.requestAuth(
                email,
                10,
                "",
                googleIdTokenCredential.id
            )

        }

    }

}
