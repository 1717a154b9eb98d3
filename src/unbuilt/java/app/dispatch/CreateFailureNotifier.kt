/*
 * Captures a controller and a create-credential failure. When invoked, it posts
 * CallbackDispatchTask kind 0 to the controller's executor i, which passes the failure to the
 * controller's h there; it throws if i is unset.
 */
package app.dispatch

import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController

class CreateFailureNotifier(
    private val controller: CredentialProviderCreatePublicKeyCredentialController,
    private val exception: CreateCredentialException
) : () -> Unit {

    override fun invoke() {
        val executor = controller.i
        if (executor == null) {
            throw UninitializedPropertyAccessException("lateinit property executor has not been initialized")
        }
        executor.execute(CallbackDispatchTask(0, controller, exception))
    }
}
