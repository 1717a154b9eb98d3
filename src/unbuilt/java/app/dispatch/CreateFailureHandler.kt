/*
 * Turns a create-credential failure into EventDispatchTask kind 0, run on the controller's
 * executor i, so the error reaches the controller's h on that executor; it throws if i is still
 * null.
 */
package app.dispatch

import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController

class CreateFailureHandler(private val controller: CredentialProviderCreatePublicKeyCredentialController) : (CreateCredentialException) -> Unit {

    override fun invoke(e: CreateCredentialException) {
        val executor = controller.i
        if (executor == null) {
            throw UninitializedPropertyAccessException("lateinit property executor has not been initialized")
        }
        executor.execute(EventDispatchTask(0, controller, e))
    }
}
