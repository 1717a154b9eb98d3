/*
 * When invoked, posts a DispatchRunnable carrying code 1, the controller and the stored response
 * to the controller's executor, so completion is handled there.
 */
package credentials.createpassword.internal

import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController
import dispatch.DispatchRunnable

class PasswordCompletionTask(controller: CredentialProviderCreatePasswordController, response: t0.d_2) : Function0<Unit> {

	val controller = controller
	val response: androidx.work.k_2 = response

	override fun invoke() {
		this.controller.executor.execute(DispatchRunnable(1, this.controller, this.response))
	}
}
