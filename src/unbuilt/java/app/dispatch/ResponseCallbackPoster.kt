/*
 * Wraps a response and, when invoked, posts a TaskDispatcher with op code 0 on the controller's
 * executor; that case passes the response to the controller's callback onResult.
 */
package app.dispatch

import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController

class ResponseCallbackPoster(private val controller: CredentialProviderCreatePublicKeyCredentialController, private val response: t0.f_2) : () -> Unit {
    override fun invoke() {
        controller.executor.execute(TaskDispatcher(0, controller, response))
    }
}
