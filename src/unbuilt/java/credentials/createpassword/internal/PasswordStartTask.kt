/*
 * When invoked, queues PasswordTaskRunnable with code 0 on the controller's executor, which
 * reports a failure to launch the selector UI.
 */
package credentials.createpassword.internal

import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController

class PasswordStartTask(controller: CredentialProviderCreatePasswordController) : Function0<Unit> {

	val controller = controller

	override fun invoke() {
		this.controller.apply { executor.execute(PasswordTaskRunnable(this, 0)) }
	}
}
