/*
 * Wraps a JSONException so that calling it queues the error for the controller on the controller's
 * executor.
 */
package app.credentials.callback

import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import app.callbacks.JsonErrorTask
import org.json.JSONException

/** Posts a JSON failure to the controller's executor. */
class JsonErrorDispatch(
    val controller: CredentialProviderCreatePublicKeyCredentialController,
    val error: JSONException
) : Function0<Unit> {
    override fun invoke() {
        // Code 3 selects which JsonErrorTask branch runs.
        controller.executor.execute(JsonErrorTask(3, controller, error))
    }
}
