/*
 * Wraps a JSONException so that calling it hands it, with the controller, to the controller's
 * executor as a JsonFailureTask.
 */
package app.credentials.callback

import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import app.tasks.JsonFailureTask
import org.json.JSONException

/** Posts a JSON failure to the controller's executor. */
class JsonFailureDispatch(
    val controller: CredentialProviderCreatePublicKeyCredentialController,
    val exception: JSONException
) : Function0<Unit> {
    override fun invoke() {
        // Code 1 selects the JsonFailureTask branch.
        controller.executor.execute(JsonFailureTask(1, controller, exception))
    }
}
