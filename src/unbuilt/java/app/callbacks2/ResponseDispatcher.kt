/*
 * Posts the stored response to the executor from the controller's j() as a kind 2
 * DispatchRunnable. When run, that task passes the response to onResult of the callback from i().
 */
package app.callbacks2

import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

import app.dispatch.DispatchRunnable

import t0.q_2

class ResponseDispatcher(
    val controller: CredentialProviderGetSignInIntentController,
    val response: q_2
) : Function0<Unit> {
    override fun invoke() {
        controller.j().execute(DispatchRunnable(2, controller, response))
    }
}
