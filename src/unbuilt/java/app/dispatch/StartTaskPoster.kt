/*
 * When invoked, posts a ViewActionRunnable with op code 0 on the controller's executor; that case
 * reports a failed selector launch through the controller's callback.
 */
package app.dispatch

import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController

class StartTaskPoster(private val controller: CredentialProviderCreatePublicKeyCredentialController) : () -> Unit {
    override fun invoke() {
        controller.executor.execute(ViewActionRunnable(controller, 0))
    }
}
