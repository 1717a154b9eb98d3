/*
 * Builds a no-argument function that defers delivery of a CredentialResponse: invoking it submits
 * a kind-2 ActionTask through controller.j().execute, and that task later passes the response to
 * controller.i().onResult.
 */
package app.dispatch3

import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

import credentialapi.CredentialResponse

import kotlin.jvm.internal.Lambda

import tasks.ActionTask

class ResponseDispatchAction(
    val controller: CredentialProviderGetSignInIntentController,
    val response: CredentialResponse,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        controller.j().execute(
            ActionTask(kind = 2, receiver = controller, argument = response),
        )
    }
}
