/*
 * Wraps a Throwable for the controller and, when invoked, posts a SwitchCallbackRunnable with op
 * code 1, carrying the controller and the cause, on the controller's executor.
 */
package app.dispatch

import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import app.tasks2.SwitchCallbackRunnable

class ThrowableNotifier(private val controller: CredentialProviderCreatePublicKeyCredentialController, private val cause: Throwable) : () -> Unit {
    override fun invoke() {
        controller.executor.execute(SwitchCallbackRunnable(1, controller, cause))
    }
}
