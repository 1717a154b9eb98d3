/*
 * Defers reporting an unknown credential error by submitting an EventDispatchTask of kind 1,
 * holding the controller and exception, to the object returned by controller.j().
 */
package app.dispatch3

import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

import callbacks.function.NoArgAction

/**
 * Hands [exception] to an event dispatch task on the controller's executor.
 */
class CredentialUnknownErrorAction(
    val controller: CredentialProviderGetSignInIntentController,
    val exception: GetCredentialUnknownException,
) : NoArgAction {
    override fun invoke() {
        // Kind 1 here is read by EventDispatchTask, not by the DispatchTask in this package.
        val task = app.dispatch.EventDispatchTask(1, controller, exception)
        controller.j().execute(task)
    }
}
