package app.dispatch3

import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

import callbacks.function.NoArgAction

/**
 * Hands [exception] to a callback dispatch task on the controller's executor.
 */
class ExceptionAction(
    val controller: CredentialProviderGetSignInIntentController,
    val exception: Exception,
) : NoArgAction {
    /**
     * The exception is queued on the controller's executor from j() as a CallbackDispatchTask of
     * kind 1.
     */
    override fun invoke() {
        val task = app.dispatch.CallbackDispatchTask(1, controller, exception)
        controller.j().execute(task)
    }
}
