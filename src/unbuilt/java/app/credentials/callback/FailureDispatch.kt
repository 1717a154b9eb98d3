/*
 * Wraps a throwable so that calling it queues a FailureTask for the controller on the controller's
 * executor.
 */
package app.credentials.callback

import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import app.tasks.FailureTask

/** Posts a failure to the controller's executor. */
class FailureDispatch(
    val controller: CredentialProviderCreatePublicKeyCredentialController,
    val cause: Throwable
) : Function0<Unit> {
    override fun invoke() {
        // Code 1 selects the FailureTask branch.
        controller.executor.execute(FailureTask(1, controller, cause))
    }
}
