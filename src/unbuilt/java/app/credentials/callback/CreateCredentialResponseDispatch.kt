/*
 * Wraps a public key credential response so that calling it delivers the response to the
 * controller's callback through the controller's executor.
 */
package app.credentials.callback

import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.work.k_2
import app.credentials.api.PublicKeyCredentialResponse

/** Posts a successful response to the controller's callback on its executor. */
class CreateCredentialResponseDispatch(
    val controller: CredentialProviderCreatePublicKeyCredentialController,
    publicKeyResponse: PublicKeyCredentialResponse
) : Function0<Unit> {
    val response: k_2 = publicKeyResponse

    override fun invoke() {
        // CallbackTask code 0 casts this payload to k_2 and passes it to
        // controller.callback.onResult.
        controller.executor.execute(CallbackTask(0, controller, response))
    }
}
