/*
 * Wraps a Throwable for the controller and, when invoked, posts a CallbackRunner with op code 1,
 * carrying the controller and the cause, on the controller's executor.
 */
package app.dispatch

import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import app.tasks2.CallbackRunner

class ThrowableCallbackPoster(private val controller: CredentialProviderCreatePublicKeyCredentialController, private val cause: Throwable) : () -> Unit {
    override fun invoke() {
        controller.executor.execute(CallbackRunner(1, controller, cause))
    }
}
