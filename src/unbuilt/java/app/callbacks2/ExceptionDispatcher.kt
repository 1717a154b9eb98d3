/*
 * Posts a type 0 EventDispatchTask with the controller and the shared exception reference to the
 * executor from j(). Because the reference is passed rather than its element, the exception
 * delivered is whatever the reference holds when the task runs.
 */
package app.callbacks2

import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

import kotlin.jvm.internal.Ref

class ExceptionDispatcher(
    val controller: CredentialProviderGetSignInIntentController,
    val exception: Ref.ObjectRef<GetCredentialException>
) : Function0<Unit> {
    override fun invoke() {
        val executor = controller.j()
        refs@ run {
            val runnable = EventDispatchTask(0, controller, exception)
            executor.execute(runnable)
        }
    }
}
