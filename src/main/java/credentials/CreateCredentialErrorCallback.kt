/*
 * Zero-argument callback that reads whatever exception errorRef holds when invoked, not when
 * built, and passes it to onFailure.
 */
package credentials

import androidx.credentials.exceptions.CreateCredentialException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.ObjectRef

class CreateCredentialErrorCallback(
    val onFailure: (CreateCredentialException) -> Unit,
    val errorRef: ObjectRef<CreateCredentialException>,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        val error = errorRef.element
        onFailure.invoke(error)
    }
}
