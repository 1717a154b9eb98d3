/*
 * Wraps a JSONException for the controller and, when invoked, posts a SwitchRunnable with op code
 * 1, carrying the controller and the error, on the controller's executor.
 */
package app.dispatch

import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import app.tasks2.SwitchRunnable
import org.json.JSONException

class JsonErrorNotifier(private val controller: CredentialProviderCreatePublicKeyCredentialController, private val error: JSONException) : () -> Unit {
    override fun invoke() {
        controller.executor.execute(SwitchRunnable(1, controller, error))
    }
}
