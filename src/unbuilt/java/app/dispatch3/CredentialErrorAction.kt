/*
 * Wraps a credential error as kind 0 of DispatchTask, whose run passes it to controller.i().a, and
 * submits that task through controller.j().
 */
package app.dispatch3

import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

import callbacks.function.NoArgAction

/**
 * Reports [exception] to the controller's callback on the controller's executor.
 */
class CredentialErrorAction(
    val controller: CredentialProviderGetSignInIntentController,
    val exception: GetCredentialException,
) : NoArgAction {
    override fun invoke() {
        val task = DispatchTask(0, controller, exception)
        // Only submission happens here; the callback runs whenever the object returned by j()
        // executes the task.
        controller.j().execute(task)
    }
}
