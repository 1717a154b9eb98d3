/*
 * Receives a GetCredentialException and submits it, together with the controller, as a
 * DispatchRunnable with code 2 to whatever controller.i() returns.
 */
package app.tasks2

import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.BeginSignIn.CredentialProviderBeginSignInController
import app.dispatch2.DispatchRunnable
import functions.OneArgFunction

class SignInErrorHandler(
    private val controller: CredentialProviderBeginSignInController,
) : OneArgFunction<GetCredentialException, Unit> {

    override fun invoke(exception: GetCredentialException) {
        controller.i().execute(DispatchRunnable(2, controller, exception))
    }
}
