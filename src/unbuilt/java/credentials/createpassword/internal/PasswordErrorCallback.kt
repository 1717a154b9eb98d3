/*
 * Receives a CreateCredentialException and hands it, wrapped in a CallbackRunnable with code 1, to
 * the controller's executor, so the error is delivered on that executor instead of the caller's
 * thread.
 */
package credentials.createpassword.internal

import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController
import callbacks.CallbackRunnable

class PasswordErrorCallback(controller: CredentialProviderCreatePasswordController)
	: Function1<CreateCredentialException, Unit> {

	val controller = controller

	override fun invoke(e: CreateCredentialException) {
		this.controller.apply { executor.execute(CallbackRunnable(1, this, e)) }
	}
}
