/*
 * Wraps a credential creation error in a no-argument function that, when called, reports it
 * through the controller's executor rather than on the caller's thread.
 */
package app.credentials.callback

import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController

/** Posts a credential creation error to the controller's callback on its executor. */
class CreateCredentialErrorDispatch(
    val controller: CredentialProviderCreatePublicKeyCredentialController,
    val exception: CreateCredentialException
) : Function0<Unit> {
    override fun invoke() {
        // Code 0 selects the task's branch.
        controller.executor.execute(ExceptionTask(0, controller, exception))
    }
}
