/*
 * Moves delivery of a created credential onto the controller's executor: each invoke queues a kind
 * 1 ResponseTask holding the controller and the stored response.
 */
package dispatch

import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController
import androidx.work.l_2
import results.CreatedCredential
import tasks.ResponseTask

class CallbackDispatcher(
    private val controller: CredentialProviderCreatePasswordController,
    response: CreatedCredential
) : () -> Unit {

    private val callback: l_2 = response

    override fun invoke() {
        controller.executor.execute(ResponseTask(1, controller, callback))
    }
}
