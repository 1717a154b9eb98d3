/*
 * Wraps a JSONException for the controller and, when invoked, posts a DispatchRunnable with op
 * code 3, carrying the controller and the error, on the controller's executor.
 */
package app.dispatch

import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import app.dispatch2.DispatchRunnable
import org.json.JSONException

class JsonErrorCallbackPoster(private val controller: CredentialProviderCreatePublicKeyCredentialController, private val error: JSONException) : () -> Unit {
    override fun invoke() {
        controller.executor.execute(DispatchRunnable(3, controller, error))
    }
}
