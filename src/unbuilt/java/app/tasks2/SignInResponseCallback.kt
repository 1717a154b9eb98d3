/*
 * Defers delivery of a stored CredentialResponse by executing a code-0 CallbackRunner on
 * controller.i(), and that runner hands the response back to the controller.
 */
package app.tasks2

import androidx.credentials.playservices.controllers.BeginSignIn.CredentialProviderBeginSignInController
import auth.CredentialResponse
import callbacks.function.NoArgAction

class SignInResponseCallback(
    private val controller: CredentialProviderBeginSignInController,
    private val response: CredentialResponse,
) : NoArgAction<Unit> {

    override fun invoke() {
        controller.i().execute(CallbackRunner(0, controller, response))
    }
}
