/*
 * Reports a credential creation error by queuing a kind 1 DispatchRunnable3 with the controller
 * and the exception on the controller's executor, not on the calling thread.
 */
package dispatch

import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController
import app.dispatch2.DispatchRunnable3

class CreateErrorCallback(
    private val controller: CredentialProviderCreatePasswordController
) : (CreateCredentialException) -> Unit {

    override fun invoke(e: CreateCredentialException) {
        controller.executor.execute(DispatchRunnable3(1, controller, e))
    }
}
