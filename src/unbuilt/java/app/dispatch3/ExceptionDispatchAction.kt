/*
 * Builds a no-argument function that, when invoked, submits a kind-0 EventDispatchTask through
 * controller.j().execute. The task reads the exception from the shared ObjectRef only when it
 * runs, so whatever is stored there by then is what reaches onError.
 */
package app.dispatch3

import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class ExceptionDispatchAction(
    val controller: CredentialProviderGetSignInIntentController,
    val exceptionRef: Ref.ObjectRef<GetCredentialException>,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        controller.j().execute(
            EventDispatchTask(
                kind = 0,
                receiver = controller,
                argument = exceptionRef,
            )
        )
    }
}
