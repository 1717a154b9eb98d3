/*
 * A Lazy without locking or volatile: the first read runs the initializer, caches the result and
 * drops the initializer, while a throw leaves it uninitialized for a retry. Serializing writes an
 * InitializedValue.
 */
package k9

import f5.UninitializedValue
import java.io.Serializable

class UnsafeLazy<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    private var cached: Any? = UninitializedValue

    private fun writeReplace(): Any = InitializedValue(value)

    override val value: T
        get() {
            if (cached === UninitializedValue) {
                cached = initializer!!()
                initializer = null
            }

            @Suppress("UNCHECKED_CAST")
            return cached as T
        }

    override fun toString(): String = if (cached !== UninitializedValue) value.toString() else "Lazy value not initialized yet."
}
