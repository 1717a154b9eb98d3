/*
 * Wraps a throwable so that calling it queues it for the controller on the controller's executor
 * instead of throwing it.
 */
package app.credentials.callback

import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import app.tasks.ThrowableTask

/** Posts a throwable to the controller's executor. */
class ThrowableDispatch(
    val controller: CredentialProviderCreatePublicKeyCredentialController,
    val cause: Throwable
) : Function0<Unit> {
    override fun invoke() {
        // Code 1 picks the ThrowableTask branch.
        controller.executor.execute(ThrowableTask(1, controller, cause))
    }
}
