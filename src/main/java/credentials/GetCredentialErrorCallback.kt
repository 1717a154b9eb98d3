/*
 * Zero-argument callback that reads whatever exception errorRef holds when invoked, not when
 * built, and passes it to onFailure.
 */
package credentials

import androidx.credentials.exceptions.GetCredentialException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.ObjectRef

class GetCredentialErrorCallback(
    val onFailure: (GetCredentialException) -> Unit,
    val errorRef: ObjectRef<GetCredentialException>,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        val error = errorRef.element
        onFailure.invoke(error)
    }
}
