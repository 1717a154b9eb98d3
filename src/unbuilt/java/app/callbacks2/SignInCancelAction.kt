/*
 * Singleton function object that passes a possibly null CancellationSignal and a callback to
 * x0.d_2.c. It can be used wherever a two-argument Kotlin function is expected.
 */
package app.callbacks2

import android.os.CancellationSignal

import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

object SignInCancelAction : Function2<CancellationSignal?, Function0<Unit>, Unit> {
    override fun invoke(signal: CancellationSignal?, callback: Function0<Unit>) {
        val registry = x0.d_2.f
        val logTag = CredentialProviderGetSignInIntentController.l
        x0.d_2.c(signal, callback)
    }
}
