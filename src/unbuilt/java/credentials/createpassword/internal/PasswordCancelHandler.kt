/*
 * Passes a cancellation signal and callback to x0.d_2.c, after evaluating x0.d_2.f and
 * CredentialProviderCreatePasswordController.l without using their values.
 */
package credentials.createpassword.internal

import android.os.CancellationSignal
import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController

object PasswordCancelHandler : Function2<CancellationSignal?, () -> Unit, Unit> {
	override fun invoke(cancellationSignal: CancellationSignal?, f: () -> Unit) {
		x0.d_2.f
		CredentialProviderCreatePasswordController.l
		x0.d_2.c(cancellationSignal, f)
	}
}
