package app.dispatch3

import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

import callbacks.function.NoArgAction

/**
 * Reports a failed selector UI launch to the controller's callback on the controller's executor.
 */
class LaunchFailureAction(
    val controller: CredentialProviderGetSignInIntentController,
) : NoArgAction {
    /**
     * Kind 0 of UiTask builds the launch-failure error. It is delivered on the controller's
     * executor from j().
     */
    override fun invoke() {
        val task = UiTask(controller, 0)
        controller.j().execute(task)
    }
}
