/*
 * Each invoke queues a kind 0 ActionTask on the controller's executor, which reports the
 * selector-launch failure to the controller's callback.
 */
package dispatch

import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController

class ExecutorStartCallback(
    private val controller: CredentialProviderCreatePasswordController
) : () -> Unit {

    override fun invoke() {
        controller.executor.execute(ActionTask(controller, 0))
    }
}
