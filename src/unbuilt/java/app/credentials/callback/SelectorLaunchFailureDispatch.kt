/*
 * Reports that the credential selector UI could not be launched, by running SelectorTask code 0 on
 * the controller's executor when called.
 */
package app.credentials.callback

import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController

/** Posts the selector UI launch failure to the controller's callback on its executor. */
class SelectorLaunchFailureDispatch(
    val controller: CredentialProviderCreatePublicKeyCredentialController
) : Function0<Unit> {
    override fun invoke() {
        controller.executor.execute(SelectorTask(controller, 0))
    }
}
