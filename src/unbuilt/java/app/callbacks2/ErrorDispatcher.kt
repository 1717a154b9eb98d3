/*
 * Receives a GetCredentialException and does not deliver it directly. It wraps the controller and
 * the error in a DispatchRunnable with kind 2 and submits that to the executor returned by the
 * controller's j(). Delivery then happens on that executor.
 */
package app.callbacks2

import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

import app.callbacks.DispatchRunnable

class ErrorDispatcher(
    val controller: CredentialProviderGetSignInIntentController
) : Function1<GetCredentialException, Unit> {
    override fun invoke(error: GetCredentialException) {
        val executor = controller.j()
        val task = kotlin.run {
            DispatchRunnable(2, controller, error)
        }
        executor.execute(task)
    }
}
