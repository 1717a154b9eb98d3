/*
 * Wraps credential failure reporting as a one-argument function that defers the work: each
 * GetCredentialException is packed with the controller into a kind-2 DispatchRunnable3 and handed
 * to controller.j().execute, not reported on the calling thread.
 */
package app.dispatch3

import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

import app.dispatch2.DispatchRunnable3

import kotlin.jvm.internal.Lambda

class CredentialFailureAction(
    val controller: CredentialProviderGetSignInIntentController,
) : Lambda<Unit>(1), (GetCredentialException) -> Unit {
    override fun invoke(exception: GetCredentialException) {
        controller.j().execute(DispatchRunnable3(2, controller, exception))
    }
}
